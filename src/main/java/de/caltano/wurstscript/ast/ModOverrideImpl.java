/*
 * Implements the override modifier as a leaf of the syntax tree that holds only its source
 * position and a parent link. Child access reports size 0 and rejects every index, and copying
 * builds a new node at the same position. Structural equality ignores position. Each attribute,
 * error and lookup method passes this node to a static helper such as AttrNearest, ErrorHandling
 * or NameResolution and returns that helper's answer, so no result is stored in the node. Visitors
 * and all three matcher kinds dispatch to case_ModOverride.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Both the class and its constructor are package-private, so nodes can only be created from inside
 * this package.
 */
class ModOverrideImpl implements ModOverride {

  /**
   * Stays null until setParent attaches the node, and setParent allows only one non-null parent at
   * a time.
   */
  private Element parent;
  /**
   * Never null, because both the constructor and setSource reject null.
   */
  private WPos source;

  // implementation class for ModOverride
  ModOverrideImpl(WPos source) {
    super();
    // The check runs before the assignment, so a null position never reaches the field and the
    // constructor fails instead of building a half-valid node.
    if (source == null) {
      throw new IllegalArgumentException("Element source must not be null.");
    }
    this.source = source;
    
  }

  @Override
	public Element getParent() {
    return parent;
  }

  @Override
	public void setParent(Element parent) {
    // Moving a node directly between trees is refused. For example, if the parent is A, then
    // setParent(B) throws an Error, but setParent(null) followed by setParent(B) succeeds.
    // Replacing a parent with null is always allowed.
    if (parent != null && this.parent != null) {
      throw new Error("Cannot change parent of element "
          + getClass().getSimpleName()
          + ", as it is already used in another tree."
          +"Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
    }
    this.parent = parent;
    
  }

  @Override
	public void replaceBy(Element other) {
    // A detached node has no slot to replace, so this throws instead of doing nothing.
    if (parent == null) {
      throw new RuntimeException("Node not attached to tree.");
    }
    // The search compares by identity, not structural equality, so only this exact object's slot
    // is replaced. If the parent holds no such slot, the method returns without changing anything.
    for (int i = 0; i < parent.size(); i++) {
      if (parent.get(i) == this) {
        parent.set(i, other);
        return;
      }
    }
  }

  @Override
	public void setSource(WPos source) {
    if (source == null) {
      throw new IllegalArgumentException();
    }
    this.source = source;
    
  }

  @Override
	public WPos getSource() {
    return this.source;
  }


  @Override
public Element get(int i) {
    // The switch has no cases, so every index, including 0, reaches the exception. This matches
    // size returning 0.
    switch (i) {

    }
    throw new IllegalArgumentException("Index out of range: " + i);
  }


  @Override
public Element set(int i, @SuppressWarnings("unused") Element newElem) {
    // Like get, every index is rejected, because the node has no child slots to fill.
    switch (i) {
    }
    throw new IllegalArgumentException("Index out of range: " + i);
  }

  /**
   * The body is empty because there are no children, so the action is never called.
   */
  @Override
	public void forEachElement(@SuppressWarnings("unused") Consumer<? super Element> action) {

  }


  @Override
public int size() {
    return 0;
  }

  @Override
	public ModOverride copy() {
    // The new node shares the same WPos reference and starts with a null parent, so it can be
    // attached to another tree without the setParent check failing.
    ModOverride result = new ModOverrideImpl(source);

    return result;
  }


  @Override
public ModOverride copyWithRefs() {
    ModOverride res;
    // With no child nodes or links to other nodes, a copy with references is just a plain copy.
    res = copy();
    return res;
  }

  @Override
	public void clearAttributes() {
    // No children exist to recurse into, so clearing the whole subtree means clearing this node
    // alone.
    clearAttributesLocal();
  }


  /**
   * Empty because the node keeps no attribute values in fields; every query below recomputes
   * through its helper.
   */
  @Override
public void clearAttributesLocal() {

  }



  @Override
  public void accept(Element.Visitor v) {
    // Calls the visitor's visit overload for this node; children are not visited because there are
    // none.
    v.visit(this);
  }

  @Override
  public <T> T match(AstElementWithSource.Matcher<T> matcher) {
    // Each of the three matcher pairs for AstElementWithSource, Modifier and Element picks the
    // case_ModOverride branch. The result comes from whichever matcher is passed in.
    return matcher.case_ModOverride(this);
  }

  @Override
  public void match(AstElementWithSource.MatcherVoid matcher) {
    matcher.case_ModOverride(this);
  }

  @Override
public <T> T match(de.caltano.wurstscript.ast.Modifier.Matcher<T> matcher) {
    return matcher.case_ModOverride(this);
  }

  @Override
public void match(de.caltano.wurstscript.ast.Modifier.MatcherVoid matcher) {
    matcher.case_ModOverride(this);
  }

  @Override
public <T> T match(de.caltano.wurstscript.ast.Element.Matcher<T> matcher) {
    return matcher.case_ModOverride(this);
  }

  @Override
public void match(de.caltano.wurstscript.ast.Element.MatcherVoid matcher) {
    matcher.case_ModOverride(this);
  }

  @Override
  public String toString() {
    // Includes the source position, so two overrides at different positions print differently even
    // though structuralEquals treats them as equal.
    return "ModOverride(" + source + ")";
  }

  @Override
  public boolean structuralEquals(Element o) {
    // Equal to any other override modifier, whatever its source position; any other element
    // type gives false.
    if (o instanceof ModOverride) {
      ModOverride e = (ModOverride) o;
      return true;
    }
    return false;
  }


  @Override
  public boolean attrIsDynamicContext() {
    // Computed again on every call, since nothing is stored on this node; the same holds for the
    // other attr methods below.
    return IsDynamicContext.calculate(this);
  }

  @Override
  public @Nullable PackageOrGlobal attrNearestPackage() {
    return AttrNearest.nearestPackage(this);
  }

  @Override
  public @Nullable NamedScope attrNearestNamedScope() {
    return AttrNearest.nearestNamedScope(this);
  }

  @Override
  public @Nullable WScope attrNearestScope() {
    return AttrNearest.nearestScope(this);
  }

  @Override
  public String attrPathDescription() {
    return PathDescription.get(this);
  }

  @Override
public CompilationUnit attrCompilationUnit() {
    return AttrNearest.nearestCompilationUnit(this);
  }

  @Override
  public @Nullable ClassDef attrNearestClassDef() {
    return AttrNearest.nearestClassDef(this);
  }

  @Override
  public @Nullable ClassOrInterface attrNearestClassOrInterface() {
    return AttrNearest.nearestClassOrInterface(this);
  }

  @Override
  public @Nullable ClassOrModule attrNearestClassOrModule() {
    return AttrNearest.nearestClassOrModule(this);
  }

  @Override
  public @Nullable StructureDef attrNearestStructureDef() {
    return AttrNearest.nearestStructureDef(this);
  }

  @Override
  public @Nullable FunctionImplementation attrNearestFuncDef() {
    return AttrNearest.nearestFuncDef(this);
  }

  @Override
  public @Nullable ExprClosure attrNearestExprClosure() {
    return AttrNearest.nearestExprClosure(this);
  }

  @Override
  public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
    return AttrNearest.nearestExprStatementsBlock(this);
  }

