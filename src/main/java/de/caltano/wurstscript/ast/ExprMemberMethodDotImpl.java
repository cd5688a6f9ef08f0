/*
 * Represents a dot-style member call in the syntax tree. It owns four children: a receiver
 * expression, a name identifier, a type-argument list and an argument list. Their parent links are
 * kept in step whenever a child is set, replaced or copied. Generic tree code reaches the children
 * through get, set, size and forEachElement with fixed indices 0 to 3, and reaches the node's
 * concrete kind through accept and the many match overloads. Every semantic question, such as
 * types, signatures, name lookups, flow and translation, goes to a static helper; seventeen of
 * those results are cached in per-attribute state fields. The caches keep their values after the
 * tree is edited until clearAttributes or clearAttributesLocal resets their states, so edits must
 * be followed by a reset before attributes are read again.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrCallSignature;
import de.caltano.wurstscript.attributes.AttrConstantValue;
import de.caltano.wurstscript.attributes.AttrExprExpectedType;
import de.caltano.wurstscript.attributes.AttrExprType;
import de.caltano.wurstscript.attributes.AttrFuncDef;
import de.caltano.wurstscript.attributes.AttrFunctionSignature;
import de.caltano.wurstscript.attributes.AttrImplicitParameter;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.AttrPossibleFunctionSignatures;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.Flow;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.PossibleFuncDefs;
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
import de.caltano.wurstscript.types.CallSignature;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private, so instances are created inside this package and used elsewhere through the
 * ExprMemberMethodDot interface.
 */
class ExprMemberMethodDotImpl implements ExprMemberMethodDot {

	/**
	 * Null until the node is attached; setParent only lets it go from null to a node, or from a
	 * node back to null.
	 */
	private Element parent;
	/**
	 * Never null: the constructor and setSource both reject null. It is not a child, so it has no
	 * parent link and is not part of get, set or size.
	 */
	private WPos source;
	/**
	 * Receiver expression, child index 0; never null, and its parent is set to this node whenever
	 * it is stored here.
	 */
	private Expr left;
	/**
	 * Call name identifier, child index 1; never null.
	 */
	private Identifier funcNameId;
	/**
	 * Type-argument list, child index 2; never null.
	 */
	private TypeExprList typeArgs;
	/**
	 * Argument list, child index 3; never null.
	 */
	private Arguments args;

	ExprMemberMethodDotImpl(
			WPos source,
			Expr left,
			Identifier funcNameId,
			TypeExprList typeArgs,
			Arguments args) {
		// All null checks come before any assignment or re-parenting, so a rejected argument
		// throws IllegalArgumentException and no child has had its parent changed.
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (left == null) {
			throw new IllegalArgumentException("Element left must not be null.");
		}
		if (funcNameId == null) {
			throw new IllegalArgumentException("Element funcNameId must not be null.");
		}
		if (typeArgs == null) {
			throw new IllegalArgumentException("Element typeArgs must not be null.");
		}
		if (args == null) {
			throw new IllegalArgumentException("Element args must not be null.");
		}
		this.source = source;
		this.left = left;
		this.funcNameId = funcNameId;
		this.typeArgs = typeArgs;
		this.args = args;
		// Adopting each child makes its getParent return this node. setParent throws an Error if a
		// child is already attached elsewhere, so pass fresh nodes or copies.
		left.setParent(this);
		funcNameId.setParent(this);
		typeArgs.setParent(this);
		args.setParent(this);
	}

	/**
	 * @return the parent
	 */
	@Override
	public Element getParent() {
		return this.parent;
	}

