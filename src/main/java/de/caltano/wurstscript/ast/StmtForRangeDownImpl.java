/*
 * Represents one for-range-down loop statement as a node in the WurstScript syntax tree, with four
 * child nodes: the loop variable, the `to` expression, the `step` expression and the body.
 * Children are owned through parent links. The constructor and every setter attach the new child
 * with setParent(this), and the setters detach the old child first, so a node sits in at most one
 * tree at a time. Positional access through get, set, size and forEachElement lets generic tree
 * code walk and rewrite the node. Semantic attributes are handed to helper classes such as Flow,
 * NameLinks and UsedGlobalVariables. Some are memoized in per-attribute state and cache fields
 * until clearAttributes resets them.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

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

/**
 * Children have the fixed positional order loopVar, to, step, body. get, set, forEachElement and
 * size all rely on this order, so a change to one of them must be matched in the other three.
 */
class StmtForRangeDownImpl implements StmtForRangeDown {
    /**
     * Null while the node is detached. setParent refuses to replace a non-null parent with another
     * non-null parent, which keeps each node in a single tree.
     */
    private Element parent;
    /**
     * The source position is plain data, not a child, so it gets no parent link and copy shares
     * the same WPos object.
     */
    private WPos source;
    private LocalVarDef loopVar;
    private Expr to;
    private Expr step;
    private WStatements body;

