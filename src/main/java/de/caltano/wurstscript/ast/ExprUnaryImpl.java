/*
 * A syntax tree node for a unary operator expression, holding one operator, one operand expression
 * and a source position, plus a link to its parent. The operand is its only child: get, set, size
 * and forEachElement expose it at index 0, and replaceBy relies on the parent's indexing.
 * Ownership is strict: a node accepts a new non-null parent only while it has none, so moving a
 * subtree means detaching it or copying it first. Most attribute and lookup methods delegate to
 * static helpers in the attributes, name resolution and translation code. Eight of them keep
 * per-node caches, and clearAttributes resets those caches down the tree.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.WurstOperator;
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
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Once constructed, source, opU and right are non-null, because the constructor and every setter
 * reject null.
 */
class ExprUnaryImpl implements ExprUnary {

  /**
   * Null until a parent attaches this node through setParent. Only the parent side sets it, for
   * example setRight on an enclosing node.
   */
  private Element parent;
  private WPos source;
  private WurstOperator opU;
  private Expr right;

  ExprUnaryImpl(
      WPos source,
      WurstOperator opU,
      Expr right
  ) {
      // All three arguments are checked before any field is assigned. If any of them is null, no
      // half-built node is left behind.
      if (source == null) {
          throw new IllegalArgumentException("Element source must not be null.");
      }
      if (opU == null) {
          throw new IllegalArgumentException("Element opU must not be null.");
      }
      if (right == null) {
          throw new IllegalArgumentException("Element right must not be null.");
      }
      this.source = source;
      this.opU = opU;
      this.right = right;
      // This throws if right already belongs to another tree. Building a node around an expression
      // that is still attached therefore fails, and callers should pass right.copy() or detach it
      // first.
      right.setParent(this);
  }

  @Override
  public Element getParent() {
      return this.parent;
  }

