/*
 * Represents a for-in loop statement in the abstract syntax tree, with three child nodes: the loop
 * variable definition, the expression being iterated and the loop body. The constructor and the
 * setters keep parent links consistent by detaching a replaced child and attaching its successor,
 * and setParent refuses to move a node that already has a parent. Indexed get/set over positions 0
 * to 2 let generic tree code such as replaceBy and traversal reach the children. Most attributes
 * delegate to helper classes and are computed lazily, then cached behind an int state that detects
 * reentrant computation. clearAttributes resets those states through the subtree so values are
 * recomputed after edits.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.wurstscript.attributes.AttrForEachStatement;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.Flow;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.ReadVariables;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedGlobalVariables;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameLinks;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.names.TypeNameLinks;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.StmtTranslation;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Children sit in a fixed order: loopVar at 0, in at 1, body at 2. get, set, forEachElement and
 * size all rely on this same order.
 */
class StmtForInImpl implements StmtForIn {

    /**
     * Null while the node is detached from any tree; setParent allows only one non-null owner at a
     * time.
     */
    private @Nullable Element parent;

    /**
     * Position of the statement in the source text; it is not a child element, so it is neither
     * counted by size nor reachable through get/set.
     */
    private WPos source;
    private LocalVarDef loopVar;
    private Expr in;
    private WStatements body;

    /**
     * Every argument is checked for null before any child is attached, so a rejected call leaves
     * all children untouched. Each child must currently have no parent, otherwise its setParent
     * throws an Error; nodes taken from another tree must be copied or detached first.
     */
    StmtForInImpl(WPos source, LocalVarDef loopVar, Expr in, WStatements body) {
        super();
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        if (loopVar == null) {
            throw new IllegalArgumentException("Element loopVar must not be null.");
        }
        if (in == null) {
            throw new IllegalArgumentException("Element in must not be null.");
        }
        if (body == null) {
            throw new IllegalArgumentException("Element body must not be null.");
        }
        this.source = source;
        this.loopVar = loopVar;
        this.in = in;
        this.body = body;
        loopVar.setParent(this);
        in.setParent(this);
        body.setParent(this);

    }

    @Override
	public @Nullable Element getParent() {
        return parent;
    }

