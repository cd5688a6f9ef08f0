/*
 * Represents an integer literal as a leaf node of the syntax tree. It holds a source position and
 * the literal's raw text, has no children, and can be attached to at most one parent at a time.
 * Derived attributes such as type, expected type, constant value and read variables are computed
 * by external attribute classes and cached in per-attribute state and cache fields.
 * clearAttributes resets those states so the next request recomputes. Visitor and matcher calls
 * all dispatch to the case_ExprIntVal handler, and name lookups and tree queries delegate to
 * static helpers with this node as context.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.utils.Utils;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Leaf implementation: size is zero and every child accessor rejects its index, so tree walks end
 * here.
 */
class ExprIntValImpl implements ExprIntVal {
  
  /**
   * Null while the node is detached. setParent allows only one non-null parent until it is reset
   * to null.
   */
  private Element parent;
  private de.caltano.wurstscript.parser.WPos source;
  /**
   * Literal text exactly as written. getValI derives the numeric value from it on each call, and
   * structuralEquals compares only this text.
   */
  private String valIraw;
  
  /**
   * Both arguments are required and checked eagerly. The parent stays null until the node is
   * inserted into a tree.
   */
  ExprIntValImpl(de.caltano.wurstscript.parser.WPos source, String valIraw) {
    if (source == null) {
      throw new IllegalArgumentException("Element source must not be null.");
    }
    if (valIraw == null) {
      throw new IllegalArgumentException("Element valIraw must not be null.");
    }
    this.source = source;
    this.valIraw = valIraw;
  }
  
  public Element getParent() {
    return parent;
  }
  
  /**
   * Attaching is one-way. Replacing a non-null parent with another non-null parent throws, so a
   * move must first set null. Setting null always succeeds.
   */
  public void setParent(Element parent) {
    if (parent != null && this.parent != null) {
      throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it "+
                      "is already used in another tree."+
                      "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
    }
    this.parent = parent;
  }
  
  @Override
  public void replaceBy(Element other) {
    if (parent == null) {
      throw new RuntimeException("Node not attached to tree.");
    }
    for (int i = 0; i < parent.size(); i++) {
      if (parent.get(i) == this) {
        parent.set(i, other);
        return;
      }
    }
  }
  
  public void setSource(de.caltano.wurstscript.parser.WPos source) {
    if (source == null) {
      throw new IllegalArgumentException();
    }
    this.source = source;
  }
  
  public de.caltano.wurstscript.parser.WPos getSource() {
    return source;
  }
  
  public void setValIraw(String valIraw) {
    if (valIraw == null) {
      throw new IllegalArgumentException();
    }
    this.valIraw = valIraw;
  }
  
  public String getValIraw() {
    return valIraw;
  }
  
  /**
   * Has no child slots, so every index, including 0, reaches the default branch and throws.
   */
  public Element get(int i) {
    switch(i) {
      default:
        throw new IllegalArgumentException("Index out of range: " + i);
    }
  }
  
  /**
   * Same rule as get. There is no index this leaf can store a child at.
   */
  public Element set(int i, Element newElem) {
    switch(i) {
      default:
        throw new IllegalArgumentException("Index out of range: " + i);
    }
  }
  
  /**
   * Intentionally empty because the node has no children to visit.
   */
  public void forEachElement(Consumer<? super Element> action) {
  }
  
  public int size() {
    return 0;
  }
  
  /**
   * The new node gets the same position and text objects but a null parent and fresh attribute
   * states. It can therefore be attached elsewhere without triggering the setParent check.
   */
  @Override
  public ExprIntVal copy() {
    ExprIntVal result = new ExprIntValImpl(
        source,
        valIraw
    );
    return result;
  }
  
  /**
   * Returns the same result as copy.
   */
  public ExprIntVal copyWithRefs() {
    ExprIntVal res = copy();
    return res;
  }
  
  /**
   * A leaf has no subtree, so clearing reduces to this node's own caches.
   */
  public void clearAttributes() {
    this.clearAttributesLocal();
  }
  
  /**
   * Setting a state back to 0 makes the next call of that attribute recompute. The old cache
   * values stay in place until they are overwritten. Each cached attribute in this class has its
   * state reset here.
   */
  public void clearAttributesLocal() {
    zzattr_attrReadVariables_state = 0;
    zzattr_attrTyp_state = 0;
    zzattr_attrConstantValue_state = 0;
    zzattr_attrTypRaw_state = 0;
    zzattr_attrExpectedTypRaw_state = 0;
    zzattr_attrExpectedTyp_state = 0;
    zzattr_attrUsedGlobalVariables_state = 0;
    zzattr_attrReadGlobalVariables_state = 0;
  }
  
