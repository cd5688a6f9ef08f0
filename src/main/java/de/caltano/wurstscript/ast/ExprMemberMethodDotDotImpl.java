/*
 * Represents one expression node of the syntax tree with exactly four children: a left-hand
 * expression, a function-name identifier, a type-argument list and an argument list, plus a source
 * position and a back link to its parent. The constructor and setters keep each child's parent
 * pointer aimed at this node, while get, set, size and forEachElement expose the children by fixed
 * indexes 0 to 3 for generic tree walks and replacement. Most analysis results are computed by
 * static helpers elsewhere and memoized here in per-attribute state and cache fields, which
 * clearAttributes resets so they are recomputed after the tree changes. Translation, lookups and
 * error reporting also pass this node to helpers.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.CallSignature;
import de.caltano.wurstscript.types.FunctionSignature;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class ExprMemberMethodDotDotImpl implements ExprMemberMethodDotDot {
	/**
	 * Parent link; null while the node is detached, and changed only through setParent, which
	 * refuses to replace one non-null parent with another.
	 */
	private Element parent;
	/**
	 * Never null after construction, because both the constructor and setSource reject null.
	 */
	private WPos source;
	/**
	 * The four child fields are never null and each is parented to this node; their declaration
	 * order is the index order used by get, set and forEachElement.
	 */
	private Expr left;
	private Identifier funcNameId;
	private TypeExprList typeArgs;
	private Arguments args;

	/**
	 * Every argument is checked for null before any field is assigned, so a failed check throws
	 * IllegalArgumentException before any child has been re-parented.
	 */
	ExprMemberMethodDotDotImpl(WPos source, Expr left, Identifier funcNameId, TypeExprList typeArgs, Arguments args) {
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
		// Re-parenting comes last, after all fields are set, so that parent-based lookups starting
		// from any child reach this node.
		left.setParent(this);
		funcNameId.setParent(this);
		typeArgs.setParent(this);
		args.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Passing null is always accepted, which is how a node is detached. A non-null parent is
		// rejected with an Error whenever one is already set, even if it is the same parent again,
		// because only nullness is checked. To move the node, clear its parent first.
		if (parent != null && this.parent != null) {
			throw new Error(
					"Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree." +
					"Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// A node without a parent cannot be located in any list of children, so this throws rather
		// than doing nothing.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Scans the parent's children by index with reference identity and hands other to
		// parent.set at the first match, so the parent does the re-linking; if no child of the
		// parent is this node, the loop ends without any change.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setSource(WPos source) {
		// Unlike the constructor, this check throws IllegalArgumentException without a message.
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
		// The old child is detached before the new one is attached. This also lets the same child
		// be set again: its parent is cleared first, so the following setParent(this) sees no
		// conflicting parent. No cached attribute is reset here; cache fields keep their values
		// until clearAttributes or clearAttributesLocal runs.
		this.left.setParent(null);
		left.setParent(this);
		this.left = left;
	}

	@Override
	public Expr getLeft() {
		return left;
	}

	@Override
	public void setFuncNameId(Identifier funcNameId) {
		if (funcNameId == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setLeft, for the same reason.
		this.funcNameId.setParent(null);
		funcNameId.setParent(this);
		this.funcNameId = funcNameId;
	}

	@Override
	public Identifier getFuncNameId() {
		return funcNameId;
	}

	@Override
	public void setTypeArgs(TypeExprList typeArgs) {
		if (typeArgs == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setLeft; the type-argument list is replaced as one
		// element.
		this.typeArgs.setParent(null);
		typeArgs.setParent(this);
		this.typeArgs = typeArgs;
	}

	@Override
	public TypeExprList getTypeArgs() {
		return typeArgs;
	}

	@Override
	public void setArgs(Arguments args) {
		if (args == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setLeft; the whole argument list is replaced as one
		// element.
		this.args.setParent(null);
		args.setParent(this);
		this.args = args;
	}

	@Override
	public Arguments getArgs() {
		return args;
	}

	@Override
	public Element get(int i) {
		// Indexes must stay in step with set, forEachElement and size, since generic walkers such
		// as replaceBy iterate from 0 to size()-1 and call get or set with the same index.
		switch (i) {
		case 0: return left;
		case 1: return funcNameId;
		case 2: return typeArgs;
		case 3: return args;
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		// The cast runs before the matching setter, so a wrong element kind throws
		// ClassCastException and leaves the node unchanged. On success the previous child is
		// returned after the setter has called setParent(null) on it; for example set(3, newArgs)
		// returns the old Arguments and makes newArgs the child at index 3.
		switch (i) {
		case 0: {
			Element oldElem = left;
			setLeft((Expr) newElem);
			return oldElem;
		}
		case 1: {
			Element oldElem = funcNameId;
			setFuncNameId((Identifier) newElem);
			return oldElem;
		}
		case 2: {
			Element oldElem = typeArgs;
			setTypeArgs((TypeExprList) newElem);
			return oldElem;
		}
		case 3: {
			Element oldElem = args;
			setArgs((Arguments) newElem);
			return oldElem;
		}
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Children are passed in index order; this node itself is not passed to the action.
		action.accept(left);
		action.accept(funcNameId);
		action.accept(typeArgs);
		action.accept(args);
	}

	@Override
	public int size() {
		// Fixed at four because every child slot is mandatory and none is a list of variable
		// length.
		return 4;
	}

	@Override
	public ExprMemberMethodDotDot copy() {
		// The copy gets copies of all four children, each made by that child's own copy method,
		// and the same WPos reference. It starts with no parent and with every attribute state at
		// 0, so nothing cached on this node carries over.
		ExprMemberMethodDotDot result = new ExprMemberMethodDotDotImpl(source, left.copy(), funcNameId.copy(), typeArgs
				.copy(), args.copy());
		return result;
	}

	@Override
	public ExprMemberMethodDotDot copyWithRefs() {
		// Returns exactly what copy() returns; no reference adjustment is done at this level.
		ExprMemberMethodDotDot res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Each child clears its own attributes first, then this node resets its own state fields,
		// so the whole subtree below this node is reset.
		left.clearAttributes();
		funcNameId.clearAttributes();
		typeArgs.clearAttributes();
		args.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Resets all 17 memoizing state fields to 0 while the cache fields keep their old values;
		// a later call sees state 0, recomputes, and overwrites the stale cache. The two
		// global-variable attributes restart from their empty-list seed the same way.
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
		// Double dispatch: the visitor picks its overload from the static type of this node.
		v.visit(this);
	}

	@Override
	public <T> T match(ActionStatement.Matcher<T> matcher) {
		// Each match overload calls the same case_ExprMemberMethodDotDot handler, so a matcher
		// written for any of the matcher types below reaches this node's own case and returns its
		// result.
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(ActionStatement.MatcherVoid matcher) {
		// The void variants do the same for matchers that return nothing.
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(VarInitialization.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(AstElementWithFuncName.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(AstElementWithFuncName.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(HasTypeArgs.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(HasTypeArgs.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(ExprMemberMethod.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(ExprMemberMethod.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(HasReceiver.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(HasReceiver.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(ExprMember.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(ExprMember.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(AstElementWithTypeArgs.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(AstElementWithTypeArgs.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(FuncRef.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(FuncRef.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(StmtCall.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(StmtCall.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(AstElementWithArgs.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(AstElementWithArgs.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public <T> T match(FunctionCall.Matcher<T> matcher) {
		return matcher.case_ExprMemberMethodDotDot(this);
	}
	@Override
	public void match(FunctionCall.MatcherVoid matcher) {
		matcher.case_ExprMemberMethodDotDot(this);
	}

	@Override
	public String toString() {
		// Includes the source and all children through their own toString, so the text grows with
		// the subtree; the parent is left out, which keeps the output from climbing back up the
		// tree.
		return "ExprMemberMethodDotDot(" + source + ", " + left + ", " + funcNameId + ", " + typeArgs + ", " + args + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Compares only the four children, in index order, and stops at the first mismatch. Source
		// positions and parents are ignored, so the same call written at two places is equal.
		// Anything that is not an ExprMemberMethodDotDot, including null, yields false.
		if (e instanceof ExprMemberMethodDotDot) {
			ExprMemberMethodDotDot o = (ExprMemberMethodDotDot) e;
			return left.structuralEquals(o.getLeft())
					&& funcNameId.structuralEquals(o.getFuncNameId())
					&& typeArgs.structuralEquals(o.getTypeArgs())
					&& args.structuralEquals(o.getArgs())
			;
		}
		return false;
	}

	/**
	 * State codes shared by the memoized attributes below: 0 not computed, 1 computing, 2 done;
	 * the two global-variable attributes also use 3 when a cycle was reached during computation.
	 */
	private int zzattr_attrNextStatements_state = 0;
	private List<WStatement> zzattr_attrNextStatements_cache;

	@Override
	public List<WStatement> attrNextStatements() {
		if (zzattr_attrNextStatements_state == 0) {
			// The finally block resets the state to 0 on every exit, so if Flow.getNext throws,
			// the attribute stays uncomputed and a later call retries; on normal return the line
			// after the block then marks it done.
			try {
				zzattr_attrNextStatements_state = 1; // in progress
				zzattr_attrNextStatements_cache = de.caltano.wurstscript.attributes.Flow.getNext(this);
			} finally {
				zzattr_attrNextStatements_state = 0;
			}
			zzattr_attrNextStatements_state = 2; // completed
		} else if (zzattr_attrNextStatements_state == 1) {
			throw new CyclicDependencyError(this, "attrNextStatements");
		}
		return zzattr_attrNextStatements_cache;
	}

	private int zzattr_attrPreviousStatements_state = 0;
	private List<WStatement> zzattr_attrPreviousStatements_cache;

	@Override
	public List<WStatement> attrPreviousStatements() {
		if (zzattr_attrPreviousStatements_state == 0) {
			try {
				zzattr_attrPreviousStatements_state = 1; // in progress
				zzattr_attrPreviousStatements_cache = de.caltano.wurstscript.attributes.Flow.getPrevious(this);
			} finally {
				zzattr_attrPreviousStatements_state = 0;
			}
			zzattr_attrPreviousStatements_state = 2; // completed
		} else if (zzattr_attrPreviousStatements_state == 1) {
			throw new CyclicDependencyError(this, "attrPreviousStatements");
		}
		return zzattr_attrPreviousStatements_cache;
	}

	private int zzattr_attrListIndex_state = 0;
	/**
	 * Primitive cache that reads 0 before the first computation, so only the state field, not the
	 * cache value, tells whether the index is valid.
	 */
	private int zzattr_attrListIndex_cache;

	@Override
	public int attrListIndex() {
		if (zzattr_attrListIndex_state == 0) {
			try {
				zzattr_attrListIndex_state = 1; // in progress
				// Same memoization and cycle check as attrNextStatements; the index comes from
				// Flow.getListIndex.
				zzattr_attrListIndex_cache = de.caltano.wurstscript.attributes.Flow.getListIndex(this);
			} finally {
				zzattr_attrListIndex_state = 0;
			}
			zzattr_attrListIndex_state = 2; // completed
		} else if (zzattr_attrListIndex_state == 1) {
			throw new CyclicDependencyError(this, "attrListIndex");
		}
		return zzattr_attrListIndex_cache;
	}

	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1; // in progress
				// The result is cached and the same list instance is returned to every caller
				// until the state is reset.
				zzattr_attrReadVariables_cache = de.caltano.wurstscript.attributes.ReadVariables.calculate(this);
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
			zzattr_attrReadVariables_state = 2; // completed
		} else if (zzattr_attrReadVariables_state == 1) {
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return zzattr_attrReadVariables_cache;
	}

	private int zzattr_attrTyp_state = 0;
	/**
	 * attrTyp and attrTypRaw keep separate caches: attrTyp stores AttrExprType.normalizedType and
	 * attrTypRaw stores AttrExprType.calculate, so computing one does not fill the other.
	 */
	private de.caltano.wurstscript.types.WurstType zzattr_attrTyp_cache;

	@Override
	public de.caltano.wurstscript.types.WurstType attrTyp() {
		if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1; // in progress
				zzattr_attrTyp_cache = de.caltano.wurstscript.attributes.AttrExprType.normalizedType(this);
			} finally {
				zzattr_attrTyp_state = 0;
			}
			zzattr_attrTyp_state = 2; // completed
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
				zzattr_attrConstantValue_state = 1; // in progress
				// A cycle through constant evaluation of this node throws CyclicDependencyError
				// like the other attributes.
				zzattr_attrConstantValue_cache = de.caltano.wurstscript.attributes.AttrConstantValue.calculate(this);
			} finally {
				zzattr_attrConstantValue_state = 0;
			}
			zzattr_attrConstantValue_state = 2; // completed
		} else if (zzattr_attrConstantValue_state == 1) {
			throw new CyclicDependencyError(this, "attrConstantValue");
		}
		return zzattr_attrConstantValue_cache;
	}

	private int zzattr_attrTypRaw_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrTypRaw_cache;

	@Override
	public de.caltano.wurstscript.types.WurstType attrTypRaw() {
		if (zzattr_attrTypRaw_state == 0) {
			try {
				zzattr_attrTypRaw_state = 1; // in progress
				zzattr_attrTypRaw_cache = de.caltano.wurstscript.attributes.AttrExprType.calculate(this);
			} finally {
				zzattr_attrTypRaw_state = 0;
			}
			zzattr_attrTypRaw_state = 2; // completed
		} else if (zzattr_attrTypRaw_state == 1) {
			throw new CyclicDependencyError(this, "attrTypRaw");
		}
		return zzattr_attrTypRaw_cache;
	}

	private int zzattr_attrExpectedTypRaw_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTypRaw_cache;

	@Override
	public de.caltano.wurstscript.types.WurstType attrExpectedTypRaw() {
		if (zzattr_attrExpectedTypRaw_state == 0) {
			try {
				zzattr_attrExpectedTypRaw_state = 1; // in progress
				// Raw expected type from AttrExprExpectedType.calculate; attrExpectedTyp below
				// caches the normalized form separately.
				zzattr_attrExpectedTypRaw_cache = de.caltano.wurstscript.attributes.AttrExprExpectedType.calculate(this);
			} finally {
				zzattr_attrExpectedTypRaw_state = 0;
			}
			zzattr_attrExpectedTypRaw_state = 2; // completed
		} else if (zzattr_attrExpectedTypRaw_state == 1) {
			throw new CyclicDependencyError(this, "attrExpectedTypRaw");
		}
		return zzattr_attrExpectedTypRaw_cache;
	}

	private int zzattr_attrExpectedTyp_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTyp_cache;

	@Override
	public de.caltano.wurstscript.types.WurstType attrExpectedTyp() {
		if (zzattr_attrExpectedTyp_state == 0) {
			try {
				zzattr_attrExpectedTyp_state = 1; // in progress
				zzattr_attrExpectedTyp_cache = de.caltano.wurstscript.attributes.AttrExprExpectedType.normalizedType(this);
			} finally {
				zzattr_attrExpectedTyp_state = 0;
			}
			zzattr_attrExpectedTyp_state = 2; // completed
		} else if (zzattr_attrExpectedTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrExpectedTyp");
		}
		return zzattr_attrExpectedTyp_cache;
	}

	@Override
	public de.caltano.wurstscript.types.WurstType attrExpectedTypAfterOverloading() {
		// Not memoized: the helper runs on every call, unlike attrExpectedTyp above, so the value
		// is never stale after changes to the tree.
		return de.caltano.wurstscript.attributes.AttrExprExpectedType.afterOverloading(this);
	}

	private int zzattr_attrImplicitParameter_state = 0;
	private OptExpr zzattr_attrImplicitParameter_cache;

	@Override
	public OptExpr attrImplicitParameter() {
		if (zzattr_attrImplicitParameter_state == 0) {
			try {
				zzattr_attrImplicitParameter_state = 1; // in progress
				// Cached like the others; the result type is OptExpr.
				zzattr_attrImplicitParameter_cache = de.caltano.wurstscript.attributes.AttrImplicitParameter.getImplicitParameter(this);
			} finally {
				zzattr_attrImplicitParameter_state = 0;
			}
			zzattr_attrImplicitParameter_state = 2; // completed
		} else if (zzattr_attrImplicitParameter_state == 1) {
			throw new CyclicDependencyError(this, "attrImplicitParameter");
		}
		return zzattr_attrImplicitParameter_cache;
	}

	@Override
	public boolean attrIsDynamicContext() {
		// This and the lookups down to tryGetNameDef keep no cache and call their helper on every
		// call; the methods annotated @Nullable may return null.
		return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
	}

	@Override
	public @Nullable PackageOrGlobal attrNearestPackage() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
	}

	@Override
	public @Nullable NamedScope attrNearestNamedScope() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
	}

	@Override
	public @Nullable WScope attrNearestScope() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
	}

	@Override
	public String attrPathDescription() {
		return de.caltano.wurstscript.attributes.PathDescription.get(this);
	}

	@Override
	public CompilationUnit attrCompilationUnit() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
	}

	@Override
	public @Nullable ClassDef attrNearestClassDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
	}

	@Override
	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
	}

	@Override
	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
	}

	@Override
	public @Nullable StructureDef attrNearestStructureDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
	}

	@Override
	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
	}

	@Override
	public @Nullable ExprClosure attrNearestExprClosure() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
	}

	@Override
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
	}

	@Override
	public @Nullable NameDef tryGetNameDef() {
		return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
	}

	private int zzattr_attrPossibleFunctionSignatures_state = 0;
	private ImmutableCollection<FunctionSignature> zzattr_attrPossibleFunctionSignatures_cache;

	@Override
	public ImmutableCollection<FunctionSignature> attrPossibleFunctionSignatures() {
		if (zzattr_attrPossibleFunctionSignatures_state == 0) {
			try {
				zzattr_attrPossibleFunctionSignatures_state = 1; // in progress
				// The cached collection is returned as-is to every caller; since it is an
				// ImmutableCollection, callers cannot alter the shared value.
				zzattr_attrPossibleFunctionSignatures_cache = de.caltano.wurstscript.attributes.AttrPossibleFunctionSignatures.calculate(this);
			} finally {
				zzattr_attrPossibleFunctionSignatures_state = 0;
			}
			zzattr_attrPossibleFunctionSignatures_state = 2; // completed
		} else if (zzattr_attrPossibleFunctionSignatures_state == 1) {
			throw new CyclicDependencyError(this, "attrPossibleFunctionSignatures");
		}
		return zzattr_attrPossibleFunctionSignatures_cache;
	}

	private int zzattr_attrFunctionSignature_state = 0;
	private FunctionSignature zzattr_attrFunctionSignature_cache;

	@Override
	public FunctionSignature attrFunctionSignature() {
		if (zzattr_attrFunctionSignature_state == 0) {
			try {
				zzattr_attrFunctionSignature_state = 1; // in progress
				// Computed through AttrFunctionSignature, which may in turn ask for the possible
				// signatures above; a path leading back here throws CyclicDependencyError.
				zzattr_attrFunctionSignature_cache = de.caltano.wurstscript.attributes.AttrFunctionSignature.calculate(this);
			} finally {
				zzattr_attrFunctionSignature_state = 0;
			}
			zzattr_attrFunctionSignature_state = 2; // completed
		} else if (zzattr_attrFunctionSignature_state == 1) {
			throw new CyclicDependencyError(this, "attrFunctionSignature");
		}
		return zzattr_attrFunctionSignature_cache;
	}

	private int zzattr_attrCallSignature_state = 0;
	private CallSignature zzattr_attrCallSignature_cache;

	@Override
	public CallSignature attrCallSignature() {
		if (zzattr_attrCallSignature_state == 0) {
			try {
				zzattr_attrCallSignature_state = 1; // in progress
				// Cached separately from attrFunctionSignature; a call signature comes from
				// AttrCallSignature.calculate.
				zzattr_attrCallSignature_cache = de.caltano.wurstscript.attributes.AttrCallSignature.calculate(this);
			} finally {
				zzattr_attrCallSignature_state = 0;
			}
			zzattr_attrCallSignature_state = 2; // completed
		} else if (zzattr_attrCallSignature_state == 1) {
			throw new CyclicDependencyError(this, "attrCallSignature");
		}
		return zzattr_attrCallSignature_cache;
	}

	@Override
	public WPos attrSource() {
		// attrSource asks AttrPos and is not the same call as getSource, which returns the stored
		// field directly.
		return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
	}

	@Override
	public WPos attrErrorPos() {
		return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
	}

	@Override
	public de.caltano.wurstscript.ast.WurstModel getModel() {
		return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
	}

	@Override
	public de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
		// Both expression translations call ExprTranslation.translate with the same argument types
		// and therefore the same overload, so its result serves both as ImExpr and as ImExprOpt.
		return de.caltano.wurstscript.translation.imtranslation.ExprTranslation.translate(this, translator, f);
	}

	@Override
	public de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
		return de.caltano.wurstscript.translation.imtranslation.ExprTranslation.translate(this, translator, f);
	}

	@Override
	public de.caltano.wurstscript.jassIm.ImStmt imTranslateStmt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
		// The statement form goes through StmtTranslation instead, for when this call stands as a
		// statement.
		return de.caltano.wurstscript.translation.imtranslation.StmtTranslation.translate(this, translator, f);
	}

	@Override
	public void addError(String msg) {
		// Errors and warnings are reported through ErrorHandling with this node as their location.
		de.caltano.wurstscript.attributes.ErrorHandling.addError(this, msg);
	}

	@Override
	public void addWarning(String msg) {
		de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this, msg);
	}

	@Override
	public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
		return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
	}

	private int zzattr_attrPossibleFuncDefs_state = 0;
	private ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> zzattr_attrPossibleFuncDefs_cache;

	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> attrPossibleFuncDefs() {
		if (zzattr_attrPossibleFuncDefs_state == 0) {
			try {
				zzattr_attrPossibleFuncDefs_state = 1; // in progress
				// Candidate function definitions are cached; attrFuncLink below is computed
				// separately by AttrFuncDef.
				zzattr_attrPossibleFuncDefs_cache = de.caltano.wurstscript.attributes.PossibleFuncDefs.calculate(this);
			} finally {
				zzattr_attrPossibleFuncDefs_state = 0;
			}
			zzattr_attrPossibleFuncDefs_state = 2; // completed
		} else if (zzattr_attrPossibleFuncDefs_state == 1) {
			throw new CyclicDependencyError(this, "attrPossibleFuncDefs");
		}
		return zzattr_attrPossibleFuncDefs_cache;
	}

	private int zzattr_attrFuncLink_state = 0;
	private de.caltano.wurstscript.attributes.names.FuncLink zzattr_attrFuncLink_cache;

	@Override
	public de.caltano.wurstscript.attributes.names.FuncLink attrFuncLink() {
		if (zzattr_attrFuncLink_state == 0) {
			try {
				zzattr_attrFuncLink_state = 1; // in progress
				// The chosen link is cached, while attrFuncDef below calls
				// AttrFuncDef.calculateDef on every call without caching.
				zzattr_attrFuncLink_cache = de.caltano.wurstscript.attributes.AttrFuncDef.calculate(this);
			} finally {
				zzattr_attrFuncLink_state = 0;
			}
			zzattr_attrFuncLink_state = 2; // completed
		} else if (zzattr_attrFuncLink_state == 1) {
			throw new CyclicDependencyError(this, "attrFuncLink");
		}
		return zzattr_attrFuncLink_cache;
	}

	@Override
	public de.caltano.wurstscript.ast.FunctionDefinition attrFuncDef() {
		return de.caltano.wurstscript.attributes.AttrFuncDef.calculateDef(this);
	}

	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// Lookups come in two families: overloads with showErrors forward it to NameResolution,
		// and the shorter overloads further down go to the matching Short variants; each passes
		// this node as the place to resolve from.
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
	}

	@Override
	public PackageLink lookupPackage(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
	}

	@Override
	public NameLink lookupVar(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
	}

	@Override
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
	}

	@Override
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}

	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors) {
		// Returns every matching function link as a collection rather than a single choice.
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
	}

	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}

	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}

	@Override
	public @Nullable TypeDef lookupType(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
	}

	@Override
	public PackageLink lookupPackage(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
	}

	@Override
	public NameLink lookupVar(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
	}

	@Override
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
	}

	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
	}

	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> zzattr_attrUsedGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrUsedGlobalVariables() {
		// Unlike the other attributes, a cycle here is resolved by iterating to a fixed point
		// instead of throwing. The cache is seeded with an empty list so any reentrant call has a
		// value to return.
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			zzattr_attrUsedGlobalVariables_state = 1; // in progress
			zzattr_attrUsedGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
			com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> r;
			// Trace: the first computation starts at state 1. If getUsedGlobals calls back into
			// this method, that call sets state 3 and returns the current cache, the empty list.
			// Back here state is 3, and a result such as [g] differs from the empty cache, so the
			// cache becomes [g] and the loop runs again; reentrant calls now return [g]. The loop
			// ends once a pass returns a result equal to the cache. Without any reentry the state
			// stays 1 and the loop ends after one pass.
			do {
				r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getUsedGlobals(this);
				if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					zzattr_attrUsedGlobalVariables_cache = r;
				} else {
					break;
				}
			} while (true);
			// The last result is stored and the state becomes 2 whether or not a cycle occurred.
			zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2; // completed
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// A reentrant call only flags the cycle and returns the partial cache; state 3 is not
			// changed again by later reentrant calls, which return the cache as well.
			zzattr_attrUsedGlobalVariables_state = 3; // cycle handling
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}

	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> zzattr_attrReadGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrReadGlobalVariables() {
		// Same fixed-point scheme as attrUsedGlobalVariables, with its own state and cache so the
		// two iterations do not interfere; results come from getReadGlobals.
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1; // in progress
			zzattr_attrReadGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
			com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> r;
			do {
				r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getReadGlobals(this);
				// The loop ends when no cycle was flagged or when a pass returns a list equal to
				// the previous one.
				if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
					zzattr_attrReadGlobalVariables_cache = r;
				} else {
					break;
				}
			} while (true);
			zzattr_attrReadGlobalVariables_cache = r;
			zzattr_attrReadGlobalVariables_state = 2; // completed
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			zzattr_attrReadGlobalVariables_state = 3; // cycle handling
		}
		return zzattr_attrReadGlobalVariables_cache;
	}

	@Override
	public ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() {
		// Not memoized; the set of used packages is recomputed on every call.
		return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
	}

	@Override
	public String description() {
		return de.caltano.wurstscript.attributes.Description.description(this);
	}

	@Override
	public String descriptionHtml() {
		return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
	}

	@Override
	public boolean isSubtreeOf(Element other) {
		// Delegates with this node as the candidate subtree and other as the possible ancestor.
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int indent) {
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

	@Override
	public String getFuncName() {
		// The name is obtained through SmallHelpers rather than read from funcNameId here.
		return de.caltano.wurstscript.attributes.SmallHelpers.getFuncName(this);
	}

}