  @Override
  public @Nullable NameDef tryGetNameDef() {
    return AttrNameDef.tryGetNameDef(this);
  }

  @Override
  public WPos attrSource() {
    // Unlike getSource, which returns the field directly, this asks AttrPos for the position using
    // the node as argument.
    return AttrPos.getPos(this);
  }

  @Override
  public WPos attrErrorPos() {
    return AttrPos.getErrorPos(this);
  }

  @Override
  public WurstModel getModel() {
    return AttrImportedPackage.getModel(this);
  }

  @Override
  public void addError(String msg) {
    // Errors and warnings are reported through ErrorHandling with this node as the element they
    // belong to.
    ErrorHandling.addError(this, msg);
  }

  @Override
  public void addWarning(String msg) {
    ErrorHandling.addWarning(this, msg);
  }

  @Override
  public ErrorHandler getErrorHandler() {
    return ErrorHandling.getErrorHandler(this);
  }

  @Override
  public @Nullable TypeDef lookupType(String name, boolean showErrors) {
    return NameResolution.lookupType(this, name, showErrors);
  }

  @Override
  public PackageLink lookupPackage(String name, boolean showErrors) {
    return NameResolution.lookupPackage(this, name, showErrors);
  }

  @Override
  public NameLink lookupVar(String name, boolean showErrors) {
    // The boolean argument is passed unchanged to the matching NameResolution helper, as in the
    // other flagged lookups.
    return NameResolution.lookupVar(this, name, showErrors);
  }

  @Override
  public NameLink lookupVarNoConfig(String name, boolean showErrors) {
    return NameResolution.lookupVarNoConfig(this, name, showErrors);
  }

  @Override
  public NameLink lookupMemberVar(WurstType leftType, String functionName, boolean showErrors) {
    return NameResolution.lookupMemberVar(this, leftType, functionName, showErrors);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
    return NameResolution.lookupFuncs(this, name, showErrors);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
    return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType leftType, String functionName, boolean showErrors) {
    return NameResolution.lookupMemberFuncs(this, leftType, functionName, showErrors);
  }

  @Override
  public @Nullable TypeDef lookupType(String name) {
    // The one-argument overloads call the separate Short helpers in NameResolution rather than the
    // flagged versions.
    return NameResolution.lookupTypeShort(this, name);
  }

  @Override
  public PackageLink lookupPackage(String name) {
    return NameResolution.lookupPackageShort(this, name);
  }

  @Override
  public NameLink lookupVar(String name) {
    return NameResolution.lookupVarShort(this, name);
  }

  @Override
  public NameLink lookupMemberVar(WurstType leftType, String functionName) {
    return NameResolution.lookupMemberVarShort(this, leftType, functionName);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupFuncs(String name) {
    return NameResolution.lookupFuncsShort(this, name);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType leftType, String functionName) {
    return NameResolution.lookupMemberFuncsShort(this, leftType, functionName);
  }

  @Override
  public ImmutableCollection<WPackage> attrUsedPackages() {
    return UsedPackages.usedPackages(this);
  }

  @Override
  public String description() {
    return Description.description(this);
  }

  @Override
  public String descriptionHtml() {
    return DescriptionHtml.description(this);
  }

  /**
   * Delegates to SmallHelpers with this node as the first argument and the candidate ancestor as
   * the second.
   */
  @Override
  public boolean isSubtreeOf(Element other) {
    return SmallHelpers.isSubtreeOf(this, other);
  }

  @Override
  public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
    // Appends this node's text to the given StringBuilder through PrettyPrinter, using the spacer
    // and indent level as passed.
    PrettyPrinter.prettyPrint(this, s, sb, indent);
  }
}
