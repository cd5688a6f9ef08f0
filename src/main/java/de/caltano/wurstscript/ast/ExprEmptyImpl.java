/*
 * Implements the empty expression as a leaf tree node with no children, holding only a source
 * position and a parent link. It answers each analysis query by passing itself to a shared
 * attribute helper. Eight attributes are memoized in paired state and cache fields. Six of them
 * detect a query that re-enters itself and throw; the two global-variable attributes instead
 * repeat their calculation until it reaches a fixed point. clearAttributesLocal sets every state
 * back to zero so the next query recomputes rather than returning the stored cache. Copies keep
 * the source position but start detached and with no computed attributes.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.AttrConstantValue;
import de.caltano.wurstscript.attributes.AttrExprExpectedType;
import de.caltano.wurstscript.attributes.AttrExprType;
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
import de.caltano.wurstscript.attributes.ReadVariables;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedGlobalVariables;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private, so code outside the package sees this node only through the ExprEmpty
 * interface.
 */
class ExprEmptyImpl implements ExprEmpty {

  /**
   * Never null: both the constructor and setSource reject null, so getSource and toString can rely
   * on a value being present.
   */
  private WPos source;
  /**
   * Null while the node is detached. setParent only lets it go from null to a node, so the node
   * belongs to at most one tree at a time.
   */
  private Element parent;

  ExprEmptyImpl(WPos source) {
    super();
    // Rejects a missing position at construction, before the field is set, so no node ever exists
    // without a source.
    if (!(source != null)) {
      throw new IllegalArgumentException("Element source must not be null.");
    }
    this.source = source;
  }

  @Override
  public Element getParent() {
    return parent;
  }