    /**
     * Every argument is checked for null before any field is set, so a rejected call leaves no
     * child pointing at a half-built node.
     */
    StmtForRangeDownImpl(WPos source, LocalVarDef loopVar, Expr to, Expr step, WStatements body) {
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        if (loopVar == null) {
            throw new IllegalArgumentException("Element loopVar must not be null.");
        }
        if (to == null) {
            throw new IllegalArgumentException("Element to must not be null.");
        }
        if (step == null) {
            throw new IllegalArgumentException("Element step must not be null.");
        }
        if (body == null) {
            throw new IllegalArgumentException("Element body must not be null.");
        }

        this.source = source;
        this.loopVar = loopVar;
        this.to = to;
        this.step = step;
        this.body = body;
        // Each child is attached only after all fields are set. A child that already belongs to
        // another tree makes setParent throw an Error here instead of being silently shared.
        loopVar.setParent(this);
        to.setParent(this);
        step.setParent(this);
        body.setParent(this);
    }

    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * Detaching by passing null always works. Attaching works only when the current parent is
     * null, so moving a subtree takes two steps: setParent(null), then setParent(newParent). The
     * child setters below do exactly that.
     */
    @Override
    public void setParent(Element parent) {
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element "
                + this.getClass().getSimpleName()
                + ", as it is already used in another tree."
                + "Use the copy method to create a new tree or remove the "
                + "tree from its old parent or set the parent to null before "
                + "moving the tree. ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        // Replacement goes through the parent's positional setter, so a node without a parent
        // cannot be replaced.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Finds this node among the parent's children by identity, not by structuralEquals, so a
        // structurally equal sibling is never replaced by mistake. If no slot matches, the method
        // returns without changing anything.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                // The parent's set method runs its own child setter, which detaches this node and
                // attaches other.
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    public void setSource(WPos source) {
        // Only null is rejected. Any position is accepted, and the children are not updated.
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
        // The old child is detached first, so it can be reused in another tree. The new child is
        // attached before the field changes, so if setParent throws an Error, loopVar still refers
        // to the old child.
        this.loopVar.setParent(null);
        loopVar.setParent(this);
        this.loopVar = loopVar;
    }

    @Override
    public LocalVarDef getLoopVar() {
        return loopVar;
    }

    @Override
    public void setTo(Expr to) {
        if (to == null) {
            throw new IllegalArgumentException();
        }
        // Same order as setLoopVar: detach the old expression, attach the new one, then store it.
        this.to.setParent(null);
        to.setParent(this);
        this.to = to;
    }

    @Override
    public Expr getTo() {
        return to;
    }

    @Override
    public void setStep(Expr step) {
        if (step == null) {
            throw new IllegalArgumentException();
        }
        // Same detach, attach, store order for the step expression.
        this.step.setParent(null);
        step.setParent(this);
        this.step = step;
    }

    @Override
    public Expr getStep() {
        return step;
    }

    @Override
    public void setBody(WStatements body) {
        if (body == null) {
            throw new IllegalArgumentException();
        }
        // Same detach, attach, store order for the body block.
        this.body.setParent(null);
        body.setParent(this);
        this.body = body;
    }

    @Override
    public WStatements getBody() {
        return body;
    }

    @Override
    public Element get(int i) {
        // Index 0 is loopVar, 1 is to, 2 is step and 3 is body. Any other index, negative ones
        // included, throws IllegalArgumentException.
        switch (i) {
            case 0:
                return loopVar;
            case 1:
                return to;
            case 2:
                return step;
            case 3:
                return body;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public Element set(int i, Element newElem) {
        // Each slot casts newElem to that slot's child type, so an element of the wrong kind fails
        // with ClassCastException before the tree is touched. The returned old child has already
        // been detached by the setter, so the caller can attach it elsewhere.
        switch (i) {
            case 0: {
                Element oldElem = this.loopVar;
                setLoopVar((LocalVarDef) newElem);
                return oldElem;
            }
            case 1: {
                Element oldElem = this.to;
                setTo((Expr) newElem);
                return oldElem;
            }
            case 2: {
                Element oldElem = this.step;
                setStep((Expr) newElem);
                return oldElem;
            }
            case 3: {
                Element oldElem = this.body;
                setBody((WStatements) newElem);
                return oldElem;
            }
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        // Visits the children in the same order as get indices 0 to 3.
        action.accept(loopVar);
        action.accept(to);
        action.accept(step);
        action.accept(body);
    }

    @Override
    public int size() {
        // Fixed at four because every child slot is mandatory and never null.
        return 4;
    }

    @Override
    public StmtForRangeDown copy() {
        // Deep copy. Each child subtree is copied recursively, while the WPos is shared. The new
        // node starts with no parent and with every attribute state at 0, so its attributes are
        // recomputed on first use.
        StmtForRangeDown result = new StmtForRangeDownImpl(
            this.source,
            loopVar.copy(),
            to.copy(),
            step.copy(),
            body.copy()
        );
        return result;
    }

    @Override
    public StmtForRangeDown copyWithRefs() {
        // Here this gives the same result as copy. No extra reference fixing happens at this node.
        StmtForRangeDown res = copy();
        return res;
    }

    @Override
    public void clearAttributes() {
        // Clears the children's attributes before this node's own, so the whole subtree recomputes
        // on next access.
        loopVar.clearAttributes();
        to.clearAttributes();
        step.clearAttributes();
        body.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        // Only the state flags are reset to 0. The old cache values stay in place but are
        // overwritten on the next computation, because a state of 0 forces recomputation.
        // Attributes without a state field are computed on every call and need no reset.
        zzattr_attrNextStatements_state = 0;
        zzattr_attrPreviousStatements_state = 0;
        zzattr_attrAfterBodyStatements_state = 0;
        zzattr_attrListIndex_state = 0;
        zzattr_attrReadVariables_state = 0;
        zzattr_attrNextScope_state = 0;
        zzattr_attrNameLinks_state = 0;
        zzattr_attrTypeNameLinks_state = 0;
        zzattr_attrUsedGlobalVariables_state = 0;
        zzattr_attrReadGlobalVariables_state = 0;
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    @Override
    public <T> T match(StmtForRange.Matcher<T> matcher) {
        // Every match overload below sends the matcher of one supertype interface to its
        // case_StmtForRangeDown method. This gives one overload per interface the node type takes
        // part in, so a switch written against any of those interfaces reaches this case.
        return matcher.case_StmtForRangeDown(this);
    }

    @Override
    public void match(StmtForRange.MatcherVoid matcher) {
        matcher.case_StmtForRangeDown(this);
    }

    @Override
    public <T> T match(ControlflowStatement.Matcher<T> matcher) {
        return matcher.case_StmtForRangeDown(this);
    }

    @Override
    public void match(ControlflowStatement.MatcherVoid matcher) {
        matcher.case_StmtForRangeDown(this);
    }

    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_StmtForRangeDown(this);
    }

    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_StmtForRangeDown(this);
    }

    @Override
    public <T> T match(WScope.Matcher<T> matcher) {
        return matcher.case_StmtForRangeDown(this);
    }

    @Override
    public void match(WScope.MatcherVoid matcher) {
        matcher.case_StmtForRangeDown(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_StmtForRangeDown(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_StmtForRangeDown(this);
    }

    @Override
    public <T> T match(CompoundStatement.Matcher<T> matcher) {
        return matcher.case_StmtForRangeDown(this);
    }

    @Override
    public void match(CompoundStatement.MatcherVoid matcher) {
        matcher.case_StmtForRangeDown(this);
    }

    @Override
    public <T> T match(AstElementWithBody.Matcher<T> matcher) {
        return matcher.case_StmtForRangeDown(this);
    }

    @Override
    public void match(AstElementWithBody.MatcherVoid matcher) {
        matcher.case_StmtForRangeDown(this);
    }

    @Override
    public <T> T match(LoopStatementWithVarDef.Matcher<T> matcher) {
        return matcher.case_StmtForRangeDown(this);
    }

    @Override
    public void match(LoopStatementWithVarDef.MatcherVoid matcher) {
        matcher.case_StmtForRangeDown(this);
    }

    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_StmtForRangeDown(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_StmtForRangeDown(this);
    }

    @Override
    public <T> T match(WStatement.Matcher<T> matcher) {
        return matcher.case_StmtForRangeDown(this);
    }

    @Override
    public void match(WStatement.MatcherVoid matcher) {
        matcher.case_StmtForRangeDown(this);
    }

    @Override
    public <T> T match(ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_StmtForRangeDown(this);
    }

    @Override
    public void match(ExprOrStatements.MatcherVoid matcher) {
        matcher.case_StmtForRangeDown(this);
    }

    @Override
    public <T> T match(LoopStatement.Matcher<T> matcher) {
        return matcher.case_StmtForRangeDown(this);
    }

    @Override
    public void match(LoopStatement.MatcherVoid matcher) {
        matcher.case_StmtForRangeDown(this);
    }

    @Override
    public String toString() {
        // Includes the source position, unlike structuralEquals, so two structurally equal nodes
        // can print differently.
        return "StmtForRangeDown(" + source + ", " + loopVar + ", " + to + ", " + step + ", " + body
            + ")";
    }

    @Override
    public boolean structuralEquals(Element e) {
        // Compares only the four children, in index order, and stops at the first mismatch. Source
        // position and parent are ignored, so a copy placed elsewhere still counts as equal. Any
        // element that is not a StmtForRangeDown gives false.
        if (e instanceof StmtForRangeDown) {
            StmtForRangeDown o = (StmtForRangeDown) e;
            return this.loopVar.structuralEquals(o.getLoopVar())
                && this.to.structuralEquals(o.getTo())
                && this.step.structuralEquals(o.getStep())
                && this.body.structuralEquals(o.getBody());
        }
        return false;
    }
    /**
     * State encoding used by the memoized attributes: 0 means not computed, 1 means computing now,
     * 2 means the cache is valid.
     */
    private int zzattr_attrNextStatements_state;
    private List<WStatement> zzattr_attrNextStatements_cache;

    /**
     * The statements directly after this statement
     */
    @Override
     public List<WStatement> attrNextStatements() {
        // The state is 1 while Flow runs. A recursive request for the same attribute on this node
        // during that time sees 1 and throws CyclicDependencyError. The finally block sets the
        // state back to 0, so a thrown exception leaves the attribute uncomputed rather than stuck
        // at 1. Only after a normal return does the state become 2 and the cache take effect.
        if (zzattr_attrNextStatements_state == 0) {
            try {
                zzattr_attrNextStatements_state = 1;
                zzattr_attrNextStatements_cache = Flow.getNext(this);
            } finally {
                zzattr_attrNextStatements_state = 0;
            }
            // Reached only when Flow.getNext returned normally, because an exception skips this
            // line after the finally block runs.
            zzattr_attrNextStatements_state = 2;
        } else if (zzattr_attrNextStatements_state == 1) {
            throw new CyclicDependencyError(this, "attrNextStatements");
        }
        return zzattr_attrNextStatements_cache;
    }
    private int zzattr_attrPreviousStatements_state;
    private List<WStatement> zzattr_attrPreviousStatements_cache;

    /**
     * This contains for a statement all statements
     * that are directly executed before this statement.
     */
    @Override
     public List<WStatement> attrPreviousStatements() {
        // Same memoization scheme as attrNextStatements, with Flow.getPrevious computing the
        // predecessor statements.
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
    private int zzattr_attrAfterBodyStatements_state;
    private List<WStatement> zzattr_attrAfterBodyStatements_cache;

    /**
     * get the statement where flow goes
     * after the body of a while loop or a block
     */
    @Override
     public List<WStatement> attrAfterBodyStatements() {
        // Same memoization scheme, with Flow.getAfterBody computing where control goes once the
        // body finishes.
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
    private int zzattr_attrListIndex_state;
    private int zzattr_attrListIndex_cache;

    /**
     * get the index of a statement in
     * the block where it is nested
     */
    @Override
     public int attrListIndex() {
        // Same scheme for a primitive int. The cache is 0 by default, but it is never returned
        // before the state reaches 2.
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
    private int zzattr_attrReadVariables_state;
    private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

    /**
     * List of all NameDefs that this element reads
     * (ignoring variable shadowing)
     */
    @Override
     public ImmutableList<NameDef> attrReadVariables() {
        // Same scheme, with ReadVariables.calculate collecting the read NameDefs for this node.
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

    @Override
     public boolean attrIsDynamicContext() {
        // Not cached: IsDynamicContext runs again on every call, and clearAttributesLocal has
        // nothing to reset for it.
        return IsDynamicContext.calculate(this);
    }

    @Override
     public @Nullable PackageOrGlobal attrNearestPackage() {
        // The attrNearest* methods and the other plain delegates that follow are also uncached, so
        // each call walks the tree again through AttrNearest or the named helper.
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
    private int zzattr_attrNextScope_state;
    private @Nullable WScope zzattr_attrNextScope_cache;

    @Override
     public @Nullable WScope attrNextScope() {
        // Same memoization scheme as the flow attributes. A null result from AttrNearest.nextScope
        // is cached like any other value, because validity is tracked by the state field, not by
        // the cache being non-null.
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
        // Delegates to AttrPos rather than returning the source field directly. The helper decides
        // which position stands for this node.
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
     public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
        // Translation into the intermediate form is delegated to StmtTranslation, passing along
        // the translator and the enclosing ImFunction.
        return StmtTranslation.translate(this, translator, f);
    }

    @Override
     public void addError(String msg) {
        // Errors and warnings are reported against this node through ErrorHandling, which takes
        // the position from the node.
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
    private int zzattr_attrNameLinks_state;
    private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;

    /**
     * Map name -> NameLink for all names that are available in this scope
     */
    @Override
     public ImmutableMultimap<String, DefLink> attrNameLinks() {
        // Same memoization scheme, with NameLinks.calculate building the multimap from names to
        // definitions visible in this scope. A CyclicDependencyError here means name resolution
        // asked for this node's own links while they were being built.
        if (zzattr_attrNameLinks_state == 0) {
            try {
                zzattr_attrNameLinks_state = 1;
                zzattr_attrNameLinks_cache = NameLinks.calculate(this);
            } finally {
                zzattr_attrNameLinks_state = 0;
            }
            zzattr_attrNameLinks_state = 2;
        } else if (zzattr_attrNameLinks_state == 1) {
            throw new CyclicDependencyError(this, "attrNameLinks");
        }
        return zzattr_attrNameLinks_cache;
    }
    private int zzattr_attrTypeNameLinks_state;
    private ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks_cache;

    /**
     * Map name -> NameLink for all types that are available in this scope
     * (type parameters, interfaces, modules, etc.)
     */
    @Override
     public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
        // Same scheme for type names, with TypeNameLinks.calculate.
        if (zzattr_attrTypeNameLinks_state == 0) {
            try {
                zzattr_attrTypeNameLinks_state = 1;
                zzattr_attrTypeNameLinks_cache = TypeNameLinks.calculate(this);
            } finally {
                zzattr_attrTypeNameLinks_state = 0;
            }
            zzattr_attrTypeNameLinks_state = 2;
        } else if (zzattr_attrTypeNameLinks_state == 1) {
            throw new CyclicDependencyError(this, "attrTypeNameLinks");
        }
        return zzattr_attrTypeNameLinks_cache;
    }

    @Override
     public @Nullable TypeDef lookupType(String name, boolean showErrors) {
        // The lookups with a showErrors flag pass it straight to NameResolution. None of the
        // lookup methods cache, so each call resolves again against the current name-link
        // attributes.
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
        // These overloads without the flag call separate NameResolution *Short methods, not the
        // flagged versions with a fixed flag.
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
     * This attribute uses a fixed-point scheme instead of throwing on cycles. States 0 to 2 mean
     * the same as above, and state 3 means the attribute was requested again while it was still
     * being computed.
     */
    private int zzattr_attrUsedGlobalVariables_state;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

    /**
     * List of all global variables that this element uses.
     * This list does not consider globals used by functions called by this element
     * but only directly referenced globals.
     * The resulting list is similar to that of {@link HasReadVariables#attrReadVariables()}
     * but only includes global variables.
     */
    @Override
     public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
        // Fixed-point iteration. The state is set to 1 and the cache is seeded with an empty list.
        // A re-entrant call during getUsedGlobals sees state 1, switches it to 3 and returns the
        // current cache instead of recursing. Without re-entry the state stays 1 and the loop
        // stops after one pass. With re-entry, passes repeat until two passes in a row give equal
        // lists. For example, pass one returns [g] while the cache is [], so the cache becomes
        // [g]. Pass two returns [g] again, and the loop stops.
        if (zzattr_attrUsedGlobalVariables_state == 0) {
            zzattr_attrUsedGlobalVariables_state = 1;
            zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            do {
                r = UsedGlobalVariables.getUsedGlobals(this);
                // Later re-entrant calls, made while the state is already 3, match neither branch
                // and just return the latest cache value. This is what lets each pass see the
                // previous pass's result.
                if (zzattr_attrUsedGlobalVariables_state != 3 || zzattr_attrUsedGlobalVariables_cache.equals(r)){ break; }
                zzattr_attrUsedGlobalVariables_cache = r;
            } while (true);
            // Stores the final result even when the loop stopped on the first pass, where no
            // assignment inside the loop ran.
            zzattr_attrUsedGlobalVariables_cache = r;
            // Only now do callers get the cached list without recomputation, until
            // clearAttributesLocal resets the state to 0.
            zzattr_attrUsedGlobalVariables_state = 2;
        } else if (zzattr_attrUsedGlobalVariables_state == 1) {
            zzattr_attrUsedGlobalVariables_state = 3;
        }
        return zzattr_attrUsedGlobalVariables_cache;
    }
    private int zzattr_attrReadGlobalVariables_state;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

    /**
     * In contrast to {@link HasReadVariables#attrUsedGlobalVariables()} only global variables that are actually read are
     * considered
     */
    @Override
     public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
        // Same fixed-point scheme as attrUsedGlobalVariables, iterating
        // UsedGlobalVariables.getReadGlobals from an empty seed until the result stops changing.
        if (zzattr_attrReadGlobalVariables_state == 0) {
            zzattr_attrReadGlobalVariables_state = 1;
            zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            do {
                r = UsedGlobalVariables.getReadGlobals(this);
                if (zzattr_attrReadGlobalVariables_state != 3 || zzattr_attrReadGlobalVariables_cache.equals(r)){ break; }
                zzattr_attrReadGlobalVariables_cache = r;
            } while (true);
            zzattr_attrReadGlobalVariables_cache = r;
            zzattr_attrReadGlobalVariables_state = 2;
        } else if (zzattr_attrReadGlobalVariables_state == 1) {
            // A re-entrant request marks the computation as cyclic, so the outer loop runs again
            // until the result is stable.
            zzattr_attrReadGlobalVariables_state = 3;
        }
        return zzattr_attrReadGlobalVariables_cache;
    }

    @Override
     public ImmutableCollection<WPackage> attrUsedPackages() {
        // Uncached. The packages used are collected again on every call.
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
        // Delegates the ancestry test to SmallHelpers, so this node keeps no record of its
        // ancestors.
        return SmallHelpers.isSubtreeOf(this, other);
    }

    @Override
     public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        // Appends the source form to the caller's StringBuilder at the given indent depth, using
        // the Spacer to lay out spacing.
        PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }
}
