/*
 * Represents a dot access to a member variable as a tree node with two children: the receiver
 * expression and the identifier of the variable. Its parent links let a node belong to only one
 * tree at a time. Generic traversal and replacement go through the indexed get, set and size
 * methods. Most analysis results are computed on demand by static helpers and cached behind
 * per-attribute state fields that clearAttributes resets. The global-variable attributes instead
 * repeat their computation until a recursive request no longer changes the result.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrConstantValue;
import de.caltano.wurstscript.attributes.AttrExprExpectedType;
import de.caltano.wurstscript.attributes.AttrExprType;
import de.caltano.wurstscript.attributes.AttrImplicitParameter;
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
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.StmtTranslation;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class ExprMemberVarDotImpl
    implements
        ExprMemberVarDot {

	/**
	 * Null while the node is detached or is a root; setParent only allows a non-null value when
	 * this is currently null.
	 */
	private Element parent;
    /**
     * Never null: both the constructor and setSource reject null.
     */
    private WPos source;
    private Expr left;
    private Identifier varNameId;
    

    /**
     * Each child gets this node as its parent, so a child that already belongs to another tree
     * makes setParent throw an Error. Copy it first in that case.
     */
    ExprMemberVarDotImpl(
            WPos source,
            Expr left,
            Identifier varNameId

    ) {
        // All three checks run before any field is assigned, so a rejected call leaves no child
        // with this node as its parent.
        if (source==null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        if (left==null) {
            throw new IllegalArgumentException("Element left must not be null.");
        }
        if (varNameId==null) {
            throw new IllegalArgumentException("Element varNameId must not be null.");
        }
        this.source = source;
        this.left = left;
        this.varNameId = varNameId;
        left.setParent(this);


        varNameId.setParent(this);

    }



    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(@Nullable Element parent) {
        // Setting null always succeeds and detaches the node. Moving a node therefore needs the
        // old parent cleared first, or a copy.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() +
                ", as it is already used in another tree." +
                "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }
    
    /**
     * Finds this node in the parent by identity over indices 0 to size()-1 and swaps in the other
     * node through the parent's indexed set. If the node is not found, nothing changes.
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
     * therefore works: it is first set to null, then re-attached. The reverse order would throw
     * because the child would still hold a parent.
     */
    @Override
    public void setLeft(Expr left) {
        if (left == null) {
            throw new IllegalArgumentException();
        }
        // After this the old child is free to be attached elsewhere.
        this.left.setParent(null);
        left.setParent(this);
        this.left = left;
    }

    @Override
    public Expr getLeft() {
        return left;
    }


    /**
     * Follows the same detach-then-attach order as setLeft, for the same reason.
     */
    @Override
    public void setVarNameId(Identifier varNameId) {
        if (varNameId == null) {
            throw new IllegalArgumentException();
        }
        this.varNameId.setParent(null);
        varNameId.setParent(this);
        this.varNameId = varNameId;
    }

    @Override
    public Identifier getVarNameId() {
        return varNameId;
    }


    /**
     * Index 0 is the receiver and index 1 is the variable identifier. This matches size() and the
     * order of forEachElement, which generic tree code relies on.
     */
    public Element get(int i) {
        switch(i) {
            case 0: return left;

            case 1: return varNameId;

            default: throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * Returns the replaced child, which is now detached with a null parent. An element of the
     * wrong type for the slot fails the cast with a ClassCastException before anything is changed.
     */
    public @Nullable Element set(int i, Element newElem) {
        switch(i) {
            case 0: {
               Element oldElem = left;
               setLeft((Expr)newElem);
               return oldElem;
            }

            case 1: {
               Element oldElem = varNameId;
               setVarNameId((Identifier)newElem);
               return oldElem;
            }

            default: throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(this.left);
        action.accept(this.varNameId);
    }

    @Override
    public int size() {
        return 2;
    }
    

    /**
     * Both children are deep-copied so the result can be attached to a new tree without parent
     * conflicts. The source position object is shared, not copied, and the copy starts with no
     * parent and no cached attributes.
     */
    @Override
    public ExprMemberVarDot copy() {
        ExprMemberVarDot result = new ExprMemberVarDotImpl(
            this.source,
            this.left.copy(),
            this.varNameId.copy()
        );
        return result;
    }
    
    @Override
    public ExprMemberVarDot copyWithRefs() {
        ExprMemberVarDot res = copy();
        return res;
    }

    /**
     * Resets this whole subtree: children first, then this node's own attribute states.
     */
    @Override
    public void clearAttributes() {
        left.clearAttributes();
        varNameId.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        zzattr_attrNextStatements_state = 0;
        zzattr_attrPreviousStatements_state = 0;
        zzattr_attrListIndex_state = 0;
        zzattr_attrReadVariables_state = 0;
        zzattr_attrTyp_state = 0;
        zzattr_attrConstantValue_state = 0;
        zzattr_attrTypRaw_state = 0;
        zzattr_attrExpectedTypRaw_state = 0;
        zzattr_attrExpectedTyp_state = 0;
        zzattr_attrImplicitParameter_state = 0;
        zzattr_attrNameLink_state = 0;
        zzattr_attrNameDef_state = 0;
        zzattr_attrUsedGlobalVariables_state = 0;
        zzattr_attrReadGlobalVariables_state = 0;
    }

    /**
     * Double dispatch: the visitor picks its overload from the static type of this.
     */
    @Override
    public void accept(de.caltano.wurstscript.ast.Element.Visitor v) {
        v.visit(this);
    }

    /**
     * Every match overload below, one pair per interface this node implements, dispatches to the
     * same case_ExprMemberVarDot handler. A matcher for any of these interfaces therefore treats
     * the node the same way.
     */
    @Override
    public <T> T match(ActionStatement.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(ActionStatement.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public <T> T match(LExpr.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(LExpr.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public <T> T match(VarInitialization.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(VarInitialization.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public <T> T match(ExprMemberVar.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(ExprMemberVar.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public <T> T match(OptExpr.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(OptExpr.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public <T> T match(Expr.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(Expr.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public <T> T match(HasReceiver.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(HasReceiver.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public <T> T match(ExprMember.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(ExprMember.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public <T> T match(WStatement.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(WStatement.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public <T> T match(NameRef.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(NameRef.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public <T> T match(ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_ExprMemberVarDot(this);
    }

    @Override
    public void match(ExprOrStatements.MatcherVoid matcher) {
        matcher.case_ExprMemberVarDot(this);
    }



    @Override
    public String toString() {
        // Includes the source position and recursively prints both children.
        return "ExprMemberVarDot(" + this.source + ", " + this.left + ", " + this.varNameId + ")";
    }
    
    /**
     * Compares only the two children, recursively. Source position and parent are ignored, so
     * copies placed at different positions still compare equal.
     */
    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof ExprMemberVarDot) {
            ExprMemberVarDot o = (ExprMemberVarDot) e;
            return this.left.structuralEquals(o.getLeft())
                && this.varNameId.structuralEquals(o.getVarNameId())
            ;
        }
        return false;
    }

    
    
    /**
     * Cache states: 0 means not computed, 1 means computation in progress and 2 means cached. The
     * same scheme is used for each cached attribute below except the two global-variable ones.
     */
    private int zzattr_attrNextStatements_state = 0;
    private @Nullable List<WStatement> zzattr_attrNextStatements_cache;
    public List<WStatement> attrNextStatements() {
        // If the helper throws, the finally block puts the state back to 0, so a later call tries
        // again rather than reporting a false cycle.
        if (zzattr_attrNextStatements_state == 0) {
            try {
                zzattr_attrNextStatements_state = 1;
                zzattr_attrNextStatements_cache = Flow.getNext(this);
            } finally {
                zzattr_attrNextStatements_state = 0;
            }
            // Only reached after a successful computation, because an exception skips this line
            // after the finally block runs.
            zzattr_attrNextStatements_state = 2;
        } else if (zzattr_attrNextStatements_state == 1) {
            throw new CyclicDependencyError(this, "attrNextStatements");
        }
        return zzattr_attrNextStatements_cache;
    }
    
    private int zzattr_attrPreviousStatements_state = 0;
    private @Nullable List<WStatement> zzattr_attrPreviousStatements_cache;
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
    
    /**
     * The int cache cannot be null; its value only counts once the state is 2.
     */
    private int zzattr_attrListIndex_state = 0;
    private int zzattr_attrListIndex_cache;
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
    private @Nullable ImmutableList<NameDef> zzattr_attrReadVariables_cache;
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
     * Cached separately from attrTypRaw: this one stores the result of
     * AttrExprType.normalizedType, the other the result of AttrExprType.calculate.
     */
    private int zzattr_attrTyp_state = 0;
    private @Nullable WurstType zzattr_attrTyp_cache;
    public WurstType attrTyp() {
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
        return zzattr_attrTyp_cache;
    }
    
    private int zzattr_attrConstantValue_state = 0;
    private @Nullable ILconst zzattr_attrConstantValue_cache;
    public ILconst attrConstantValue() {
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
        return zzattr_attrConstantValue_cache;
    }
    
    private int zzattr_attrTypRaw_state = 0;
    private @Nullable WurstType zzattr_attrTypRaw_cache;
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
    
    private int zzattr_attrExpectedTypRaw_state = 0;
    private @Nullable WurstType zzattr_attrExpectedTypRaw_cache;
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
    
    /**
     * Cached separately from attrExpectedTypRaw and computed by
     * AttrExprExpectedType.normalizedType.
     */
    private int zzattr_attrExpectedTyp_state = 0;
    private @Nullable WurstType zzattr_attrExpectedTyp_cache;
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
     * Not cached: AttrExprExpectedType.afterOverloading runs on every call, and
     * clearAttributesLocal has nothing to reset for it.
     */
    @Override
    public WurstType attrExpectedTypAfterOverloading() {
        return AttrExprExpectedType.afterOverloading(this);
    }
    
    private int zzattr_attrImplicitParameter_state = 0;
    private @Nullable OptExpr zzattr_attrImplicitParameter_cache;
    public OptExpr attrImplicitParameter() {
        if (zzattr_attrImplicitParameter_state == 0) {
            try {
                zzattr_attrImplicitParameter_state = 1;
                zzattr_attrImplicitParameter_cache = AttrImplicitParameter.getImplicitParameter(this);
            } finally {
                zzattr_attrImplicitParameter_state = 0;
            }
            zzattr_attrImplicitParameter_state = 2;
        } else if (zzattr_attrImplicitParameter_state == 1) {
            throw new CyclicDependencyError(this, "attrImplicitParameter");
        }
        return zzattr_attrImplicitParameter_cache;
    }
    
    /**
     * This and the nearest-enclosing lookups below are also uncached, so each call walks through
     * the helper again.
     */
    @Override
    public  boolean attrIsDynamicContext() {
        return IsDynamicContext.calculate(this);
    }
    
    @Override
    public  @Nullable PackageOrGlobal attrNearestPackage() {
        return AttrNearest.nearestPackage(this);
    }
    
    @Override
    public  @Nullable NamedScope attrNearestNamedScope() {
        return AttrNearest.nearestNamedScope(this);
    }
    
    @Override
    public  @Nullable WScope attrNearestScope() {
        return AttrNearest.nearestScope(this);
    }
    
    @Override
    public  String attrPathDescription() {
        return PathDescription.get(this);
    }
    
    @Override
    public  CompilationUnit attrCompilationUnit() {
        return AttrNearest.nearestCompilationUnit(this);
    }
    
    @Override
    public  @Nullable ClassDef attrNearestClassDef() {
        return AttrNearest.nearestClassDef(this);
    }
    
    @Override
    public  @Nullable ClassOrInterface attrNearestClassOrInterface() {
        return AttrNearest.nearestClassOrInterface(this);
    }
    
    @Override
    public  @Nullable ClassOrModule attrNearestClassOrModule() {
        return AttrNearest.nearestClassOrModule(this);
    }
    
    @Override
    public  @Nullable StructureDef attrNearestStructureDef() {
        return AttrNearest.nearestStructureDef(this);
    }
    
    @Override
    public  @Nullable FunctionImplementation attrNearestFuncDef() {
        return AttrNearest.nearestFuncDef(this);
    }
    
    @Override
    public  @Nullable ExprClosure attrNearestExprClosure() {
        return AttrNearest.nearestExprClosure(this);
    }
    
    @Override
    public  @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
        return AttrNearest.nearestExprStatementsBlock(this);
    }
    
    /**
     * Unlike attrNameDef this is not cached. It delegates to AttrNameDef.tryGetNameDef, whose
     * result type allows null.
     */
    @Override
    public  @Nullable NameDef tryGetNameDef() {
        return AttrNameDef.tryGetNameDef(this);
    }
    
    @Override
    public  WPos attrSource() {
        return AttrPos.getPos(this);
    }
    
    @Override
    public  WPos attrErrorPos() {
        return AttrPos.getErrorPos(this);
    }
    
    @Override
    public  WurstModel getModel() {
        return AttrImportedPackage.getModel(this);
    }
    
    @Override
    public de.caltano.wurstscript.jassIm.ImLExpr imTranslateExprLvalue(ImTranslator translator,ImFunction f) {
        return ExprTranslation.translateLvalue(this, translator, f);
    }
    
    @Override
    public de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(ImTranslator translator,ImFunction f) {
        return ExprTranslation.translate(this, translator, f);
    }
    
    /**
     * Uses the same ExprTranslation.translate call as imTranslateExpr.
     */
    @Override
    public de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(ImTranslator translator,ImFunction f) {
        return ExprTranslation.translate(this, translator, f);
    }
    
    @Override
    public de.caltano.wurstscript.jassIm.ImStmt imTranslateStmt(ImTranslator translator,ImFunction f) {
        return StmtTranslation.translate(this, translator, f);
    }
    
    @Override
    public  void addError(String msg) {
        ErrorHandling.addError(this, msg);
    }
    
    @Override
    public  void addWarning(String msg) {
        ErrorHandling.addWarning(this, msg);
    }
    
    @Override
    public  ErrorHandler getErrorHandler() {
        return ErrorHandling.getErrorHandler(this);
    }
    
    /**
     * Caches the result of AttrNameDef.calculate; attrNameDef below caches
     * AttrNameDef.calculateDef separately.
     */
    private int zzattr_attrNameLink_state = 0;
    private @Nullable NameLink zzattr_attrNameLink_cache;
    public NameLink attrNameLink() {
        if (zzattr_attrNameLink_state == 0) {
            try {
                zzattr_attrNameLink_state = 1;
                zzattr_attrNameLink_cache = AttrNameDef.calculate(this);
            } finally {
                zzattr_attrNameLink_state = 0;
            }
            zzattr_attrNameLink_state = 2;
        } else if (zzattr_attrNameLink_state == 1) {
            throw new CyclicDependencyError(this, "attrNameLink");
        }
        return zzattr_attrNameLink_cache;
    }
    
    private int zzattr_attrNameDef_state = 0;
    private @Nullable NameDef zzattr_attrNameDef_cache;
    public NameDef attrNameDef() {
        if (zzattr_attrNameDef_state == 0) {
            try {
                zzattr_attrNameDef_state = 1;
                zzattr_attrNameDef_cache = AttrNameDef.calculateDef(this);
            } finally {
                zzattr_attrNameDef_state = 0;
            }
            zzattr_attrNameDef_state = 2;
        } else if (zzattr_attrNameDef_state == 1) {
            throw new CyclicDependencyError(this, "attrNameDef");
        }
        return zzattr_attrNameDef_cache;
    }
    
    /**
     * The lookups with a showErrors flag go to the full NameResolution methods. The overloads
     * further down without the flag go to the matching Short variants.
     */
    @Override
    public  @Nullable TypeDef lookupType(String name,boolean showErrors) {
        return NameResolution.lookupType(this,name,showErrors);
    }
    
    @Override
    public  PackageLink lookupPackage(String name,boolean showErrors) {
        return NameResolution.lookupPackage(this,name,showErrors);
    }
    
    @Override
    public  NameLink lookupVar(String name,boolean showErrors) {
        return NameResolution.lookupVar(this,name,showErrors);
    }
    
    @Override
    public  NameLink lookupVarNoConfig(String name,boolean showErrors) {
        return NameResolution.lookupVarNoConfig(this,name,showErrors);
    }
    
    @Override
    public  NameLink lookupMemberVar(WurstType receiverType, String name,boolean showErrors) {
        return NameResolution.lookupMemberVar(this, receiverType, name,showErrors);
    }
    
    @Override
    public  ImmutableCollection<FuncLink> lookupFuncs(String name,boolean showErrors) {
        return NameResolution.lookupFuncs(this,name,showErrors);
    }
    
    @Override
    public  ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name,boolean showErrors) {
        return NameResolution.lookupFuncsNoConfig(this,name,showErrors);
    }
    
    @Override
    public  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name,boolean showErrors) {
        return NameResolution.lookupMemberFuncs(this, receiverType, name,showErrors);
    }
    
    @Override
    public  @Nullable TypeDef lookupType(String name) {
        return NameResolution.lookupTypeShort(this,name);
    }
    
    @Override
    public  PackageLink lookupPackage(String name) {
        return NameResolution.lookupPackageShort(this,name);
    }
    
    @Override
    public  NameLink lookupVar(String name) {
        return NameResolution.lookupVarShort(this,name);
    }
    
    @Override
    public  NameLink lookupMemberVar(WurstType receiverType, String name) {
        return NameResolution.lookupMemberVarShort(this, receiverType, name);
    }
    
    @Override
    public  ImmutableCollection<FuncLink> lookupFuncs(String name) {
        return NameResolution.lookupFuncsShort(this,name);
    }
    
    @Override
    public  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
        return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
    }
    
    /**
     * Cache states: 0 means not computed, 1 means computing, 2 means done and 3 means computing
     * after a recursive request was seen. The computation is repeated until a recursive request no
     * longer changes the result.
     */
    private int zzattr_attrUsedGlobalVariables_state = 0;
    private @Nullable com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
        if (zzattr_attrUsedGlobalVariables_state == 0) {
            // The cache is seeded with an empty list, so a recursive request during the first pass
            // sees empty instead of failing.
            zzattr_attrUsedGlobalVariables_state = 1;
            zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            while (true) {
                // A nested call to this attribute during getUsedGlobals moves state 1 to 3 and
                // receives the current cache. For example: the first pass nested call gets [], and
                // this pass yields [g]. The state is 3 and [] differs from [g], so the cache
                // becomes [g] and the loop runs again. The second pass nested call gets [g], the
                // result is again [g], and the loop stops.
                r = UsedGlobalVariables.getUsedGlobals(this);
                // Without a recursive request the state stays 1, so a single pass is enough.
                if (zzattr_attrUsedGlobalVariables_state==3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
                    zzattr_attrUsedGlobalVariables_cache = r;
                } else {
                    break;
                }
            }
            // Stores the last result and marks it final; later calls return it until
            // clearAttributesLocal resets the state.
            zzattr_attrUsedGlobalVariables_cache = r;
            zzattr_attrUsedGlobalVariables_state = 2;
        } else if (zzattr_attrUsedGlobalVariables_state == 1) {
            zzattr_attrUsedGlobalVariables_state = 3;
        }
        return zzattr_attrUsedGlobalVariables_cache;
    }
    
    private int zzattr_attrReadGlobalVariables_state = 0;
    private @Nullable com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;
    /**
     * Same repeat-until-stable scheme as attrUsedGlobalVariables, but the list comes from
     * UsedGlobalVariables.getReadGlobals.
     */
    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
        if (zzattr_attrReadGlobalVariables_state == 0) {
            zzattr_attrReadGlobalVariables_state = 1;
            zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            while (true) {
                r = UsedGlobalVariables.getReadGlobals(this);
                // Repeats only if a nested request occurred and changed the outcome. An equal
                // result means the cached value a nested caller saw is already correct.
                if (zzattr_attrReadGlobalVariables_state==3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
                    zzattr_attrReadGlobalVariables_cache = r;
                } else {
                    break;
                }
            }
            zzattr_attrReadGlobalVariables_cache = r;
            zzattr_attrReadGlobalVariables_state = 2;
        } else if (zzattr_attrReadGlobalVariables_state == 1) {
            zzattr_attrReadGlobalVariables_state = 3;
        }
        return zzattr_attrReadGlobalVariables_cache;
    }
    
    /**
     * Not cached; UsedPackages.usedPackages runs on every call.
     */
    @Override
    public  ImmutableCollection<WPackage> attrUsedPackages() {
        return UsedPackages.usedPackages(this);
    }
    
    @Override
    public  String description() {
        return Description.description(this);
    }
    
    @Override
    public  String descriptionHtml() {
        return DescriptionHtml.description(this);
    }
    
    /**
     * Delegates to SmallHelpers.isSubtreeOf with this node and the other element.
     */
    @Override
    public  boolean isSubtreeOf(Element other) {
        return SmallHelpers.isSubtreeOf(this,other);
    }
    
    @Override
    public  void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        PrettyPrinter.prettyPrint(this,spacer,sb,indent);
    }
    
    /**
     * Delegates to SmallHelpers.getVarName rather than reading varNameId directly.
     */
    @Override
    public  String getVarName() {
        return SmallHelpers.getVarName(this);
    }
    

}