	/**
	 * @param parent the parent to set
	 */
	@Override
	public void setParent(Element parent) {
		// A node moves only by first clearing its parent. For example, with parent P, setParent(Q)
		// throws and so does setParent(P) again, while setParent(null) followed by setParent(Q)
		// succeeds.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", " +
						"as it is already used in another tree." +
						"Use the copy method to create a new tree or remove the tree from its old parent " +
						"or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Replacement needs a parent, because it goes through the parent's own indexed set, which
		// does the detaching and re-parenting.
		if (this.parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node among the parent's children by identity, not by structural equality; if
		// no slot holds it, the loop ends without changing anything.
		for (int i = 0; i < this.parent.size(); i++) {
			if (this.parent.get(i) == this) {
				// When the parent is of this class, set detaches this node (its parent becomes
				// null) and attaches other, so afterwards this node can be inserted into another
				// tree.
				this.parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setSource(WPos source) {
		// The position may be replaced but never cleared.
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
	public void setLeft(Expr left) {
		if (left == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached first and the new one attached after. The new child must have
		// no parent, or setParent throws an Error; the detached old child can then be reused in
		// another tree.
		this.left.setParent(null);
		left.setParent(this);
		this.left = left;
	}

	@Override
	public Expr getLeft() {
		return this.left;
	}

	@Override
	public void setFuncNameId(Identifier funcNameId) {
		if (funcNameId == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order and the same no-parent precondition as setLeft.
		this.funcNameId.setParent(null);
		funcNameId.setParent(this);
		this.funcNameId = funcNameId;
	}

	@Override
	public Identifier getFuncNameId() {
		return this.funcNameId;
	}

	@Override
	public void setTypeArgs(TypeExprList typeArgs) {
		if (typeArgs == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setLeft.
		this.typeArgs.setParent(null);
		typeArgs.setParent(this);
		this.typeArgs = typeArgs;
	}

	@Override
	public TypeExprList getTypeArgs() {
		return this.typeArgs;
	}

	@Override
	public void setArgs(Arguments args) {
		if (args == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setLeft; a replaced argument list keeps its own
		// children, only its parent link is cleared.
		this.args.setParent(null);
		args.setParent(this);
		this.args = args;
	}

	@Override
	public Arguments getArgs() {
		return this.args;
	}

	@Override
	public Element get(int i) {
		// Index order matches forEachElement, set and the constructor: 0 left, 1 funcNameId, 2
		// typeArgs, 3 args. Any other index, including a negative one, throws
		// IllegalArgumentException.
		switch (i) {
		case 0:
			return this.left;
		case 1:
			return this.funcNameId;
		case 2:
			return this.typeArgs;
		case 3:
			return this.args;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		// Returns the replaced child, already detached. The casts are checked only at run time:
		// set(1, someExpr) throws ClassCastException unless the element is an Identifier, and the
		// cast fails before any parent link changes.
		switch (i) {
		case 0: {
				Element oldElem = this.left;
				setLeft((Expr) newElem);
				return oldElem;
			}
		case 1: {
				Element oldElem = this.funcNameId;
				setFuncNameId((Identifier) newElem);
				return oldElem;
			}
		case 2: {
				Element oldElem = this.typeArgs;
				setTypeArgs((TypeExprList) newElem);
				return oldElem;
			}
		case 3: {
				Element oldElem = this.args;
				setArgs((Arguments) newElem);
				return oldElem;
			}
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits only the direct children, in index order 0 to 3; descending further is left to
		// the action.
		action.accept(this.left);
		action.accept(this.funcNameId);
		action.accept(this.typeArgs);
		action.accept(this.args);
	}

	@Override
	public int size() {
		// Fixed child count; it must stay in step with get and set so that index loops such as the
		// one in replaceBy cover every child.
		return 4;
	}

	@Override
	public ExprMemberMethodDot copy() {
		// Deep copy: every child is copied, while the same source position object is passed on.
		// The new node has no parent and all its attribute states start at 0, so nothing cached
		// carries over.
		ExprMemberMethodDot result =
			new ExprMemberMethodDotImpl(
				this.source,
				this.left.copy(),
				this.funcNameId.copy(),
				this.typeArgs.copy(),
				this.args.copy());
		return result;
	}

	@Override
	public ExprMemberMethodDot copyWithRefs() {
		// Gives the same result as copy.
		ExprMemberMethodDot res = copy();
		
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the children first and this node last, recursing through the whole subtree below
		// this node.
		this.left.clearAttributes();
		this.funcNameId.clearAttributes();
		this.typeArgs.clearAttributes();
		this.args.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Setting a state to 0 makes the next call recompute; the old cache value stays in its
		// field until it is overwritten. Only the seventeen cached attributes keep state, so only
		// they appear here.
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
		zzattr_attrPossibleFunctionSignatures_state = 0;
		zzattr_attrFunctionSignature_state = 0;
		zzattr_attrCallSignature_state = 0;
		zzattr_attrPossibleFuncDefs_state = 0;
		zzattr_attrFuncLink_state = 0;
		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;

	}

	@Override
	public void accept(Element.Visitor v) {
		// Double dispatch: the visitor's overload for this node type is chosen through the static
		// type of this.
		v.visit(this);
	}

	@Override
	public <T> T match(ActionStatement.Matcher<T> matcher) {
		// Every match overload, one pair for each interface this node's type takes part in, routes
		// to case_ExprMemberMethodDot. A matcher written against any of those interfaces therefore
		// handles this node in one place; the void variants do the same without a result.
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(ActionStatement.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(VarInitialization.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(AstElementWithFuncName.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(AstElementWithFuncName.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(HasTypeArgs.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(HasTypeArgs.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(ExprMemberMethod.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(ExprMemberMethod.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(HasReceiver.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(HasReceiver.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(ExprMember.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(ExprMember.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(AstElementWithTypeArgs.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(AstElementWithTypeArgs.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(FuncRef.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(FuncRef.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(StmtCall.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(StmtCall.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(AstElementWithArgs.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(AstElementWithArgs.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public <T> T match(FunctionCall.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public void match(FunctionCall.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDot(this);
	}

	@Override
	public String toString() {
		// Includes the source position, which structuralEquals ignores; children print through
		// their own toString.
		return "ExprMemberMethodDot(" + this.source + ", " + this.left + ", " + this.funcNameId + ", " + this.typeArgs + ", " + this.args + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Accepts any ExprMemberMethodDot implementation, reading its children through the getters
		// rather than its fields.
		if (!(e instanceof ExprMemberMethodDot)) {
			return false;
		}
		ExprMemberMethodDot o = (ExprMemberMethodDot) e;
		// Compares only the four children, in index order, stopping at the first mismatch. Source
		// and parent are ignored, so the same call written at two different positions compares
		// equal.
		return left.structuralEquals(o.getLeft()) &&
				funcNameId.structuralEquals(o.getFuncNameId()) &&
				typeArgs.structuralEquals(o.getTypeArgs()) &&
				args.structuralEquals(o.getArgs());
	}


    /**
     * Cache state for attrNextStatements: 0 not computed, 1 computing, 2 cached. All cached
     * attributes use this three-value scheme except the two global-variable lists, which add a
     * value 3.
     */
    private int zzattr_attrNextStatements_state = 0;
	private List<WStatement> zzattr_attrNextStatements_cache;

	/** Calculates attribute nextStatements
	 *  @see Flow#getNext
	 */
	@Override
	public List<WStatement> attrNextStatements() {
		// The first call computes and caches. Later calls return the cache without calling Flow
		// again until clearAttributesLocal sets the state back to 0.
		if (zzattr_attrNextStatements_state == 0) {
		  	try {
				// Marking 1 before the call lets a re-entrant request for this same attribute on
				// this node be recognised as a cycle.
				zzattr_attrNextStatements_state = 1;
				zzattr_attrNextStatements_cache = Flow.getNext(this);
        	} finally {
				// Runs on success and on failure. If Flow.getNext throws, the state is back at 0,
				// so a later call retries instead of reporting a false cycle.
				zzattr_attrNextStatements_state = 0;
        	}
        	// Reached only when the computation returned normally, so state 2 always means the
        	// cache holds a finished result.
        	zzattr_attrNextStatements_state = 2;
		} else if(zzattr_attrNextStatements_state == 1) {
			// Reached when computing this attribute asks for itself, directly or through other
			// attributes.
			throw new CyclicDependencyError(this, "attrNextStatements");
		}
		return zzattr_attrNextStatements_cache;
	}

    /**
     * Same state scheme as attrNextStatements, filled from Flow.getPrevious.
     */
    private int zzattr_attrPreviousStatements_state = 0;
	private List<WStatement> zzattr_attrPreviousStatements_cache;

	/** Calculates attribute previousStatements
	 *  @see Flow#getPrevious
	 */
	@Override
	public List<WStatement> attrPreviousStatements() {
		if (zzattr_attrPreviousStatements_state == 0) {
		  	try {
				zzattr_attrPreviousStatements_state = 1;
				zzattr_attrPreviousStatements_cache = Flow.getPrevious(this);
        	} finally {
				zzattr_attrPreviousStatements_state = 0;
        	}
        	zzattr_attrPreviousStatements_state = 2;
		} else if(zzattr_attrPreviousStatements_state == 1) {
			throw new CyclicDependencyError(this, "attrPreviousStatements");
		}
		return zzattr_attrPreviousStatements_cache;
	}

    private int zzattr_attrListIndex_state = 0;
	/**
	 * An int cache starts at 0, so the state field, not this value, tells whether a result exists.
	 */
	private int zzattr_attrListIndex_cache;

	/** Calculates attribute listIndex
	 *  @see Flow#getListIndex
	 */
	@Override
	public int attrListIndex() {
		if (zzattr_attrListIndex_state == 0) {
		  	try {
				zzattr_attrListIndex_state = 1;
				zzattr_attrListIndex_cache = Flow.getListIndex(this);
        	} finally {
				zzattr_attrListIndex_state = 0;
        	}
        	zzattr_attrListIndex_state = 2;
		} else if(zzattr_attrListIndex_state == 1) {
			throw new CyclicDependencyError(this, "attrListIndex");
		}
		return zzattr_attrListIndex_cache;
	}

    private int zzattr_attrReadVariables_state = 0;
	/**
	 * Uses the ImmutableList from this project's own collection package, unlike the two
	 * global-variable caches below, which use Guava's.
	 */
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

	/** Calculates attribute readVariables
	 *  @see ReadVariables#calculate
	 */
	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		if (zzattr_attrReadVariables_state == 0) {
		  	try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
        	} finally {
				zzattr_attrReadVariables_state = 0;
        	}
        	zzattr_attrReadVariables_state = 2;
		} else if(zzattr_attrReadVariables_state == 1) {
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return zzattr_attrReadVariables_cache;
	}

    private int zzattr_attrTyp_state = 0;
	private WurstType zzattr_attrTyp_cache;

	/** Calculates attribute typ
	 *  @see AttrExprType#normalizedType
	 */
	@Override
	public WurstType attrTyp() {
		if (zzattr_attrTyp_state == 0) {
		  	try {
				zzattr_attrTyp_state = 1;
				// typ and typRaw are separate caches fed by different AttrExprType methods;
				// clearAttributesLocal resets both together, so after an edit neither can outlive
				// the other.
				zzattr_attrTyp_cache = AttrExprType.normalizedType(this);
        	} finally {
				zzattr_attrTyp_state = 0;
        	}
        	zzattr_attrTyp_state = 2;
		} else if(zzattr_attrTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}

    private int zzattr_attrConstantValue_state = 0;
	private ILconst zzattr_attrConstantValue_cache;

	/** Calculates attribute constantValue
	 *  @see AttrConstantValue#calculate
	 */
	@Override
	public ILconst attrConstantValue() {
		if (zzattr_attrConstantValue_state == 0) {
		  	try {
				zzattr_attrConstantValue_state = 1;
				// A cached null would still count as computed, because only the state is checked
				// on later calls.
				zzattr_attrConstantValue_cache = AttrConstantValue.calculate(this);
        	} finally {
				zzattr_attrConstantValue_state = 0;
        	}
        	zzattr_attrConstantValue_state = 2;
		} else if(zzattr_attrConstantValue_state == 1) {
			throw new CyclicDependencyError(this, "attrConstantValue");
		}
		return zzattr_attrConstantValue_cache;
	}

    private int zzattr_attrTypRaw_state = 0;
	private WurstType zzattr_attrTypRaw_cache;

	/** Calculates attribute typRaw
	 *  @see AttrExprType#calculate
	 */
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
		} else if(zzattr_attrTypRaw_state == 1) {
			throw new CyclicDependencyError(this, "attrTypRaw");
		}
		return zzattr_attrTypRaw_cache;
	}

    private int zzattr_attrExpectedTypRaw_state = 0;
	private WurstType zzattr_attrExpectedTypRaw_cache;

	/** Calculates attribute expectedTypRaw
	 *  @see AttrExprExpectedType#calculate
	 */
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
		} else if(zzattr_attrExpectedTypRaw_state == 1) {
			throw new CyclicDependencyError(this, "attrExpectedTypRaw");
		}
		return zzattr_attrExpectedTypRaw_cache;
	}

    private int zzattr_attrExpectedTyp_state = 0;
	/**
	 * expectedTyp and expectedTypRaw are cached independently even though both come from
	 * AttrExprExpectedType.
	 */
	private WurstType zzattr_attrExpectedTyp_cache;

	/** Calculates attribute expectedTyp
	 *  @see AttrExprExpectedType#normalizedType
	 */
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
		} else if(zzattr_attrExpectedTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrExpectedTyp");
		}
		return zzattr_attrExpectedTyp_cache;
	}
	/** Calculates attribute expectedTypAfterOverloading
	 *  @see AttrExprExpectedType#afterOverloading
	 */
	@Override
	public WurstType attrExpectedTypAfterOverloading() {
		// Not cached: computed afresh on every call, so it needs no state field and
		// clearAttributesLocal has nothing to reset for it.
		return AttrExprExpectedType.afterOverloading(this);
	}

    private int zzattr_attrImplicitParameter_state = 0;
	private OptExpr zzattr_attrImplicitParameter_cache;

	/** Calculates attribute implicitParameter
	 *  @see AttrImplicitParameter#getImplicitParameter
	 */
	@Override
	public OptExpr attrImplicitParameter() {
		if (zzattr_attrImplicitParameter_state == 0) {
		  	try {
				zzattr_attrImplicitParameter_state = 1;
				zzattr_attrImplicitParameter_cache = AttrImplicitParameter.getImplicitParameter(this);
        	} finally {
				zzattr_attrImplicitParameter_state = 0;
        	}
        	zzattr_attrImplicitParameter_state = 2;
		} else if(zzattr_attrImplicitParameter_state == 1) {
			throw new CyclicDependencyError(this, "attrImplicitParameter");
		}
		return zzattr_attrImplicitParameter_cache;
	}
	/** Calculates attribute isDynamicContext
	 *  @see IsDynamicContext#calculate
	 */
	@Override
	public boolean attrIsDynamicContext() {
		// Uncached, like the nearest-scope results below; each call asks the helper again.
		return IsDynamicContext.calculate(this);
	}
	/** Calculates attribute nearestPackage
	 *  @see AttrNearest#nearestPackage
	 */
	@Override
	public @Nullable PackageOrGlobal attrNearestPackage() {
		// May return null, as the annotation allows, so callers must check before use.
		return AttrNearest.nearestPackage(this);
	}
	/** Calculates attribute nearestNamedScope
	 *  @see AttrNearest#nearestNamedScope
	 */
	@Override
	public @Nullable NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(this);
	}
	/** Calculates attribute nearestScope
	 *  @see AttrNearest#nearestScope
	 */
	@Override
	public @Nullable WScope attrNearestScope() {
		return AttrNearest.nearestScope(this);
	}
	/** Calculates attribute pathDescription
	 *  @see PathDescription#get
	 */
	@Override
	public String attrPathDescription() {
		return PathDescription.get(this);
	}
	/** Calculates attribute compilationUnit
	 *  @see AttrNearest#nearestCompilationUnit
	 */
	@Override
	public CompilationUnit attrCompilationUnit() {
		// Unlike the other AttrNearest results here, this one is not marked Nullable.
		return AttrNearest.nearestCompilationUnit(this);
	}
	/** Calculates attribute nearestClassDef
	 *  @see AttrNearest#nearestClassDef
	 */
	@Override
	public @Nullable ClassDef attrNearestClassDef() {
		return AttrNearest.nearestClassDef(this);
	}
	/** Calculates attribute nearestClassOrInterface
	 *  @see AttrNearest#nearestClassOrInterface
	 */
	@Override
	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface(this);
	}
	/** Calculates attribute nearestClassOrModule
	 *  @see AttrNearest#nearestClassOrModule
	 */
	@Override
	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule(this);
	}
	/** Calculates attribute nearestStructureDef
	 *  @see AttrNearest#nearestStructureDef
	 */
	@Override
	public @Nullable StructureDef attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef(this);
	}
	/** Calculates attribute nearestFuncDef
	 *  @see AttrNearest#nearestFuncDef
	 */
	@Override
	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef(this);
	}
	/** Calculates attribute nearestExprClosure
	 *  @see AttrNearest#nearestExprClosure
	 */
	@Override
	public @Nullable ExprClosure attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure(this);
	}
	/** Calculates attribute nearestExprStatementsBlock
	 *  @see AttrNearest#nearestExprStatementsBlock
	 */
	@Override
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return AttrNearest.nearestExprStatementsBlock(this);
	}
	/** Calculates attribute tryGetNameDef
	 *  @see AttrNameDef#tryGetNameDef
	 */
	@Override
	public @Nullable NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef(this);
	}

    private int zzattr_attrPossibleFunctionSignatures_state = 0;
	private ImmutableCollection<FunctionSignature> zzattr_attrPossibleFunctionSignatures_cache;

	/** Calculates attribute possibleFunctionSignatures
	 *  @see AttrPossibleFunctionSignatures#calculate
	 */
	@Override
	public ImmutableCollection<FunctionSignature> attrPossibleFunctionSignatures() {
		if (zzattr_attrPossibleFunctionSignatures_state == 0) {
		  	try {
				zzattr_attrPossibleFunctionSignatures_state = 1;
				// The candidate signatures are cached separately from the single signature in
				// attrFunctionSignature; clearing resets both.
				zzattr_attrPossibleFunctionSignatures_cache = AttrPossibleFunctionSignatures.calculate(this);
        	} finally {
				zzattr_attrPossibleFunctionSignatures_state = 0;
        	}
        	zzattr_attrPossibleFunctionSignatures_state = 2;
		} else if(zzattr_attrPossibleFunctionSignatures_state == 1) {
			throw new CyclicDependencyError(this, "attrPossibleFunctionSignatures");
		}
		return zzattr_attrPossibleFunctionSignatures_cache;
	}

    private int zzattr_attrFunctionSignature_state = 0;
	private FunctionSignature zzattr_attrFunctionSignature_cache;

	/** Calculates attribute functionSignature
	 *  @see AttrFunctionSignature#calculate
	 */
	@Override
	public FunctionSignature attrFunctionSignature() {
		if (zzattr_attrFunctionSignature_state == 0) {
		  	try {
				zzattr_attrFunctionSignature_state = 1;
				zzattr_attrFunctionSignature_cache = AttrFunctionSignature.calculate(this);
        	} finally {
				zzattr_attrFunctionSignature_state = 0;
        	}
        	zzattr_attrFunctionSignature_state = 2;
		} else if(zzattr_attrFunctionSignature_state == 1) {
			throw new CyclicDependencyError(this, "attrFunctionSignature");
		}
		return zzattr_attrFunctionSignature_cache;
	}

    private int zzattr_attrCallSignature_state = 0;
	private CallSignature zzattr_attrCallSignature_cache;

	/** Calculates attribute callSignature
	 *  @see AttrCallSignature#calculate
	 */
	@Override
	public CallSignature attrCallSignature() {
		if (zzattr_attrCallSignature_state == 0) {
		  	try {
				zzattr_attrCallSignature_state = 1;
				zzattr_attrCallSignature_cache = AttrCallSignature.calculate(this);
        	} finally {
				zzattr_attrCallSignature_state = 0;
        	}
        	zzattr_attrCallSignature_state = 2;
		} else if(zzattr_attrCallSignature_state == 1) {
			throw new CyclicDependencyError(this, "attrCallSignature");
		}
		return zzattr_attrCallSignature_cache;
	}
	/** Calculates attribute source
	 *  @see AttrPos#getPos
	 */
	@Override
	public WPos attrSource() {
		// Computed through AttrPos on every call, separately from the stored field returned by
		// getSource.
		return AttrPos.getPos(this);
	}
	/** Calculates attribute errorPos
	 *  @see AttrPos#getErrorPos
	 */
	@Override
	public WPos attrErrorPos() {
		return AttrPos.getErrorPos(this);
	}
	/** Calculates attribute model
	 *  @see AttrImportedPackage#getModel
	 */
	@Override
	public WurstModel getModel() {
		// Named like a getter but computed through AttrImportedPackage on every call.
		return AttrImportedPackage.getModel(this);
	}
	/** Calculates attribute imTranslateExpr(ImTranslator translator, ImFunction f)
	 *  @see ExprTranslation#translate
	 */
	@Override
	public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f) {
		// Not cached; each call runs the translation again.
		return ExprTranslation.translate(this, translator, f);
	}
	/** Calculates attribute imTranslateExprOpt(ImTranslator translator, ImFunction f)
	 *  @see ExprTranslation#translate
	 */
	@Override
	public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f) {
		// Passes the same arguments as imTranslateExpr, so the same ExprTranslation.translate
		// overload runs, and its result type must fit both ImExpr and ImExprOpt.
		return ExprTranslation.translate(this, translator, f);
	}
	/** Calculates attribute imTranslateStmt(ImTranslator translator, ImFunction f)
	 *  @see StmtTranslation#translate
	 */
	@Override
	public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
		// The node also counts as a statement, so it has a statement translation through
		// StmtTranslation as well as the expression ones.
		return StmtTranslation.translate(this, translator, f);
	}
	/** Calculates attribute addError
	 *  @see ErrorHandling#addError
	 */
	@Override
	public void addError(String msg) {
		// The message is handed to ErrorHandling together with this node; nothing is stored here.
		ErrorHandling.addError(this, msg);
	}
	/** Calculates attribute addWarning
	 *  @see ErrorHandling#addWarning
	 */
	@Override
	public void addWarning(String msg) {
		ErrorHandling.addWarning(this, msg);
	}
	/** Calculates attribute errorHandler
	 *  @see ErrorHandling#getErrorHandler
	 */
	@Override
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}

    private int zzattr_attrPossibleFuncDefs_state = 0;
	private ImmutableCollection<FuncLink> zzattr_attrPossibleFuncDefs_cache;

	/** Calculates attribute possibleFuncDefs
	 *  @see PossibleFuncDefs#calculate
	 */
	@Override
	public ImmutableCollection<FuncLink> attrPossibleFuncDefs() {
		if (zzattr_attrPossibleFuncDefs_state == 0) {
		  	try {
				zzattr_attrPossibleFuncDefs_state = 1;
				zzattr_attrPossibleFuncDefs_cache = PossibleFuncDefs.calculate(this);
        	} finally {
				zzattr_attrPossibleFuncDefs_state = 0;
        	}
        	zzattr_attrPossibleFuncDefs_state = 2;
		} else if(zzattr_attrPossibleFuncDefs_state == 1) {
			throw new CyclicDependencyError(this, "attrPossibleFuncDefs");
		}
		return zzattr_attrPossibleFuncDefs_cache;
	}

    private int zzattr_attrFuncLink_state = 0;
	private FuncLink zzattr_attrFuncLink_cache;

	/** Calculates attribute funcLink
	 *  @see AttrFuncDef#calculate
	 */
	@Override
	public FuncLink attrFuncLink() {
		if (zzattr_attrFuncLink_state == 0) {
		  	try {
				zzattr_attrFuncLink_state = 1;
				// attrFuncLink is cached, while attrFuncDef below is recomputed on each call
				// through AttrFuncDef.calculateDef.
				zzattr_attrFuncLink_cache = AttrFuncDef.calculate(this);
        	} finally {
				zzattr_attrFuncLink_state = 0;
        	}
        	zzattr_attrFuncLink_state = 2;
		} else if(zzattr_attrFuncLink_state == 1) {
			throw new CyclicDependencyError(this, "attrFuncLink");
		}
		return zzattr_attrFuncLink_cache;
	}
	/** Calculates attribute funcDef
	 *  @see AttrFuncDef#calculateDef
	 */
	@Override
	public FunctionDefinition attrFuncDef() {
		return AttrFuncDef.calculateDef(this);
	}
	/** Calculates attribute lookupType
	 *  @see NameResolution#lookupType
	 */
	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// Name lookups use this node as their starting point; none of them is cached, so each call
		// resolves again.
		return NameResolution.lookupType(this, name, showErrors);
	}
	/** Calculates attribute lookupPackage
	 *  @see NameResolution#lookupPackage
	 */
	@Override
	public PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage(this, name, showErrors);
	}
	/** Calculates attribute lookupVar
	 *  @see NameResolution#lookupVar
	 */
	@Override
	public NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(this, name, showErrors);
	}
	/** Calculates attribute lookupVarNoConfig
	 *  @see NameResolution#lookupVarNoConfig
	 */
	@Override
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}
	/** Calculates attribute lookupMemberVar
	 *  @see NameResolution#lookupMemberVar
	 */
	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		// The receiver type comes from the caller; this node supplies only the lookup context.
		return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}
	/** Calculates attribute lookupFuncs
	 *  @see NameResolution#lookupFuncs
	 */
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return NameResolution.lookupFuncs(this, name, showErrors);
	}
	/** Calculates attribute lookupFuncsNoConfig
	 *  @see NameResolution#lookupFuncsNoConfig
	 */
	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}
	/** Calculates attribute lookupMemberFuncs
	 *  @see NameResolution#lookupMemberFuncs
	 */
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}
	/** Calculates attribute lookupType
	 *  @see NameResolution#lookupTypeShort
	 */
	@Override
	public @Nullable TypeDef lookupType(String name) {
		// The overloads without showErrors call separate NameResolution Short methods rather than
		// passing a default flag.
		return NameResolution.lookupTypeShort(this, name);
	}
	/** Calculates attribute lookupPackage
	 *  @see NameResolution#lookupPackageShort
	 */
	@Override
	public PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort(this, name);
	}
	/** Calculates attribute lookupVar
	 *  @see NameResolution#lookupVarShort
	 */
	@Override
	public NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort(this, name);
	}
	/** Calculates attribute lookupMemberVar
	 *  @see NameResolution#lookupMemberVarShort
	 */
	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort(this, receiverType, name);
	}
	/** Calculates attribute lookupFuncs
	 *  @see NameResolution#lookupFuncsShort
	 */
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort(this, name);
	}
	/** Calculates attribute lookupMemberFuncs
	 *  @see NameResolution#lookupMemberFuncsShort
	 */
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

    /**
     * Cache state for a fixpoint attribute: 0 not computed, 1 computing, 3 computing and
     * re-entered through a cycle, 2 done.
     */
    private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	/** Calculates attribute usedGlobalVariables
	 *  @see UsedGlobalVariables#getUsedGlobals
	 */
	
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if (zzattr_attrUsedGlobalVariables_state == 0) {
		  	// Seeds the cache with an empty list, so a cyclic request made during computation gets
		  	// a value instead of a CyclicDependencyError.
		  	zzattr_attrUsedGlobalVariables_state = 1;
			zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
		// Recomputes until the result stops changing. Trace: with a cycle back to this node, the
		// inner call sees state 1, sets state 3 and returns the empty seed. The first pass yields,
		// say, [g], which differs, so the cache becomes [g] and the loop runs again. Inner calls
		// now return [g] directly, since state 3 is neither 0 nor 1. A second [g] equals the cache
		// and ends the loop.
		while(true) {
			com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getUsedGlobals(this);
			// Without a cycle the state stays 1, so the else branch ends the loop after a single
			// pass.
			if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
				zzattr_attrUsedGlobalVariables_cache = r;
			} else {
				zzattr_attrUsedGlobalVariables_cache = r;
				break;
			}
		}
        	// From here on, every call returns the cache directly until the state is reset.
        	zzattr_attrUsedGlobalVariables_state = 2;
		} else if(zzattr_attrUsedGlobalVariables_state == 1) {
			// Re-entry during computation: the cycle is recorded and the current, possibly
			// incomplete, cache is returned, which the outer loop then checks against its new
			// result.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}

    private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	/** Calculates attribute readGlobalVariables
	 *  @see UsedGlobalVariables#getReadGlobals
	 */
	
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		// Same fixpoint scheme as attrUsedGlobalVariables, with UsedGlobalVariables.getReadGlobals
		// as the step.
		if (zzattr_attrReadGlobalVariables_state == 0) {
		  	zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
		while(true) {
			com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getReadGlobals(this);
			if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
				zzattr_attrReadGlobalVariables_cache = r;
			} else {
				zzattr_attrReadGlobalVariables_cache = r;
				break;
			}
		}
        	zzattr_attrReadGlobalVariables_state = 2;
		} else if(zzattr_attrReadGlobalVariables_state == 1) {
			zzattr_attrReadGlobalVariables_state = 3;
		}
		return zzattr_attrReadGlobalVariables_cache;
	}
	/** Calculates attribute usedPackages
	 *  @see UsedPackages#usedPackages
	 */
	@Override
	public ImmutableCollection<WPackage> attrUsedPackages() {
		// Not cached, unlike the two global-variable lists above.
		return UsedPackages.usedPackages(this);
	}
	/** Calculates attribute description
	 *  @see Description#description
	 */
	@Override
	public String description() {
		return Description.description(this);
	}
	/** Calculates attribute descriptionHtml
	 *  @see DescriptionHtml#description
	 */
	@Override
	public String descriptionHtml() {
		return DescriptionHtml.description(this);
	}
	/** Calculates attribute isSubtreeOf(Element other)
	 *  @see SmallHelpers#isSubtreeOf
	 *  Just a method
	 */
	@Override
	public boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}
	/** Calculates attribute prettyPrint(Spacer spacer, StringBuilder sb, int indent)
	 *  @see PrettyPrinter#prettyPrint
	 *  Just a method
	 */
	@Override
	public void prettyPrint(
			Spacer spacer,
			StringBuilder sb,
			int indent) {
		// Appends to sb rather than returning a string; spacer and indent are handed on to
		// PrettyPrinter.
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}
	/** Calculates attribute funcName
	 *  @see SmallHelpers#getFuncName
	 */
	@Override
	public String getFuncName() {
		// The name comes from SmallHelpers, not from reading funcNameId here.
		return SmallHelpers.getFuncName(this);
	}

}