  @Override
  public void setParent(@Nullable Element parent) {
    // Only attaching an already-attached node fails. For example, a node whose parent is A cannot
    // be given parent B directly. It must first be set to null, or copied, and null can always be
    // set.
    if (parent != null && this.parent != null) {
      throw new Error(
          "Cannot change parent of element "
              + this.getClass().getSimpleName()
              + ", as it is already used in another tree."
              + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
    }
    this.parent = parent;
  }

  @Override
  public void replaceBy(@Nullable Element other) {
    // Replacement works through the parent's child slots, so a node with no parent has nothing to
    // replace and the method fails at once.
    if (parent == null) {
      throw new RuntimeException("Node not attached to tree.");
    }
    // Children are matched by identity, not equals. If this node is child 2, the call becomes
    // parent.set(2, other). If no slot holds this node, the loop ends and the method returns
    // without changing anything.
    for (int i = 0; i < parent.size(); i++) {
      if (parent.get(i) == this) {
        parent.set(i, other);
        return;
      }
    }
  }

  @Override
  public void setSource(WPos value) {
    if (!(value != null)) {
      throw new IllegalArgumentException();
    }
    this.source = value;
  }

  @Override
  public WPos getSource() {
    return this.source;
  }

  @Override
  public Element get(int index) {
    // The node has no children, so every index, including 0, takes the default branch and throws.
    switch (index) {
      default:
        throw new IllegalArgumentException("Index out of range: " + index);
    }
  }

  @Override
  public Element set(int index, Element newElem) {
    // Like get, there is no slot to write, so every index throws.
    switch (index) {
      default:
        throw new IllegalArgumentException("Index out of range: " + index);
    }
  }

  /**
   * The empty body means a traversal over children does nothing for this leaf.
   */
  @Override
  public void forEachElement(Consumer<? super Element> action) {}

  @Override
  public int size() {
    // Zero is consistent with get and set, which reject every index, and it lets loops over
    // children, such as the one in replaceBy, skip this node.
    return 0;
  }

  @Override
  public ExprEmpty copy() {
    // The copy shares the source position but is a fresh node. Its parent is null and all its
    // attribute states start at zero, so it can be attached to another tree.
    ExprEmpty result = new ExprEmptyImpl(source);
    return result;
  }

  @Override
  public ExprEmpty copyWithRefs() {
    // The node holds no references to other nodes, so copying with references gives the same
    // result as a plain copy.
    ExprEmpty res = copy();
    return res;
  }

  @Override
  public void clearAttributes() {
    // With no children to visit, clearing the whole subtree is the same as clearing this node
    // alone.
    clearAttributesLocal();
  }

  @Override
  public void clearAttributesLocal() {
    // Setting each state to 0 makes the next query recompute its attribute. The old cache values
    // stay in place until that recomputation overwrites them.
    zzattr_attrReadVariables_state = 0;

    zzattr_attrTyp_state = 0;

    zzattr_attrConstantValue_state = 0;

    zzattr_attrTypRaw_state = 0;

    zzattr_attrExpectedTypRaw_state = 0;

    zzattr_attrExpectedTyp_state = 0;

    zzattr_attrUsedGlobalVariables_state = 0;

    zzattr_attrReadGlobalVariables_state = 0;
  }

  @Override
  public void accept(Element.Visitor v) {
    // Double dispatch: the visitor's overload for this node type is chosen at compile time.
    v.visit(this);
  }

  @Override
  public <T> T match(VarInitialization.Matcher<T> matcher) {
    // Each Matcher and MatcherVoid pair below routes to case_ExprEmpty, so code that switches over
    // any of these node families handles the empty expression in its own branch.
    return matcher.case_ExprEmpty(this);
  }

  @Override
  public void match(VarInitialization.MatcherVoid matcher) {
    matcher.case_ExprEmpty(this);
  }

  @Override
  public <T> T match(HasReadVariables.Matcher<T> matcher) {
    return matcher.case_ExprEmpty(this);
  }

  @Override
  public void match(HasReadVariables.MatcherVoid matcher) {
    matcher.case_ExprEmpty(this);
  }

  @Override
  public <T> T match(ExprAtomic.Matcher<T> matcher) {
    return matcher.case_ExprEmpty(this);
  }

  @Override
  public void match(ExprAtomic.MatcherVoid matcher) {
    matcher.case_ExprEmpty(this);
  }

  @Override
  public <T> T match(Element.Matcher<T> matcher) {
    return matcher.case_ExprEmpty(this);
  }

  @Override
  public void match(Element.MatcherVoid matcher) {
    matcher.case_ExprEmpty(this);
  }

  @Override
  public <T> T match(OptExpr.Matcher<T> matcher) {
    return matcher.case_ExprEmpty(this);
  }

  @Override
  public void match(OptExpr.MatcherVoid matcher) {
    matcher.case_ExprEmpty(this);
  }

  @Override
  public <T> T match(Expr.Matcher<T> matcher) {
    return matcher.case_ExprEmpty(this);
  }

  @Override
  public void match(Expr.MatcherVoid matcher) {
    matcher.case_ExprEmpty(this);
  }

  @Override
  public <T> T match(AstElementWithSource.Matcher<T> matcher) {
    return matcher.case_ExprEmpty(this);
  }

  @Override
  public void match(AstElementWithSource.MatcherVoid matcher) {
    matcher.case_ExprEmpty(this);
  }

  @Override
  public <T> T match(ExprOrStatements.Matcher<T> matcher) {
    return matcher.case_ExprEmpty(this);
  }

  @Override
  public void match(ExprOrStatements.MatcherVoid matcher) {
    matcher.case_ExprEmpty(this);
  }

  @Override
  public String toString() {
    return "ExprEmpty(" + this.getSource() + ")";
  }

  /** Check structural identity: true if all attributes are equal, and the children are equal. */
  @Override
  public boolean structuralEquals(Element e) {
    // The node has no children or values, so any two empty expressions are equal, wherever they are.
    if (e instanceof ExprEmpty) {
      final ExprEmpty o = (ExprEmpty) e;
      return true;
    }
    return false;
  }

  /**
   * The state encodes 0 as not computed, 1 as being computed and 2 as cached.
   */
  private int zzattr_attrReadVariables_state = 0;
  private de.caltano.immutablecollections.ImmutableList<NameDef> zzattr_attrReadVariables_cache;

  @Override
  public de.caltano.immutablecollections.ImmutableList<NameDef> attrReadVariables() {
    if (zzattr_attrReadVariables_state == 0) {
      try {
        // The state is set to 1 before the calculation, so any request for this attribute made
        // from inside ReadVariables.calculate can be detected as re-entry.
        zzattr_attrReadVariables_state = 1;
        zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
      } finally {
        // The finally block resets the state to 0, so a calculation that throws leaves the
        // attribute uncomputed and it is tried again on the next call. Only a normal finish
        // reaches the line that sets 2.
        zzattr_attrReadVariables_state = 0;
      }
      zzattr_attrReadVariables_state = 2;
    } else if (zzattr_attrReadVariables_state == 1) {
      // State 1 means this node's calculation asked for the same attribute again before finishing,
      // so the cycle is reported instead of recursing without end.
      throw new CyclicDependencyError(this, "attrReadVariables");
    }
    return zzattr_attrReadVariables_cache;
  }

  /**
   * The same cycle-checked caching applies here. attrTyp goes through AttrExprType.normalizedType,
   * while attrTypRaw below uses calculate, and each keeps its own cache.
   */
  private int zzattr_attrTyp_state = 0;
  private WurstType zzattr_attrTyp_cache;

  @Override
  public WurstType attrTyp() {
    if (zzattr_attrTyp_state == 0) {
      try {
        zzattr_attrTyp_state = 1;
        zzattr_attrTyp_cache = AttrExprType.normalizedType(this);
      } finally {
        zzattr_attrTyp_state = 0;
      }
      zzattr_attrTyp_state = 2;
    } else if (zzattr_attrTyp_state == 1) {
      throw new CyclicDependencyError(this, "attrTyp");
    }
    return zzattr_attrTyp_cache;
  }

  /**
   * Cached with the same 0, 1, 2 state scheme. The constant value is computed once per clearing.
   */
  private int zzattr_attrConstantValue_state = 0;
  private ILconst zzattr_attrConstantValue_cache;

  @Override
  public ILconst attrConstantValue() {
    if (zzattr_attrConstantValue_state == 0) {
      try {
        zzattr_attrConstantValue_state = 1;
        zzattr_attrConstantValue_cache = AttrConstantValue.calculate(this);
      } finally {
        zzattr_attrConstantValue_state = 0;
      }
      zzattr_attrConstantValue_state = 2;
    } else if (zzattr_attrConstantValue_state == 1) {
      throw new CyclicDependencyError(this, "attrConstantValue");
    }
    return zzattr_attrConstantValue_cache;
  }

  private int zzattr_attrTypRaw_state = 0;
  private WurstType zzattr_attrTypRaw_cache;

  @Override
  public WurstType attrTypRaw() {
    if (zzattr_attrTypRaw_state == 0) {
      try {
        zzattr_attrTypRaw_state = 1;
        zzattr_attrTypRaw_cache = AttrExprType.calculate(this);
      } finally {
        zzattr_attrTypRaw_state = 0;
      }
      zzattr_attrTypRaw_state = 2;
    } else if (zzattr_attrTypRaw_state == 1) {
      throw new CyclicDependencyError(this, "attrTypRaw");
    }
    return zzattr_attrTypRaw_cache;
  }

  /**
   * The raw expected type uses AttrExprExpectedType.calculate. attrExpectedTyp below uses
   * normalizedType and is cached separately.
   */
  private int zzattr_attrExpectedTypRaw_state = 0;
  private WurstType zzattr_attrExpectedTypRaw_cache;

  @Override
  public WurstType attrExpectedTypRaw() {
    if (zzattr_attrExpectedTypRaw_state == 0) {
      try {
        zzattr_attrExpectedTypRaw_state = 1;
        zzattr_attrExpectedTypRaw_cache = AttrExprExpectedType.calculate(this);
      } finally {
        zzattr_attrExpectedTypRaw_state = 0;
      }
      zzattr_attrExpectedTypRaw_state = 2;
    } else if (zzattr_attrExpectedTypRaw_state == 1) {
      throw new CyclicDependencyError(this, "attrExpectedTypRaw");
    }
    return zzattr_attrExpectedTypRaw_cache;
  }

  private int zzattr_attrExpectedTyp_state = 0;
  private WurstType zzattr_attrExpectedTyp_cache;

  @Override
  public WurstType attrExpectedTyp() {
    if (zzattr_attrExpectedTyp_state == 0) {
      try {
        zzattr_attrExpectedTyp_state = 1;
        zzattr_attrExpectedTyp_cache = AttrExprExpectedType.normalizedType(this);
      } finally {
        zzattr_attrExpectedTyp_state = 0;
      }
      zzattr_attrExpectedTyp_state = 2;
    } else if (zzattr_attrExpectedTyp_state == 1) {
      throw new CyclicDependencyError(this, "attrExpectedTyp");
    }
    return zzattr_attrExpectedTyp_cache;
  }

  @Override
  public WurstType attrExpectedTypAfterOverloading() {
    // This attribute and the ones down to getModel are not cached here, so each call delegates
    // again.
    return AttrExprExpectedType.afterOverloading(this);
  }

  @Override
  public boolean attrIsDynamicContext() {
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
  public ImExpr imTranslateExpr(ImTranslator trans, ImFunction f) {
    // Both translations make the same call with the same arguments, so the required and optional
    // forms give the same result for this node.
    return ExprTranslation.translate(this, trans, f);
  }

  @Override
  public ImExprOpt imTranslateExprOpt(ImTranslator trans, ImFunction f) {
    return ExprTranslation.translate(this, trans, f);
  }

  @Override
  public void addError(String msg) {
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
  public @Nullable TypeDef lookupType(String typeName, boolean showErrors) {
    // Each lookup passes this node as the starting point, with the names and flags unchanged.
    return NameResolution.lookupType(this, typeName, showErrors);
  }

  @Override
  public PackageLink lookupPackage(String packageName, boolean showErrors) {
    return NameResolution.lookupPackage(this, packageName, showErrors);
  }

  @Override
  public NameLink lookupVar(String varName, boolean showErrors) {
    return NameResolution.lookupVar(this, varName, showErrors);
  }

  @Override
  public NameLink lookupVarNoConfig(String varName, boolean showErrors) {
    return NameResolution.lookupVarNoConfig(this, varName, showErrors);
  }

  @Override
  public NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors) {
    return NameResolution.lookupMemberVar(this, receiverType, varName, showErrors);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors) {
    return NameResolution.lookupFuncs(this, funcName, showErrors);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors) {
    return NameResolution.lookupFuncsNoConfig(this, funcName, showErrors);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupMemberFuncs(
      WurstType receiverType, String funcName, boolean showErrors) {
    return NameResolution.lookupMemberFuncs(this, receiverType, funcName, showErrors);
  }

  @Override
  public @Nullable TypeDef lookupType(String typeName) {
    // The short overloads go to the Short variants in NameResolution rather than to the showErrors
    // forms.
    return NameResolution.lookupTypeShort(this, typeName);
  }

  @Override
  public PackageLink lookupPackage(String packageName) {
    return NameResolution.lookupPackageShort(this, packageName);
  }

  @Override
  public NameLink lookupVar(String varName) {
    return NameResolution.lookupVarShort(this, varName);
  }

  @Override
  public NameLink lookupMemberVar(WurstType receiverType, String varName) {
    return NameResolution.lookupMemberVarShort(this, receiverType, varName);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupFuncs(String funcName) {
    return NameResolution.lookupFuncsShort(this, funcName);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName) {
    return NameResolution.lookupMemberFuncsShort(this, receiverType, funcName);
  }

  /**
   * The state encodes 0 as not computed, 1 as being computed, 3 as being computed and requested
   * again during that pass, and 2 as finished.
   */
  private int zzattr_attrUsedGlobalVariables_state = 0;
  private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

  @Override
  public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
    if (zzattr_attrUsedGlobalVariables_state == 0) {
      zzattr_attrUsedGlobalVariables_state = 1;
      // The cache is seeded with an empty list. A nested request for this attribute during the
      // first pass receives that list as its current estimate.
      zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
      com.google.common.collect.ImmutableList<VarDef> r;
      while (true) {
        r = UsedGlobalVariables.getUsedGlobals(this);
        // The calculation is repeated only when a nested request happened and the result changed.
        // For example, if the first pass yields [g] while the nested call saw [], the cache
        // becomes [g] and the loop runs again. If the second pass also yields [g], the lists are
        // equal and the loop stops.
        if (zzattr_attrUsedGlobalVariables_state == 3
            && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
          zzattr_attrUsedGlobalVariables_cache = r;
          continue;
        }
        // Without a nested request the state stays 1, so the first result is stored and the loop
        // ends after a single pass.
        zzattr_attrUsedGlobalVariables_cache = r;
        break;
      }
      zzattr_attrUsedGlobalVariables_state = 2;
    } else if (zzattr_attrUsedGlobalVariables_state == 1) {
      // A nested request marks state 3 and returns the current cache instead of throwing. Later
      // nested calls, which find state 3, return the cache directly.
      zzattr_attrUsedGlobalVariables_state = 3;
    }
    return zzattr_attrUsedGlobalVariables_cache;
  }

  private int zzattr_attrReadGlobalVariables_state = 0;
  private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

  @Override
  public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
    // This uses the same fixed-point scheme as attrUsedGlobalVariables, with
    // UsedGlobalVariables.getReadGlobals as the step that is repeated.
    if (zzattr_attrReadGlobalVariables_state == 0) {
      zzattr_attrReadGlobalVariables_state = 1;
      zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
      com.google.common.collect.ImmutableList<VarDef> r;
      while (true) {
        r = UsedGlobalVariables.getReadGlobals(this);
        // The loop stops once two passes in a row agree. A pass without a nested request also
        // stops it at once.
        if (zzattr_attrReadGlobalVariables_state == 3
            && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
          zzattr_attrReadGlobalVariables_cache = r;
          continue;
        }
        zzattr_attrReadGlobalVariables_cache = r;
        break;
      }
      zzattr_attrReadGlobalVariables_state = 2;
    } else if (zzattr_attrReadGlobalVariables_state == 1) {
      // Marking state 3 tells the running outer call that its result may depend on this
      // intermediate value, so it must check that value against its next pass.
      zzattr_attrReadGlobalVariables_state = 3;
    }
    return zzattr_attrReadGlobalVariables_cache;
  }

  @Override
  public ImmutableCollection<WPackage> attrUsedPackages() {
    // Not cached: every call delegates to UsedPackages again.
    return UsedPackages.usedPackages(this);
  }

  @Override
  public String description() {
    // Two descriptions are available, a plain one here and an HTML one below, each produced by its
    // own helper.
    return Description.description(this);
  }

  @Override
  public String descriptionHtml() {
    return DescriptionHtml.description(this);
  }

  @Override
  public boolean isSubtreeOf(Element other) {
    // The check is delegated, with this node passed as the candidate subtree of other.
    return SmallHelpers.isSubtreeOf(this, other);
  }

  /** Pretty print */
  @Override
  public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
    // The node has nothing of its own to print, so it passes itself and the output buffer to the
    // shared printer.
    PrettyPrinter.prettyPrint(this, spacer, sb, indent);
  }
}
