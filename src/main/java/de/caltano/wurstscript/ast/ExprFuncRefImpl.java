/*
 * Represents a reference to a named function, optionally qualified by a scope name, as one node in
 * an AST that keeps parent links. Its only child is the function-name identifier. The constructor
 * and setFuncNameId keep that child's parent pointing back here, and setParent refuses to move an
 * attached node, so every node sits in at most one tree. Parents reach the child through index 0
 * of get/set/size, which is how replaceBy swaps nodes in place. Semantic attributes are handed to
 * helper classes; some are cached behind per-attribute state flags that clearAttributesLocal
 * resets, and two of them are solved by fixpoint iteration to survive cyclic dependencies.
 */
package de.caltano.wurstscript.ast;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private, so code outside this package sees instances only through the ExprFuncRef
 * interface and the other interfaces whose matchers it answers below.
 */
class ExprFuncRefImpl implements ExprFuncRef {

	/**
	 * Null while the node is detached; setParent keeps it from being overwritten by another
	 * non-null parent, and replaceBy needs it to be set.
	 */
	private Element parent;
	/** Reference to the source where this ast-node originated in the wurst file. */
	private de.caltano.wurstscript.parser.WPos source;

	/**
	* The scopeName Record-Field
	*/
	private String scopeName;

	/**
	* The funcNameId Record-Field
	*/
	private Identifier funcNameId;

	/**
	 * Rejects any null argument, so after construction source, scopeName and funcNameId are all
	 * non-null. The new node's own parent stays null until something attaches it.
	 */
	ExprFuncRefImpl(de.caltano.wurstscript.parser.WPos source, String scopeName, Identifier funcNameId) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (scopeName == null) {
			throw new IllegalArgumentException("Element scopeName must not be null.");
		}
		if (funcNameId == null) {
			throw new IllegalArgumentException("Element funcNameId must not be null.");
		}

		this.source = source;

		this.scopeName = scopeName;

