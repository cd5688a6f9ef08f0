/*
 * Models a destroy expression as a tree node that owns exactly one child expression and keeps a
 * back-link to its parent. The indexed get/set/size protocol exposes that child so generic tree
 * code can walk and replace it. Semantic attributes are computed lazily by static helpers in the
 * attributes package and cached per node behind an int state field. Most cached attributes throw
 * CyclicDependencyError when re-entered, but the two global-variable attributes iterate to a fixed
 * point instead. Translation, error reporting, name lookup and printing simply pass this node to
 * the matching helper.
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
import de.caltano.wurstscript.attributes.Flow;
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
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.StmtTranslation;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Tree node for a destroy expression. Its only child is the expression naming the object being
 * destroyed.
 */
class ExprDestroyImpl implements ExprDestroy {

    /**
     * Null while the node is detached. setParent allows one owner at a time.
     */
    private Element parent;
    /**
     * Never null: both the constructor and setSource reject null.
     */
    private WPos source;
    /**
     * The single child, never null. Its parent link is set to this node whenever it is installed.
     */
    private Expr destroyedObj;

    /**
     * Rejects null arguments before touching any state, so a failed construction leaves the
     * child's parent link unchanged.
     */
    ExprDestroyImpl(WPos source, Expr destroyedObj) {
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        if (destroyedObj == null) {
            throw new IllegalArgumentException("Element destroyedObj must not be null.");
        }
        this.source = source;
        this.destroyedObj = destroyedObj;
        // Back-links the child so that parent-based navigation starting from the child reaches
        // this node.
        destroyedObj.setParent(this);
    }

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // A parent may only be set while detached, but clearing it to null is always allowed. For
        // example, a node attached to A throws on setParent(B), while setParent(null) followed by
        // setParent(B) succeeds.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null "
                    + "before moving the tree. ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        // Replacement needs a parent, because it works by rewriting the parent's child slot.
        if (this.parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Searches the parent's children by identity (==), not structural equality, so a
        // structurally equal sibling is never replaced by mistake. If no slot matches, the method
        // returns without changing anything.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                // When the parent is also of this class, set(0, ...) goes through setDestroyedObj,
                // which detaches the old child and attaches the new one.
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
    public void setDestroyedObj(Expr destroyedObj) {
        if (destroyedObj == null) {
            throw new IllegalArgumentException();
        }
        // The old child is detached before the new one is attached, so the old subtree can later
        // be inserted into another tree. The field is assigned last.
        this.destroyedObj.setParent(null);
        destroyedObj.setParent(this);
        this.destroyedObj = destroyedObj;
    }

    @Override
    public Expr getDestroyedObj() {
        return this.destroyedObj;
    }

    @Override
    public Element get(int i) {
        // Index 0 is the only valid index, which matches size() returning 1.
        switch (i) {
        case 0:
            return destroyedObj;
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
        case 0:
            Element oldElem = destroyedObj;
            // The cast throws ClassCastException for a non-Expr element before anything changes.
            // On success, the returned old child is already detached.
            setDestroyedObj((Expr) newElem);
            return oldElem;
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        // Visits only the direct child, not this node and not deeper descendants.
        action.accept(destroyedObj);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public ExprDestroy copy() {
        // Deep-copies the child but shares the same source position object. The copy starts with
        // no parent and all attribute states at 0, so nothing cached is carried over.
        ExprDestroy result = new ExprDestroyImpl(source, destroyedObj.copy());
        return result;
    }

    @Override
    public ExprDestroy copyWithRefs() {
        // Returns the same result as copy().
        ExprDestroy res = copy();
        return res;
    }

    @Override
    public void clearAttributes() {
        // Clears the child's subtree first, then this node's own caches.
        destroyedObj.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        // Setting each state back to 0 forces the next call to recompute. The old cache values are
        // not nulled; they are simply overwritten. This list covers every cached attribute
        // declared in this class.
        attrNextStatementsState = 0;
        attrPreviousStatementsState = 0;
        attrListIndexState = 0;
        attrReadVariablesState = 0;
        attrTypState = 0;
        attrConstantValueState = 0;
        attrTypRawState = 0;
        attrExpectedTypRawState = 0;
        attrExpectedTypState = 0;
        attrUsedGlobalVariablesState = 0;
        attrReadGlobalVariablesState = 0;
    }

    @Override
    public void accept(Element.Visitor v) {
        // Double dispatch: the visitor selects its overload for this concrete type.
        v.visit(this);
    }

    @Override
    public <T> T match(ActionStatement.Matcher<T> matcher) {
        // Each supertype of this node has its own Matcher interface. Every overload routes to
        // case_ExprDestroy, so callers can pattern-match while holding any of those supertypes.
        return matcher.case_ExprDestroy(this);
    }

    @Override
    public void match(ActionStatement.MatcherVoid matcher) {
        matcher.case_ExprDestroy(this);
    }

    @Override
    public <T> T match(VarInitialization.Matcher<T> matcher) {
        return matcher.case_ExprDestroy(this);
    }

    @Override
    public void match(VarInitialization.MatcherVoid matcher) {
        matcher.case_ExprDestroy(this);
    }

    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_ExprDestroy(this);
    }

    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_ExprDestroy(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ExprDestroy(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ExprDestroy(this);
    }

    @Override
    public <T> T match(OptExpr.Matcher<T> matcher) {
        return matcher.case_ExprDestroy(this);
    }

    @Override
    public void match(OptExpr.MatcherVoid matcher) {
        matcher.case_ExprDestroy(this);
    }

    @Override
    public <T> T match(Expr.Matcher<T> matcher) {
        return matcher.case_ExprDestroy(this);
    }

    @Override
    public void match(Expr.MatcherVoid matcher) {
        matcher.case_ExprDestroy(this);
    }

    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_ExprDestroy(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_ExprDestroy(this);
    }

    @Override
    public <T> T match(WStatement.Matcher<T> matcher) {
        return matcher.case_ExprDestroy(this);
    }

    @Override
    public void match(WStatement.MatcherVoid matcher) {
        matcher.case_ExprDestroy(this);
    }

    @Override
    public <T> T match(ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_ExprDestroy(this);
    }

    @Override
    public void match(ExprOrStatements.MatcherVoid matcher) {
        matcher.case_ExprDestroy(this);
    }

    @Override
    public String toString() {
        // Includes the child's own toString, so the output nests the whole subtree.
        return "ExprDestroy(" +
                source +
                ", " +
                destroyedObj +
                ")";
    }

    @Override
    public boolean structuralEquals(Element e) {
        // Ignores source position and parent and compares only the child. Two destroy expressions
        // at different positions that destroy structurally equal objects therefore compare equal.
        if (e instanceof ExprDestroy) {
            ExprDestroy o = (ExprDestroy) e;
            return this.destroyedObj.structuralEquals(o.getDestroyedObj());
        } else {
            return false;
        }
    }

    /**
     * State 0 means not computed, 1 means computation in progress, and 2 means the cached value is
     * valid.
     */
    private int attrNextStatementsState = 0;
    private List<WStatement> attrNextStatementsCache;

    @Override
    public List<WStatement> attrNextStatements() {
        // On first use the state is marked 1 while Flow computes the value. A request that arrives
        // while the state is still 1 can only come from within that same computation, so it is
        // reported as a cycle.
        if (attrNextStatementsState == 0) {
            try {
                attrNextStatementsState = 1;
                this.attrNextStatementsCache = Flow.getNext(this);
            } finally {
                // The finally block also runs on success, and the next line then sets the state to
                // 2. If the helper throws, the state returns to 0 instead of staying at 1, so a
                // later call retries rather than reporting a false cycle.
                attrNextStatementsState = 0;
            }
            attrNextStatementsState = 2;
        } else if (attrNextStatementsState == 1) {
            throw new CyclicDependencyError(this, "attrNextStatements");
        }
        return attrNextStatementsCache;
    }

    private int attrPreviousStatementsState = 0;
    private List<WStatement> attrPreviousStatementsCache;

    @Override
    public List<WStatement> attrPreviousStatements() {
        if (attrPreviousStatementsState == 0) {
            try {
                attrPreviousStatementsState = 1;
                // Same caching protocol, with Flow supplying the preceding statements.
                this.attrPreviousStatementsCache = Flow.getPrevious(this);
            } finally {
                attrPreviousStatementsState = 0;
            }
            attrPreviousStatementsState = 2;
        } else if (attrPreviousStatementsState == 1) {
            throw new CyclicDependencyError(this, "attrPreviousStatements");
        }
        return attrPreviousStatementsCache;
    }

    private int attrListIndexState = 0;
    /**
     * The default of 0 means nothing until attrListIndexState reaches 2.
     */
    private int attrListIndexCache;

    @Override
    public int attrListIndex() {
        if (attrListIndexState == 0) {
            try {
                attrListIndexState = 1;
                this.attrListIndexCache = Flow.getListIndex(this);
            } finally {
                attrListIndexState = 0;
            }
            attrListIndexState = 2;
        } else if (attrListIndexState == 1) {
            throw new CyclicDependencyError(this, "attrListIndex");
        }
        return attrListIndexCache;
    }

    private int attrReadVariablesState = 0;
    private ImmutableList<NameDef> attrReadVariablesCache;

    @Override
    public ImmutableList<NameDef> attrReadVariables() {
        if (attrReadVariablesState == 0) {
            try {
                attrReadVariablesState = 1;
                // Same caching protocol, with the set of read names computed by ReadVariables.
                this.attrReadVariablesCache = ReadVariables.calculate(this);
            } finally {
                attrReadVariablesState = 0;
            }
            attrReadVariablesState = 2;
        } else if (attrReadVariablesState == 1) {
            throw new CyclicDependencyError(this, "attrReadVariables");
        }
        return attrReadVariablesCache;
    }

    private int attrTypState = 0;
    private WurstType attrTypCache;

    @Override
    public WurstType attrTyp() {
        if (attrTypState == 0) {
            try {
                attrTypState = 1;
                // The normalized type has its own cache and cycle check, separate from attrTypRaw.
                // The two values come from different AttrExprType entry points.
                this.attrTypCache = AttrExprType.normalizedType(this);
            } finally {
                attrTypState = 0;
            }
            attrTypState = 2;
        } else if (attrTypState == 1) {
            throw new CyclicDependencyError(this, "attrTyp");
        }
        return attrTypCache;
    }

    private int attrConstantValueState = 0;
    private ILconst attrConstantValueCache;

    @Override
    public ILconst attrConstantValue() {
        if (attrConstantValueState == 0) {
            try {
                attrConstantValueState = 1;
                // Cached like the others. The value comes from AttrConstantValue applied to this
                // node.
                this.attrConstantValueCache = AttrConstantValue.calculate(this);
            } finally {
                attrConstantValueState = 0;
            }
            attrConstantValueState = 2;
        } else if (attrConstantValueState == 1) {
            throw new CyclicDependencyError(this, "attrConstantValue");
        }
        return attrConstantValueCache;
    }

    private int attrTypRawState = 0;
    private WurstType attrTypRawCache;

    @Override
    public WurstType attrTypRaw() {
        if (attrTypRawState == 0) {
            try {
                attrTypRawState = 1;
                // The raw type comes from AttrExprType.calculate and is cached independently of
                // attrTyp.
                this.attrTypRawCache = AttrExprType.calculate(this);
            } finally {
                attrTypRawState = 0;
            }
            attrTypRawState = 2;
        } else if (attrTypRawState == 1) {
            throw new CyclicDependencyError(this, "attrTypRaw");
        }
        return attrTypRawCache;
    }

    private int attrExpectedTypRawState = 0;
    private WurstType attrExpectedTypRawCache;

    @Override
    public WurstType attrExpectedTypRaw() {
        if (attrExpectedTypRawState == 0) {
            try {
                attrExpectedTypRawState = 1;
                // The raw expected type is cached separately from the normalized attrExpectedTyp
                // below.
                this.attrExpectedTypRawCache = AttrExprExpectedType.calculate(this);
            } finally {
                attrExpectedTypRawState = 0;
            }
            attrExpectedTypRawState = 2;
        } else if (attrExpectedTypRawState == 1) {
            throw new CyclicDependencyError(this, "attrExpectedTypRaw");
        }
        return attrExpectedTypRawCache;
    }

    private int attrExpectedTypState = 0;
    private WurstType attrExpectedTypCache;

    @Override
    public WurstType attrExpectedTyp() {
        if (attrExpectedTypState == 0) {
            try {
                attrExpectedTypState = 1;
                // The normalized expected type comes from AttrExprExpectedType.normalizedType.
                this.attrExpectedTypCache = AttrExprExpectedType.normalizedType(this);
            } finally {
                attrExpectedTypState = 0;
            }
            attrExpectedTypState = 2;
        } else if (attrExpectedTypState == 1) {
            throw new CyclicDependencyError(this, "attrExpectedTyp");
        }
        return attrExpectedTypCache;
    }

    @Override
    public WurstType attrExpectedTypAfterOverloading() {
        // Not cached: each call recomputes. The delegating attributes that follow are also
        // recomputed on every call.
        return AttrExprExpectedType.afterOverloading(this);
    }

    @Override
    public boolean attrIsDynamicContext() {
        return IsDynamicContext.calculate(this);
    }

    @Override
    public @Nullable PackageOrGlobal attrNearestPackage() {
        // Each nearest-enclosing lookup may return null, as annotated, when no such ancestor
        // exists.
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
    public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f) {
        // Both expression translations call the same ExprTranslation.translate. Java picks the
        // overload from the static type of this node.
        return ExprTranslation.translate(this, translator, f);
    }

    @Override
    public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f) {
        return ExprTranslation.translate(this, translator, f);
    }

    @Override
    public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
        // Statement translation uses StmtTranslation, since this node can also stand as a
        // statement.
        return StmtTranslation.translate(this, translator, f);
    }

    @Override
    public void addError(String msg) {
        // Errors and warnings are reported through ErrorHandling with this node as the location.
        ErrorHandling.addError(this, msg);
    }

    @Override
    public void addWarning(String  msg) {
        ErrorHandling.addWarning(this, msg);
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return ErrorHandling.getErrorHandler(this);
    }

    @Override
    public @Nullable TypeDef lookupType(String name, boolean showErrors) {
        // The showErrors flag is passed through to NameResolution unchanged.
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
        // The two-argument short forms call the separate *Short entry points of NameResolution
        // rather than the flagged overloads.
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
     * Besides states 0 to 2, state 3 marks that the attribute was requested again while it was
     * still being computed.
     */
    private int attrUsedGlobalVariablesState = 0;
    private com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariablesCache;

    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
        if (attrUsedGlobalVariablesState == 0) {
            // The cache is seeded with an empty list before computing. A re-entrant request
            // therefore gets this provisional value and sets state 3, instead of throwing a cycle
            // error.
            attrUsedGlobalVariablesState = 1;
            attrUsedGlobalVariablesCache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            // state 3 means the attribute was requested again while computing it: recompute until the result is stable
            do {
                r = UsedGlobalVariables.getUsedGlobals(this);
                // If a re-entry occurred and its callers saw a value different from the new
                // result, the result is stored and the computation runs again. Example: the first
                // pass returns [g] while the re-entrant caller saw [], so the cache becomes [g];
                // the second pass again returns [g], which equals the cache, so the loop stops.
                if (this.attrUsedGlobalVariablesState == 3
                        && !this.attrUsedGlobalVariablesCache.equals(r)) {
                    this.attrUsedGlobalVariablesCache = r;
                } else {
                    break;
                }
            } while (true);
            // After the loop the final result is stored and the state becomes 2, even if earlier
            // passes had set it to 3.
            this.attrUsedGlobalVariablesCache = r;
            attrUsedGlobalVariablesState = 2;
        } else if (attrUsedGlobalVariablesState == 1) {
            // Once the state is already 3, further re-entries match neither branch and simply
            // return the current provisional cache.
            attrUsedGlobalVariablesState = 3;
        }
        // During computation, the returned list may be provisional, starting as the empty seed.
        return attrUsedGlobalVariablesCache;
    }

    private int attrReadGlobalVariablesState = 0;
    private com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariablesCache;

    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
        if (attrReadGlobalVariablesState == 0) {
            // Uses the same fixed-point protocol as attrUsedGlobalVariables, seeded with an empty
            // list.
            attrReadGlobalVariablesState = 1;
            attrReadGlobalVariablesCache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            // state 3 means the attribute was requested again while computing it: recompute until the result is stable
            do {
                // Re-entrant requests during this call mark state 3, which triggers another pass
                // whenever the result has changed since they read the cache.
                r = UsedGlobalVariables.getReadGlobals(this);
                if (this.attrReadGlobalVariablesState == 3
                        && !this.attrReadGlobalVariablesCache.equals(r)) {
                    this.attrReadGlobalVariablesCache = r;
                } else {
                    break;
                }
            } while (true);
            this.attrReadGlobalVariablesCache = r;
            // State 2 is reached only after a pass whose result matches what the re-entrant
            // callers saw, or after a pass with no re-entry at all.
            attrReadGlobalVariablesState = 2;
        } else if (attrReadGlobalVariablesState == 1) {
            attrReadGlobalVariablesState = 3;
        }
        return attrReadGlobalVariablesCache;
    }

    @Override
    public com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages() {
        // Not cached: UsedPackages recomputes the result on every call.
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
        // The subtree test is done by SmallHelpers using this node and the given element.
        return SmallHelpers.isSubtreeOf(this, other);
    }

    @Override
    public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        // Appends this node's source form to sb at the given indent, with spacing controlled by
        // spacer.
        PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }


}
