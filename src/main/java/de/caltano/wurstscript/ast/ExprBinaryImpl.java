/*
 * A binary-expression node in a syntax tree that holds a source position, an operator and two
 * operand expressions. It keeps each operand's parent link pointing back at itself. Index-based
 * child access (get, set, size, forEachElement) lets generic tree code walk the node and replace
 * its operands, and set goes through setLeft and setRight so the links stay consistent. Most
 * semantic questions, such as types, constant value, name lookup, translation and error reporting,
 * are handed to static helper classes with this node as the argument. Some attributes are memoized
 * through a per-attribute state int, and clearAttributes resets that state for the whole subtree.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.attributes.AttrConstantValue;
import de.caltano.wurstscript.attributes.AttrExprExpectedType;
import de.caltano.wurstscript.attributes.AttrExprType;
import de.caltano.wurstscript.attributes.AttrFuncDef;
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
 * Only the two operands count as children; source and op are plain values that carry no parent
 * link.
 */
class ExprBinaryImpl implements ExprBinary {
    /**
     * Null while the node is detached; setParent refuses to replace one non-null parent with
     * another.
     */
    private @Nullable Element parent;
    private WPos source;
    private Expr left;
    private WurstOperator op;
    private Expr right;

    /**
     * Every argument is checked for null before any field is assigned. The operands are then
     * claimed as children, so an operand that already has a parent makes setParent throw an Error.
     */
    ExprBinaryImpl(WPos source, Expr left, WurstOperator op, Expr right) {
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        if (left == null) {
            throw new IllegalArgumentException("Element left must not be null.");
        }
        if (op == null) {
            throw new IllegalArgumentException("Element op must not be null.");
        }
        if (right == null) {
            throw new IllegalArgumentException("Element right must not be null.");
        }

        this.source = source;
        this.left = left;
        this.op = op;
        this.right = right;

        left.setParent(this);
        right.setParent(this);
    }

    @Override
    public @Nullable Element getParent() {
        return parent;
    }

