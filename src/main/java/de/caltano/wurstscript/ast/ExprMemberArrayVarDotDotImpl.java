/*
 * Represents one AST node with three children: a receiver expression, an identifier and an index
 * list. It keeps every child's parent link pointing back at itself, and parent links are what let
 * replaceBy, copying and tree moves stay consistent. Children are also reachable by position (0 to
 * 2), which get, set, forEachElement and size all agree on. Semantic attributes are computed by
 * helper classes and many are cached in per-attribute state and cache fields. clearAttributes and
 * clearAttributesLocal reset those fields so that the next query recomputes them after the tree
 * changes.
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
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.ReadVariables;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedGlobalVariables;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.utils.Utils;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * The class has no access modifier, so only code in de.caltano.wurstscript.ast can name it
 * directly; other code sees it through the ExprMemberArrayVarDotDot interface.
 */
class ExprMemberArrayVarDotDotImpl implements ExprMemberArrayVarDotDot {

	/**
	 * Stays null until another node adopts this one; setParent refuses to overwrite a non-null
	 * parent with another non-null parent.
	 */
	private Element parent;
	/**
	 * Never null: both the constructor and setSource reject null.
	 */
	private WPos source;
	private Expr left;
	private Identifier varNameId;
	private Indexes indexes;

	/**
	 * All four arguments are checked for null before any field is assigned, so a rejected call
	 * stores nothing. Each child is then claimed through setParent, which throws if the child
	 * already has a parent. Children must therefore be fresh, detached, or produced by copy().
	 */
	ExprMemberArrayVarDotDotImpl(WPos source, Expr left, Identifier varNameId, Indexes indexes) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (left == null) {
			throw new IllegalArgumentException("Element left must not be null.");
		}
		if (varNameId == null) {
			throw new IllegalArgumentException("Element varNameId must not be null.");
		}
		if (indexes == null) {
			throw new IllegalArgumentException("Element indexes must not be null.");
		}
		this.source = source;
		this.left = left;
		this.varNameId = varNameId;
		this.indexes = indexes;
		left.setParent(this);
		varNameId.setParent(this);
		indexes.setParent(this);
	}

	@Override
	public @Nullable Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Only the case where both the current and the new parent are non-null is refused, even
		// when they are the same node. Setting null is always allowed, and the setters rely on
		// that to detach old children.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is " +
					"already used in another tree." +
					"Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Looks for this node among the parent's children by identity, then calls parent.set at
		// that position, which runs the parent's setter and detaches this node. For example, if
		// this node is the parent's child 1, the call becomes parent.set(1, other). If no position
		// matches, the method returns without changing anything.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
		return;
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
		// The old child is detached first so it can be adopted by another tree afterwards. The new
		// child must have no parent, or its setParent throws.
		this.left.setParent(null);
		left.setParent(this);
		this.left = left;
	}

	@Override
	public Expr getLeft() {
		return left;
	}

	@Override
	public void setVarNameId(Identifier varNameId) {
		if (varNameId == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setLeft; the replaced identifier ends up with a null
		// parent.
		this.varNameId.setParent(null);
		varNameId.setParent(this);
		this.varNameId = varNameId;
	}

	@Override
	public Identifier getVarNameId() {
		return varNameId;
	}

	@Override
	public void setIndexes(Indexes indexes) {
		if (indexes == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setLeft, applied to the index list.
		this.indexes.setParent(null);
		indexes.setParent(this);
		this.indexes = indexes;
	}

	@Override
	public Indexes getIndexes() {
		return indexes;
	}

	@Override
	public Element get(int i) {
		// The positions are 0 = left, 1 = varNameId and 2 = indexes. This is the same order used
		// by set, forEachElement, the constructor and copy, and size() returns 3 to match.
		switch (i) {
			case 0:
				return left;
			case 1:
				return varNameId;
			case 2:
				return indexes;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		// Delegates to the typed setters so parent bookkeeping lives in one place. The cast throws
		// ClassCastException for the wrong node kind, for example set(2, anIdentifier). The
		// returned old child has already been detached.
		switch (i) {
			case 0: {
				Element oldElem = left;
				setLeft((Expr) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem = varNameId;
				setVarNameId((Identifier) newElem);
				return oldElem;
			}
			case 2: {
				Element oldElem = indexes;
				setIndexes((Indexes) newElem);
				return oldElem;
			}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Passes only the three children to the action, in position order; this node itself is not
		// passed.
		action.accept(left);
		action.accept(varNameId);
		action.accept(indexes);
	}

	@Override
	public int size() {
		// A fixed count, because all three children are mandatory and never null.
		return 3;
	}

	@Override
	public ExprMemberArrayVarDotDot copy() {
		// Copies each child deeply so the new node can own its children without violating the
		// parent rule. The WPos reference is passed through as it is. The copy starts with null
		// parent and every attribute state at 0, so no cached result carries over.
		ExprMemberArrayVarDotDot result = new ExprMemberArrayVarDotDotImpl(source, left.copy(), varNameId.copy(), indexes.copy());
		return result;
	}

	@Override
	public ExprMemberArrayVarDotDot copyWithRefs() {
		// For this node kind there is no difference from copy().
		ExprMemberArrayVarDotDot res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the children's attributes first, then this node's own, so the whole subtree
		// recomputes on its next query.
		left.clearAttributes();
		varNameId.clearAttributes();
		indexes.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Setting a state back to 0 is enough to invalidate a cache, because every cached
		// attribute recomputes and overwrites its cache when its state is 0. Attributes without a
		// state field are never cached, so nothing needs resetting for them.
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
	public void accept(Visitor v) {
		// Double dispatch: the visitor's overload for this concrete type decides what happens.
		v.visit(this);
	}

	/**
	 * Each match overload forwards to the case method named after this node type. Code that
	 * switches on any interface this node implements therefore reaches the same case, and the
	 * generic form returns the matcher's result unchanged.
	 */
	@Override
	public <T> T match(LExpr.Matcher<T> matcher) {
		return matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public void match(LExpr.MatcherVoid matcher) {
		matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public <T> T match(VarInitialization.Matcher<T> matcher) {
		return matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public <T> T match(HasReceiver.Matcher<T> matcher) {
		return matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public void match(HasReceiver.MatcherVoid matcher) {
		matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public <T> T match(ExprMember.Matcher<T> matcher) {
		return matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public void match(ExprMember.MatcherVoid matcher) {
		matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public <T> T match(ExprMemberArrayVar.Matcher<T> matcher) {
		return matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public void match(ExprMemberArrayVar.MatcherVoid matcher) {
		matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public <T> T match(NameRef.Matcher<T> matcher) {
		return matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public void match(NameRef.MatcherVoid matcher) {
		matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public <T> T match(AstElementWithIndexes.Matcher<T> matcher) {
		return matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public void match(AstElementWithIndexes.MatcherVoid matcher) {
		matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprMemberArrayVarDotDot(this);
	}

	@Override
	public String toString() {
		// Includes the source position, unlike structuralEquals.
		return "ExprMemberArrayVarDotDot(" + source + ", " + left + ", " + varNameId + ", " + indexes + ")";
	}

	/**
	 * Compares the three children recursively and ignores source and parent, so the same
	 * expression at two positions counts as equal. Any ExprMemberArrayVarDotDot implementation can
	 * match. For null or another node kind, instanceof fails and the method returns false.
	 */
	public boolean structuralEquals(Element e) {
		if (e instanceof ExprMemberArrayVarDotDot) {
			ExprMemberArrayVarDotDot o = (ExprMemberArrayVarDotDot) e;
			return
			left.structuralEquals(o.getLeft()) &&
			varNameId.structuralEquals(o.getVarNameId()) &&
			indexes.structuralEquals(o.getIndexes());
		}
		return false;
	}

	/**
	 * State values: 0 means not computed, 1 means being computed, and 2 means cached.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		// Sets state 1 while ReadVariables runs. The finally block drops it back to 0, so an
		// exception leaves the attribute recomputable, and only a normal return reaches state 2.
		// Trace: the first call goes 0 to 1, then back to 0, then to 2 and stores the result.
		// Later calls return the cache. A call that re-enters during the computation sees state 1
		// and throws CyclicDependencyError.
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
			zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			throw new CyclicDependencyError(this,"attrReadVariables");
		}
		return zzattr_attrReadVariables_cache;
	}

	/**
	 * Uses AttrExprType.normalizedType and is cached separately from attrTypRaw, which uses
	 * AttrExprType.calculate; clearing resets both.
	 */
	private int zzattr_attrTyp_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrTyp_cache;
	@Override
	public de.caltano.wurstscript.types.WurstType attrTyp() {
		if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1;
				zzattr_attrTyp_cache = AttrExprType.normalizedType(this);
			} finally {
				zzattr_attrTyp_state = 0;
			}
			zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			throw new CyclicDependencyError(this,"attrTyp");
		}
		return zzattr_attrTyp_cache;
	}

	/**
	 * A null result is cached like any other value: state reaches 2, and later calls return null
	 * without recomputing.
	 */
	private int zzattr_attrConstantValue_state = 0;
	private ILconst zzattr_attrConstantValue_cache;
	@Override
	public @Nullable ILconst attrConstantValue() {
		if (zzattr_attrConstantValue_state == 0) {
			try {
				zzattr_attrConstantValue_state = 1;
				zzattr_attrConstantValue_cache = AttrConstantValue.calculate(this);
			} finally {
				zzattr_attrConstantValue_state = 0;
			}
			zzattr_attrConstantValue_state = 2;
		} else if (zzattr_attrConstantValue_state == 1) {
			throw new CyclicDependencyError(this,"attrConstantValue");
		}
		return zzattr_attrConstantValue_cache;
	}

	private int zzattr_attrTypRaw_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrTypRaw_cache;
	@Override
	public de.caltano.wurstscript.types.WurstType attrTypRaw() {
		if (zzattr_attrTypRaw_state == 0) {
			try {
				zzattr_attrTypRaw_state = 1;
				zzattr_attrTypRaw_cache = AttrExprType.calculate(this);
			} finally {
				zzattr_attrTypRaw_state = 0;
			}
			zzattr_attrTypRaw_state = 2;
		} else if (zzattr_attrTypRaw_state == 1) {
			throw new CyclicDependencyError(this,"attrTypRaw");
		}
		return zzattr_attrTypRaw_cache;
	}

	/**
	 * Uses the same guard pattern as attrReadVariables, backed by AttrExprExpectedType.calculate.
	 */
	private int zzattr_attrExpectedTypRaw_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTypRaw_cache;
	@Override
	public de.caltano.wurstscript.types.WurstType attrExpectedTypRaw() {
		if (zzattr_attrExpectedTypRaw_state == 0) {
			try {
				zzattr_attrExpectedTypRaw_state = 1;
				zzattr_attrExpectedTypRaw_cache = AttrExprExpectedType.calculate(this);
			} finally {
				zzattr_attrExpectedTypRaw_state = 0;
			}
			zzattr_attrExpectedTypRaw_state = 2;
		} else if (zzattr_attrExpectedTypRaw_state == 1) {
			throw new CyclicDependencyError(this,"attrExpectedTypRaw");
		}
		return zzattr_attrExpectedTypRaw_cache;
	}

	private int zzattr_attrExpectedTyp_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTyp_cache;
	/**
	 * Normalized counterpart of attrExpectedTypRaw, with its own state and cache.
	 */
	@Override
	public de.caltano.wurstscript.types.WurstType attrExpectedTyp() {
		if (zzattr_attrExpectedTyp_state == 0) {
			try {
				zzattr_attrExpectedTyp_state = 1;
				zzattr_attrExpectedTyp_cache = AttrExprExpectedType.normalizedType(this);
			} finally {
				zzattr_attrExpectedTyp_state = 0;
			}
			zzattr_attrExpectedTyp_state = 2;
		} else if (zzattr_attrExpectedTyp_state == 1) {
			throw new CyclicDependencyError(this,"attrExpectedTyp");
		}
		return zzattr_attrExpectedTyp_cache;
	}

	/**
	 * Not cached: AttrExprExpectedType.afterOverloading runs on every call. That is also why
	 * clearAttributesLocal has nothing to reset for it.
	 */
	@Override
	public de.caltano.wurstscript.types.WurstType attrExpectedTypAfterOverloading() {
		return AttrExprExpectedType.afterOverloading(this);
	}

	private int zzattr_attrImplicitParameter_state = 0;
	private OptExpr zzattr_attrImplicitParameter_cache;
	/**
	 * The result is an OptExpr and is cached with the same cycle guard as the other attributes.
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
		} else if (zzattr_attrImplicitParameter_state == 1) {
			throw new CyclicDependencyError(this,"attrImplicitParameter");
		}
		return zzattr_attrImplicitParameter_cache;
	}

	/**
	 * Like the nearest-scope lookups below, this delegates on every call and keeps no state.
	 */
	@Override
	public boolean attrIsDynamicContext() {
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

	/**
	 * Unlike getSource, which returns the stored field, this asks AttrPos.getPos.
	 */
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

	/**
	 * The left-hand-side form uses ExprTranslation.translateLvalue, separate from the value
	 * translation below.
	 */
	@Override
	public ImLExpr imTranslateExprLvalue(ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
		return ExprTranslation.translateLvalue(this, translator, f);
	}

	@Override
	public ImExpr imTranslateExpr(ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
		return ExprTranslation.translate(this, translator, f);
	}

	/**
	 * Shares ExprTranslation.translate with imTranslateExpr; the ImExpr it returns is used as the
	 * ImExprOpt result.
	 */
	@Override
	public ImExprOpt imTranslateExprOpt(ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
		return ExprTranslation.translate(this, translator, f);
	}

	@Override
	public void addError(String msg) {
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

	private int zzattr_attrNameLink_state = 0;
	private NameLink zzattr_attrNameLink_cache;
	/**
	 * AttrNameDef.calculate may return null, and a null result is cached at state 2 like any
	 * other.
	 */
	@Override
	public @Nullable NameLink attrNameLink() {
		if (zzattr_attrNameLink_state == 0) {
			try {
				zzattr_attrNameLink_state = 1;
				zzattr_attrNameLink_cache = AttrNameDef.calculate(this);
			} finally {
				zzattr_attrNameLink_state = 0;
			}
			zzattr_attrNameLink_state = 2;
		} else if (zzattr_attrNameLink_state == 1) {
			throw new CyclicDependencyError(this,"attrNameLink");
		}
		return zzattr_attrNameLink_cache;
	}

	private int zzattr_attrNameDef_state = 0;
	private NameDef zzattr_attrNameDef_cache;
	/**
	 * Cached independently of attrNameLink through AttrNameDef.calculateDef. tryGetNameDef,
	 * further up, goes through AttrNameDef.tryGetNameDef and caches nothing.
	 */
	@Override
	public @Nullable NameDef attrNameDef() {
		if (zzattr_attrNameDef_state == 0) {
			try {
				zzattr_attrNameDef_state = 1;
				zzattr_attrNameDef_cache = AttrNameDef.calculateDef(this);
			} finally {
				zzattr_attrNameDef_state = 0;
			}
			zzattr_attrNameDef_state = 2;
		} else if (zzattr_attrNameDef_state == 1) {
			throw new CyclicDependencyError(this,"attrNameDef");
		}
		return zzattr_attrNameDef_cache;
	}

	/**
	 * Overloads that take showErrors go to the full NameResolution methods. The overloads without
	 * it, further down, go to the matching *Short methods. None of the lookups are cached here.
	 */
	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		return NameResolution.lookupType(this, name, showErrors);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage(this, name, showErrors);
	}

	@Override
	public @Nullable de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(this, name, showErrors);
	}

	@Override
	public @Nullable de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}

	@Override
	public @Nullable de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}

	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors) {
		return NameResolution.lookupFuncs(this, name, showErrors);
	}

	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}

	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}

	@Override
	public @Nullable TypeDef lookupType(String name) {
		return NameResolution.lookupTypeShort(this, name);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort(this, name);
	}

	@Override
	public @Nullable de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort(this, name);
	}

	@Override
	public @Nullable de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort(this, receiverType, name);
	}

	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort(this, name);
	}

	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

	/**
	 * States 0, 1 and 2 mean the same as for the other attributes, and state 3 means the attribute
	 * was asked for again while being computed. A re-entrant call returns the current cache
	 * instead of throwing. If it arrives while the state is 1, it first raises the state to 3.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			// Seeds the cache with Utils.emptyList(), so re-entrant calls during the first pass
			// receive that starting value.
			zzattr_attrUsedGlobalVariables_state = 1;
			zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			do {
				r = UsedGlobalVariables.getUsedGlobals(this);
				// Exits at once if no re-entry happened, since the state is still 1. Otherwise it
				// repeats until a pass reproduces the cached value. Trace: in pass one a nested
				// call gets the seed and sets state 3, and r comes out as [a]. That differs from
				// the seed, so the cache becomes [a] and the loop repeats. In pass two nested
				// calls get [a], r is [a] again, and the loop stops at state 2.
				if (zzattr_attrUsedGlobalVariables_state != 3 || zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					break;
				}
				zzattr_attrUsedGlobalVariables_cache = r;
			} while (true);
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
		// Same fixed-point scheme as attrUsedGlobalVariables, with its own state and cache, driven
		// by UsedGlobalVariables.getReadGlobals.
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			do {
				r = UsedGlobalVariables.getReadGlobals(this);
				// Leaves the loop when no re-entry happened or when the result matches the cache
				// from the previous pass.
				if (zzattr_attrReadGlobalVariables_state != 3 || zzattr_attrReadGlobalVariables_cache.equals(r)) {
					break;
				}
				zzattr_attrReadGlobalVariables_cache = r;
			} while (true);
			zzattr_attrReadGlobalVariables_cache = r;
			zzattr_attrReadGlobalVariables_state = 2;
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			zzattr_attrReadGlobalVariables_state = 3;
		}
		return zzattr_attrReadGlobalVariables_cache;
	}

	/**
	 * Not cached: UsedPackages.usedPackages runs on every call.
	 */
	@Override
	public ImmutableCollection<WPackage> attrUsedPackages() {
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
	public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
		// Appends to the given StringBuilder through PrettyPrinter, passing along the spacer and
		// indent.
		PrettyPrinter.prettyPrint(this, s, sb, indent);
	}

	/**
	 * Delegates to SmallHelpers.getVarName instead of reading varNameId here.
	 */
	@Override
	public String getVarName() {
		return SmallHelpers.getVarName(this);
	}

}
