/*
 * Represents a cast expression in the syntax tree, with exactly two children: a type expression at
 * index 0 and the expression being cast at index 1. Parent links are kept consistent by the
 * constructor and setters, which detach the old child and attach the new one, and the generic
 * get/set/size methods let a parent swap children by index through replaceBy. Most attributes are
 * computed lazily by static helper classes and cached behind integer state flags, which
 * clearAttributes resets across the subtree. Cyclic requests raise CyclicDependencyError, except
 * for the used and read global variable sets, which iterate to a fixed point instead.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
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
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Pairs each child with both a typed accessor and a numeric slot; the two views must stay in step,
 * so changing child order means changing get, set, forEachElement and size together.
 */
class ExprCastImpl implements ExprCast {

    /**
     * Null while the node is detached; only setParent assigns it, normally called by the parent
     * that adopts this node.
     */
    private Element parent;
    private WPos source;
    private TypeExpr typ;
    private Expr expr;

    /**
     * All three arguments are required, and both children are adopted here, so each passed child
     * must have no parent yet or setParent throws an Error.
     */
    ExprCastImpl(WPos source, TypeExpr typ, Expr expr) {
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
            
        }
        if (typ == null) {
            throw new IllegalArgumentException("Element typ must not be null.");
            
        }
        if (expr == null) {
            throw new IllegalArgumentException("Element expr must not be null.");
            
        }
        this.source = source;
        this.typ = typ;
        this.expr = expr;
        // Fields are assigned before adoption; if adopting a child throws, the exception leaves
        // the constructor and the half-built node is never returned.
        typ.setParent(this);
        expr.setParent(this);
    }

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // A node may go from detached to attached, or from attached to detached, but never
        // straight from one parent to another; moving a subtree therefore needs setParent(null)
        // first, or a copy.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element "+getClass().getSimpleName()+", as it is already used in another tree." +
                "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    /**
     * Looks for this node among the parent's children by identity, not structural equality, and
     * hands the slot index to the parent's set, which detaches this node and adopts other. If no
     * slot holds this node, nothing changes and no error is raised.
     */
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


    /**
     * The source position is not a child, so unlike the child setters no parent bookkeeping is
     * needed.
     */
    @Override
    public void setSource(WPos source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.source = source;
    }

    @Override
    public WPos getSource() {
        return source;
    }

    /**
     * The old child is detached before the new one is adopted, so passing the current child again
     * works: it is first released and then re-attached to this node.
     */
    @Override
    public void setTyp(TypeExpr typ) {
        if (typ == null) {
            throw new IllegalArgumentException();
        }
        this.typ.setParent(null);
        typ.setParent(this);
        this.typ = typ;
    }

    @Override
    public TypeExpr getTyp() {
        return typ;
    }

    /**
     * Same ordering as setTyp: release the old expression, adopt the new one, then store it; the
     * new expression must not belong to another tree.
     */
    @Override
    public void setExpr(Expr expr) {
        if (expr == null) {
            throw new IllegalArgumentException();
        }
        this.expr.setParent(null);
        expr.setParent(this);
        this.expr = expr;
    }

    @Override
    public Expr getExpr() {
        return expr;
    }


    /**
     * Slot 0 is the type expression and slot 1 the cast operand; any other index, including
     * negative ones, throws.
     */
    @Override
    public Element get(int i) {
        switch (i) {
            case 0:
                return typ;
            case 1:
                return expr;
            default:
                throw new IllegalArgumentException("Index out of range: "+i);
        }
    }

    /**
     * The cast to TypeExpr or Expr happens before the setter runs, so a child of the wrong kind
     * fails with ClassCastException and leaves the node unchanged. The returned old child is
     * detached after a successful call and can be placed in another tree.
     */
    @Override
    public Element set(int i, Element newElem) {
        switch(i) {
            case 0: {
                    Element oldElem = typ;
                    setTyp((TypeExpr) newElem);
                    return oldElem;
                }
            case 1: {
                    Element oldElem = expr;
                    setExpr((Expr) newElem);
                    return oldElem;
                }
            default:
                throw new IllegalArgumentException("Index out of range: "+i);
        }
    }


    /**
     * Visits children in slot order, type first and operand second.
     */
    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(typ);
        action.accept(expr);
    }

    @Override
    public int size() {
        return 2;
    }


    /**
     * Children are copied recursively while the source position object is shared; the copy starts
     * with no parent and with empty attribute caches, because it is a fresh instance.
     */
    @Override
    public ExprCast copy() {
        ExprCast result = new ExprCastImpl(source, typ.copy(), expr.copy());
        return result;
    }

    /**
     * For this node the copy with references is the same as a plain copy.
     */
    @Override
    public ExprCast copyWithRefs() {
        ExprCast res = copy();
        return res;
    }

    /**
     * Children are cleared first, then this node, so every cached attribute in the subtree is
     * recomputed on next access.
     */
    @Override
    public void clearAttributes() {
        typ.clearAttributes();
        expr.clearAttributes();
        clearAttributesLocal();
    }

    @Override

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
    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }
    /**
     * Every match overload, whichever interface view the caller holds, routes to case_ExprCast, so
     * a matcher always sees this node as a cast.
     */
    @Override
    public <T> T match(VarInitialization.Matcher<T> matcher) {
        return matcher.case_ExprCast(this);
    }
    @Override
    public void match(VarInitialization.MatcherVoid matcher) {
        matcher.case_ExprCast(this);
    }
    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_ExprCast(this);
    }
    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_ExprCast(this);
    }
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ExprCast(this);
    }
    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ExprCast(this);
    }
    @Override
    public <T> T match(OptExpr.Matcher<T> matcher) {
        return matcher.case_ExprCast(this);
    }
    @Override
    public void match(OptExpr.MatcherVoid matcher) {
        matcher.case_ExprCast(this);
    }
    @Override
    public <T> T match(Expr.Matcher<T> matcher) {
        return matcher.case_ExprCast(this);
    }
    @Override
    public void match(Expr.MatcherVoid matcher) {
        matcher.case_ExprCast(this);
    }
    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_ExprCast(this);
    }
    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_ExprCast(this);
    }
    @Override
    public <T> T match(ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_ExprCast(this);
    }
    @Override
    public void match(ExprOrStatements.MatcherVoid matcher) {
        matcher.case_ExprCast(this);
    }


    @Override
    public String toString() {
        return "ExprCast(" + source + ", " + typ + ", " + expr + ")";
    }

    /**
     * Compares children only; source position and parent are ignored, so two casts of the same
     * operand to the same type parsed at different places count as equal.
     */
    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof ExprCast) {
            ExprCast o = (ExprCast) e;
            return typ.structuralEquals(o.getTyp()) && expr.structuralEquals(o.getExpr());
        }
        return false;
    }
    /**
     * State 0 means not computed, 1 means computing, and 2 means the cached value is valid.
     */
    private int zzattr_attrReadVariables_state = 0;
    private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
    @Override
    public ImmutableList<NameDef> attrReadVariables() {
        // If the calculation throws, the finally block puts the state back to 0, so a later call
        // retries instead of reporting a false cycle. On success the state briefly returns to 0
        // and is then set to 2.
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

        return zzattr_attrReadVariables_cache;
    }

    /**
     * Holds the normalized type, computed separately from the raw type cached in attrTypRaw.
     */
    private int zzattr_attrTyp_state = 0;
    private WurstType zzattr_attrTyp_cache;
    @Override
    public WurstType attrTyp() {
        if (zzattr_attrTyp_state == 0) {
            try {
                zzattr_attrTyp_state = 1;
                // Same caching pattern as attrReadVariables: a throw resets the state to 0, and a
                // re-entrant call throws CyclicDependencyError.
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

    private int zzattr_attrConstantValue_state = 0;
    private de.caltano.wurstscript.intermediatelang.ILconst zzattr_attrConstantValue_cache;
    @Override
    public de.caltano.wurstscript.intermediatelang.ILconst attrConstantValue() {
        if (zzattr_attrConstantValue_state == 0) {
            try {
                zzattr_attrConstantValue_state = 1;
                // Evaluation of the cast's constant value is left to AttrConstantValue; this
                // getter only caches it with the same cycle check.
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

    /**
     * Raw type comes from AttrExprType.calculate, while attrTyp uses normalizedType; each is
     * cached on its own.
     */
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
     * Raw and normalized expected types are cached separately, mirroring the attrTypRaw and
     * attrTyp pair.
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

    /**
     * Not cached: recomputed on every call, so clearAttributes has nothing to reset for it.
     */
    @Override
    public WurstType attrExpectedTypAfterOverloading() {
        return AttrExprExpectedType.afterOverloading(this);
    }

    /**
     * The following nearest-ancestor, position and model queries are uncached delegations, so
     * their answers follow the current tree shape without any reset.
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
    public @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure() {
        return AttrNearest.nearestExprClosure(this);
    }

    @Override
    public @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock() {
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


    /**
     * Both translation entry points pass the node to the same ExprTranslation.translate call; the
     * optional form returns that expression through the wider ImExprOpt type.
     */
    @Override
    public de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
        return de.caltano.wurstscript.translation.imtranslation.ExprTranslation.translate(this, translator, f);
    }

    @Override
    public de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
        return de.caltano.wurstscript.translation.imtranslation.ExprTranslation.translate(this, translator, f);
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

    /**
     * The lookups with a showErrors flag go to the full NameResolution methods; the shorter
     * overloads below go to the matching Short variants.
     */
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
        return NameResolution.lookupVar(this, name, showErrors);
    }

    @Override
    public NameLink lookupVarNoConfig(String name, boolean showErrors) {
        return NameResolution.lookupVarNoConfig(this, name, showErrors);
    }

    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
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
    public NameLink lookupVar(String name) {
        return NameResolution.lookupVarShort(this, name);
    }

    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String name) {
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
     * Extra state 3 marks that the computation re-entered itself. Instead of failing, the
     * re-entrant call returns the current partial result, and the loop recomputes until the result
     * stops changing.
     */
    private int zzattr_attrUsedGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> zzattr_attrUsedGlobalVariables_cache;
    @Override
    public com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrUsedGlobalVariables() {
        if (zzattr_attrUsedGlobalVariables_state == 0) {
            zzattr_attrUsedGlobalVariables_state = 1;
            // Seeding the cache with an empty list gives re-entrant calls a defined starting
            // answer during the first pass.
            zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> r;
            while (true) {
                r = UsedGlobalVariables.getUsedGlobals(this);

                // Stops when there was no re-entry, or when the new result equals the one
                // re-entrant calls last saw. For example, a first pass yielding [a] after a
                // re-entry that saw [] repeats; a second pass yielding [a] again matches and ends
                // the loop.
                if (zzattr_attrUsedGlobalVariables_state != 3 || zzattr_attrUsedGlobalVariables_cache.equals(r)) {
                    break;
                }
                zzattr_attrUsedGlobalVariables_cache = r;
            }
            // Once the loop ends the final result is stored and state 2 marks it as done; state
            // stays 3 during later passes, so re-entries keep reading the latest result.
            zzattr_attrUsedGlobalVariables_cache = r;
            zzattr_attrUsedGlobalVariables_state = 2;
        } else if (zzattr_attrUsedGlobalVariables_state == 1) {
            // A call that arrives while this node is still computing switches to state 3, telling
            // the outer loop that its result must be checked for stability.
            zzattr_attrUsedGlobalVariables_state = 3;
        }

        return zzattr_attrUsedGlobalVariables_cache;
    }

    /**
     * Same fixed-point scheme as attrUsedGlobalVariables, but the result comes from
     * UsedGlobalVariables.getReadGlobals.
     */
    private int zzattr_attrReadGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> zzattr_attrReadGlobalVariables_cache;
    @Override
    public com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrReadGlobalVariables() {
        if (zzattr_attrReadGlobalVariables_state == 0) {
            zzattr_attrReadGlobalVariables_state = 1;
            zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> r;
            while (true) {
                r = UsedGlobalVariables.getReadGlobals(this);

                if (zzattr_attrReadGlobalVariables_state != 3 || zzattr_attrReadGlobalVariables_cache.equals(r)) {
                    break;
                }
                zzattr_attrReadGlobalVariables_cache = r;
            }
            zzattr_attrReadGlobalVariables_cache = r;
            zzattr_attrReadGlobalVariables_state = 2;
        } else if (zzattr_attrReadGlobalVariables_state == 1) {
            zzattr_attrReadGlobalVariables_state = 3;
        }

        return zzattr_attrReadGlobalVariables_cache;
    }

    /**
     * Uncached: the package set is recomputed by UsedPackages on every call.
     */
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
     * Delegates to SmallHelpers, passing this node and the candidate ancestor.
     */
    @Override
    public boolean isSubtreeOf(Element other) {
        return SmallHelpers.isSubtreeOf(this, other);
    }

    @Override
    public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int indent) {
        PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }
}
