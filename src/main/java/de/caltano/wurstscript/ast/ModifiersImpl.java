/*
 * Provides the concrete modifier list that copy creates. It tracks its own parent and delegates
 * every query to static helpers in the attributes and name-resolution packages. The parent link is
 * guarded: setParent refuses to attach a list that already has a parent, and replaceBy uses that
 * link to swap this node out of its parent's child slots. No attribute result is stored in this
 * class, so clearAttributes has only the children to forward to.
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

import org.eclipse.jdt.annotation.Nullable;

class ModifiersImpl extends Modifiers {
  /**
   * Null while the list is detached. It is written by setParent and read by getParent and
   * replaceBy.
   */
  private Element parent;

  public Element getParent() {
    return this.parent;
  }

  /**
   * A list can move only by first clearing its parent: setting null always succeeds, and a
   * non-null parent is accepted only when the current parent is null. For example, a list attached
   * to A throws an Error on setParent(B), while setParent(null) followed by setParent(B) succeeds.
   */
  public void setParent(Element parent) {
    if ((parent != null) && (this.parent != null)) {
      throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
          + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
    }
    this.parent = parent;
  }

  /**
   * Finds this node among the parent's children by identity, not equals, and puts other in its
   * slot. If no slot holds this node, the method returns without any change. A detached node
   * throws because there is no child list to search.
   */
  public void replaceBy(Element other) {
    if (this.parent == null) {
      throw new RuntimeException("Node not attached to tree.");
    }
    for (int i = 0; i < this.parent.size(); i++) {
      if (this.parent.get(i) == this) {
        this.parent.set(i, other);
        return;
      }
    }
  }

  /**
   * These hooks point a child modifier's parent at this list or clear it.
   */
  protected void other_setParentToThis(Modifier modifier) {
    modifier.setParent(this);
  }

  protected void other_clearParent(Modifier modifier) {
    modifier.setParent(null);
  }

  /**
   * Accepts a generic Element so that callers holding an Element can replace a child. A
   * non-Modifier argument fails with a ClassCastException at the cast.
   */
  public Element set(int i, Element newElement) {
    return set(i, (Modifier) newElement);
  }

  /**
   * A Modifiers list dispatches to case_Modifiers of the Element matcher, not to any of the
   * per-modifier cases.
   */
  public <T> T match(Element.Matcher<T> matcher) {
    return matcher.case_Modifiers(this);
  }

  public void match(Element.MatcherVoid matcher) {
    matcher.case_Modifiers(this);
  }

  public void accept(Element.Visitor v) {
    v.visit(this);
  }

  /**
   * Clears every child first and then this node. The local step is empty because this class keeps
   * no attributes of its own.
   */
  public void clearAttributes() {
    for (Modifier child : this) {
      child.clearAttributes();
    }
    clearAttributesLocal();
  }

  public void clearAttributesLocal() {
  }
  
  
  /**
   * Each attribute query hands this node to a static helper and returns the helper's answer
   * unchanged.
   */
  public boolean attrIsDynamicContext() {
    return IsDynamicContext.calculate(this);
  }

  public @Nullable PackageOrGlobal attrNearestPackage() {
    return AttrNearest.nearestPackage(this);
  }

  public @Nullable NamedScope attrNearestNamedScope() {
    return AttrNearest.nearestNamedScope(this);
  }

  public @Nullable WScope attrNearestScope() {
    return AttrNearest.nearestScope(this);
  }

  public String attrPathDescription() {
    return PathDescription.get(this);
  }
  
  public CompilationUnit attrCompilationUnit() {
    return AttrNearest.nearestCompilationUnit(this);
  }

  public @Nullable ClassDef attrNearestClassDef() {
    return AttrNearest.nearestClassDef(this);
  }

  public @Nullable ClassOrInterface attrNearestClassOrInterface() {
    return AttrNearest.nearestClassOrInterface(this);
  }

  public @Nullable ClassOrModule attrNearestClassOrModule() {
    return AttrNearest.nearestClassOrModule(this);
  }

  public @Nullable StructureDef attrNearestStructureDef() {
    return AttrNearest.nearestStructureDef(this);
  }

  public @Nullable FunctionImplementation attrNearestFuncDef() {
    return AttrNearest.nearestFuncDef(this);
  }

  public @Nullable ExprClosure attrNearestExprClosure() {
    return AttrNearest.nearestExprClosure(this);
  }

  public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
    return AttrNearest.nearestExprStatementsBlock(this);
  }

  public @Nullable NameDef tryGetNameDef() {
    return AttrNameDef.tryGetNameDef(this);
  }

  
  public WPos attrSource() {
    return AttrPos.getPos(this);
  }

  public WPos attrErrorPos() {
    return AttrPos.getErrorPos(this);
  }

  public WurstModel getModel() {
    return AttrImportedPackage.getModel(this);
  }

  public void addError(String msg) {
    ErrorHandling.addError(this, msg);
  }
  
  public void addWarning(String msg) {
    ErrorHandling.addWarning(this, msg);
  }  

  public ErrorHandler getErrorHandler() {
    return ErrorHandling.getErrorHandler(this);
  }
  
  /**
   * Flagged lookups pass the showErrors choice through. The overloads without the flag call the
   * NameResolution methods whose names end in Short.
   */
  public @Nullable TypeDef lookupType(String name, boolean showErrors) {
    return NameResolution.lookupType(this, name, showErrors);
  }

  public PackageLink lookupPackage(String name, boolean showErrors) {
    return NameResolution.lookupPackage(this, name, showErrors);
  }

  public NameLink lookupVar(String name, boolean showErrors) {
    return NameResolution.lookupVar(this, name, showErrors);
  }
  
  public NameLink lookupVarNoConfig(String name, boolean showErrors) {
    return NameResolution.lookupVarNoConfig(this, name, showErrors);
  }

  public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
    return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
  }

  public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
    return NameResolution.lookupFuncs(this, name, showErrors);
  }
  
  public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
    return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
  }

  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
    return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
  }

  public @Nullable TypeDef lookupType(String name) {
    return NameResolution.lookupTypeShort(this, name);
  }

  public PackageLink lookupPackage(String name) {
    return NameResolution.lookupPackageShort(this, name);
  }

  public NameLink lookupVar(String name) {
    return NameResolution.lookupVarShort(this, name);
  }

  public NameLink lookupMemberVar(WurstType receiverType, String name) {
    return NameResolution.lookupMemberVarShort(this, receiverType, name);
  }

  public ImmutableCollection<FuncLink> lookupFuncs(String name) {
    return NameResolution.lookupFuncsShort(this, name);
  }

  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
    return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
  }

  public ImmutableCollection<WPackage> attrUsedPackages() {
    return UsedPackages.usedPackages(this);
  }
  
  public String description() {
    return Description.description(this);
  }

  public String descriptionHtml() {
    return DescriptionHtml.description(this);
  }

  public boolean isSubtreeOf(Element parent) {
    return SmallHelpers.isSubtreeOf(this, parent);
  }

  public void prettyPrint(Spacer spacer, StringBuilder sb, int ind) {
    PrettyPrinter.prettyPrint(this, spacer, sb, ind);
  }

  @Override
  public String toString() {
    // Renders as Modifiers(a, b) using each modifier's toString. An empty list gives Modifiers().
    StringBuilder result = new StringBuilder("Modifiers(");
    boolean first = true;
    for (Modifier i : this) {
      // The separator is written before the length check, so truncated output ends with a comma
      // followed by the dots.
      if (!first) {
        result.append(", ");
      }
      // Stops once the text passes 1000 characters. For example, if the builder holds 998
      // characters after the third modifier, the fourth pass appends a comma to reach 1000, which
      // is not over the limit, so the fourth modifier is still written. The following pass appends
      // a comma, finds the length over 1000, adds three dots and stops, so the text ends in ,
      // ...).
      if (result.length() > 1000) {
        result.append("...");
        break;
      }
      result.append(i);
      first = false;
    }
    result.append(")");
    return result.toString();
  }
}