		this.funcNameId = funcNameId;
		// Links the child back to this node so it can later find its way up the tree, for example
		// when the child's replaceBy looks for itself among this node's elements.
		this.funcNameId.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A non-null parent can only be set while the current one is null, but null is always
		// accepted. Example: a node attached to A given parent B throws; setParent(null) followed
		// by setParent(B) succeeds.
		if (parent != null && this.parent != null) {
			// Throws java.lang.Error rather than an Exception, so a plain catch of Exception
			// around tree edits does not swallow it.
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Replacement goes through the parent, because only the parent's set method knows which of
		// its fields holds this node.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Children are matched by identity (==), not by structuralEquals, so the exact object is
		// replaced even when siblings are structurally equal. If this node is not among the
		// parent's elements, the loop ends and nothing changes.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				// The parent's set both stores other and detaches this node through its own
				// setter, so afterwards this node can be reattached elsewhere.
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setSource(de.caltano.wurstscript.parser.WPos source) {
		// Keeps the non-null guarantee from the constructor, so getSource never returns null.
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	@Override
	public de.caltano.wurstscript.parser.WPos getSource() {
		return source;
	}

	@Override
	public void setScopeName(String scopeName) {
		// Same non-null rule as the constructor, so structuralEquals and toString can always use
		// scopeName.
		if (scopeName == null) {
			throw new IllegalArgumentException();
		}
		this.scopeName = scopeName;
	}

	@Override
	public String getScopeName() {
		return scopeName;
	}

	@Override
	public void setFuncNameId(Identifier funcNameId) {
		if (funcNameId == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so the old identifier is free
		// to join another tree and two identifiers never both name this node as their parent.
		this.funcNameId.setParent(null);
		funcNameId.setParent(this);
		// The field is assigned only after the new child has accepted this node as parent; if that
		// call throws, the node keeps its old child, which is already detached.
		this.funcNameId = funcNameId;
	}

	@Override
	public Identifier getFuncNameId() {
		return funcNameId;
	}

	@Override
	public de.caltano.wurstscript.ast.Element get(int i) {
		// The single child lives at index 0, matching size() == 1; scopeName and source are plain
		// values, not elements, so they have no index.
		switch (i) {
			case 0:
				return funcNameId;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public de.caltano.wurstscript.ast.Element set(int i, de.caltano.wurstscript.ast.Element newElem) {
		switch (i) {
			case 0:
				Element oldElem = funcNameId;
				// The cast means only an Identifier is accepted at index 0; any other Element
				// fails with ClassCastException. The returned old child has already been detached
				// by setFuncNameId.
				setFuncNameId((Identifier) newElem);
				return oldElem;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits only the identifier child, in the same order as get(0); source and scopeName are
		// not passed to the action.
		action.accept(funcNameId);
	}

	@Override
	public int size() {
		// Must stay in step with get, set and forEachElement, since generic traversals such as
		// replaceBy loop from 0 to size() - 1.
		return 1;
	}

	@Override
	public ExprFuncRef copy() {
		// The source position object and the immutable scope string are shared with the copy,
		// while the identifier is copied recursively, because one child cannot have two parents.
		// The copy starts detached and with every attribute state at 0, so nothing cached is
		// carried over.
		ExprFuncRef result = new ExprFuncRefImpl(
			source,
			// scopeName is a "java.lang.String" 
			scopeName, 
			// funcNameId is a "Identifier" 
			funcNameId.copy()
		);
		return result;
	}

	@Override
	public ExprFuncRef copyWithRefs(){
		// With no reference-valued fields to rewire, this is the same as copy.
		ExprFuncRef res = copy();
		// funcNameId is a "Identifier"

		return res;
	}

	/** clears the attributes of funcNameId and then of this node. */
	@Override
	public void clearAttributes() {
		// Clears the child first and then this node, so cached results in the whole subtree are
		// recomputed on the next query.
		funcNameId.clearAttributes();
		clearAttributesLocal();
	}

	/** resets the cached attributes of this node only. */
	@Override
	public void clearAttributesLocal() {
		// Resetting a state to 0 makes the next attribute call recompute; the old cache values are
		// left in place but are overwritten before they are returned again. For the two fixpoint
		// attributes, 0 also leaves their iteration state behind.
		zzattr_attrReadVariables_state = 0;
		zzattr_attrTyp_state = 0;
		zzattr_attrConstantValue_state = 0;
		zzattr_attrTypRaw_state = 0;
		zzattr_attrExpectedTypRaw_state = 0;
		zzattr_attrExpectedTyp_state = 0;
		zzattr_attrPossibleFuncDefs_state = 0;
		zzattr_attrFuncLink_state = 0;
		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}

	/** implementation of the visitor pattern. */
	@Override
	public void accept(Element.Visitor v) {
		// Double dispatch: the visitor picks its ExprFuncRef overload from the static type of
		// this.
		v.visit(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public <T> T match(VarInitialization.Matcher<T> matcher) {
		// Each match overload below routes to case_ExprFuncRef of a different interface's matcher,
		// so a switch written against any supertype (VarInitialization, Expr, FuncRef and so on)
		// reaches the same branch for this node.
		return matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public <T> T match(ExprAtomic.Matcher<T> matcher) {
		return matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public void match(ExprAtomic.MatcherVoid matcher) {
		matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public <T> T match(FuncRef.Matcher<T> matcher) {
		return matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public void match(FuncRef.MatcherVoid matcher) {
		matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		// Element is the widest interface, so a matcher on Element.Matcher must also handle this
		// node type.
		return matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprFuncRef(this);
	}

	/** implementation of the visitor pattern. */
	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		// The void variants mirror the value-returning ones for matchers that only perform side
		// effects.
		matcher.case_ExprFuncRef(this);
	}

	/**
	 * Returns a string representation of this element listing its source and children.
	 */
	@Override
	public String toString() {
		// Unlike structuralEquals, this includes the source position, so two structurally equal
		// references can print differently.
		return "ExprFuncRef(" + source + ", " + scopeName + ", " + funcNameId + ")";
	}

	/**
	 * Returns true, if the given expression and this expression are structurally equal.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		// Source position, parent and cached attributes are ignored. Example: the same scope and
		// function name written at two places in a file compare equal, while a different scopeName
		// makes them unequal even if the identifiers match.
		if (e instanceof ExprFuncRef) {
		   ExprFuncRef o = (ExprFuncRef) e;
			return Objects.equals(scopeName, o.getScopeName())
					&& funcNameId.structuralEquals(o.getFuncNameId());
		}
		return false;
	}

	// attributes:
	private int zzattr_attrReadVariables_state = 0;
	/**
	 * State values for the cached attributes: 0 means not computed, 1 means computing, 2 means
	 * cached. clearAttributesLocal sets it back to 0.
	 */
	private de.caltano.immutablecollections.ImmutableList<de.caltano.wurstscript.ast.NameDef> zzattr_attrReadVariables_cache;

	/** attribute implementation. */
	@Override
	public de.caltano.immutablecollections.ImmutableList<de.caltano.wurstscript.ast.NameDef> attrReadVariables() {
		// Computes on state 0, marking state 1 first so that a nested call on the same node during
		// the calculation is detected as a cycle. The finally block resets to 0, so if the
		// calculation throws the attribute is retried on the next call instead of staying stuck at
		// 1; on success the state then becomes 2.
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = de.caltano.wurstscript.attributes.ReadVariables.calculate(this);
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
			// Reached only when calculate returned normally, so state 2 always comes with a
			// freshly assigned cache.
			zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			// State 1 here means this call is nested inside its own computation, so no result
			// exists yet to return.
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return zzattr_attrReadVariables_cache;
	}

	// attributes:
	private int zzattr_attrTyp_state = 0;
	/**
	 * attrTyp and attrTypRaw keep separate caches: this one stores the normalized type, the other
	 * the raw result of AttrExprType.calculate.
	 */
	private de.caltano.wurstscript.types.WurstType zzattr_attrTyp_cache;

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.types.WurstType attrTyp() {
		if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1;
				// Same cycle guard and caching as attrReadVariables; only the helper called
				// differs.
				zzattr_attrTyp_cache = de.caltano.wurstscript.attributes.AttrExprType.normalizedType(this);
			} finally {
				zzattr_attrTyp_state = 0;
			}
			zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}

	// attributes:
	private int zzattr_attrConstantValue_state = 0;
	private de.caltano.wurstscript.intermediatelang.ILconst zzattr_attrConstantValue_cache;

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.intermediatelang.ILconst attrConstantValue() {
		if (zzattr_attrConstantValue_state == 0) {
			try {
				zzattr_attrConstantValue_state = 1;
				// A constant value is computed once per clear, just like the type attributes.
				zzattr_attrConstantValue_cache = de.caltano.wurstscript.attributes.AttrConstantValue.calculate(this);
			} finally {
				zzattr_attrConstantValue_state = 0;
			}
			zzattr_attrConstantValue_state = 2;
		} else if (zzattr_attrConstantValue_state == 1) {
			throw new CyclicDependencyError(this, "attrConstantValue");
		}
		return zzattr_attrConstantValue_cache;
	}

	// attributes:
	private int zzattr_attrTypRaw_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrTypRaw_cache;

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.types.WurstType attrTypRaw() {
		if (zzattr_attrTypRaw_state == 0) {
			try {
				zzattr_attrTypRaw_state = 1;
				// The raw type is cached separately, so reading it does not fill or reset the
				// normalized attrTyp cache.
				zzattr_attrTypRaw_cache = de.caltano.wurstscript.attributes.AttrExprType.calculate(this);
			} finally {
				zzattr_attrTypRaw_state = 0;
			}
			zzattr_attrTypRaw_state = 2;
		} else if (zzattr_attrTypRaw_state == 1) {
			throw new CyclicDependencyError(this, "attrTypRaw");
		}
		return zzattr_attrTypRaw_cache;
	}

	// attributes:
	private int zzattr_attrExpectedTypRaw_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTypRaw_cache;

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.types.WurstType attrExpectedTypRaw() {
		if (zzattr_attrExpectedTypRaw_state == 0) {
			try {
				zzattr_attrExpectedTypRaw_state = 1;
				// The expected type comes from the surrounding context, not from this node's own
				// value. The raw and normalized forms are cached independently, as with attrTyp
				// and attrTypRaw.
				zzattr_attrExpectedTypRaw_cache = de.caltano.wurstscript.attributes.AttrExprExpectedType.calculate(this);
			} finally {
				zzattr_attrExpectedTypRaw_state = 0;
			}
			zzattr_attrExpectedTypRaw_state = 2;
		} else if (zzattr_attrExpectedTypRaw_state == 1) {
			throw new CyclicDependencyError(this, "attrExpectedTypRaw");
		}
		return zzattr_attrExpectedTypRaw_cache;
	}

	// attributes:
	private int zzattr_attrExpectedTyp_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTyp_cache;

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.types.WurstType attrExpectedTyp() {
		if (zzattr_attrExpectedTyp_state == 0) {
			try {
				zzattr_attrExpectedTyp_state = 1;
				// Uses the normalizing helper of AttrExprExpectedType, in contrast to calculate
				// used for the raw variant.
				zzattr_attrExpectedTyp_cache = de.caltano.wurstscript.attributes.AttrExprExpectedType.normalizedType(this);
			} finally {
				zzattr_attrExpectedTyp_state = 0;
			}
			zzattr_attrExpectedTyp_state = 2;
		} else if (zzattr_attrExpectedTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrExpectedTyp");
		}
		return zzattr_attrExpectedTyp_cache;
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.types.WurstType attrExpectedTypAfterOverloading() {
		// Not cached: every call runs the helper again, and clearing attributes has no effect on
		// it.
		return de.caltano.wurstscript.attributes.AttrExprExpectedType.afterOverloading(this);
	}

	/** attribute implementation. */
	@Override
	public boolean attrIsDynamicContext() {
		// Uncached, as are the other delegating attributes with no state field.
		return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
	}

	/** attribute implementation. */
	@Override
	public @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage() {
		// Marked nullable, so callers must handle a null result.
		return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
	}

	/** attribute implementation. */
	@Override
	public @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
	}

	/** attribute implementation. */
	@Override
	public @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
	}

	/** attribute implementation. */
	@Override
	public String attrPathDescription() {
		return de.caltano.wurstscript.attributes.PathDescription.get(this);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
	}

	/** attribute implementation. */
	@Override
	public @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
	}

	/** attribute implementation. */
	@Override
	public @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
	}

	/** attribute implementation. */
	@Override
	public @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
	}

	/** attribute implementation. */
	@Override
	public @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
	}

	/** attribute implementation. */
	@Override
	public @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
	}

	/** attribute implementation. */
	@Override
	public @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
	}

	/** attribute implementation. */
	@Override
	public @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
	}

	/** attribute implementation. */
	@Override
	public @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef() {
		// Nullable like the nearest-lookup attributes; the result is computed by AttrNameDef on
		// every call.
		return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.parser.WPos attrSource() {
		return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.parser.WPos attrErrorPos() {
		return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.ast.WurstModel getModel() {
		return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
		// Both translation methods make the same translate call with the same arguments, so its
		// result type must fit both ImExpr and ImExprOpt.
		return de.caltano.wurstscript.translation.imtranslation.ExprTranslation.translate(this, translator, f);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
		return de.caltano.wurstscript.translation.imtranslation.ExprTranslation.translate(this, translator, f);
	}

	/** attribute implementation. */
	@Override
	public void addError(String msg) {
		// Errors and warnings are reported through ErrorHandling against this node rather than
		// stored on it.
		de.caltano.wurstscript.attributes.ErrorHandling.addError(this, msg);
	}

	/** attribute implementation. */
	@Override
	public void addWarning(String msg) {
		de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this, msg);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
		return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
	}

	// attributes:
	private int zzattr_attrPossibleFuncDefs_state = 0;
	/**
	 * Cached with the same 0/1/2 state scheme and cycle guard as the other cached attributes.
	 */
	private com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> zzattr_attrPossibleFuncDefs_cache;

	/** attribute implementation. */
	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> attrPossibleFuncDefs() {
		if (zzattr_attrPossibleFuncDefs_state == 0) {
			try {
				zzattr_attrPossibleFuncDefs_state = 1;
				// Gathers the candidate function links; attrFuncLink, computed separately, holds
				// the single resolved link.
				zzattr_attrPossibleFuncDefs_cache = de.caltano.wurstscript.attributes.PossibleFuncDefs.calculate(this);
			} finally {
				zzattr_attrPossibleFuncDefs_state = 0;
			}
			zzattr_attrPossibleFuncDefs_state = 2;
		} else if (zzattr_attrPossibleFuncDefs_state == 1) {
			throw new CyclicDependencyError(this, "attrPossibleFuncDefs");
		}
		return zzattr_attrPossibleFuncDefs_cache;
	}

	// attributes:
	private int zzattr_attrFuncLink_state = 0;
	private de.caltano.wurstscript.attributes.names.FuncLink zzattr_attrFuncLink_cache;

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.attributes.names.FuncLink attrFuncLink() {
		if (zzattr_attrFuncLink_state == 0) {
			try {
				zzattr_attrFuncLink_state = 1;
				// Resolution result is cached, so repeated queries during checking do not repeat
				// the lookup until attributes are cleared.
				zzattr_attrFuncLink_cache = de.caltano.wurstscript.attributes.AttrFuncDef.calculate(this);
			} finally {
				zzattr_attrFuncLink_state = 0;
			}
			zzattr_attrFuncLink_state = 2;
		} else if (zzattr_attrFuncLink_state == 1) {
			throw new CyclicDependencyError(this, "attrFuncLink");
		}
		return zzattr_attrFuncLink_cache;
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.ast.FunctionDefinition attrFuncDef() {
		// Uncached, unlike attrFuncLink; each call asks AttrFuncDef.calculateDef again.
		return de.caltano.wurstscript.attributes.AttrFuncDef.calculateDef(this);
	}

	/** attribute implementation. */
	@Override
	public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean showErrors) {
		// The overloads that take showErrors pass it through; the shorter overloads below call
		// separate *Short helpers.
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}

	/** attribute implementation. */
	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
	}

	/** attribute implementation. */
	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}

	/** attribute implementation. */
	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}

	/** attribute implementation. */
	@Override
	public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name) {
		// The short form does not take a showErrors flag and delegates to lookupTypeShort.
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
	}