  @Override
  public void setParent(Element parent) {
      // A null parent is always accepted, which is how a node is detached. A non-null parent is
      // accepted only while the current one is null, so re-parenting takes two steps:
      // setParent(null), then setParent(newParent).
      if (parent != null && this.parent != null) {
          throw new Error("Cannot change parent of element " +
            getClass().getSimpleName() +
            ", as it is already used in another tree." +
            "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
      }
      this.parent = parent;
  }

  @Override
  public void replaceBy(Element other) {
      // Replacement goes through the parent, so this node must be attached.
      if (parent == null) {
          throw new RuntimeException("Node not attached to tree.");
      }
      // The slot is found by identity (==), not by structural equality. If this node is not among
      // the parent's children, the loop ends and nothing changes.
      for (int i=0; i < parent.size(); i++) {
          if (parent.get(i) == this) {
              // The parent's set performs the actual detaching of this node and attaching of
              // other.
              parent.set(i, other);
              return;
          }
      }
  }
  @Override
  public void setSource(WPos source) {
      // Null positions are rejected so that toString, attrSource and error reporting can rely on a
      // value.
      if (source == null) {
          throw new IllegalArgumentException();
      }
      this.source = source;
  }

  @Override
  public WPos getSource() {
      return source;
  }

  @Override
  public void setOpU(WurstOperator opU) {
      // The operator must stay non-null because structuralEquals and the helpers read it directly.
      if (opU == null) {
          throw new IllegalArgumentException();
      }
      this.opU = opU;
  }

  @Override
  public de.caltano.wurstscript.WurstOperator getOpU() {
      return opU;
  }

  @Override
  public void setRight(Expr right) {
      // A null operand is rejected so the single child slot is never empty.
      if (right == null) {
          throw new IllegalArgumentException();
      }
      // The old child is detached before the new one is attached. Because of this order, passing
      // the current child back in works: its parent is cleared, then set to this node again.
      this.right.setParent(null);
      // This throws if the new expression already has a parent elsewhere. By then the old operand
      // has already been detached.
      right.setParent(this);
      this.right = right;
  }

  @Override
  public Expr getRight() {
      return right;
  }
  @Override
  public Element get(int i) {
    // Index 0 is the only child. Any other index falls through to the exception below.
    switch (i) {
    case 0:
      return this.right;
      
    }
    throw new IllegalArgumentException("Index out of range: " + i);
  }

  @Override
  public Element set(int i, Element newElem) {
    switch (i) {
    case 0:
     {
      // The returned old child has already been detached by setRight, so the caller can insert it
      // into another tree.
      Element oldElem = this.right;
      // The cast throws ClassCastException if newElem is not an Expr.
      setRight((Expr) newElem);
      return oldElem;
    }
    }
    throw new IllegalArgumentException("Index out of range: " + i);
  }

  @Override
  public void forEachElement(Consumer<? super Element> action) {
      action.accept(this.right);
  }

  @Override
  public int size() {
    // This matches get and set, which accept only index 0. replaceBy's search loop iterates over
    // this count.
    return 1;
  }

  @Override
  public ExprUnary copy() {
      // The operand is copied deeply, while source and opU are reused as they are. The result has
      // no parent, and its caches start in state 0, so nothing computed on this node carries over.
      ExprUnary result = new ExprUnaryImpl(
        source,
        opU,
        right.copy()
      );
      return result;
  }

  @Override
  public ExprUnary copyWithRefs() {
      // For this node, the result is identical to copy.
      ExprUnary res = copy();
      return res;
  }

  @Override
  public void clearAttributes() {
      // The child is cleared first, then this node's own caches, so an entire subtree can be
      // invalidated from its root.
      this.right.clearAttributes();
      clearAttributesLocal();
  }

  @Override
  public void clearAttributesLocal() {
      // Setting a state back to 0 forces the next call to recompute. The old cache values stay in
      // the fields but are never returned before they are overwritten.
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
      // Double dispatch: the visitor's overload for this node type is chosen at compile time here.
      v.visit(this);
  }

  @Override
  public <T>  T match(VarInitialization.Matcher<T> matcher) {
      // Each match overload serves one interface this node implements. All of them route to
      // case_ExprUnary, so a matcher typed against any of those interfaces handles this node the
      // same way.
      return matcher.case_ExprUnary(this);
  }

  @Override
  public void match(VarInitialization.MatcherVoid matcher) {
      matcher.case_ExprUnary(this);
  }

  @Override
  public <T>  T match(HasReadVariables.Matcher<T> matcher) {
      return matcher.case_ExprUnary(this);
  }

  @Override
  public void match(HasReadVariables.MatcherVoid matcher) {
      matcher.case_ExprUnary(this);
  }

  @Override
  public <T>  T match(Element.Matcher<T> matcher) {
      return matcher.case_ExprUnary(this);
  }

  @Override
  public void match(Element.MatcherVoid matcher) {
      matcher.case_ExprUnary(this);
  }

  @Override
  public <T>  T match(OptExpr.Matcher<T> matcher) {
      return matcher.case_ExprUnary(this);
  }

  @Override
  public void match(OptExpr.MatcherVoid matcher) {
      matcher.case_ExprUnary(this);
  }

  @Override
  public <T>  T match(Expr.Matcher<T> matcher) {
      return matcher.case_ExprUnary(this);
  }

  @Override
  public void match(Expr.MatcherVoid matcher) {
      matcher.case_ExprUnary(this);
  }

  @Override
  public <T>  T match(AstElementWithSource.Matcher<T> matcher) {
      return matcher.case_ExprUnary(this);
  }

  @Override
  public void match(AstElementWithSource.MatcherVoid matcher) {
      matcher.case_ExprUnary(this);
  }

  @Override
  public <T>  T match(ExprOrStatements.Matcher<T> matcher) {
      return matcher.case_ExprUnary(this);
  }

  @Override
  public void match(ExprOrStatements.MatcherVoid matcher) {
      matcher.case_ExprUnary(this);
  }

  @Override
  public String toString() {
      // The output looks like "ExprUnary(<source>, <operator>, <operand>)", and the operand is
      // printed recursively through its own toString.
      return "ExprUnary(" +
        source +
        ", " +
        opU +
        ", " +
        right +
      ")";
  }

  @Override
  public boolean structuralEquals(Element e) {
      // Only the operator and the operand's structure are compared. Source and parent are ignored,
      // so the same unary expression written at two different positions counts as equal.
      if (!(e instanceof ExprUnary)) {
          return false;
      }
      ExprUnary o = (ExprUnary) e;
      return
        (Objects.equals(this.opU, o.getOpU()))
&&      (this.right.structuralEquals(o.getRight()))
;
  }

  /**
   * Cache state: 0 means not computed, 1 means being computed, 2 means the cached value is valid.
   */
  private int zzattr_attrReadVariables_state = 0;
  private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

  @Override
  public ImmutableList<NameDef> attrReadVariables() {
    // On the first call the state becomes 1 while ReadVariables runs. If that computation asks
    // this node for the same attribute again, it sees state 1 and gets a CyclicDependencyError.
    // The finally block puts the state back to 0 when the calculation throws, so a later call
    // retries. Only a successful calculation reaches the assignment of 2.
    if (zzattr_attrReadVariables_state==0) {
      try {
        zzattr_attrReadVariables_state=1;
        zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
      } finally {
        zzattr_attrReadVariables_state = 0;
      }
      zzattr_attrReadVariables_state = 2;
    } else if (zzattr_attrReadVariables_state==1) {
      throw new CyclicDependencyError(this, "attrReadVariables");
    }
    return zzattr_attrReadVariables_cache;
  }

  /**
   * The normalized type, computed separately from attrTypRaw and cached with its own state.
   */
  private int zzattr_attrTyp_state = 0;
  private WurstType zzattr_attrTyp_cache;

  @Override
  public WurstType attrTyp() {
    if (zzattr_attrTyp_state==0) {
      try {
        zzattr_attrTyp_state=1;
        // A cyclic request for this attribute fails with the same state-1 check described for
        // attrReadVariables.
        zzattr_attrTyp_cache = AttrExprType.normalizedType(this);
      } finally {
        zzattr_attrTyp_state = 0;
      }
      zzattr_attrTyp_state = 2;
    } else if (zzattr_attrTyp_state==1) {
      throw new CyclicDependencyError(this, "attrTyp");
    }
    return zzattr_attrTyp_cache;
  }

  /**
   * Follows the same three-state caching. A later call after a failure recomputes instead of
   * returning a stale value.
   */
  private int zzattr_attrConstantValue_state = 0;
  private ILconst zzattr_attrConstantValue_cache;

  @Override
  public ILconst attrConstantValue() {
    if (zzattr_attrConstantValue_state==0) {
      try {
        zzattr_attrConstantValue_state=1;
        zzattr_attrConstantValue_cache = AttrConstantValue.calculate(this);
      } finally {
        zzattr_attrConstantValue_state = 0;
      }
      zzattr_attrConstantValue_state = 2;
    } else if (zzattr_attrConstantValue_state==1) {
      throw new CyclicDependencyError(this, "attrConstantValue");
    }
    return zzattr_attrConstantValue_cache;
  }

  /**
   * The unnormalized type, from AttrExprType.calculate rather than normalizedType.
   */
  private int zzattr_attrTypRaw_state = 0;
  private WurstType zzattr_attrTypRaw_cache;

  @Override
  public WurstType attrTypRaw() {
    if (zzattr_attrTypRaw_state==0) {
      try {
        zzattr_attrTypRaw_state=1;
        zzattr_attrTypRaw_cache = AttrExprType.calculate(this);
      } finally {
        zzattr_attrTypRaw_state = 0;
      }
      zzattr_attrTypRaw_state = 2;
    } else if (zzattr_attrTypRaw_state==1) {
      throw new CyclicDependencyError(this, "attrTypRaw");
    }
    return zzattr_attrTypRaw_cache;
  }

  /**
   * The raw expected type, cached independently of the normalized one below.
   */
  private int zzattr_attrExpectedTypRaw_state = 0;
  private WurstType zzattr_attrExpectedTypRaw_cache;

  @Override
  public WurstType attrExpectedTypRaw() {
    if (zzattr_attrExpectedTypRaw_state==0) {
      try {
        zzattr_attrExpectedTypRaw_state=1;
        zzattr_attrExpectedTypRaw_cache = AttrExprExpectedType.calculate(this);
      } finally {
        zzattr_attrExpectedTypRaw_state = 0;
      }
      zzattr_attrExpectedTypRaw_state = 2;
    } else if (zzattr_attrExpectedTypRaw_state==1) {
      throw new CyclicDependencyError(this, "attrExpectedTypRaw");
    }
    return zzattr_attrExpectedTypRaw_cache;
  }

  /**
   * The normalized expected type, using the same caching scheme.
   */
  private int zzattr_attrExpectedTyp_state = 0;
  private WurstType zzattr_attrExpectedTyp_cache;

  @Override
  public WurstType attrExpectedTyp() {
    if (zzattr_attrExpectedTyp_state==0) {
      try {
        zzattr_attrExpectedTyp_state=1;
        zzattr_attrExpectedTyp_cache = AttrExprExpectedType.normalizedType(this);
      } finally {
        zzattr_attrExpectedTyp_state = 0;
      }
      zzattr_attrExpectedTyp_state = 2;
    } else if (zzattr_attrExpectedTyp_state==1) {
      throw new CyclicDependencyError(this, "attrExpectedTyp");
    }
    return zzattr_attrExpectedTyp_cache;
  }

  /**
   * Not cached: every call recomputes through the helper.
   */
  @Override
  public WurstType attrExpectedTypAfterOverloading() {
    return AttrExprExpectedType.afterOverloading(this);
  }

  /**
   * This method and the delegates that follow are uncached. Each call walks the tree again through
   * the named helper.
   */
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
  public de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
    // Both translation entry points make the same ExprTranslation call.
    return ExprTranslation.translate(this, translator, f);
  }