  public void accept(Element.Visitor v) {
    v.visit(this);
  }
  
  /**
   * Each pair of match overloads routes to the same case_ExprIntVal handler, whichever interface's
   * matcher is passed.
   */
  public <T> T match(VarInitialization.Matcher<T> matcher) {
    return matcher.case_ExprIntVal(this);
  }
  public void match(VarInitialization.MatcherVoid matcher) {
    matcher.case_ExprIntVal(this);
  }
  
  public <T> T match(HasReadVariables.Matcher<T> matcher) {
    return matcher.case_ExprIntVal(this);
  }
  public void match(HasReadVariables.MatcherVoid matcher) {
    matcher.case_ExprIntVal(this);
  }
  
  public <T> T match(ExprAtomic.Matcher<T> matcher) {
    return matcher.case_ExprIntVal(this);
  }
  public void match(ExprAtomic.MatcherVoid matcher) {
    matcher.case_ExprIntVal(this);
  }
  
  public <T> T match(Element.Matcher<T> matcher) {
    return matcher.case_ExprIntVal(this);
  }
  public void match(Element.MatcherVoid matcher) {
    matcher.case_ExprIntVal(this);
  }
  
  public <T> T match(OptExpr.Matcher<T> matcher) {
    return matcher.case_ExprIntVal(this);
  }
  public void match(OptExpr.MatcherVoid matcher) {
    matcher.case_ExprIntVal(this);
  }
  
  public <T> T match(Expr.Matcher<T> matcher) {
    return matcher.case_ExprIntVal(this);
  }
  public void match(Expr.MatcherVoid matcher) {
    matcher.case_ExprIntVal(this);
  }
  
  public <T> T match(AstElementWithSource.Matcher<T> matcher) {
    return matcher.case_ExprIntVal(this);
  }
  public void match(AstElementWithSource.MatcherVoid matcher) {
    matcher.case_ExprIntVal(this);
  }
  
  public <T> T match(ExprOrStatements.Matcher<T> matcher) {
    return matcher.case_ExprIntVal(this);
  }
  public void match(ExprOrStatements.MatcherVoid matcher) {
    matcher.case_ExprIntVal(this);
  }
  
  @Override
  public String toString() {
    return "ExprIntVal(" + source + ", " + valIraw + ")";
  }
  
  /**
   * Parent and source position are ignored. Two literals "10" at different places are equal, while
   * "10" and "0xA" are not, because raw text is compared rather than values.
   */
  public boolean structuralEquals(Element e) {
    if (e instanceof ExprIntVal) {
      ExprIntVal o = (ExprIntVal) e;
      return Objects.equals(valIraw, o.getValIraw());
    } else {
      return false;
    }
  }
  
  /**
   * State encoding for cached attributes: 0 means not computed, 1 means computation in progress, 2
   * means cached.
   */
  private int zzattr_attrReadVariables_state = 0;
  private de.caltano.immutablecollections.ImmutableList<NameDef> zzattr_attrReadVariables_cache;
  
  /**
   * On the first call, the state is set to 1 before the result is computed. A nested request for
   * the same attribute while the state is still 1 throws CyclicDependencyError.
   */
  public de.caltano.immutablecollections.ImmutableList<NameDef> attrReadVariables() {
    if (zzattr_attrReadVariables_state == 0) {
      try {
        zzattr_attrReadVariables_state = 1;
        zzattr_attrReadVariables_cache = de.caltano.wurstscript.attributes.ReadVariables.calculate(this);
      } finally {
        // Runs even when calculate throws, so a failed computation leaves state 0 and a later call
        // retries instead of returning a stale or empty cache.
        zzattr_attrReadVariables_state = 0;
      }
      // Reached only after the computation completes normally, so only a successful result is
      // marked as cached.
      zzattr_attrReadVariables_state = 2;
    } else if (zzattr_attrReadVariables_state == 1) {
      throw new CyclicDependencyError(this, "attrReadVariables");
    }
    return zzattr_attrReadVariables_cache;
  }
  
  private int zzattr_attrTyp_state = 0;
  private de.caltano.wurstscript.types.WurstType zzattr_attrTyp_cache;
  
