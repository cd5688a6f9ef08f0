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

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * AST node for a statement with two children: the updated left-hand expression at index 0 and the
 * right-hand expression at index 1. Each child keeps a back-link to this node, and a node may
 * belong to only one tree at a time.
 */
class StmtSetImpl implements StmtSet {
    private Element parent;
    private WPos source;
    private de.caltano.wurstscript.ast.LExpr updatedExpr;
    private de.caltano.wurstscript.ast.Expr right;
    /**
     * All three arguments are required. The children become owned by this node, so they must not
     * already have a parent, or their setParent throws.
     */
    StmtSetImpl(WPos source, de.caltano.wurstscript.ast.LExpr updatedExpr, de.caltano.wurstscript.ast.Expr right) {
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        if (updatedExpr == null) {
            throw new IllegalArgumentException("Element updatedExpr must not be null.");
        }
        if (right == null) {
            throw new IllegalArgumentException("Element right must not be null.");
        }
        this.source = source;
        this.updatedExpr = updatedExpr;
        this.right = right;
        // Attaching the children here is what lets them walk upwards for name lookup and for the
        // nearest-enclosing attributes.
        updatedExpr.setParent(this);
        right.setParent(this);
    }
    @Override
    public Element getParent() {
        return parent;
    }
    @Override
    public void setParent(Element parent) {
        // Re-parenting only goes through null: detaching (parent null) is always allowed, and
        // attaching works only for a node without a parent. To move a subtree, detach it first or
        // use copy().
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree." +
                "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }
    @Override
    public void replaceBy(Element other) {
        // A detached node has no slot to replace, so this fails instead of doing nothing.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Identity comparison finds the exact slot holding this node. The parent's set detaches
        // this node and attaches other. If no slot matches, nothing changes.
        for (int i = 0; i<parent.size(); i++) {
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
    @Override
    public void setUpdatedExpr(de.caltano.wurstscript.ast.LExpr updatedExpr) {
        if (updatedExpr == null) {
            throw new IllegalArgumentException();
        }
        // The old child is detached before the new one is attached. Passing the current child
        // again therefore succeeds instead of tripping the single-parent check.
        this.updatedExpr.setParent(null);
        updatedExpr.setParent(this);
        this.updatedExpr = updatedExpr;
    }
    @Override
    public de.caltano.wurstscript.ast.LExpr getUpdatedExpr() {
        return updatedExpr;
    }
    @Override
    public void setRight(de.caltano.wurstscript.ast.Expr right) {
        if (right == null) {
            throw new IllegalArgumentException();
        }
        this.right.setParent(null);
        right.setParent(this);
        this.right = right;
    }
    @Override
    public de.caltano.wurstscript.ast.Expr getRight() {
        return right;
    }
    @Override
    public Element get(int i) {
        // The index order must match set, forEachElement and size: 0 is updatedExpr, 1 is right.
        switch (i) {
            case 0:
                return updatedExpr;
            case 1:
                return right;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }
    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0:
            {
                Element oldElem = updatedExpr;
                // The cast throws ClassCastException when slot 0 receives a node that is not an
                // LExpr. The returned old child is already detached.
                setUpdatedExpr((de.caltano.wurstscript.ast.LExpr) newElem);
                return oldElem;
            }
            case 1:
            {
                Element oldElem = right;
                setRight((de.caltano.wurstscript.ast.Expr) newElem);
                return oldElem;
            }
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }
    @Override
    public void forEachElement(Consumer<? super Element> action) {
        // Visits the children in index order, left side before right side.
        action.accept(updatedExpr);
        action.accept(right);
    }
    @Override
    public int size() {
        return 2;
    }
    @Override
    public StmtSet copy() {
        // The children are deep-copied so the copy can be attached elsewhere. The copy has no
        // parent, and it shares the same source position object.
        StmtSet result = new StmtSetImpl(source, updatedExpr.copy(), right.copy());
        return result;
    }
    @Override
    public StmtSet copyWithRefs() {
        // Nothing beyond the children is re-linked here, so this equals copy().
        StmtSet res = copy();
        return res;
    }
    @Override
    public void clearAttributes() {
        // Clears the whole subtree, children first, then this node's own caches.
        updatedExpr.clearAttributes();
        right.clearAttributes();
        clearAttributesLocal();
    }
    @Override
    public void clearAttributesLocal() {
        // Only the state flags are reset. The stale cached values stay in the fields but are
        // ignored and overwritten on the next call. Attributes not listed here are not cached and
        // need no reset.
        zzattr_attrNextStatements_state = 0;
        zzattr_attrPreviousStatements_state = 0;
        zzattr_attrListIndex_state = 0;
        zzattr_attrReadVariables_state = 0;
        zzattr_attrUsedGlobalVariables_state = 0;
        zzattr_attrReadGlobalVariables_state = 0;
    }
    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }
    @Override
    public <T> T match(ActionStatement.Matcher<T> matcher) {
        return matcher.case_StmtSet(this);
    }
    @Override
    public void match(ActionStatement.MatcherVoid matcher) {
        matcher.case_StmtSet(this);
    }
    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_StmtSet(this);
    }
    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_StmtSet(this);
    }
    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_StmtSet(this);
    }
    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_StmtSet(this);
    }
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_StmtSet(this);
    }
    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_StmtSet(this);
    }
    @Override
    public <T> T match(WStatement.Matcher<T> matcher) {
        return matcher.case_StmtSet(this);
    }
    @Override
    public void match(WStatement.MatcherVoid matcher) {
        matcher.case_StmtSet(this);
    }
    @Override
    public <T> T match(ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_StmtSet(this);
    }
    @Override
    public void match(ExprOrStatements.MatcherVoid matcher) {
        matcher.case_StmtSet(this);
    }
    @Override
    public String toString() {
        return "StmtSet(" + source + ", " + updatedExpr + ", " + right + ")";
    }
    @Override
    public boolean structuralEquals(Element e) {
        // Compares only the two children; source position and parent are ignored. The same
        // statement written at two places in a file is therefore equal.
        if (e instanceof StmtSet) {
            StmtSet o = (StmtSet) e;
            return updatedExpr.structuralEquals(o.getUpdatedExpr())
                && right.structuralEquals(o.getRight())
            ;
        }
        return false;
    }
    /**
     * Calculates a list all statements that could possibly be executed
     * right after this statement.
     * 
     */
    private int zzattr_attrNextStatements_state = 0;
    /**
     * Memoization for the cached attributes below uses three states. State 0 means not computed, 1
     * means computation in progress, and 2 means the cache holds the result.
     */
    private java.util.List<WStatement> zzattr_attrNextStatements_cache;
    @Override
    public  java.util.List<WStatement> attrNextStatements() {
        if (zzattr_attrNextStatements_state == 0) {
            try {
                // Marking the attribute in progress before calling out lets a recursive request
                // for the same attribute on this node be detected as a cycle.
                zzattr_attrNextStatements_state = 1;
                zzattr_attrNextStatements_cache = Flow.getNext(this);
            } finally {
                // The finally block resets the state on every exit. After an exception the state
                // stays 0, so the next call retries instead of reporting a false cycle or
                // returning a half-set cache.
                zzattr_attrNextStatements_state = 0;
            }
            // Reached only when the computation returned normally. From here on the cached value
            // is returned without recomputing.
            zzattr_attrNextStatements_state = 2;
        } else if (zzattr_attrNextStatements_state == 1) {
            // A request for this attribute while it is being computed on the same node means its
            // definition depends on itself.
            throw new CyclicDependencyError(this, "attrNextStatements");
        }
        return zzattr_attrNextStatements_cache;
    }

    /**
     * Calculates a list all statements that could possibly be executed
     * just before this statement.
     * 
     */
    private int zzattr_attrPreviousStatements_state = 0;
    private java.util.List<WStatement> zzattr_attrPreviousStatements_cache;
    @Override
    public  java.util.List<WStatement> attrPreviousStatements() {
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

    /**
     * The index of this statement in the list.
     * 
     */
    private int zzattr_attrListIndex_state = 0;
    /**
     * Cached like attrNextStatements. The int cache holds 0 until the first successful
     * computation, but the state flag keeps that 0 from being returned early.
     */
    private int zzattr_attrListIndex_cache;
    @Override
    public  int attrListIndex() {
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

    /**
     * Caculates a list of all variables which are read within this part of the 
     * ast.
     * This visits all children of the element without entering closures or 
     * other functions.
     * 
     */
    private int zzattr_attrReadVariables_state = 0;
    private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
    @Override
    public  ImmutableList<NameDef> attrReadVariables() {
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
     * Returns true if the element is in a dynamic(object context/call dispatch)
     * context.
     * For example in a parameter of a dynamic call.
     * 
     */
    @Override
    public  boolean attrIsDynamicContext() {
        // Not cached: this and the lookups below are recomputed on every call, so they reflect the
        // node's current position in the tree.
        return IsDynamicContext.calculate(this);
    }


    /**
     * Returns the nearest enclosing package of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     */
    @Override
    public  @Nullable PackageOrGlobal attrNearestPackage() {
        return AttrNearest.nearestPackage(this);
    }


    /**
     * Returns the nearest enclosing scope of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     */
    @Override
    public  @Nullable NamedScope attrNearestNamedScope() {
        return AttrNearest.nearestNamedScope(this);
    }


    /**
     * Returns the nearest enclosing scope of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     */
    @Override
    public  @Nullable WScope attrNearestScope() {
        return AttrNearest.nearestScope(this);
    }


    /**
     * Returns a description of the reference path of this element.
     * This is mostly used for error messages.
     * 
     */
    @Override
    public  String attrPathDescription() {
        return PathDescription.get(this);
    }


    /**
     * Returns the nearest enclosing compilation unit of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     */
    @Override
    public  CompilationUnit attrCompilationUnit() {
        return AttrNearest.nearestCompilationUnit(this);
    }


    /**
     * Returns the nearest enclosing class-definition of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     */
    @Override
    public  @Nullable ClassDef attrNearestClassDef() {
        return AttrNearest.nearestClassDef(this);
    }


    /**
     * Returns the nearest enclosing class or interface of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     */
    @Override
    public  @Nullable ClassOrInterface attrNearestClassOrInterface() {
        return AttrNearest.nearestClassOrInterface(this);
    }


    /**
     * Returns the nearest enclosing class or module of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     */
    @Override
    public  @Nullable ClassOrModule attrNearestClassOrModule() {
        return AttrNearest.nearestClassOrModule(this);
    }


    /**
     * Returns the nearest enclosing class, module or interface of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     */
    @Override
    public  @Nullable StructureDef attrNearestStructureDef() {
        return AttrNearest.nearestStructureDef(this);
    }


    /**
     * Returns the nearest enclosing function definition of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     */
    @Override
    public  @Nullable FunctionImplementation attrNearestFuncDef() {
        return AttrNearest.nearestFuncDef(this);
    }


    /**
     * Returns the nearest enclosing expression closure of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     */
    @Override
    public  @Nullable ExprClosure attrNearestExprClosure() {
        return AttrNearest.nearestExprClosure(this);
    }


    /**
     * Returns the nearest enclosing statements block expression of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     */
    @Override
    public  @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
        return AttrNearest.nearestExprStatementsBlock(this);
    }


    /**
     * The namedef of this element, or null.
     * 
     */
    @Override
    public  @Nullable NameDef tryGetNameDef() {
        return AttrNameDef.tryGetNameDef(this);
    }


    /**
     * Returns the source position of this AST node.
     * The returned position is usually the earliest position of the parsed file
     * that corresponds to this AST node.
     * 
     */
    @Override
    public  WPos attrSource() {
        return AttrPos.getPos(this);
    }


    /**
     * Returns the source position of this AST node while preferring
     * Wurst source positions instead of Java source positions.
     * 
     */
    @Override
    public  WPos attrErrorPos() {
        return AttrPos.getErrorPos(this);
    }


    /**
     * Returns the WurstModel for this element.
     * 
     */
    @Override
    public  WurstModel getModel() {
        return AttrImportedPackage.getModel(this);
    }


    /**
     * Translates this statement to an IM statement.
     * 
     */
    @Override
    public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
        return StmtTranslation.translate(this, translator, f);
    }


    /**
     * Report an error at this element's position.
     * 
     */
    @Override
    public void addError(String msg) {
        ErrorHandling.addError(this, msg);
    }


    /**
     * Report a warning at this element's position.
     * 
     */
    @Override
    public void addWarning(String msg) {
        ErrorHandling.addWarning(this, msg);
    }


    /**
     * Returns the error-handler for reporting errors on this element.
     * 
     */
    @Override
    public ErrorHandler getErrorHandler() {
        return ErrorHandling.getErrorHandler(this);
    }


    /**
     * Lookup a type from its name.
     * 
     */
    @Override
    public  @Nullable TypeDef lookupType(String typeName, boolean showErrors) {
        return NameResolution.lookupType(this, typeName, showErrors);
    }


    /**
     * Lookup a package from its name.
     * 
     */
    @Override
    public  PackageLink lookupPackage(String typeName, boolean showErrors) {
        return NameResolution.lookupPackage(this, typeName, showErrors);
    }


    /**
     * Lookup a variable from its name.
     * 
     */
    @Override
    public  NameLink lookupVar(String varName, boolean showErrors) {
        return NameResolution.lookupVar(this, varName, showErrors);
    }


    /**
     * Lookup a variable from its name but ignore MemberVar configs
     * 
     */
    @Override
    public  NameLink lookupVarNoConfig(String varName, boolean showErrors) {
        return NameResolution.lookupVarNoConfig(this, varName, showErrors);
    }


    /**
     * Lookup a member variable from its name.
     * 
     */
    @Override
    public  NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors) {
        return NameResolution.lookupMemberVar(this, receiverType, varName, showErrors);
    }


    /**
     * Lookup functions from their name.
     * 
     */
    @Override
    public  ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors) {
        return NameResolution.lookupFuncs(this, funcName, showErrors);
    }


    /**
     * Lookup functions from their name but ignore MemberVar configs
     * 
     */
    @Override
    public  ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors) {
        return NameResolution.lookupFuncsNoConfig(this, funcName, showErrors);
    }


    /**
     * Lookup member functions from their name.
     * 
     */
    @Override
    public  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors) {
        return NameResolution.lookupMemberFuncs(this, receiverType, funcName, showErrors);
    }


    /**
     * Lookup a type from its name.
     * 
     */
    @Override
    public  @Nullable TypeDef lookupType(String typeName) {
        return NameResolution.lookupTypeShort(this, typeName);
    }


    /**
     * Lookup a package from its name.
     * 
     */
    @Override
    public  PackageLink lookupPackage(String typeName) {
        return NameResolution.lookupPackageShort(this, typeName);
    }


    /**
     * Lookup a variable from its name.
     * 
     */
    @Override
    public  NameLink lookupVar(String varName) {
        return NameResolution.lookupVarShort(this, varName);
    }


    /**
     * Lookup a member variable from its name.
     * 
     */
    @Override
    public  NameLink lookupMemberVar(WurstType receiverType, String varName) {
        return NameResolution.lookupMemberVarShort(this, receiverType, varName);
    }


    /**
     * Lookup functions from their name.
     * 
     */
    @Override
    public  ImmutableCollection<FuncLink> lookupFuncs(String funcName) {
        return NameResolution.lookupFuncsShort(this, funcName);
    }


    /**
     * Lookup member functions from their name.
     * 
     */
    @Override
    public  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName) {
        return NameResolution.lookupMemberFuncsShort(this, receiverType, funcName);
    }

    /**
     * Circular attribute computed as a fixpoint. The states are 0 not computed, 1 computing, 3
     * computing and re-entered at least once, and 2 final.
     */
    private int zzattr_attrUsedGlobalVariables_state = 0;
    private  com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
    @Override
    public  com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
        if (zzattr_attrUsedGlobalVariables_state == 0) {
            zzattr_attrUsedGlobalVariables_state = 1;
            // The empty list is the starting approximation. It is what any recursive request
            // receives while the first pass runs.
            zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            // Without re-entry the state stays 1, so one pass suffices. After re-entry (state 3)
            // passes repeat until one yields the same list as the previous one. For example, [a],
            // then [a, b], then [a, b] stops after the third pass.
            for (;;) {
                r = UsedGlobalVariables.getUsedGlobals(this);
                if (zzattr_attrUsedGlobalVariables_state != 3 || zzattr_attrUsedGlobalVariables_cache.equals(r)) {
                    break;
                }
                // Publishes the newer approximation so that recursive requests in the next pass
                // see it.
                zzattr_attrUsedGlobalVariables_cache = r;
            }
            zzattr_attrUsedGlobalVariables_cache = r;
            // Once final, later calls return the cache until clearAttributesLocal resets the
            // state.
            zzattr_attrUsedGlobalVariables_state = 2;
        } else if (zzattr_attrUsedGlobalVariables_state == 1) {
            // A recursive request during computation only flags the cycle and returns the current
            // approximation instead of throwing.
            zzattr_attrUsedGlobalVariables_state = 3;
        }
        return zzattr_attrUsedGlobalVariables_cache;
    }

    /**
     * Same fixpoint scheme as attrUsedGlobalVariables, applied to the globals that are read.
     */
    private int zzattr_attrReadGlobalVariables_state = 0;
    private  com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;
    @Override
    public  com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
        if (zzattr_attrReadGlobalVariables_state == 0) {
            zzattr_attrReadGlobalVariables_state = 1;
            zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            for (;;) {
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


    @Override
    public  ImmutableCollection<WPackage> attrUsedPackages() {
        // Not cached; computed on every call.
        return UsedPackages.usedPackages(this);
    }


    /**
     * Gets a short description of this element which can be used in error- and hover-messages.
     * 
     */
    @Override
    public  String description() {
        return Description.description(this);
    }


    /**
     * Gets a HTML-formatted description of this element which can be used in error- and hover-messages.
     * 
     */
    @Override
    public  String descriptionHtml() {
        return DescriptionHtml.description(this);
    }


    /**
     * Determines whether this node is a subtree of the given parent node.
     * 
     */
    @Override
    public  boolean isSubtreeOf(Element parent) {
        return SmallHelpers.isSubtreeOf(this, parent);
    }

    @Override
    public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
        PrettyPrinter.prettyPrint(this, s, sb, indent);
    }
}
