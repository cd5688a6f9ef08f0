/*
 * Represents one expression node with exactly one child expression, `left`, in the Wurst AST, and
 * keeps the parent link between the two. Tree edits go through setLeft, set and replaceBy so that
 * every child has exactly one parent. Semantic attributes are not stored on the node: each is
 * computed by a static helper in the attributes package, and eight of them are cached in paired
 * state and cache fields. clearAttributes and clearAttributesLocal reset those state fields, so
 * the next read recomputes. The two global-variable attributes use a fixpoint loop instead of
 * plain caching, so that mutually recursive lookups settle on a stable result.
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

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Node with a single child slot at index 0. get, set, size and forEachElement all expose only that
 * slot, so generic tree walkers see just `left`.
 */
class ExprTypeIdImpl implements ExprTypeId {

    /**
     * Null while the node is detached; copy() also produces a node with a null parent, which the
     * caller must attach.
     */
    private Element parent;
    /**
     * Never null: the constructor and setSource both reject null. structuralEquals ignores it.
     */
    private WPos source;
    /**
     * Never null, and always has this node as its parent while it is stored here.
     */
    private Expr left;

    ExprTypeIdImpl(WPos source, Expr left) {
        super();
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        this.source = source;
        if (left == null) {
            throw new IllegalArgumentException("Element left must not be null.");
        }
        this.left = left;
        // Throws if `left` already belongs to another tree, so building a node from an attached
        // expression fails; use copy() on it first.
        left.setParent(this);
    }

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // Rejects only a change from one non-null parent to another, including re-setting the same
        // parent. Null to non-null attaches, and any to null detaches.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Finds this node in the parent by identity rather than equals. If the parent has no such
        // child, the loop ends and nothing changes.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                // The parent's own set is responsible for detaching this node and attaching
                // `other`; this class's set does so through setLeft.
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
        return source;
    }

    @Override
    public void setLeft(Expr left) {
        if (left == null) {
            throw new IllegalArgumentException();
        }
        // The old child is detached first so it can be attached elsewhere later. Re-setting the
        // same expression still works, because its parent is cleared to null before being set back
        // to this.
        this.left.setParent(null);
        left.setParent(this);
        this.left = left;
    }

    @Override
    public Expr getLeft() {
        return this.left;
    }

    /**
     * Index 0 is the only valid child index, matching size() == 1. Any other index throws
     * IllegalArgumentException.
     */
    @Override
    public Element get(int i) {
        switch(i) {
        case 0:
            return left;
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public Element set(int i, Element newElem) {
        switch(i) {
        case 0: {
            Element oldElem = left;
            // The cast throws ClassCastException if newElem is not an Expr. The old child comes
            // back already detached by setLeft.
            setLeft((Expr) newElem);
            return oldElem;
            }
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(left);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public ExprTypeId copy() {
        // Deep-copies the child, so the new tree shares no nodes with this one. The new node
        // starts with every attribute state at 0, so no cached values carry over, and it keeps the
        // same source position.
        ExprTypeIdImpl result = new ExprTypeIdImpl(source, left.copy());
        return result;
    }

    @Override
    public ExprTypeId copyWithRefs() {
        // The node holds no references to other nodes beyond its child, so this is the same as
        // copy().
        ExprTypeId res = copy();
        return res;
    }

    @Override
    public void clearAttributes() {
        // Clears the child subtree before this node. Clearing only locally would leave stale
        // values cached in `left`.
        left.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        // Resetting each state to 0 is enough to force a recompute on the next read. The old cache
        // values stay in place but are overwritten before they are returned again. The resets
        // cover all eight cached attributes in this class.
        this.zzattr_attrReadVariables_state = 0;
        this.zzattr_attrTyp_state = 0;
        this.zzattr_attrConstantValue_state = 0;
        this.zzattr_attrTypRaw_state = 0;
        this.zzattr_attrExpectedTypRaw_state = 0;
        this.zzattr_attrExpectedTyp_state = 0;
        this.zzattr_attrUsedGlobalVariables_state = 0;
        this.zzattr_attrReadGlobalVariables_state = 0;
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    /**
     * Every match overload dispatches to case_ExprTypeId, whichever interface view the caller
     * holds. A matcher over Expr, OptExpr or Element therefore reaches the same branch.
     */
    @Override
    public <T> T match(VarInitialization.Matcher<T> matcher) {
        return matcher.case_ExprTypeId(this);
    }

    @Override
    public void match(VarInitialization.MatcherVoid matcher) {
        matcher.case_ExprTypeId(this);
    }

    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_ExprTypeId(this);
    }

    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_ExprTypeId(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ExprTypeId(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ExprTypeId(this);
    }

    @Override
    public <T> T match(OptExpr.Matcher<T> matcher) {
        return matcher.case_ExprTypeId(this);
    }

    @Override
    public void match(OptExpr.MatcherVoid matcher) {
        matcher.case_ExprTypeId(this);
    }

    @Override
    public <T> T match(Expr.Matcher<T> matcher) {
        return matcher.case_ExprTypeId(this);
    }

    @Override
    public void match(Expr.MatcherVoid matcher) {
        matcher.case_ExprTypeId(this);
    }

    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_ExprTypeId(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_ExprTypeId(this);
    }

    @Override
    public <T> T match(ExprMember.Matcher<T> matcher) {
        return matcher.case_ExprTypeId(this);
    }

    @Override
    public void match(ExprMember.MatcherVoid matcher) {
        matcher.case_ExprTypeId(this);
    }

    @Override
    public <T> T match(ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_ExprTypeId(this);
    }

    @Override
    public void match(ExprOrStatements.MatcherVoid matcher) {
        matcher.case_ExprTypeId(this);
    }

    @Override
    public String toString() {
        return "ExprTypeId(" + source + ", " + left + ")";
    }

    @Override
    public boolean structuralEquals(Element e) {
        // Compares only the child subtree, not the source position. Two nodes parsed from
        // different places with equal `left` trees are equal.
        if (e instanceof ExprTypeId) {
            ExprTypeId o = (ExprTypeId) e;
            return left.structuralEquals(o.getLeft());
        }
        return false;
    }


    /**
     * State protocol shared by the cached attributes: 0 means not computed, 1 means computing, 2
     * means cached.
     */
    private int zzattr_attrReadVariables_state = 0;
    private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

    @Override
    public ImmutableList<NameDef> attrReadVariables() {
        // Example: the first call sets state 1 and runs ReadVariables.calculate. If that
        // calculation asks this node for attrReadVariables again, it sees state 1 and gets a
        // CyclicDependencyError instead of recursing forever.
        if (zzattr_attrReadVariables_state == 0) {
            try {
                zzattr_attrReadVariables_state = 1;
                this.zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
            } finally {
                // The finally block resets the state to 0 whenever the calculation throws, so a
                // later call retries instead of reporting a false cycle. On success the state
                // becomes 2 only after this reset.
                zzattr_attrReadVariables_state = 0;
            }
            zzattr_attrReadVariables_state = 2;
        } else if (zzattr_attrReadVariables_state == 1) {
            throw new CyclicDependencyError(this, "attrReadVariables");
        }
        return zzattr_attrReadVariables_cache;
    }

    private int zzattr_attrTyp_state = 0;
    private WurstType zzattr_attrTyp_cache;

    @Override
    public WurstType attrTyp() {
        if (zzattr_attrTyp_state == 0) {
            try {
                zzattr_attrTyp_state = 1;
                // Uses the normalized variant of the expression type, while attrTypRaw below uses
                // AttrExprType.calculate. Both are cached separately, so each can be read without
                // computing the other here.
                this.zzattr_attrTyp_cache = AttrExprType.normalizedType(this);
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

    @Override
    public ILconst attrConstantValue() {
        if (zzattr_attrConstantValue_state == 0) {
            try {
                zzattr_attrConstantValue_state = 1;
                // May return null, depending on AttrConstantValue; a null result is cached the
                // same way as any other value, because only the state field decides whether to
                // recompute.
                this.zzattr_attrConstantValue_cache = AttrConstantValue.calculate(this);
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
                this.zzattr_attrTypRaw_cache = AttrExprType.calculate(this);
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
    private WurstType zzattr_attrExpectedTypRaw_cache;

    @Override
    public WurstType attrExpectedTypRaw() {
        if (zzattr_attrExpectedTypRaw_state == 0) {
            try {
                zzattr_attrExpectedTypRaw_state = 1;
                // Cached separately from attrExpectedTyp, which uses the normalizedType helper
                // instead of calculate.
                this.zzattr_attrExpectedTypRaw_cache = AttrExprExpectedType.calculate(this);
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
                this.zzattr_attrExpectedTyp_cache = AttrExprExpectedType.normalizedType(this);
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
        // Attributes from here on are not cached: each call runs its helper again, and
        // clearAttributes has no effect on them.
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
        // Unlike the nearby nearest-element lookups, this one is not marked @Nullable.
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
    public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f) {
        // Both translation entry points call the same ExprTranslation.translate overload for this
        // node type. The result serves as either an ImExpr or an ImExprOpt.
        return ExprTranslation.translate(this, translator, f);
    }

    @Override
    public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f) {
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

    /**
     * The overloads with showErrors pass the flag through. The two-argument overloads further down
     * go to the Short variants of NameResolution instead.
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
     * Adds state 3 to the usual protocol, meaning a recursive call was seen during the computation
     * and the loop must run again.
     */
    private int zzattr_attrUsedGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
        switch (zzattr_attrUsedGlobalVariables_state) {
        case 0:
            zzattr_attrUsedGlobalVariables_state = 1;
            // Seeds the cache with an empty list, so recursive calls during the first pass get an
            // empty list instead of null.
            this.zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            do {
                r = UsedGlobalVariables.getUsedGlobals(this);
                // The loop repeats only if a recursive call happened and the result changed.
                // Example: the first pass triggers a recursive call, which sets state 3 and
                // returns [], and the pass yields [g]. Because [] differs from [g], the cache
                // becomes [g] and the pass reruns. If it yields [g] again, the loop stops. Without
                // any recursive call the state stays 1 and the first result is taken directly.
                if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
                    this.zzattr_attrUsedGlobalVariables_cache = r;
                } else {
                    break;
                }
            } while (true);
            this.zzattr_attrUsedGlobalVariables_cache = r;
            zzattr_attrUsedGlobalVariables_state = 2;
            break;
        // A re-entrant call during the first computation flags a fixpoint iteration and returns
        // the current partial cache instead of throwing.
        case 1:
            zzattr_attrUsedGlobalVariables_state = 3;
            break;
        // Later re-entrant calls in the same computation leave state 3 alone and return the
        // current approximation. State 2 matches no case and returns the final cache.
        case 3:
            // we are inside an iteration, that should be finished, so don't do anything
            break;
        }
        return zzattr_attrUsedGlobalVariables_cache;
    }

    /**
     * Same fixpoint scheme as attrUsedGlobalVariables, but it computes only the globals read,
     * through UsedGlobalVariables.getReadGlobals.
     */
    private int zzattr_attrReadGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
        switch (zzattr_attrReadGlobalVariables_state) {
        case 0:
            zzattr_attrReadGlobalVariables_state = 1;
            this.zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            do {
                r = UsedGlobalVariables.getReadGlobals(this);
                // Stops once a pass reproduces the cached list, or right away if no recursive call
                // set state 3.
                if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
                    this.zzattr_attrReadGlobalVariables_cache = r;
                } else {
                    break;
                }
            } while (true);
            // Stores the last computed list as the final value and marks the attribute done.
            // Callers in state 2 then get this list without running the loop again.
            this.zzattr_attrReadGlobalVariables_cache = r;
            zzattr_attrReadGlobalVariables_state = 2;
            break;
        case 1:
            zzattr_attrReadGlobalVariables_state = 3;
            break;
        case 3:
            // we are inside an iteration, that should be finished, so don't do anything
            break;
        }
        return zzattr_attrReadGlobalVariables_cache;
    }

    @Override
    public ImmutableCollection<WPackage> attrUsedPackages() {
        // Computed on every call; the result is not cached and is not reset by clearAttributes.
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
        // Appends this node's text to sb at the given indent. The formatting is chosen by
        // PrettyPrinter and the spacer.
        PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }



}