  /**
   * Normalized type, computed and cached separately from attrTypRaw by its own state machine.
   */
  public de.caltano.wurstscript.types.WurstType attrTyp() {
    if (zzattr_attrTyp_state == 0) {
      try {
        zzattr_attrTyp_state = 1;
        zzattr_attrTyp_cache = de.caltano.wurstscript.attributes.AttrExprType.normalizedType(this);
      } finally {
        zzattr_attrTyp_state = 0;
      }
      zzattr_attrTyp_state = 2;
    } else if (zzattr_attrTyp_state == 1) {
      throw new CyclicDependencyError(this, "attrTyp");
    }
    return zzattr_attrTyp_cache;
  }
  
  private int zzattr_attrConstantValue_state = 0;
  private ILconst zzattr_attrConstantValue_cache;
  
  /**
   * Same caching and cycle detection as attrReadVariables. The result comes from
   * AttrConstantValue.
   */
  public ILconst attrConstantValue() {
    if (zzattr_attrConstantValue_state == 0) {
      try {
        zzattr_attrConstantValue_state = 1;
        zzattr_attrConstantValue_cache = de.caltano.wurstscript.attributes.AttrConstantValue.calculate(this);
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
  private de.caltano.wurstscript.types.WurstType zzattr_attrTypRaw_cache;
  
  /**
   * Unnormalized type from AttrExprType.calculate, cached independently of attrTyp.
   */
  public de.caltano.wurstscript.types.WurstType attrTypRaw() {
    if (zzattr_attrTypRaw_state == 0) {
      try {
        zzattr_attrTypRaw_state = 1;
        zzattr_attrTypRaw_cache = de.caltano.wurstscript.attributes.AttrExprType.calculate(this);
      } finally {
        zzattr_attrTypRaw_state = 0;
      }
      zzattr_attrTypRaw_state = 2;
    } else if (zzattr_attrTypRaw_state == 1) {
      throw new CyclicDependencyError(this, "attrTypRaw");
    }
    return zzattr_attrTypRaw_cache;
  }
  
  private int zzattr_attrExpectedTypRaw_state = 0;
  private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTypRaw_cache;
  
  /**
   * Raw expected type, with the same caching pattern as the attributes above.
   */
  public de.caltano.wurstscript.types.WurstType attrExpectedTypRaw() {
    if (zzattr_attrExpectedTypRaw_state == 0) {
      try {
        zzattr_attrExpectedTypRaw_state = 1;
        zzattr_attrExpectedTypRaw_cache = de.caltano.wurstscript.attributes.AttrExprExpectedType.calculate(this);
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
  private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTyp_cache;
  
  /**
   * Normalized expected type, cached separately from the raw variant.
   */
  public de.caltano.wurstscript.types.WurstType attrExpectedTyp() {
    if (zzattr_attrExpectedTyp_state == 0) {
      try {
        zzattr_attrExpectedTyp_state = 1;
        zzattr_attrExpectedTyp_cache = de.caltano.wurstscript.attributes.AttrExprExpectedType.normalizedType(this);
      } finally {
        zzattr_attrExpectedTyp_state = 0;
      }
      zzattr_attrExpectedTyp_state = 2;
    } else if (zzattr_attrExpectedTyp_state == 1) {
      throw new CyclicDependencyError(this, "attrExpectedTyp");
    }
    return zzattr_attrExpectedTyp_cache;
  }
  
  /**
   * Not cached: this and the following delegating methods recompute on every call.
   */
  public de.caltano.wurstscript.types.WurstType attrExpectedTypAfterOverloading() {
    return de.caltano.wurstscript.attributes.AttrExprExpectedType.afterOverloading(this);
  }
  
  public boolean attrIsDynamicContext() {
    return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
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
    return de.caltano.wurstscript.attributes.PathDescription.get(this);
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
    return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
  }
  
  public de.caltano.wurstscript.parser.WPos attrSource() {
    return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
  }
  
  public de.caltano.wurstscript.parser.WPos attrErrorPos() {
    return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
  }
  
  public WurstModel getModel() {
    return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
  }
  
  /**
   * The optional and non-optional translations both call ExprTranslation.translate with identical
   * arguments.
   */
  public de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
    return de.caltano.wurstscript.translation.imtranslation.ExprTranslation.translate(this, translator, f);
  }
  
  public de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
    return de.caltano.wurstscript.translation.imtranslation.ExprTranslation.translate(this, translator, f);
  }
  
  public void addError(String msg) {
    ErrorHandling.addError(this, msg);
  }
  
  public void addWarning(String msg) {
    ErrorHandling.addWarning(this, msg);
  }
  
  public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
    return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
  }
  
  public @Nullable TypeDef lookupType(String name, boolean showErrors) {
    return NameResolution.lookupType(this, name, showErrors);
  }
  
  public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors) {
    return NameResolution.lookupPackage(this, name, showErrors);
  }
  
  public NameLink lookupVar(String name, boolean showErrors) {
    return NameResolution.lookupVar(this, name, showErrors);
  }
  
  public NameLink lookupVarNoConfig(String name, boolean showErrors) {
    return NameResolution.lookupVarNoConfig(this, name, showErrors);
  }
  
  public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
    return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
  }
  
  public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
    return NameResolution.lookupFuncs(this, name, showErrors);
  }
  
