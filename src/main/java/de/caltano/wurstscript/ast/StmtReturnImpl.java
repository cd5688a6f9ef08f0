/*
 * Implements a return-statement node that owns one child, the returned expression, plus its source
 * position. Parent links run both ways: the constructor and setReturnedObj make this node the
 * child's parent, and setParent refuses to overwrite an existing parent, so a node sits in at most
 * one tree. Semantic queries go to static helper classes; six keep their result in paired state
 * and cache fields, four computing once with a guard against cycles and two repeating until the
 * result stops changing. After the tree changes, clearAttributes must run, since cached results
 * are not refreshed on their own.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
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
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.StmtTranslation;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class StmtReturnImpl
        implements StmtReturn {

    /**
     * Null until the node is attached; setParent only allows a change while one side of it is
     * null.
     */
    private Element parent;
    private WPos source;
    /**
     * Never null, because the constructor and setReturnedObj both reject null, and this node is
     * linked as the child's parent.
     */
    private OptExpr returnedObj;

    /**
     * Both arguments are checked before any field is written, so a null argument leaves no
     * half-built node; the child is then linked back to this node.
     */
    StmtReturnImpl(WPos source, OptExpr returnedObj) {
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        if (returnedObj == null) {
            throw new IllegalArgumentException("Element returnedObj must not be null.");
        }
        this.source = source;
        this.returnedObj = returnedObj;
        returnedObj.setParent(this);
    }

    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * Moving a node takes two steps: setParent(null), then setParent(newParent). Setting a parent
     * while one is already set throws Error; clearing with null always succeeds.
     */
    @Override
    public void setParent(Element parent) {
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree." +
                    "Use the copy method to create a new tree or remove the tree from its old parent " +
                    "or set the parent to null before moving the tree. ");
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
     * The old child is detached before the new one is attached. Passing the current child again
     * works: its parent is set to null and then back to this node.
     */
    @Override
    public void setReturnedObj(OptExpr returnedObj) {
        if (returnedObj == null) {
            throw new IllegalArgumentException();
        }
        this.returnedObj.setParent(null);
        returnedObj.setParent(this);
        this.returnedObj = returnedObj;
    }

    @Override
    public OptExpr getReturnedObj() {
        return returnedObj;
    }

    /**
     * Positional access to children for generic traversal; this node has exactly one child, at
     * index 0, and any other index throws IllegalArgumentException.
     */
    public Element get(int i) {
        switch (i) {
            case 0:
                return returnedObj;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * Goes through setReturnedObj so parent links stay consistent; a newElem that is not an
     * OptExpr fails the cast with ClassCastException before anything changes. Returns the child
     * that was replaced.
     */
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0:
                Element oldElem = returnedObj;
                setReturnedObj((de.caltano.wurstscript.ast.OptExpr) newElem);
                return oldElem;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    public void forEachElement(Consumer<? super Element> action) {
        action.accept(returnedObj);
    }

    public int size() {
        return 1;
    }

    /**
     * The copy starts with no parent and with every state field at 0, so it computes its
     * attributes afresh.
     */
    public StmtReturn copy() {
        StmtReturn result = new StmtReturnImpl(
                source,
                returnedObj.copy()
        );
        return result;
    }

    /**
     * Returns the result of copy() unchanged.
     */
    public StmtReturn copyWithRefs() {
        StmtReturn res = copy();
        return res;
    }

    /**
     * Clears the subtree: the child recursively first, then this node's own state fields.
     */
    public void clearAttributes() {
        returnedObj.clearAttributes();
        clearAttributesLocal();
    }

    /**
     * Only the state fields are reset; old cache values stay in place but are overwritten, because
     * each cached getter recomputes when its state is 0. Attributes without a state field are
     * recomputed on every call and need no reset.
     */
    public void clearAttributesLocal() {
        zzattr_attrNextStatements_state = 0;
        zzattr_attrPreviousStatements_state = 0;
        zzattr_attrListIndex_state = 0;
        zzattr_attrReadVariables_state = 0;
        zzattr_attrUsedGlobalVariables_state = 0;
        zzattr_attrReadGlobalVariables_state = 0;
    }

    /**
     * Double dispatch: the visitor's overload for StmtReturn is chosen by the static type of this.
     */
    public void accept(Element.Visitor visitor) {
        visitor.visit(this);
    }

    /**
     * Each match overload sends this node to case_StmtReturn of the matcher for one of its
     * supertypes, so callers can branch on node kind without instanceof.
     */
    @Override
    public <T> T match(ControlflowStatement.Matcher<T> matcher) {
        return matcher.case_StmtReturn(this);
    }

    @Override
    public void match(ControlflowStatement.MatcherVoid matcher) {
        matcher.case_StmtReturn(this);
    }

    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_StmtReturn(this);
    }

    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_StmtReturn(this);
    }

    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_StmtReturn(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_StmtReturn(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_StmtReturn(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_StmtReturn(this);
    }

    @Override
    public <T> T match(WStatement.Matcher<T> matcher) {
        return matcher.case_StmtReturn(this);
    }

    @Override
    public void match(WStatement.MatcherVoid matcher) {
        matcher.case_StmtReturn(this);
    }

    @Override
    public <T> T match(ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_StmtReturn(this);
    }

    @Override
    public void match(ExprOrStatements.MatcherVoid matcher) {
        matcher.case_StmtReturn(this);
    }


    /**
     * Prints the source and the child but not the parent, so printing never climbs back up the
     * tree.
     */
    @Override
    public String toString() {
        return "StmtReturn"
                + '(' + source
                + ", " + returnedObj
                + ')';
    }

    /**
     * Source positions and parent are ignored: two returns at different places with structurally
     * equal expressions compare equal. An argument that is not a StmtReturn gives false.
     */
    public boolean structuralEquals(Element e) {
        if (e instanceof StmtReturn) {
            StmtReturn o = (StmtReturn) e;
            return this.returnedObj.structuralEquals(o.getReturnedObj());
        }
        return false;
    }

    /**
     * State codes for the single-computation attributes: 0 not computed, 1 computing, 2 cached.
     */
    private int zzattr_attrNextStatements_state = 0;
    private List<WStatement> zzattr_attrNextStatements_cache;

    /**
     * Computes once through Flow.getNext. The finally block puts the state back to 0, so after an
     * exception a later call retries; on success the state becomes 2 after the finally has run.
     * Arriving here while the state is 1 means the computation needs its own result, which throws
     * CyclicDependencyError.
     */
    public List<WStatement> attrNextStatements() {
        if (zzattr_attrNextStatements_state == 0) {
            try {
                zzattr_attrNextStatements_state = 1;
                zzattr_attrNextStatements_cache = Flow.getNext(this);
            } finally {
                zzattr_attrNextStatements_state = 0;
            }
            zzattr_attrNextStatements_state = 2;
        } else if (zzattr_attrNextStatements_state == 1) {
            throw new CyclicDependencyError(this, "attrNextStatements");
        }
        return zzattr_attrNextStatements_cache;
    }

    private int zzattr_attrPreviousStatements_state = 0;
    private List<WStatement> zzattr_attrPreviousStatements_cache;

    /**
     * Same single-computation scheme as attrNextStatements, using Flow.getPrevious.
     */
    public List<WStatement> attrPreviousStatements() {
        if (zzattr_attrPreviousStatements_state == 0) {
            try {
                zzattr_attrPreviousStatements_state = 1;
                zzattr_attrPreviousStatements_cache = Flow.getPrevious(this);
            } finally {
                zzattr_attrPreviousStatements_state = 0;
            }
            zzattr_attrPreviousStatements_state = 2;
        } else if (zzattr_attrPreviousStatements_state == 1) {
            throw new CyclicDependencyError(this, "attrPreviousStatements");
        }
        return zzattr_attrPreviousStatements_cache;
    }

    private int zzattr_attrListIndex_state = 0;
    private int zzattr_attrListIndex_cache;

    /**
     * Same scheme, caching the int from Flow.getListIndex; 0 in the cache means nothing until the
     * state is 2.
     */
    public int attrListIndex() {
        if (zzattr_attrListIndex_state == 0) {
            try {
                zzattr_attrListIndex_state = 1;
                zzattr_attrListIndex_cache = Flow.getListIndex(this);
            } finally {
                zzattr_attrListIndex_state = 0;
            }
            zzattr_attrListIndex_state = 2;
        } else if (zzattr_attrListIndex_state == 1) {
            throw new CyclicDependencyError(this, "attrListIndex");
        }
        return zzattr_attrListIndex_cache;
    }

    private int zzattr_attrReadVariables_state = 0;
    private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

    /**
     * Same scheme, using ReadVariables.calculate.
     */
    public ImmutableList<NameDef> attrReadVariables() {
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
     * Not cached: each call runs IsDynamicContext again.
     */
    public boolean attrIsDynamicContext() {
        return IsDynamicContext.calculate(this);
    }

    /**
     * The scope queries below are not cached; each call walks through AttrNearest again, and those
     * marked Nullable can return null when no enclosing element of that kind exists.
     */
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

    /**
     * Translation to the intermediate form is left to StmtTranslation, with the translator and f
     * passed through unchanged.
     */
    public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
        return StmtTranslation.translate(this, translator, f);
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
     * The two-argument lookups pass showErrors straight through to NameResolution.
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

    /**
     * The one-argument overloads call the separate short methods of NameResolution, not the
     * two-argument versions.
     */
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

    /**
     * State codes for this repeat-until-stable attribute: 0 not computed, 1 computing, 2 done, 3
     * computing after a call has cycled back into it.
     */
    private int zzattr_attrUsedGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

    /**
     * Example: the first call sets state 1 and the cache to empty. getUsedGlobals cycles back
     * here, setting state 3 and seeing the empty list, and the pass returns [g]. State is 3 and
     * [g] differs from empty, so the cache becomes [g] and the loop runs again. The inner call now
     * sees [g], the pass returns [g], that is equal, so the loop stops and the state becomes 2.
     * Without a cycle the state stays 1 and the first result is kept.
     */
    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
        if (zzattr_attrUsedGlobalVariables_state == 0) {
            zzattr_attrUsedGlobalVariables_state = 1;
            zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
            for (;;) {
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
            // A cycle back into the computation marks state 3 and returns the provisional cache.
            // In state 3, later reentrant calls skip both branches and just return it.
            zzattr_attrUsedGlobalVariables_state = 3;
        }
        return zzattr_attrUsedGlobalVariables_cache;
    }

    private int zzattr_attrReadGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

    /**
     * Same repeat-until-stable scheme as attrUsedGlobalVariables, using
     * UsedGlobalVariables.getReadGlobals.
     */
    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
        if (zzattr_attrReadGlobalVariables_state == 0) {
            zzattr_attrReadGlobalVariables_state = 1;
            zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
            for (;;) {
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
        return zzattr_attrReadGlobalVariables_cache;
    }

    /**
     * Not cached: each call runs UsedPackages again.
     */
    public ImmutableCollection<WPackage> attrUsedPackages() {
        return UsedPackages.usedPackages(this);
    }

    public String description() {
        return Description.description(this);
    }

    public String descriptionHtml() {
        return DescriptionHtml.description(this);
    }

    /**
     * Passes this node and other to SmallHelpers.isSubtreeOf and returns its answer.
     */
    public boolean isSubtreeOf(Element other) {
        return SmallHelpers.isSubtreeOf(this, other);
    }

    /**
     * Formatting is left to PrettyPrinter, which gets this node with the spacer, builder and
     * indent unchanged.
     */
    public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }
}