  @Override
  public de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
    return ExprTranslation.translate(this, translator, f);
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
  public @Nullable TypeDef lookupType(String name, boolean showErrors) {
    // The variants with a showErrors flag call the full NameResolution methods. The overloads
    // without it, further down, call the Short variants.
    return NameResolution.lookupType(this, name, showErrors);
  }

  @Override
  public PackageLink lookupPackage(String name, boolean showErrors) {
    return NameResolution.lookupPackage(this, name, showErrors);
  }

  @Override
  public NameLink lookupVar(String name, boolean showErrors) {
    return NameResolution.lookupVar(this, name, showErrors);
  }

  @Override
  public NameLink lookupVarNoConfig(String name, boolean showErrors) {
    return NameResolution.lookupVarNoConfig(this, name, showErrors);
  }

  @Override
  public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
    return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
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
  public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
    return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
  }

  @Override
  public @Nullable TypeDef lookupType(String name) {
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
  public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
    return NameResolution.lookupMemberVarShort(this, receiverType, name);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupFuncs(String name) {
    return NameResolution.lookupFuncsShort(this, name);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
    return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
  }

  /**
   * Fixpoint cache state: 0 means not computed, 1 means computing, 2 means done, and 3 means a
   * recursive request for this attribute arrived during the computation.
   */
  private int zzattr_attrUsedGlobalVariables_state = 0;
  private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

  @Override
  public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
    // The first call publishes an empty list as a provisional result, then computes. A recursive
    // call that reaches this node meanwhile receives the provisional cache and marks state 3.
    // Example: the provisional value is [], the first pass yields [g], the state is 3 and [g]
    // differs from [], so [g] is stored and the computation runs again. The second pass yields [g]
    // again, which equals the cache, so the loop stops. Without a recursive call the state stays 1
    // and the loop runs exactly once.
    if (zzattr_attrUsedGlobalVariables_state==0) {
      zzattr_attrUsedGlobalVariables_state = 1;
      zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
      while (true) {
        com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getUsedGlobals(this);
        if (zzattr_attrUsedGlobalVariables_state == 3
      && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
          zzattr_attrUsedGlobalVariables_cache = r;
        } else {
          zzattr_attrUsedGlobalVariables_cache = r;
          break;
        }
      }
      zzattr_attrUsedGlobalVariables_state = 2;
    } else if (zzattr_attrUsedGlobalVariables_state == 1) {
      // This only records the cycle and returns the current provisional value. The outer call then
      // decides whether another pass is needed.
      zzattr_attrUsedGlobalVariables_state = 3;
    }
    return zzattr_attrUsedGlobalVariables_cache;
  }

  private int zzattr_attrReadGlobalVariables_state = 0;
  private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

  @Override
  public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
    // This uses the same fixpoint iteration as attrUsedGlobalVariables, but computes global reads
    // through getReadGlobals.
    if (zzattr_attrReadGlobalVariables_state==0) {
      zzattr_attrReadGlobalVariables_state = 1;
      zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
      while (true) {
        com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getReadGlobals(this);
        if (zzattr_attrReadGlobalVariables_state == 3
      && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
          zzattr_attrReadGlobalVariables_cache = r;
        } else {
          zzattr_attrReadGlobalVariables_cache = r;
          break;
        }
      }
      zzattr_attrReadGlobalVariables_state = 2;
    } else if (zzattr_attrReadGlobalVariables_state == 1) {
      zzattr_attrReadGlobalVariables_state = 3;
    }
    return zzattr_attrReadGlobalVariables_cache;
  }

  @Override
  public ImmutableCollection<WPackage> attrUsedPackages() {
    // Not cached: the used packages are recomputed on every call.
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

  @Override
  public boolean isSubtreeOf(Element other) {
    return SmallHelpers.isSubtreeOf(this, other);
  }

  @Override
  public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
    // Appends to sb rather than returning a string, so nested nodes can share one builder.
    PrettyPrinter.prettyPrint(this, spacer, sb, indent);
  }
}