  public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
    return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
  }
  
  public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
    return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
  }
  
  public @Nullable TypeDef lookupType(String name) {
    return NameResolution.lookupTypeShort(this, name);
  }
  
  public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
    return NameResolution.lookupPackageShort(this, name);
  }
  
  public NameLink lookupVar(String name) {
    return NameResolution.lookupVarShort(this, name);
  }
  
  public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
    return NameResolution.lookupMemberVarShort(this, receiverType, name);
  }
  
  public ImmutableCollection<FuncLink> lookupFuncs(String name) {
    return NameResolution.lookupFuncsShort(this, name);
  }
  
  public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
    return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
  }
  
  /**
   * Adds state 3 to the encoding: a request arrived while the computation was running. Such cycles
   * are resolved by iteration instead of throwing.
   */
  private int zzattr_attrUsedGlobalVariables_state = 0;
  private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
  
  /**
   * Computes a fixpoint. A nested call during computation returns the current cache and marks
   * state 3. When the state is 3 and the new result differs from the cache, the result is stored
   * and the computation repeats. For example, a nested call sees [] and the outer pass yields [g],
   * so the cache becomes [g] and the pass reruns. The rerun yields [g] again, the results match,
   * and the loop stops.
   */
  public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
    if (zzattr_attrUsedGlobalVariables_state == 0) {
      zzattr_attrUsedGlobalVariables_state = 1;
      com.google.common.collect.ImmutableList<VarDef> r;
      // Seeds the cache with an empty list, which is the answer cyclic requests receive on the
      // first pass.
      zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
      // recompute until the result is stable when the attribute was requested cyclically (state 3)
      do {
        r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getUsedGlobals(this);
        if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
          zzattr_attrUsedGlobalVariables_cache = r;
        } else {
          break;
        }
      } while (true);
      // Stores the last result whether or not a cycle occurred, then marks the attribute as
      // cached.
      zzattr_attrUsedGlobalVariables_cache = r;
      zzattr_attrUsedGlobalVariables_state = 2;
    } else if (zzattr_attrUsedGlobalVariables_state == 1) {
      // Does not throw. It only records the cycle so the outer loop knows to recompute with the
      // partial answer now in the cache.
      zzattr_attrUsedGlobalVariables_state = 3;
    }
    return zzattr_attrUsedGlobalVariables_cache;
  }
  
  private int zzattr_attrReadGlobalVariables_state = 0;
  private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;
  
  /**
   * Same fixpoint scheme as attrUsedGlobalVariables, computed with
   * UsedGlobalVariables.getReadGlobals.
   */
  public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
    if (zzattr_attrReadGlobalVariables_state == 0) {
      zzattr_attrReadGlobalVariables_state = 1;
      com.google.common.collect.ImmutableList<VarDef> r;
      zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
      // recompute until the result is stable when the attribute was requested cyclically (state 3)
      do {
        r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getReadGlobals(this);
        if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
          zzattr_attrReadGlobalVariables_cache = r;
        } else {
          break;
        }
      } while (true);
      zzattr_attrReadGlobalVariables_cache = r;
      zzattr_attrReadGlobalVariables_state = 2;
    } else if (zzattr_attrReadGlobalVariables_state == 1) {
      zzattr_attrReadGlobalVariables_state = 3;
    }
    return zzattr_attrReadGlobalVariables_cache;
  }
  
  public ImmutableCollection<WPackage> attrUsedPackages() {
    return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
  }
  
  /**
   * Not cached: the raw text is converted by IntVal on each call.
   */
  public int getValI() {
    return de.caltano.wurstscript.attributes.IntVal.getValI(this);
  }
  
  public String description() {
    return de.caltano.wurstscript.attributes.Description.description(this);
  }
  
  public String descriptionHtml() {
    return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
  }
  
  public boolean isSubtreeOf(Element other) {
    return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
  }
  
  public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
    de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
  }
  
}
