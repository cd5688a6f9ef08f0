/*
 * Represents a closure expression as a tree node: two source positions plus two children, a short
 * parameter list and a body expression, with parent links kept in step whenever a child is
 * attached or swapped. Children are reached by index 0 and 1 through get, set and size, and
 * replaceBy relies on that on the parent side to splice in a substitute. Semantic attributes are
 * computed by static calculators in the attributes packages, and many are memoised per node behind
 * a small integer state flag. clearAttributes resets those flags over the whole subtree so that
 * the next query recomputes after the tree has been edited. Translation, error reporting, name
 * lookup and printing are forwarded to helper classes with this node as the argument.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;
import de.caltano.wurstscript.translation.imtranslation.FuncSkeleton;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private implementation of ExprClosure; a node can only be built with all four
 * constructor arguments present.
 */
class ExprClosureImpl implements ExprClosure {

	/**
	 * Null until some parent adopts this node; setParent refuses to replace one non-null parent
	 * with another.
	 */
	private Element parent;

	/**
	 * Neither position is a child: both are ignored by structuralEquals, shared by reference in
	 * copy, and shown only by toString.
	 */
	private WPos source;
	private WPos arrowSource;
	private WShortParameters shortParameters;
	private Expr implementation;

	/**
	 * Each of the four arguments is checked for null before anything is stored, so a failed check
	 * leaves no child with this node as its parent.
	 */
	ExprClosureImpl(WPos source, WPos arrowSource, WShortParameters shortParameters, Expr implementation) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (arrowSource == null) {
			throw new IllegalArgumentException("Element arrowSource must not be null.");
		}
		if (shortParameters == null) {
			throw new IllegalArgumentException("Element shortParameters must not be null.");
		}
		if (implementation == null) {
			throw new IllegalArgumentException("Element implementation must not be null.");
		}
		this.source = source;
		this.arrowSource = arrowSource;
		this.shortParameters = shortParameters;
		// The child is told its parent right after being stored, so
		// getShortParameters().getParent() returns this node.
		this.shortParameters.setParent(this);
		this.implementation = implementation;
		this.implementation.setParent(this);
	}

	public Element getParent() {
		return this.parent;
	}

	/**
	 * Passing null always succeeds and is how a node is detached. Assigning a non-null parent
	 * while one is set throws, even if it is the same parent again, so a move must go through
	 * setParent(null) first.
	 */
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() +
					", as it is already used in another tree." +
					"Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	/**
	 * Finds this node among the parent's children by identity, not structuralEquals, and hands the
	 * slot to parent.set, which does the parent bookkeeping. If no slot holds this exact object,
	 * it returns without changing anything.
	 */
	public void replaceBy(Element other) {
		if (this.parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i = 0; i < this.parent.size(); i++) {
			if (this.parent.get(i) == this) {
				this.parent.set(i, other);
				return;
			}
		}
	}


	/**
	 * Positions are plain values here, so no parent links are touched; only null is rejected.
	 */
	public void setSource(WPos source) {
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	public WPos getSource() {
		return this.source;
	}


	public void setArrowSource(WPos arrowSource) {
		if (arrowSource == null) {
			throw new IllegalArgumentException();
		}
		this.arrowSource = arrowSource;
	}

	public WPos getArrowSource() {
		return this.arrowSource;
	}


	/**
	 * The old child is detached before the new one is attached. Passing the current child again
	 * therefore works: setParent(null) clears its link and setParent(this) restores it, where the
	 * reverse order would throw.
	 */
	public void setShortParameters(WShortParameters shortParameters) {
		if (shortParameters == null) {
			throw new IllegalArgumentException();
		}
		this.shortParameters.setParent(null);
		shortParameters.setParent(this);
		this.shortParameters = shortParameters;
	}

	public WShortParameters getShortParameters() {
		return this.shortParameters;
	}


	/**
	 * Same detach-then-attach order as setShortParameters, for the body expression.
	 */
	public void setImplementation(Expr implementation) {
		if (implementation == null) {
			throw new IllegalArgumentException();
		}
		this.implementation.setParent(null);
		implementation.setParent(this);
		this.implementation = implementation;
	}

	public Expr getImplementation() {
		return this.implementation;
	}

	/**
	 * Index 0 is the parameter list and 1 the body, matching size() == 2; any other index, such as
	 * 2 or -1, throws IllegalArgumentException.
	 */
	public Element get(int i) {
		switch (i) {
			case 0:
				return shortParameters;
			case 1:
				return implementation;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	/**
	 * The cast runs before the setter, so a child of the wrong type fails with ClassCastException
	 * and leaves the node unchanged. The returned old child has already been detached by the
	 * setter.
	 */
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = this.shortParameters;
				this.setShortParameters((WShortParameters) newElem);
				return oldElem;
			}

			case 1: {
				Element oldElem = this.implementation;
				this.setImplementation((Expr) newElem);
				return oldElem;
			}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	/**
	 * Visits the children in the same order as their indices, parameters before body.
	 */
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(this.shortParameters);
		action.accept(this.implementation);
	}

	public int size() {
		return 2;
	}

	/**
	 * Children are deep-copied and positions reused. The copy has a null parent and every
	 * attribute state at 0, so nothing cached on this node carries over.
	 */
	public ExprClosure copy() {
		ExprClosure result = new ExprClosureImpl(this.source, this.arrowSource, this.shortParameters.copy(), this.implementation.copy());
		return result;
	}

	/**
	 * No references need rewiring for this node, so this gives the same result as copy().
	 */
	public ExprClosure copyWithRefs() {
		ExprClosure res = this.copy();
		return res;
	}

	/**
	 * Children are cleared before this node's own flags, so a whole subtree is reset by one call
	 * on its root.
	 */
	public void clearAttributes() {
		this.shortParameters.clearAttributes();
		this.implementation.clearAttributes();
		this.clearAttributesLocal();
	}

	/**
	 * Only the state flags are reset; the stale cache values stay in place until the next
	 * computation overwrites them. Uncached attributes such as attrIsDynamicContext need no reset.
	 */
	public void clearAttributesLocal() {
		this.zzattr_attrReadVariables_state = 0;
		this.zzattr_attrTyp_state = 0;
		this.zzattr_attrConstantValue_state = 0;
		this.zzattr_attrTypRaw_state = 0;
		this.zzattr_attrExpectedTypRaw_state = 0;
		this.zzattr_attrExpectedTyp_state = 0;
		this.zzattr_attrClosureAbstractMethod_state = 0;
		this.zzattr_attrCapturedVariables_state = 0;
		this.zzattr_attrNextScope_state = 0;
		this.zzattr_attrNameLinks_state = 0;
		this.zzattr_attrTypeNameLinks_state = 0;
		this.zzattr_attrUsedGlobalVariables_state = 0;
		this.zzattr_attrReadGlobalVariables_state = 0;
	}

	/**
	 * Double dispatch: the visitor picks its visit overload from the static type ExprClosure.
	 */
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * Every Matcher and MatcherVoid overload below routes to case_ExprClosure, one pair for each
	 * interface this node is viewed through.
	 */
	public <T> T match(VarInitialization.Matcher<T> matcher) {
		return matcher.case_ExprClosure(this);
	}

	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprClosure(this);
	}

	public <T> T match(TranslatedToImFunction.Matcher<T> matcher) {
		return matcher.case_ExprClosure(this);
	}

	public void match(TranslatedToImFunction.MatcherVoid matcher) {
		matcher.case_ExprClosure(this);
	}

	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprClosure(this);
	}

	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprClosure(this);
	}

	public <T> T match(WScope.Matcher<T> matcher) {
		return matcher.case_ExprClosure(this);
	}

	public void match(WScope.MatcherVoid matcher) {
		matcher.case_ExprClosure(this);
	}

	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ExprClosure(this);
	}

	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprClosure(this);
	}

	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprClosure(this);
	}

	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprClosure(this);
	}

	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprClosure(this);
	}

	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprClosure(this);
	}

	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprClosure(this);
	}

	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprClosure(this);
	}

	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprClosure(this);
	}

	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprClosure(this);
	}

	public String toString() {
		return "ExprClosure(" +

				this.source + ", " +
				this.arrowSource + ", " +
				this.shortParameters + ", " +
				this.implementation +
				')';
	}

	/**
	 * Compares only the two children, so closures at different source positions with equal
	 * parameters and bodies are equal. Any ExprClosure implementation can match, not just this
	 * class.
	 */
	public boolean structuralEquals(Element e) {
		if (e instanceof ExprClosure) {
			ExprClosure o = (ExprClosure) e;
			return this.shortParameters.structuralEquals(o.getShortParameters()) && this.implementation.structuralEquals(o.getImplementation());
		}
		return false;
	}

	/**
	 * State 0 means not computed, 1 means being computed, 2 means cached.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

	/**
	 * First call: the state goes to 1, the calculator runs, finally sets it back to 0, then the
	 * code after the try sets 2. A re-entrant call while at 1 throws CyclicDependencyError. If the
	 * calculator throws, the code after the try is skipped and the state stays 0, so a later call
	 * retries.
	 */
	public ImmutableList<NameDef> attrReadVariables() {
		if (this.zzattr_attrReadVariables_state == 0) {
			try {
				// Marked in progress before calculating, so a request for this attribute that
				// arises during its own computation is detected.
				zzattr_attrReadVariables_state = 1;
				this.zzattr_attrReadVariables_cache = de.caltano.wurstscript.attributes.ReadVariables.calculate(this);
			} finally {
				this.zzattr_attrReadVariables_state = 0;
			}
			// Reached only when the calculation returned normally, which is what makes state 2
			// mean a valid cache.
			this.zzattr_attrReadVariables_state = 2;
		} else if (this.zzattr_attrReadVariables_state == 1) {
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return this.zzattr_attrReadVariables_cache;
	}

	private int zzattr_attrTyp_state = 0;
	private WurstType zzattr_attrTyp_cache;

	/**
	 * The normalized type and the raw type in attrTypRaw come from different AttrExprType entry
	 * points and are cached separately.
	 */
	public WurstType attrTyp() {
		if (this.zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1;
				this.zzattr_attrTyp_cache = de.caltano.wurstscript.attributes.AttrExprType.normalizedType(this);
			} finally {
				this.zzattr_attrTyp_state = 0;
			}
			this.zzattr_attrTyp_state = 2;
		} else if (this.zzattr_attrTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return this.zzattr_attrTyp_cache;
	}

	private int zzattr_attrConstantValue_state = 0;
	private ILconst zzattr_attrConstantValue_cache;

	/**
	 * Whatever calculate returns is cached with state 2, so a repeat call does not recompute it.
	 */
	public ILconst attrConstantValue() {
		if (this.zzattr_attrConstantValue_state == 0) {
			try {
				zzattr_attrConstantValue_state = 1;
				this.zzattr_attrConstantValue_cache = de.caltano.wurstscript.attributes.AttrConstantValue.calculate(this);
			} finally {
				this.zzattr_attrConstantValue_state = 0;
			}
			this.zzattr_attrConstantValue_state = 2;
		} else if (this.zzattr_attrConstantValue_state == 1) {
			throw new CyclicDependencyError(this, "attrConstantValue");
		}
		return this.zzattr_attrConstantValue_cache;
	}

	private int zzattr_attrTypRaw_state = 0;
	private WurstType zzattr_attrTypRaw_cache;

	public WurstType attrTypRaw() {
		if (this.zzattr_attrTypRaw_state == 0) {
			try {
				zzattr_attrTypRaw_state = 1;
				this.zzattr_attrTypRaw_cache = de.caltano.wurstscript.attributes.AttrExprType.calculate(this);
			} finally {
				this.zzattr_attrTypRaw_state = 0;
			}
			this.zzattr_attrTypRaw_state = 2;
		} else if (this.zzattr_attrTypRaw_state == 1) {
			throw new CyclicDependencyError(this, "attrTypRaw");
		}
		return this.zzattr_attrTypRaw_cache;
	}

	private int zzattr_attrExpectedTypRaw_state = 0;
	private WurstType zzattr_attrExpectedTypRaw_cache;

	/**
	 * Raw counterpart of attrExpectedTyp; each has its own state flag and cache.
	 */
	public WurstType attrExpectedTypRaw() {
		if (this.zzattr_attrExpectedTypRaw_state == 0) {
			try {
				zzattr_attrExpectedTypRaw_state = 1;
				this.zzattr_attrExpectedTypRaw_cache = de.caltano.wurstscript.attributes.AttrExprExpectedType.calculate(this);
			} finally {
				this.zzattr_attrExpectedTypRaw_state = 0;
			}
			this.zzattr_attrExpectedTypRaw_state = 2;
		} else if (this.zzattr_attrExpectedTypRaw_state == 1) {
			throw new CyclicDependencyError(this, "attrExpectedTypRaw");
		}
		return this.zzattr_attrExpectedTypRaw_cache;
	}

	private int zzattr_attrExpectedTyp_state = 0;
	private WurstType zzattr_attrExpectedTyp_cache;

	public WurstType attrExpectedTyp() {
		if (this.zzattr_attrExpectedTyp_state == 0) {
			try {
				zzattr_attrExpectedTyp_state = 1;
				this.zzattr_attrExpectedTyp_cache = de.caltano.wurstscript.attributes.AttrExprExpectedType.normalizedType(this);
			} finally {
				this.zzattr_attrExpectedTyp_state = 0;
			}
			this.zzattr_attrExpectedTyp_state = 2;
		} else if (this.zzattr_attrExpectedTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrExpectedTyp");
		}
		return this.zzattr_attrExpectedTyp_cache;
	}

	/**
	 * Not memoised and not reset by clearAttributesLocal: each call recomputes afresh.
	 */
	public WurstType attrExpectedTypAfterOverloading() {
		return de.caltano.wurstscript.attributes.AttrExprExpectedType.afterOverloading(this);
	}

	private int zzattr_attrClosureAbstractMethod_state = 0;
	private FuncLink zzattr_attrClosureAbstractMethod_cache;

	/**
	 * Cached with the same in-progress cycle check as the other memoised attributes.
	 */
	public FuncLink attrClosureAbstractMethod() {
		if (this.zzattr_attrClosureAbstractMethod_state == 0) {
			try {
				zzattr_attrClosureAbstractMethod_state = 1;
				this.zzattr_attrClosureAbstractMethod_cache = de.caltano.wurstscript.attributes.AttrClosureAbstractMethod.calculate(this);
			} finally {
				this.zzattr_attrClosureAbstractMethod_state = 0;
			}
			this.zzattr_attrClosureAbstractMethod_state = 2;
		} else if (this.zzattr_attrClosureAbstractMethod_state == 1) {
			throw new CyclicDependencyError(this, "attrClosureAbstractMethod");
		}
		return this.zzattr_attrClosureAbstractMethod_cache;
	}

	private int zzattr_attrCapturedVariables_state = 0;
	private ImmutableMultimap<Element, VarDef> zzattr_attrCapturedVariables_cache;

	/**
	 * The result is a multimap keyed by Element, so one key can carry several VarDef values.
	 */
	public ImmutableMultimap<Element, VarDef> attrCapturedVariables() {
		if (this.zzattr_attrCapturedVariables_state == 0) {
			try {
				zzattr_attrCapturedVariables_state = 1;
				this.zzattr_attrCapturedVariables_cache = de.caltano.wurstscript.attributes.AttrClosureCapturedVariables.calculate(this);
			} finally {
				this.zzattr_attrCapturedVariables_state = 0;
			}
			this.zzattr_attrCapturedVariables_state = 2;
		} else if (this.zzattr_attrCapturedVariables_state == 1) {
			throw new CyclicDependencyError(this, "attrCapturedVariables");
		}
		return this.zzattr_attrCapturedVariables_cache;
	}

	/**
	 * This and the nearest-element queries below are not cached here, so each call asks its
	 * calculator again.
	 */
	public boolean attrIsDynamicContext() {
		return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
	}

	public @Nullable PackageOrGlobal attrNearestPackage() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
	}

	public @Nullable NamedScope attrNearestNamedScope() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
	}

	public @Nullable WScope attrNearestScope() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
	}

	private int zzattr_attrNextScope_state = 0;
	private @Nullable WScope zzattr_attrNextScope_cache;

	/**
	 * State 2 is set even when nextScope returns null, so a null result is cached and not
	 * recomputed until the flags are cleared.
	 */
	public @Nullable WScope attrNextScope() {
		if (this.zzattr_attrNextScope_state == 0) {
			try {
				zzattr_attrNextScope_state = 1;
				this.zzattr_attrNextScope_cache = de.caltano.wurstscript.attributes.AttrNearest.nextScope(this);
			} finally {
				this.zzattr_attrNextScope_state = 0;
			}
			this.zzattr_attrNextScope_state = 2;
		} else if (this.zzattr_attrNextScope_state == 1) {
			throw new CyclicDependencyError(this, "attrNextScope");
		}
		return this.zzattr_attrNextScope_cache;
	}

	public String attrPathDescription() {
		return de.caltano.wurstscript.attributes.PathDescription.get(this);
	}

	public CompilationUnit attrCompilationUnit() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
	}

	public @Nullable ClassDef attrNearestClassDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
	}

	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
	}

	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
	}

	public @Nullable StructureDef attrNearestStructureDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
	}

	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
	}

	public @Nullable ExprClosure attrNearestExprClosure() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
	}

	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
	}

	public @Nullable NameDef tryGetNameDef() {
		return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
	}

	public WPos attrSource() {
		return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
	}

	public WPos attrErrorPos() {
		return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
	}

	public de.caltano.wurstscript.ast.WurstModel getModel() {
		return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
	}

	/**
	 * Both translate methods make the same ExprTranslation.translate call, so its result is
	 * assignable to ImExpr and to ImExprOpt.
	 */
	public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f) {
		return ExprTranslation.translate(this, translator, f);
	}

	public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f) {
		return ExprTranslation.translate(this, translator, f);
	}

	public void imCreateFuncSkeleton(ImTranslator translator, ImFunction f) {
		FuncSkeleton.create(this, translator, f);
	}

	/**
	 * The node is passed as the anchor for the message; reporting itself is left to ErrorHandling.
	 */
	public void addError(String msg) {
		ErrorHandling.addError(this, msg);
	}

	public void addWarning(String msg) {
		ErrorHandling.addWarning(this, msg);
	}

	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}

	private int zzattr_attrNameLinks_state = 0;
	private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;

	/**
	 * Name and type-name links are cached separately, each with its own cycle check.
	 */
	public ImmutableMultimap<String, DefLink> attrNameLinks() {
		if (this.zzattr_attrNameLinks_state == 0) {
			try {
				zzattr_attrNameLinks_state = 1;
				this.zzattr_attrNameLinks_cache = de.caltano.wurstscript.attributes.names.NameLinks.calculate(this);
			} finally {
				this.zzattr_attrNameLinks_state = 0;
			}
			this.zzattr_attrNameLinks_state = 2;
		} else if (this.zzattr_attrNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrNameLinks");
		}
		return this.zzattr_attrNameLinks_cache;
	}

	private int zzattr_attrTypeNameLinks_state = 0;
	private ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks_cache;

	public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
		if (this.zzattr_attrTypeNameLinks_state == 0) {
			try {
				zzattr_attrTypeNameLinks_state = 1;
				this.zzattr_attrTypeNameLinks_cache = de.caltano.wurstscript.attributes.names.TypeNameLinks.calculate(this);
			} finally {
				this.zzattr_attrTypeNameLinks_state = 0;
			}
			this.zzattr_attrTypeNameLinks_state = 2;
		} else if (this.zzattr_attrTypeNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrTypeNameLinks");
		}
		return this.zzattr_attrTypeNameLinks_cache;
	}

	/**
	 * Overloads taking showErrors forward the flag; the shorter overloads call the matching Short
	 * variant instead. The NoConfig lookups exist only in the flagged form.
	 */
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
	}

	public PackageLink lookupPackage(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
	}

	public NameLink lookupVar(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
	}

	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
	}

	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}

	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
	}

	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}

	public @Nullable TypeDef lookupType(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
	}

	public PackageLink lookupPackage(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
	}

	public NameLink lookupVar(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
	}

	public NameLink lookupMemberVar(WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
	}

	public ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
	}

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

	/**
	 * Besides 0, 1 and 2, this flag uses 3 to record that the attribute was requested again while
	 * it was being computed.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	/**
	 * Re-entrant requests do not throw here: a call at state 1 marks 3 and returns the current
	 * partial cache. Example: pass one, a nested call gets the empty seed and r = [a]; state is 3
	 * and [] differs from [a], so the cache becomes [a]. In pass two the nested call gets [a], r =
	 * [a] equals the cache, and the loop stops.
	 */
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if (this.zzattr_attrUsedGlobalVariables_state == 0) {
			this.zzattr_attrUsedGlobalVariables_state = 1;
			// Seeding an empty list gives a re-entrant call a value to return before any pass has
			// finished.
			this.zzattr_attrUsedGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			// recompute until a cyclic request (state 3) reaches a fixed point
			while (true) {
				r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getUsedGlobals(this);
				// Stops after one pass if no re-entrant call happened, since state is still 1;
				// otherwise stops once a pass reproduces the cached list.
				if (this.zzattr_attrUsedGlobalVariables_state != 3 || this.zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					break;
				}
				// Later passes leave the state at 3, so nested calls reach neither branch and just
				// return this newer cache.
				this.zzattr_attrUsedGlobalVariables_cache = r;
			}
			// r equals the cache or is the only result, so storing it and setting state 2
			// finalises the attribute.
			this.zzattr_attrUsedGlobalVariables_cache = r;
			this.zzattr_attrUsedGlobalVariables_state = 2;
		} else if (this.zzattr_attrUsedGlobalVariables_state == 1) {
			this.zzattr_attrUsedGlobalVariables_state = 3;
		}
		return this.zzattr_attrUsedGlobalVariables_cache;
	}

	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	/**
	 * Same fixed-point scheme as attrUsedGlobalVariables, using getReadGlobals and its own state
	 * flag and cache.
	 */
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		if (this.zzattr_attrReadGlobalVariables_state == 0) {
			this.zzattr_attrReadGlobalVariables_state = 1;
			this.zzattr_attrReadGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			// recompute until a cyclic request (state 3) reaches a fixed point
			while (true) {
				r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getReadGlobals(this);
				if (this.zzattr_attrReadGlobalVariables_state != 3 || this.zzattr_attrReadGlobalVariables_cache.equals(r)) {
					break;
				}
				this.zzattr_attrReadGlobalVariables_cache = r;
			}
			this.zzattr_attrReadGlobalVariables_cache = r;
			this.zzattr_attrReadGlobalVariables_state = 2;
		} else if (this.zzattr_attrReadGlobalVariables_state == 1) {
			this.zzattr_attrReadGlobalVariables_state = 3;
		}
		return this.zzattr_attrReadGlobalVariables_cache;
	}

	/**
	 * The remaining members forward to static helpers and cache nothing, so their results follow
	 * the tree as it is at each call.
	 */
	public ImmutableCollection<WPackage> attrUsedPackages() {
		return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
	}

	public String description() {
		return de.caltano.wurstscript.attributes.Description.description(this);
	}

	public String descriptionHtml() {
		return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
	}

	public boolean isSubtreeOf(Element other) {
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
	}

	/**
	 * Output goes into the caller's StringBuilder at the given indent, with spacing decided by the
	 * supplied Spacer.
	 */
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