	/** attribute implementation. */
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
	}

	/** attribute implementation. */
	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
	}

	/** attribute implementation. */
	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

	// attributes:
	private int zzattr_attrUsedGlobalVariables_state = 0;
	/**
	 * State values: 0 not computed, 1 computing, 2 done, 3 computing and a nested call has seen
	 * the provisional cache.
	 */
	private com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> zzattr_attrUsedGlobalVariables_cache;

	/** attribute implementation. */
	@Override
	public com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrUsedGlobalVariables() {
		// Fixpoint instead of a cycle error: the cache starts as the empty list and a nested call
		// during computation returns that provisional value and marks state 3.
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			zzattr_attrUsedGlobalVariables_state = 1;
        	zzattr_attrUsedGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
        	com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> r;
        	while (true) {
        		// Example: a first pass returns [g] after a nested call set state 3; cache []
        		// differs, so cache becomes [g] and the loop runs again; the second pass also
        		// returns [g], which equals the cache, so the loop stops.
        		r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getUsedGlobals(this);
        		// Without a nested call the state is still 1 and one pass is enough. Once it is 3
        		// it stays 3, so the loop keeps going until two passes agree.
        		if (zzattr_attrUsedGlobalVariables_state != 3 || zzattr_attrUsedGlobalVariables_cache.equals(r)) {
        			break;
        		}
        		zzattr_attrUsedGlobalVariables_cache = r;
        	}
        	zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// Marks that a provisional value was handed out, which forces the outer loop to keep
			// iterating; calls made while the state is already 3 simply return the current cache.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}

	// attributes:
	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> zzattr_attrReadGlobalVariables_cache;

	/** attribute implementation. */
	@Override
	public com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrReadGlobalVariables() {
		// Same fixpoint scheme as attrUsedGlobalVariables, but iterating getReadGlobals; the two
		// attributes keep separate states and caches.
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
        	zzattr_attrReadGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
        	com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> r;
        	while (true) {
        		r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getReadGlobals(this);
        		// Stops after one pass unless a nested call raised the state to 3, and otherwise
        		// stops when two consecutive results are equal.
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

	/** attribute implementation. */
	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() {
		// Uncached; the packages are collected by UsedPackages on every call.
		return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
	}

	/** attribute implementation. */
	@Override
	public String description() {
		// The plain and HTML descriptions come from two different helper classes.
		return de.caltano.wurstscript.attributes.Description.description(this);
	}

	/** attribute implementation. */
	@Override
	public String descriptionHtml() {
		return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
	}

	/** attribute implementation. */
	@Override
	public boolean isSubtreeOf(Element other) {
		// The check is done by SmallHelpers; this node holds no state for it.
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
	}

	/** attribute implementation. */
	@Override
	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int indent) {
		// Appends to the caller's StringBuilder at the given indent instead of returning a string.
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

	/** attribute implementation. */
	@Override
	public String getFuncName() {
		// The name is produced by SmallHelpers, not read directly from funcNameId in this method.
		return de.caltano.wurstscript.attributes.SmallHelpers.getFuncName(this);
	}
}