    @Override
	public void setParent(@Nullable Element parent) {
        // Clearing the parent with null is accepted at any time, but attaching to a second parent
        // without clearing first throws an Error rather than an Exception, so ordinary catch
        // (Exception) blocks do not intercept it.
        if (parent != null && this.parent != null) {
        	throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
        		+ ", as it is already used in another tree." +
        		"Use the copy method to create a new tree " +
        		"or remove the tree from its old parent " +
        		"or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    @Override
	public void replaceBy(@Nullable Element other) {
        // The node must already be attached; a detached node has no slot to replace itself in.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // The loop finds this node among the parent's children by identity and delegates to
        // parent.set, which handles detach, attach and type checking. For example, if this node is
        // child 2 of a three-child parent, the loop stops at i = 2 and calls parent.set(2, other).
        // If no slot matches, the method returns without doing anything.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    public void setSource(WPos source) {
        // Only null is rejected; WPos is not an Element, so no parent link is involved here.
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
    public void setLoopVar(LocalVarDef loopVar) {
        if (loopVar == null) {
            throw new IllegalArgumentException();
        }
        // The old child is detached before the new one is attached, which also makes setting the
        // child it already holds work. In that case the old link is cleared to null and then set
        // back to this node, so the single-parent check in setParent does not fire. The new child
        // must not already belong to another parent.
        this.loopVar.setParent(null);
        loopVar.setParent(this);
        this.loopVar = loopVar;
    }

    @Override
    public LocalVarDef getLoopVar() {
        return loopVar;
    }

    @Override
    public void setIn(Expr in) {
        if (in == null) {
            throw new IllegalArgumentException();
        }
        // Same detach-then-attach order as setLoopVar, which keeps the single-parent rule intact
        // for the iterated expression.
        this.in.setParent(null);
        in.setParent(this);
        this.in = in;
    }

    @Override
    public Expr getIn() {
        return in;
    }

    @Override
    public void setBody(WStatements body) {
        if (body == null) {
            throw new IllegalArgumentException();
        }
        // Same detach-then-attach order as the other child setters, applied to the body
        // statements.
        this.body.setParent(null);
        body.setParent(this);
        this.body = body;
    }

    @Override
    public WStatements getBody() {
        return body;
    }

    /**
     * Maps indices to children in the fixed order; any index outside 0 to 2 throws
     * IllegalArgumentException.
     */
    @Override
    public Element get(int i) {
        switch (i) {
        case 0:
            return loopVar;
        case 1:
            return in;
        case 2:
            return body;
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * Returns the child that was replaced. The cast runs before the setter is called, so passing
     * the wrong node kind throws ClassCastException with no change to the tree; for example,
     * set(1, someStatements) fails because WStatements is not an Expr.
     */
    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
        case 0:
            Element oldElem = loopVar;
            setLoopVar((LocalVarDef) newElem);
            return oldElem;
        case 1:
            oldElem = in;
            setIn((Expr) newElem);
            return oldElem;
        case 2:
            oldElem = body;
            setBody((WStatements) newElem);
            return oldElem;
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * Visits only the three direct children, in index order, and not this node itself.
     */
    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(loopVar);
        action.accept(in);
        action.accept(body);
    }

    /**
     * Fixed at three, which matches the valid index range of get and set.
     */
    @Override
    public int size() {
        return 3;
    }

    @Override
    public StmtForIn copy() {
        // Children are deep-copied, but the same source position object is reused. The result is a
        // fresh instance, so it has no parent and all of its attribute states start at 0, meaning
        // nothing cached is carried over.
        StmtForIn result = new StmtForInImpl(source, loopVar.copy(), in.copy(), body.copy());

        return result;
    }

    @Override
    public StmtForIn copyWithRefs() {
        // Identical to copy for this node.
        StmtForIn res = this.copy();

        return res;
    }

    /**
     * Clears the children's attributes first and then this node's own, covering the whole subtree.
     */
    @Override
    public void clearAttributes() {
        loopVar.clearAttributes();
        in.clearAttributes();
        body.clearAttributes();
        clearAttributesLocal();
    }

    /**
     * Resetting each state to 0 forces recomputation on the next access, and the old cache value
     * is overwritten at that point. The setters do not call this, so code that edits the tree must
     * call clearAttributes itself or cached results can go stale.
     */
    @Override
    public void clearAttributesLocal() {

        zzattr_attrNextStatements_state = 0;

        zzattr_attrPreviousStatements_state = 0;

        zzattr_attrAfterBodyStatements_state = 0;

        zzattr_attrListIndex_state = 0;

        zzattr_attrReadVariables_state = 0;

        zzattr_attrNextScope_state = 0;

        zzattr_attrIteratorFunc_state = 0;

        zzattr_attrItrType_state = 0;

        zzattr_attrHasNextFunc_state = 0;

        zzattr_attrGetNextFunc_state = 0;

        zzattr_attrCloseFunc_state = 0;

        zzattr_attrNameLinks_state = 0;

        zzattr_attrTypeNameLinks_state = 0;

        zzattr_attrUsedGlobalVariables_state = 0;

        zzattr_attrReadGlobalVariables_state = 0;

    }

    /**
     * Double dispatch: the visitor chooses its StmtForIn overload from the static type of this.
     */
    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    /**
     * Every match overload, one for each interface the node implements, routes to case_StmtForIn.
     * A matcher typed to any supertype therefore reaches the same handler for this node.
     */
    @Override
    public <T> T match(de.caltano.wurstscript.ast.ControlflowStatement.Matcher<T> matcher) {
        return matcher.case_StmtForIn(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.ControlflowStatement.MatcherVoid matcher) {
        matcher.case_StmtForIn(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.ast.StmtForEach.Matcher<T> matcher) {
        return matcher.case_StmtForIn(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.StmtForEach.MatcherVoid matcher) {
        matcher.case_StmtForIn(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.ast.HasReadVariables.Matcher<T> matcher) {
        return matcher.case_StmtForIn(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.HasReadVariables.MatcherVoid matcher) {
        matcher.case_StmtForIn(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.ast.WScope.Matcher<T> matcher) {
        return matcher.case_StmtForIn(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.WScope.MatcherVoid matcher) {
        matcher.case_StmtForIn(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.ast.Element.Matcher<T> matcher) {
        return matcher.case_StmtForIn(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.Element.MatcherVoid matcher) {
        matcher.case_StmtForIn(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.ast.CompoundStatement.Matcher<T> matcher) {
        return matcher.case_StmtForIn(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.CompoundStatement.MatcherVoid matcher) {
        matcher.case_StmtForIn(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.ast.AstElementWithBody.Matcher<T> matcher) {
        return matcher.case_StmtForIn(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.AstElementWithBody.MatcherVoid matcher) {
        matcher.case_StmtForIn(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.ast.LoopStatementWithVarDef.Matcher<T> matcher) {
        return matcher.case_StmtForIn(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.LoopStatementWithVarDef.MatcherVoid matcher) {
        matcher.case_StmtForIn(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.ast.AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_StmtForIn(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.AstElementWithSource.MatcherVoid matcher) {
        matcher.case_StmtForIn(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.ast.WStatement.Matcher<T> matcher) {
        return matcher.case_StmtForIn(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.WStatement.MatcherVoid matcher) {
        matcher.case_StmtForIn(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.ast.ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_StmtForIn(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.ExprOrStatements.MatcherVoid matcher) {
        matcher.case_StmtForIn(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.ast.LoopStatement.Matcher<T> matcher) {
        return matcher.case_StmtForIn(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.LoopStatement.MatcherVoid matcher) {
        matcher.case_StmtForIn(this);
    }

    @Override
    public String toString() {
        // Includes the source position and the recursive string form of each child, but not the
        // parent, so printing cannot loop back up the tree.
        return "StmtForIn(" + source + ", " + loopVar + ", " + in + ", " + body + ")";
    }

    @Override
    public boolean structuralEquals(Element e) {

        // Only the three children are compared; source positions and parent links are ignored. e
        // only has to implement StmtForIn, not be this exact class.
        if (e instanceof StmtForIn) {
            StmtForIn o = (StmtForIn) e;
            return loopVar.structuralEquals(o.getLoopVar()) && in.structuralEquals(o.getIn()) && body.structuralEquals(o.getBody());
        }
        return false;
    }

    /**
     * Cache state: 0 means not computed, 1 means computation in progress, 2 means the cache is
     * valid.
     */
    private int zzattr_attrNextStatements_state = 0;

    private List<WStatement> zzattr_attrNextStatements_cache;

    @Override
    public List<WStatement> attrNextStatements() {
        // On first access the state is set to 1 while Flow computes the value. A reentrant call
        // for this attribute on the same node during that time sees 1 and throws
        // CyclicDependencyError.
        if (zzattr_attrNextStatements_state == 0) {

            try {
                zzattr_attrNextStatements_state = 1;

                zzattr_attrNextStatements_cache = Flow.getNext(this);

            } finally {
                // The finally block runs on success too, so the state moves 1, then 0, then 2. If
                // the computation throws, the state stays 0 and the next call retries instead of
                // reporting a false cycle.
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

    @Override
    public List<WStatement> attrPreviousStatements() {
        // Same lazy caching as attrNextStatements, but the value comes from Flow.getPrevious.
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
    private int zzattr_attrAfterBodyStatements_state = 0;

    private List<WStatement> zzattr_attrAfterBodyStatements_cache;

    @Override
    public List<WStatement> attrAfterBodyStatements() {
        // Same caching pattern; the statements reached after the loop body are computed by
        // Flow.getAfterBody.
        if (zzattr_attrAfterBodyStatements_state == 0) {

            try {
                zzattr_attrAfterBodyStatements_state = 1;

                zzattr_attrAfterBodyStatements_cache = Flow.getAfterBody(this);

            } finally {
                zzattr_attrAfterBodyStatements_state = 0;
            }
            zzattr_attrAfterBodyStatements_state = 2;
        } else if (zzattr_attrAfterBodyStatements_state == 1) {
            throw new CyclicDependencyError(this, "attrAfterBodyStatements");
        }
        return zzattr_attrAfterBodyStatements_cache;
    }
    private int zzattr_attrListIndex_state = 0;

    /**
     * Holds 0 until computed; it is only read once the state is 2, so that default is never
     * returned as a result.
     */
    private int zzattr_attrListIndex_cache;

    @Override
    public int attrListIndex() {
        // Position of this statement within its enclosing list, computed once by Flow.getListIndex
        // and then cached.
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

    private de.caltano.immutablecollections.ImmutableList<NameDef> zzattr_attrReadVariables_cache;

    @Override
    public de.caltano.immutablecollections.ImmutableList<NameDef> attrReadVariables() {
        // Variables read by this statement, computed once by ReadVariables and cached with cycle
        // detection.
        if (zzattr_attrReadVariables_state == 0) {

            try {
                zzattr_attrReadVariables_state = 1;

                zzattr_attrReadVariables_cache = ReadVariables
                        .calculate(this);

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
     * Unlike the cached attributes, this one and the nearest-element lookups below are recomputed
     * on every call, so they follow tree edits without needing clearAttributes.
     */
    @Override public boolean attrIsDynamicContext() {
        return IsDynamicContext.calculate(this);
    }
    @Override public @Nullable PackageOrGlobal attrNearestPackage() {
        return AttrNearest.nearestPackage(this);
    }
    @Override public @Nullable NamedScope attrNearestNamedScope() {
        return AttrNearest.nearestNamedScope(this);
    }
    @Override public @Nullable WScope attrNearestScope() {
        return AttrNearest.nearestScope(this);
    }
    private int zzattr_attrNextScope_state = 0;

    private @Nullable WScope zzattr_attrNextScope_cache;

    /**
     * A null result is a valid cached value here; whether the value has been computed is tracked
     * by the state field, not by whether the cache is null.
     */
    @Override
    public @Nullable WScope attrNextScope() {
        if (zzattr_attrNextScope_state == 0) {

            try {
                zzattr_attrNextScope_state = 1;

                zzattr_attrNextScope_cache = AttrNearest.nextScope(this);

            } finally {
                zzattr_attrNextScope_state = 0;
            }
            zzattr_attrNextScope_state = 2;
        } else if (zzattr_attrNextScope_state == 1) {
            throw new CyclicDependencyError(this, "attrNextScope");
        }
        return zzattr_attrNextScope_cache;
    }
    /**
     * The path description is recomputed on each call.
     */
    @Override public String attrPathDescription() {
        return PathDescription.get(this);
    }
    @Override public CompilationUnit attrCompilationUnit() {
        return AttrNearest.nearestCompilationUnit(this);
    }
    @Override public @Nullable ClassDef attrNearestClassDef() {
        return AttrNearest.nearestClassDef(this);
    }
    @Override public @Nullable ClassOrInterface attrNearestClassOrInterface() {
        return AttrNearest.nearestClassOrInterface(this);
    }
    @Override public @Nullable ClassOrModule attrNearestClassOrModule() {
        return AttrNearest.nearestClassOrModule(this);
    }
    @Override public @Nullable StructureDef attrNearestStructureDef() {
        return AttrNearest.nearestStructureDef(this);
    }
    @Override public @Nullable FunctionImplementation attrNearestFuncDef() {
        return AttrNearest.nearestFuncDef(this);
    }
    @Override public @Nullable ExprClosure attrNearestExprClosure() {
        return AttrNearest.nearestExprClosure(this);
    }
    @Override public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
        return AttrNearest.nearestExprStatementsBlock(this);
    }
    @Override public @Nullable NameDef tryGetNameDef() {
        return AttrNameDef.tryGetNameDef(this);
    }
    /**
     * Two separate positions are offered: the node's position, and the one used when reporting
     * errors, each from AttrPos.
     */
    @Override public WPos attrSource() {
        return AttrPos.getPos(this);
    }
    @Override public WPos attrErrorPos() {
        return AttrPos.getErrorPos(this);
    }
    @Override public WurstModel getModel() {
        return AttrImportedPackage.getModel(this);
    }
    private int zzattr_attrIteratorFunc_state = 0;

    private Optional<FuncLink> zzattr_attrIteratorFunc_cache;

    /**
     * Caches an Optional, so an empty result is also stored and not looked up again until
     * attributes are cleared.
     */
    @Override
    public Optional<FuncLink> attrIteratorFunc() {
        if (zzattr_attrIteratorFunc_state == 0) {

            try {
                zzattr_attrIteratorFunc_state = 1;

                zzattr_attrIteratorFunc_cache = AttrForEachStatement
                        .calcIterator(this);

            } finally {
                zzattr_attrIteratorFunc_state = 0;
            }
            zzattr_attrIteratorFunc_state = 2;
        } else if (zzattr_attrIteratorFunc_state == 1) {
            throw new CyclicDependencyError(this, "attrIteratorFunc");
        }
        return zzattr_attrIteratorFunc_cache;
    }
    private int zzattr_attrItrType_state = 0;

    private WurstType zzattr_attrItrType_cache;

    /**
     * Type of the values the loop produces, computed once by AttrForEachStatement.calcItrType.
     */
    @Override
    public WurstType attrItrType() {
        if (zzattr_attrItrType_state == 0) {

            try {
                zzattr_attrItrType_state = 1;

                zzattr_attrItrType_cache = AttrForEachStatement
                        .calcItrType(this);

            } finally {
                zzattr_attrItrType_state = 0;
            }
            zzattr_attrItrType_state = 2;
        } else if (zzattr_attrItrType_state == 1) {
            throw new CyclicDependencyError(this, "attrItrType");
        }
        return zzattr_attrItrType_cache;
    }
    private int zzattr_attrHasNextFunc_state = 0;

    private Optional<FuncLink> zzattr_attrHasNextFunc_cache;

    /**
     * Resolved hasNext function for the iteration; an empty result is cached just like a found
     * one.
     */
    @Override
    public Optional<FuncLink> attrHasNextFunc() {
        if (zzattr_attrHasNextFunc_state == 0) {

            try {
                zzattr_attrHasNextFunc_state = 1;

                zzattr_attrHasNextFunc_cache = AttrForEachStatement
                        .calcHasNext(this);

            } finally {
                zzattr_attrHasNextFunc_state = 0;
            }
            zzattr_attrHasNextFunc_state = 2;
        } else if (zzattr_attrHasNextFunc_state == 1) {
            throw new CyclicDependencyError(this, "attrHasNextFunc");
        }
        return zzattr_attrHasNextFunc_cache;
    }
    private int zzattr_attrGetNextFunc_state = 0;

    private Optional<FuncLink> zzattr_attrGetNextFunc_cache;

    /**
     * Resolved function that fetches the next element; cached with the same reentrancy guard.
     */
    @Override
    public Optional<FuncLink> attrGetNextFunc() {
        if (zzattr_attrGetNextFunc_state == 0) {

            try {
                zzattr_attrGetNextFunc_state = 1;

                zzattr_attrGetNextFunc_cache = AttrForEachStatement
                        .calcGetNext(this);

            } finally {
                zzattr_attrGetNextFunc_state = 0;
            }
            zzattr_attrGetNextFunc_state = 2;
        } else if (zzattr_attrGetNextFunc_state == 1) {
            throw new CyclicDependencyError(this, "attrGetNextFunc");
        }
        return zzattr_attrGetNextFunc_cache;
    }
    private int zzattr_attrCloseFunc_state = 0;

    private Optional<FuncLink> zzattr_attrCloseFunc_cache;

    /**
     * Resolved close function; cached and guarded like the other iteration functions.
     */
    @Override
    public Optional<FuncLink> attrCloseFunc() {
        if (zzattr_attrCloseFunc_state == 0) {

            try {
                zzattr_attrCloseFunc_state = 1;

                zzattr_attrCloseFunc_cache = AttrForEachStatement
                        .calcClose(this);

            } finally {
                zzattr_attrCloseFunc_state = 0;
            }
            zzattr_attrCloseFunc_state = 2;
        } else if (zzattr_attrCloseFunc_state == 1) {
            throw new CyclicDependencyError(this, "attrCloseFunc");
        }
        return zzattr_attrCloseFunc_cache;
    }
    /**
     * Not cached: each call asks StmtTranslation for a fresh translation into function f.
     */
    @Override public de.caltano.wurstscript.jassIm.ImStmt imTranslateStmt(
            de.caltano.wurstscript.translation.imtranslation.ImTranslator t,
            de.caltano.wurstscript.jassIm.ImFunction f) {
        return StmtTranslation.translate(this, t, f);
    }
    /**
     * Errors and warnings are reported against this node through ErrorHandling, which finds the
     * handler in effect for the node.
     */
    @Override public void addError(String message) {
        ErrorHandling.addError(this, message);
    }
    @Override public void addWarning(String message) {
        ErrorHandling.addWarning(this, message);
    }
    @Override public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
        return ErrorHandling.getErrorHandler(this);
    }
    private int zzattr_attrNameLinks_state = 0;

    private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;

    /**
     * Multimap keyed by name, so a single name can map to several definitions.
     */
    @Override
    public ImmutableMultimap<String, DefLink> attrNameLinks() {
        if (zzattr_attrNameLinks_state == 0) {

            try {
                zzattr_attrNameLinks_state = 1;

                zzattr_attrNameLinks_cache = NameLinks
                        .calculate(this);

            } finally {
                zzattr_attrNameLinks_state = 0;
            }
            zzattr_attrNameLinks_state = 2;
        } else if (zzattr_attrNameLinks_state == 1) {
            throw new CyclicDependencyError(this, "attrNameLinks");
        }
        return zzattr_attrNameLinks_cache;
    }
    private int zzattr_attrTypeNameLinks_state = 0;

    private ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks_cache;

    /**
     * Type names visible here, kept as a multimap and cached with the same reentrancy guard.
     */
    @Override
    public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
        if (zzattr_attrTypeNameLinks_state == 0) {

            try {
                zzattr_attrTypeNameLinks_state = 1;

                zzattr_attrTypeNameLinks_cache = TypeNameLinks
                        .calculate(this);

            } finally {
                zzattr_attrTypeNameLinks_state = 0;
            }
            zzattr_attrTypeNameLinks_state = 2;
        } else if (zzattr_attrTypeNameLinks_state == 1) {
            throw new CyclicDependencyError(this, "attrTypeNameLinks");
        }
        return zzattr_attrTypeNameLinks_cache;
    }
    /**
     * These lookups take a showErrors flag and delegate to NameResolution; none of the lookup
     * results are cached on this node.
     */
    @Override public @Nullable TypeDef lookupType(String name, boolean showErrors) {
        return NameResolution.lookupType(this, name, showErrors);
    }
    @Override public PackageLink lookupPackage(String name, boolean showErrors) {
        return NameResolution.lookupPackage(this, name, showErrors);
    }
    @Override public NameLink lookupVar(String name, boolean showErrors) {
        return NameResolution.lookupVar(this, name, showErrors);
    }
    @Override public NameLink lookupVarNoConfig(String name, boolean showErrors) {
        return NameResolution.lookupVarNoConfig(this, name, showErrors);
    }
    @Override public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
        return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
    }
    @Override public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
        return NameResolution.lookupFuncs(this, name, showErrors);
    }
    @Override public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
        return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
    }
    @Override public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
        return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
    }
    /**
     * These shorter overloads take no flag and delegate to the matching *Short methods in
     * NameResolution.
     */
    @Override public @Nullable TypeDef lookupType(String name) {
        return NameResolution.lookupTypeShort(this, name);
    }
    @Override public PackageLink lookupPackage(String name) {
        return NameResolution.lookupPackageShort(this, name);
    }
    @Override public NameLink lookupVar(String name) {
        return NameResolution.lookupVarShort(this, name);
    }
    @Override public NameLink lookupMemberVar(WurstType receiverType, String name) {
        return NameResolution.lookupMemberVarShort(this, receiverType, name);
    }
    @Override public ImmutableCollection<FuncLink> lookupFuncs(String name) {
        return NameResolution.lookupFuncsShort(this, name);
    }
    @Override public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
        return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
    }
    /**
     * Adds state 3 to the usual states: a recursive request for this attribute arrived while it
     * was being computed.
     */
    private int zzattr_attrUsedGlobalVariables_state = 0;

    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
        if (zzattr_attrUsedGlobalVariables_state == 0) {

            // Starts from an empty list as the first guess. A nested request on this node while
            // the state is 1 moves the state to 3 and returns the current guess instead of
            // throwing.
            zzattr_attrUsedGlobalVariables_state = 1;
            zzattr_attrUsedGlobalVariables_cache = Utils
                    .emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            do {

                r = UsedGlobalVariables.getUsedGlobals(this);

                // The loop repeats only when a cycle was seen and the result changed. For example,
                // the first pass returns [g] with a cycle noticed; [g] differs from the empty
                // guess, so the cache becomes [g] and the computation runs again. The second pass
                // returns [g], which equals the cache, so the loop breaks and the state becomes 2.
                if (zzattr_attrUsedGlobalVariables_state == 3
                        && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
                    zzattr_attrUsedGlobalVariables_cache = r;
                    // continue in cycle
                } else {
                    zzattr_attrUsedGlobalVariables_cache = r;
                    break;
                }
            } while (true);
            zzattr_attrUsedGlobalVariables_state = 2;

        } else if (zzattr_attrUsedGlobalVariables_state == 1) {
            // During repeated passes the state stays 3, which matches neither branch, so nested
            // requests just return the latest cached guess.
            zzattr_attrUsedGlobalVariables_state = 3;
        }
        return zzattr_attrUsedGlobalVariables_cache;
    }
    private int zzattr_attrReadGlobalVariables_state = 0;

    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
        // Same fixed-point iteration as attrUsedGlobalVariables, but it collects only read globals
        // via getReadGlobals.
        if (zzattr_attrReadGlobalVariables_state == 0) {

            zzattr_attrReadGlobalVariables_state = 1;
            zzattr_attrReadGlobalVariables_cache = Utils
                    .emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            do {

                r = UsedGlobalVariables.getReadGlobals(this);

                // Repeats while a cycle was seen and the recomputed list differs from the previous
                // guess, and stops once two passes agree.
                if (zzattr_attrReadGlobalVariables_state == 3
                        && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
                    zzattr_attrReadGlobalVariables_cache = r;
                    // continue in cycle
                } else {
                    zzattr_attrReadGlobalVariables_cache = r;
                    break;
                }
            } while (true);
            zzattr_attrReadGlobalVariables_state = 2;

        } else if (zzattr_attrReadGlobalVariables_state == 1) {
            zzattr_attrReadGlobalVariables_state = 3;
        }
        return zzattr_attrReadGlobalVariables_cache;
    }
    /**
     * The packages used here are recomputed on every call.
     */
    @Override public ImmutableCollection<WPackage> attrUsedPackages() {
        return UsedPackages.usedPackages(this);
    }
    /**
     * Plain-text and HTML descriptions are produced by separate helpers and are not cached.
     */
    @Override public String description() {
        return Description.description(this);
    }
    @Override public String descriptionHtml() {
        return DescriptionHtml.description(this);
    }
    /**
     * Delegates to SmallHelpers, which checks whether this node lies under other.
     */
    @Override public boolean isSubtreeOf(Element other) {
        return SmallHelpers.isSubtreeOf(this, other);
    }
    /**
     * Appends the formatted loop into sb, starting at the given indent level and using the given
     * Spacer.
     */
    @Override public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
        PrettyPrinter.prettyPrint(this, s, sb, indent);
    }
}
