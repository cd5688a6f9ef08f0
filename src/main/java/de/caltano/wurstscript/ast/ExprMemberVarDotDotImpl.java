/*
 * Represents a member-variable expression as a tree node with exactly two children: a receiver
 * expression `left` at index 0 and an identifier `varNameId` at index 1. Parent links follow a
 * single-owner rule. The constructor and setters attach children to this node, and `setParent`
 * refuses to move a node that is still attached elsewhere, so subtrees from another tree must be
 * copied first. Semantic attributes come from static helper classes. Most are memoised in
 * state/cache field pairs that detect cyclic evaluation, and the two global-variable attributes
 * instead iterate to a fixed point. `clearAttributesLocal` resets every memo state so the next
 * access recomputes.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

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
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;
import de.caltano.wurstscript.translation.imtranslation.StmtTranslation;
import de.caltano.wurstscript.utils.Utils;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Every structural operation (`get`, `set`, `forEachElement`, `size`, `replaceBy` on a child)
 * relies on the fixed index mapping 0 to `left` and 1 to `varNameId`.
 */
class ExprMemberVarDotDotImpl implements ExprMemberVarDotDot {
	/**
	 * Null while the node is detached; `setParent` only allows moving between null and a non-null
	 * parent.
	 */
	private Element parent;
	/**
	 * Never null once constructed, because both the constructor and `setSource` reject null.
	 */
	private WPos source;
	
	private Expr left;
	private Identifier varNameId;