    @Override
    public void setParent(@Nullable Element parent) {
        // Only a change from one non-null parent to another is rejected. Clearing to null is
        // always allowed, and a detached node accepts any parent.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
                + ", as it is already used in another tree." +
                "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to " +
                "null before moving the tree. ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        // Looks up this node's slot in the parent and delegates to parent.set, so the parent's own
        // setter handles relinking. If no slot holds this node, the loop ends and nothing happens.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        for (int i = 0; i < parent.size(); i++) {
            // Uses identity, not structuralEquals, so a sibling that merely looks equal, for
            // example the other operand of `x + x`, is not replaced by mistake.
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    public void setSource(WPos source) {
        // A null source is rejected without a message, unlike the constructor's checks.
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
    public void setLeft(Expr left) {
        if (left == null) {
            throw new IllegalArgumentException();
        }
        // The old child is detached before the new one is attached. This order makes
        // setLeft(getLeft()) work: the parent is cleared first and then set back to this. A new
        // operand that already sits in another tree makes setParent throw.
        this.left.setParent(null);
        left.setParent(this);
        this.left = left;
    }

    @Override
    public Expr getLeft() {
        return left;
    }

    @Override
    public void setOp(WurstOperator op) {
        // There is no parent bookkeeping, because an operator is not a tree element.
        if (op == null) {
            throw new IllegalArgumentException();
        }
        this.op = op;
    }

    @Override
    public WurstOperator getOp() {
        return op;
    }

    @Override
    public void setRight(Expr right) {
        if (right == null) {
            throw new IllegalArgumentException();
        }
        // Same detach-then-attach order as setLeft, for the same reason.
        this.right.setParent(null);
        right.setParent(this);
        this.right = right;
    }

    @Override
    public Expr getRight() {
        return right;
    }

    @Override
    public Element get(int i) {
        // Index 0 is left and index 1 is right, matching the order in forEachElement and size() ==
        // 2.
        switch (i) {
            case 0:
                return left;
            case 1:
                return right;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public Element set(int i, Element newElem) {
        // The new element is cast to Expr, so any other kind of element throws ClassCastException.
        // The returned old operand has already been detached by setLeft or setRight, so it can be
        // reused elsewhere.
        switch (i) {
            case 0: {
                Element oldElem = left;
                setLeft((Expr) newElem);
                return oldElem;
            }
            case 1: {
                Element oldElem = right;
                setRight((Expr) newElem);
                return oldElem;
            }
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        // Visits left before right, the same order as the indexes.
        action.accept(left);
        action.accept(right);
    }

    @Override
    public int size() {
        return 2;
    }

    @Override
    public ExprBinary copy() {
        // Deep-copies both operands but shares source and op. The copy starts with a null parent
        // and fresh attribute state, so it can be inserted into another tree.
        ExprBinary result = new ExprBinaryImpl(source, left.copy(), op, right.copy());
        return result;
    }

    @Override
    public ExprBinary copyWithRefs() {
        // References are not remapped here; the result is the same as copy().
        ExprBinary res = copy();
        return res;
    }

    @Override
    public void clearAttributes() {
        // Children are cleared first and then this node, so every memoized attribute in the
        // subtree is recomputed on its next call.
        left.clearAttributes();
        right.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        // Only the state flags are reset, and the cache fields are left alone. A state of 0 makes
        // the next call recompute and overwrite its cache, so stale values are never returned.
        zzattr_attrReadVariables_state = 0;
        zzattr_attrTyp_state = 0;
        zzattr_attrConstantValue_state = 0;
        zzattr_attrTypRaw_state = 0;
        zzattr_attrExpectedTypRaw_state = 0;
        zzattr_attrExpectedTyp_state = 0;
        zzattr_attrFuncLink_state = 0;
        zzattr_attrUsedGlobalVariables_state = 0;
        zzattr_attrReadGlobalVariables_state = 0;

    }

    @Override
    public void accept(Visitor v) {
        // Double dispatch: the visitor chooses its overload from the static type ExprBinary.
        v.visit(this);
    }

    @Override
    public <T> T match(VarInitialization.Matcher<T> matcher) {
        // Every matcher interface this node belongs to dispatches to the same case_ExprBinary
        // handler, whatever interface the caller views it through.
        return matcher.case_ExprBinary(this);
    }

    @Override
    public void match(VarInitialization.MatcherVoid matcher) {
        matcher.case_ExprBinary(this);
    }

    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_ExprBinary(this);
    }

    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_ExprBinary(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ExprBinary(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ExprBinary(this);
    }

    @Override
    public <T> T match(OptExpr.Matcher<T> matcher) {
        return matcher.case_ExprBinary(this);
    }

    @Override
    public void match(OptExpr.MatcherVoid matcher) {
        matcher.case_ExprBinary(this);
    }

    @Override
    public <T> T match(Expr.Matcher<T> matcher) {
        return matcher.case_ExprBinary(this);
    }

    @Override
    public void match(Expr.MatcherVoid matcher) {
        matcher.case_ExprBinary(this);
    }

    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_ExprBinary(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_ExprBinary(this);
    }

    @Override
    public <T> T match(ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_ExprBinary(this);
    }

    @Override
    public void match(ExprOrStatements.MatcherVoid matcher) {
        matcher.case_ExprBinary(this);
    }

    @Override
    public String toString() {
        // Prints recursively through the operands' own toString, including the source position.
        return
                "ExprBinary(" +
                        source +
                        ", " +
                        left +
                        ", " +
                        op +
                        ", " +
                        right +
                        ")";
    }

    @Override
    public boolean structuralEquals(Element e) {
        // Ignores source position and parent and compares op with equals and the operands
        // recursively. For example, `a + b` parsed at two different positions compares equal,
        // while `a + b` and `b + a` do not.
        if (e instanceof ExprBinary) {
            ExprBinary o = (ExprBinary) e;
            return left.structuralEquals(o.getLeft())
                    && Objects.equals(op, o.getOp())
                    && right.structuralEquals(o.getRight());
        } else {
            return false;
        }
    }

    /**
     * Attribute state: 0 means not computed, 1 means being computed, 2 means cached.
     */
    private int zzattr_attrReadVariables_state = 0;
    private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

    @Override
    public ImmutableList<NameDef> attrReadVariables() {
        // While ReadVariables.calculate runs, the state is 1, so a re-entrant call for this
        // attribute on the same node throws CyclicDependencyError instead of recursing forever.
        // The finally block resets the state to 0, so if calculate throws, the attribute stays
        // uncomputed and the next call retries. The state reaches 2 only after a normal return.
        if (zzattr_attrReadVariables_state == 0) {
            try {
                zzattr_attrReadVariables_state = 1;
                zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
            } finally {
                zzattr_attrReadVariables_state = 0;
            }
            zzattr_attrReadVariables_state = 2;
        } else if (zzattr_attrReadVariables_state == 1) {
            throw new CyclicDependencyError(this, "attrReadVariables");
        }
        return this.zzattr_attrReadVariables_cache;
    }

    private int zzattr_attrTyp_state = 0;
    private WurstType zzattr_attrTyp_cache;

    @Override
    public WurstType attrTyp() {
        // The normalized type is cached apart from attrTypRaw, which uses AttrExprType.calculate;
        // each has its own state and cycle check.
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
        return this.zzattr_attrTyp_cache;
    }

    private int zzattr_attrConstantValue_state = 0;
    private @Nullable ILconst zzattr_attrConstantValue_cache;

    @Override
    public @Nullable ILconst attrConstantValue() {
        // The state flag, not the cache, decides whether to compute, so a null result (no constant
        // value) is cached as well and is not recomputed on every call.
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
        return this.zzattr_attrConstantValue_cache;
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
        return this.zzattr_attrTypRaw_cache;
    }

    private int zzattr_attrExpectedTypRaw_state = 0;
    private WurstType zzattr_attrExpectedTypRaw_cache;

    @Override
    public WurstType attrExpectedTypRaw() {
        // Raw expected type from AttrExprExpectedType.calculate, cached apart from the normalized
        // attrExpectedTyp below.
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
        return this.zzattr_attrExpectedTypRaw_cache;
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
        return this.zzattr_attrExpectedTyp_cache;
    }

    @Override
    public WurstType attrExpectedTypAfterOverloading() {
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
    public ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, ImFunction f) {
        return ExprTranslation.translate(this, translator, f);
    }

    @Override
    public ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, ImFunction f) {
        return ExprTranslation.translate(this, translator, f);
    }

    @Override
    public void addError(String msg) {
        // Errors and warnings are recorded through ErrorHandling against this node, which supplies
        // the position.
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

    private int zzattr_attrFuncLink_state = 0;
    private @Nullable FuncLink zzattr_attrFuncLink_cache;

    @Override
    public @Nullable FuncLink attrFuncLink() {
        if (zzattr_attrFuncLink_state == 0) {
            try {
                zzattr_attrFuncLink_state = 1;
                zzattr_attrFuncLink_cache = AttrFuncDef.calculate(this);
            } finally {
                zzattr_attrFuncLink_state = 0;
            }
            zzattr_attrFuncLink_state = 2;
        } else if (zzattr_attrFuncLink_state == 1) {
            throw new CyclicDependencyError(this, "attrFuncLink");
        }
        return this.zzattr_attrFuncLink_cache;
    }

    @Override
    public @Nullable FunctionDefinition attrFuncDef() {
        return AttrFuncDef.calculateDef(this);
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
    public @Nullable NameLink lookupVar(String name, boolean showErrors) {
        return NameResolution.lookupVar(this, name, showErrors);
    }

    @Override
    public @Nullable NameLink lookupVarNoConfig(String name, boolean showErrors) {
        return NameResolution.lookupVarNoConfig(this, name, showErrors);
    }

    @Override
    public @Nullable NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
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
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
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
    public @Nullable NameLink lookupVar(String name) {
        return NameResolution.lookupVarShort(this, name);
    }

    @Override
    public @Nullable NameLink lookupMemberVar(WurstType receiverType, String name) {
        return NameResolution.lookupMemberVarShort(this, receiverType, name);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String name) {
        return NameResolution.lookupFuncsShort(this, name);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
        return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
    }

    /**
     * Adds a state 3, which means a cycle was seen during computation and a fixed-point iteration
     * is needed.
     */
    private int zzattr_attrUsedGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
        // This attribute is computed as a fixed point instead of failing on cycles. The cache is
        // first set to an empty list. If getUsedGlobals reaches this attribute again, the inner
        // call finds state 1, sets it to 3 and returns the current partial cache. The outer loop
        // recomputes as long as a cycle was seen and the result still changes. For example, with
        // an inner call, pass one returns [g] against cache [], which differ, so it stores [g] and
        // computes again. Pass two returns [g], which equals the cache, so the loop stops and the
        // state becomes 2.
        if (zzattr_attrUsedGlobalVariables_state == 0) {
            zzattr_attrUsedGlobalVariables_state = 1;
            zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
            while (true) {
                com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getUsedGlobals(this);
                if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
                    zzattr_attrUsedGlobalVariables_cache = r;
                } else {
                    zzattr_attrUsedGlobalVariables_cache = r;
                    break;
                }
            }
            zzattr_attrUsedGlobalVariables_state = 2;

        } else if (zzattr_attrUsedGlobalVariables_state == 1) {
            // A nested call during computation only marks the cycle and returns the partial
            // result; it never recurses.
            zzattr_attrUsedGlobalVariables_state = 3;
        }
        return this.zzattr_attrUsedGlobalVariables_cache;
    }

    private int zzattr_attrReadGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
        // Same fixed-point scheme as attrUsedGlobalVariables, using getReadGlobals for global
        // variables that are only read.
        if (zzattr_attrReadGlobalVariables_state == 0) {
            zzattr_attrReadGlobalVariables_state = 1;
            zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
            while (true) {
                com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getReadGlobals(this);
                if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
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
        return this.zzattr_attrReadGlobalVariables_cache;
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

    @Override
    public boolean isSubtreeOf(Element other) {
        return SmallHelpers.isSubtreeOf(this, other);
    }

    @Override
    public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        // Appends this node's text to sb at the given indent; the spacer is passed to
        // PrettyPrinter along with the other arguments.
        PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }

}