	/**
	 * All three arguments are checked before any field is written, so a rejected call leaves the
	 * given children unattached. Attaching the children throws an Error if either already has a
	 * parent, so callers must pass fresh nodes or copies.
	 */
	ExprMemberVarDotDotImpl(WPos source, Expr left, Identifier varNameId) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (left == null) {
			throw new IllegalArgumentException("Element left must not be null.");
		}
		if (varNameId == null) {
			throw new IllegalArgumentException("Element varNameId must not be null.");
		}
		this.source = source;
		this.left = left;
		this.varNameId = varNameId;
		this.left.setParent(this);
		this.varNameId.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A non-null parent can only be set on a detached node. Calling `setParent(p)` twice with
		// the same `p` also throws, because the check does not compare against the current parent.
		// Passing null always succeeds and detaches.
		if (parent!=null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
				+ ", as it is already used in another tree." +
				"Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// A root node has no parent slot to rewrite, so replacing it is refused.
		if (parent==null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// The scan matches by identity, not `structuralEquals`, and writes through the parent's
		// `set`, which detaches this node. If this node is not among the parent's children,
		// nothing changes and no error is raised.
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

	@Override
	public void setLeft(Expr left) {
		if (left == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current child
		// again works: its parent goes to null and then back to this node. A new child that still
		// belongs to another tree makes `setParent` throw an Error.
		this.left.setParent(null);
		left.setParent(this);
		this.left = left;
	}

	@Override
	public Expr getLeft() {
		return this.left;
	}

	@Override
	public void setVarNameId(Identifier varNameId) {
		if (varNameId == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as `setLeft`, which keeps the replaced identifier free to
		// be inserted into another tree.
		this.varNameId.setParent(null);
		varNameId.setParent(this);
		this.varNameId = varNameId;
	}

	@Override
	public Identifier getVarNameId() {
		return this.varNameId;
	}

	/**
	 * Index 0 is the receiver expression and index 1 the identifier; any other index, including
	 * negative ones, throws.
	 */
	@Override
	public Element get(int i) {
		switch (i) {
		case 0:
			return this.left;
		case 1:
			return this.varNameId;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		case 0: {
			Element oldElem = this.left;
			setLeft((Expr) newElem);
			return oldElem;
		}
		case 1: {
			Element oldElem = this.varNameId;
			setVarNameId((Identifier) newElem);
			return oldElem;
		}
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Children are visited in index order, the same order `get` exposes.
		action.accept(left);
		action.accept(varNameId);
	}

	@Override
	public int size() {
		return 2;
	}
	
	@Override
	public ExprMemberVarDotDot copy() {
		// Both children are deep-copied, so the copy owns fresh subtrees it can attach, while the
		// source position object is passed by reference. The new instance has no parent and every
		// attribute state starts at zero, so nothing cached is carried over.
		ExprMemberVarDotDot result = new ExprMemberVarDotDotImpl(this.source, this.left.copy(), this.varNameId.copy());
		
		return result;
	}

	@Override
	public ExprMemberVarDotDot copyWithRefs() {
		// This node kind holds no cross-references that need relinking, so this returns exactly
		// what `copy` returns.
		ExprMemberVarDotDot res = copy();
		
		return res;
	}

	@Override
	public void clearAttributes() {
		// Children are cleared before this node. A full clear therefore invalidates every memoised
		// attribute in the subtree, whereas `clearAttributesLocal` touches only this node.
		this.left.clearAttributes();
		this.varNameId.clearAttributes();
		this.clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
		// Only the state flags are reset; the old cache values stay in their fields but are
		// ignored and overwritten on the next access. Attributes without a state field, such as
		// the nearest-scope lookups, are recomputed on every call and need no clearing.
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

	@Override
	public void accept(Element.Visitor v) {
		// Double dispatch: the visitor chooses its overload from the static type of `this`.
		v.visit(this);
	}

	@Override
	public <T> T match(ActionStatement.Matcher<T> matcher) {
		// Each `match` overload below, whichever interface view the caller holds, routes to the
		// same `case_ExprMemberVarDotDot` handler. A matcher therefore treats this node
		// identically in every role it plays.
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(ActionStatement.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public <T> T match(LExpr.Matcher<T> matcher) {
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(LExpr.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public <T> T match(VarInitialization.Matcher<T> matcher) {
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public <T> T match(ExprMemberVar.Matcher<T> matcher) {
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(ExprMemberVar.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public <T> T match(HasReceiver.Matcher<T> matcher) {
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(HasReceiver.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public <T> T match(ExprMember.Matcher<T> matcher) {
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(ExprMember.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public <T> T match(NameRef.Matcher<T> matcher) {
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(NameRef.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprMemberVarDotDot(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprMemberVarDotDot(this);
	}
	
	@Override
	public String toString() {
		// Includes the source position, so two structurally equal nodes from different places
		// print differently.
		return "ExprMemberVarDotDot(" + source + ", " + left + ", " + varNameId + ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		// Source positions and parents are ignored, and only the two children are compared
		// recursively. Any implementation of the interface can match, not only this class.
		if (e instanceof ExprMemberVarDotDot) {
			ExprMemberVarDotDot o = (ExprMemberVarDotDot) e;
			return this.left.structuralEquals(o.getLeft()) && this.varNameId.structuralEquals(o.getVarNameId());
		}
		return false;
	}

	/**
	 * Memo state encoding used by each cached attribute: 0 means not computed, 1 means currently
	 * being computed, and 2 means the cache holds a valid value.
	 */
	private int zzattr_attrNextStatements_state = 0;
	private List<WStatement> zzattr_attrNextStatements_cache;
	
	@Override
	public List<WStatement> attrNextStatements() {
		// The state is set to 1 before calling the helper, so a re-entrant request for the same
		// attribute during that call reaches the branch that throws `CyclicDependencyError`
		// instead of recursing forever. For example, a first call sets 1 and the helper asks
		// again, which sees 1 and throws.
		if(zzattr_attrNextStatements_state == 0) {
			try {
				zzattr_attrNextStatements_state = 1;
				zzattr_attrNextStatements_cache = Flow.getNext(this);
			} finally {
				// The finally block resets the state to 0 when the helper throws, so the attribute
				// can be retried later. On normal return the next statement immediately overwrites
				// it with 2.
				zzattr_attrNextStatements_state = 0;
			}
			zzattr_attrNextStatements_state = 2;
		} else if(zzattr_attrNextStatements_state == 1) {
		  throw new CyclicDependencyError(this, "attrNextStatements");
		}
		return zzattr_attrNextStatements_cache;
	}
	private int zzattr_attrPreviousStatements_state = 0;
	private List<WStatement> zzattr_attrPreviousStatements_cache;
	
	@Override
	public List<WStatement> attrPreviousStatements() {
		if(zzattr_attrPreviousStatements_state == 0) {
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
	 * This is a primitive, so it holds 0 before the first computation; the state field, not this
	 * value, decides whether it is valid.
	 */
	private int zzattr_attrListIndex_cache;
	
	@Override
	public int attrListIndex() {
		if(zzattr_attrListIndex_state == 0) {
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
	private de.caltano.immutablecollections.ImmutableList<NameDef> zzattr_attrReadVariables_cache;
	
	@Override
	public de.caltano.immutablecollections.ImmutableList<NameDef> attrReadVariables() {
		if(zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				// Cached per node until attributes are cleared; any change to the children after
				// this point is not reflected without a clear.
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
	private de.caltano.wurstscript.types.WurstType zzattr_attrTyp_cache;
	
	@Override
	public de.caltano.wurstscript.types.WurstType attrTyp() {
		if(zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1;
				// Comes from `AttrExprType.normalizedType`, while `attrTypRaw` below comes from
				// `AttrExprType.calculate`. The two have separate caches and states, so computing
				// one does not fill the other.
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
	
	@Override
	public ILconst attrConstantValue() {
		if(zzattr_attrConstantValue_state == 0) {
			try {
				zzattr_attrConstantValue_state = 1;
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
	private de.caltano.wurstscript.types.WurstType zzattr_attrTypRaw_cache;
	
	@Override
	public de.caltano.wurstscript.types.WurstType attrTypRaw() {
		if(zzattr_attrTypRaw_state == 0) {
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
	private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTypRaw_cache;
	
	@Override
	public de.caltano.wurstscript.types.WurstType attrExpectedTypRaw() {
		if(zzattr_attrExpectedTypRaw_state == 0) {
			try {
				zzattr_attrExpectedTypRaw_state = 1;
				// Comes from `AttrExprExpectedType.calculate`; `attrExpectedTyp` below uses
				// `AttrExprExpectedType.normalizedType`, with its own cache.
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
	private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTyp_cache;
	
	@Override
	public de.caltano.wurstscript.types.WurstType attrExpectedTyp() {
		if(zzattr_attrExpectedTyp_state == 0) {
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
	@Override
	public de.caltano.wurstscript.types.WurstType attrExpectedTypAfterOverloading() {
		// Not memoised: there is no state field, so each call recomputes and
		// `clearAttributesLocal` has no effect on it.
		return AttrExprExpectedType.afterOverloading(this);
	}
	private int zzattr_attrImplicitParameter_state = 0;
	private OptExpr zzattr_attrImplicitParameter_cache;
	
	@Override
	public OptExpr attrImplicitParameter() {
		if(zzattr_attrImplicitParameter_state == 0) {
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
	@Override
	public boolean attrIsDynamicContext() {
		// This and the following nearest-ancestor, position and model queries are plain
		// delegations that recompute on every call. Their results follow the node's current
		// position in the tree without any clearing.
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
	public ImLExpr imTranslateExprLvalue(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, ImFunction f) {
		// Lvalue translation is a separate entry point from `imTranslateExpr`; both hand this
		// node, the translator and the enclosing function to `ExprTranslation`.
		return ExprTranslation.translateLvalue(this, translator, f);
	}
	@Override
	public ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, ImFunction f) {
		return ExprTranslation.translate(this, translator, f);
	}
	@Override
	public ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, ImFunction f) {
		// Uses the same `ExprTranslation.translate` call as `imTranslateExpr`; the result is
		// returned through the wider `ImExprOpt` type.
		return ExprTranslation.translate(this, translator, f);
	}
	@Override
	public ImStmt imTranslateStmt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, ImFunction f) {
		// As a statement, this node goes through `StmtTranslation` rather than `ExprTranslation`.
		return StmtTranslation.translate(this, translator, f);
	}
	@Override
	public void addError(String msg) {
		// Errors and warnings are recorded through `ErrorHandling` against this node, which lets
		// the handler derive a position from it.
		ErrorHandling.addError(this, msg);
	}
	@Override
	public void addWarning(String msg) {
		ErrorHandling.addWarning(this, msg);
	}
	@Override
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}private int zzattr_attrNameLink_state = 0;
	/**
	 * Uses the same 0/1/2 memo scheme; `attrNameLink` and `attrNameDef` use separate helpers
	 * (`calculate` and `calculateDef`) and separate caches.
	 */
	private NameLink zzattr_attrNameLink_cache;
	
	@Override
	public NameLink attrNameLink() {
		if(zzattr_attrNameLink_state == 0) {
			try {
				zzattr_attrNameLink_state = 1;
				zzattr_attrNameLink_cache = AttrNameDef.calculate(this);
			} finally {
				zzattr_attrNameLink_state = 0;
			}
			zzattr_attrNameLink_state = 2;
		} else if(zzattr_attrNameLink_state == 1) {
		  throw new CyclicDependencyError(this, "attrNameLink");
		}
		return zzattr_attrNameLink_cache;
	}
	private int zzattr_attrNameDef_state = 0;
	private NameDef zzattr_attrNameDef_cache;
	
	@Override
	public NameDef attrNameDef() {
		if(zzattr_attrNameDef_state == 0) {
			try {
				zzattr_attrNameDef_state = 1;
				zzattr_attrNameDef_cache = AttrNameDef.calculateDef(this);
			} finally {
				zzattr_attrNameDef_state = 0;
			}
			zzattr_attrNameDef_state = 2;
		} else if(zzattr_attrNameDef_state == 1) {
		  throw new CyclicDependencyError(this, "attrNameDef");
		}
		return zzattr_attrNameDef_cache;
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
	public NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(this, name, showErrors);
	}
	@Override
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}
	@Override
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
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
	public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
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
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort(this, receiverType, name);
	}
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort(this, name);
	}
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}
	/**
	 * This attribute uses the extra state 3, meaning a recursive request arrived while the value
	 * was being computed; it is handled by fixed-point iteration instead of throwing.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
	
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if(zzattr_attrUsedGlobalVariables_state == 0) {
			// The cache is seeded with an empty list before the first computation. A recursive
			// call during it sees state 1, switches the state to 3 and returns the current
			// approximation instead of failing.
			zzattr_attrUsedGlobalVariables_state = 1;
		    zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
		    com.google.common.collect.ImmutableList<VarDef> r;
		    // The loop repeats only when a recursive call happened (state 3) and the new result
		    // differs from the approximation handed out. For example, the first pass gives the
		    // inner call `[]` and returns `[g]`, so the cache becomes `[g]` and the helper runs
		    // again. The second pass sees `[g]` and returns `[g]`, so the loop stops.
		    while (true) {
		    	r = UsedGlobalVariables.getUsedGlobals(this);
		    	// While in state 3, further recursive calls skip both branches and simply return
		    	// the current cache; the state stays 3 for the rest of the loop.
		    	if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
		    		zzattr_attrUsedGlobalVariables_cache = r;
		    	} else {
		    		break;
		    	}
		    }
		    // When no cycle occurred, the first result is stored directly. Otherwise `r` equals
		    // the converged cache, and state 2 makes later calls return it without recomputing.
		    zzattr_attrUsedGlobalVariables_cache = r;
		    zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
		    zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}
	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;
	
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		// Same fixed-point scheme as `attrUsedGlobalVariables`, but driven by
		// `UsedGlobalVariables.getReadGlobals` and with its own state and cache.
		if(zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
		    zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
		    com.google.common.collect.ImmutableList<VarDef> r;
		    while (true) {
		    	r = UsedGlobalVariables.getReadGlobals(this);
		    	// Iteration continues while a recursive request occurred and the newest result
		    	// differs from the approximation last returned to it.
		    	if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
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
	@Override
	public ImmutableCollection<WPackage> attrUsedPackages() {
		// The remaining methods are uncached delegations to helper classes and recompute on each
		// call.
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
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}
	@Override
	public String getVarName() {
		// The name is obtained through `SmallHelpers.getVarName` rather than read here from
		// `varNameId`.
		return SmallHelpers.getVarName(this);
	}




}
