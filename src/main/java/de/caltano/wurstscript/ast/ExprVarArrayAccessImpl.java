/*
 * An expression node for an array access, made of a variable identifier and its indexes, with a
 * source position and a parent link. The setters keep the children's parent links in step, and
 * get/set expose the two children by slot so that replaceBy in a child can swap it out. Most
 * attributes are memoized with a per-attribute state flag and throw on re-entry. The two
 * global-variable attributes instead iterate to a fixpoint when they re-enter themselves. The
 * remaining attributes, the name lookups and the translation to the intermediate language are
 * forwarded to helper classes on every call.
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
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * AST node with two children (varNameId, indexes), both non-null and kept in that order by get,
 * set, forEachElement and size. Attribute results are cached per node until clearAttributes is
 * called.
 */
class ExprVarArrayAccessImpl implements ExprVarArrayAccess {

	/**
	 * Never null after construction, since both the constructor and setSource reject null.
	 * structuralEquals ignores it.
	 */
	private WPos source;
	/**
	 * Null until another node adopts this one through setParent.
	 */
	private Element parent;
	private Identifier varNameId;
	private Indexes indexes;
	
	/**
	 * All three arguments must be non-null. Each child gets this node as its parent.
	 */
	ExprVarArrayAccessImpl(WPos source, Identifier varNameId, Indexes indexes) {
		super();
		// All three checks run before any field or parent link is touched. A rejected argument
		// therefore leaves the children unchanged.
		if (source==null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (varNameId==null) {
			throw new IllegalArgumentException("Element varNameId must not be null.");
		}
		if (indexes==null) {
			throw new IllegalArgumentException("Element indexes must not be null.");
		}
		this.source = source;
		this.varNameId = varNameId;
		this.indexes = indexes;
		varNameId.setParent(this);
		indexes.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Same rule as for other nodes: a second non-null parent is refused. Detach with null
		// first, or use copy to place the expression elsewhere.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName()
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Scans the parent's slots by identity and replaces the first match. If the parent is an
		// ExprVarArrayAccessImpl, this lands in set, which casts other to the type of that slot.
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
		// No setter resets cached attributes. After changing the source or a child, call
		// clearAttributes, or the old results stay in use.
		if (source==null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	@Override
	public WPos getSource() {
		return source;
	}

	@Override
	public void setVarNameId(Identifier varNameId) {
		if (varNameId==null) {
			throw new IllegalArgumentException();
		}
		// The old child's back link is cleared before the new child is linked, and the field is
		// switched last. The old child thus no longer points at this node.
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
		if (indexes==null) {
			throw new IllegalArgumentException();
		}
		// Same order as setVarNameId: detach the old child, link the new one, then store it.
		this.indexes.setParent(null);
		indexes.setParent(this);
		this.indexes = indexes;
	}

	@Override
	public Indexes getIndexes() {
		return indexes;
	}

	/**
	 * Slot order is 0 varNameId, 1 indexes. It must stay in step with set, forEachElement, size
	 * and the constructor. Any other index throws.
	 */
	@Override
	public Element get(int i) {
		switch (i) {
		case 0: return varNameId;
		case 1: return indexes;
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		// Returns the element that was in the slot. The cast runs before the setter, so a wrong
		// type fails with ClassCastException before any link changes. For example, set(1,
		// someIdentifier) throws and leaves indexes in place.
		switch (i) {
		case 0: {
			Element oldElem = varNameId;
			setVarNameId((Identifier) newElem);
			return oldElem;
		}
		case 1: {
			Element oldElem = indexes;
			setIndexes((Indexes) newElem);
			return oldElem;
		}
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits the children in the same slot order as get.
		action.accept(varNameId);
		action.accept(indexes);
	}
	
	@Override
	public int size() {
		// Fixed at two, matching slots 0 and 1 in get and set; replaceBy in a child loops up to
		// this count.
		return 2;
	}

	@Override
	public ExprVarArrayAccess copy() {
		// Children are copied through their own copy methods, while the source position object is
		// reused as is. The new node starts with a null parent and with every attribute state at
		// 0, so no cached result carries over.
		ExprVarArrayAccess result = new ExprVarArrayAccessImpl(source, varNameId.copy(), indexes.copy());
		return result;
	}

	@Override
	public ExprVarArrayAccess copyWithRefs() {
		// Same as copy: this node has no fields besides the source and the two children.
		ExprVarArrayAccess res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Children first, then this node's own flags.
		varNameId.clearAttributes();
		indexes.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Only the state flags are reset, not the cache fields. State 0 forces a new computation
		// before any cache is returned again, and the two fixpoint attributes re-seed their cache
		// with an empty list. attrExpectedTypAfterOverloading has no cache and so is absent here.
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
	public void accept(de.caltano.wurstscript.ast.Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.LExpr.Matcher<T> matcher) {
		// Every match overload below calls the same case_ExprVarArrayAccess. There is one pair for
		// each matcher interface this node is typed as, so a caller can match through whichever
		// view it holds.
		return matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.LExpr.MatcherVoid matcher) {
		matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.VarInitialization.Matcher<T> matcher) {
		return matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.OptExpr.MatcherVoid matcher) {
		matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.Expr.Matcher<T> matcher) {
		return matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.Expr.MatcherVoid matcher) {
		matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.ExprAtomic.Matcher<T> matcher) {
		return matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.ExprAtomic.MatcherVoid matcher) {
		matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.Element.Matcher<T> matcher) {
		return matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.Element.MatcherVoid matcher) {
		matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.NameRef.Matcher<T> matcher) {
		return matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.NameRef.MatcherVoid matcher) {
		matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.AstElementWithIndexes.Matcher<T> matcher) {
		return matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.AstElementWithIndexes.MatcherVoid matcher) {
		matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprVarArrayAccess(this);
	}

	@Override
	public String toString() {
		// Includes the source and the children's own toString output, with no length cap.
		return "ExprVarArrayAccess(" + source + ", " + varNameId + ", " + indexes + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Only the two children are compared. Source position and parent are ignored, so equal
		// subtrees at different places in the code match.
		if (e instanceof ExprVarArrayAccess) {
			ExprVarArrayAccess o = (ExprVarArrayAccess) e;
			// The && short-circuits, so indexes are compared only when the identifiers are equal.
			return varNameId.structuralEquals(o.getVarNameId()) && indexes.structuralEquals(o.getIndexes());
		} else {
			return false;
		}
	}

	/**
	 * State values: 0 not computed, 1 computing, 2 cached. The cache field is meaningful only in
	 * state 2.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<de.caltano.wurstscript.ast.NameDef> zzattr_attrReadVariables_cache;

	@Override
	public ImmutableList<de.caltano.wurstscript.ast.NameDef> attrReadVariables() {
		// On the first call the state goes 0 to 1 and the helper runs. The finally block puts it
		// back to 0, and only a normal return reaches the step that sets 2. If the helper throws,
		// the state is 0 again and the cache is not assigned, so the next call retries. If the
		// helper asks for this attribute on this same node, it sees state 1 and gets
		// CyclicDependencyError. The outer finally then still resets the state to 0.
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				this.zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
			// Kept after the finally so an exception skips it and nothing is marked cached.
			zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrReadVariables");
		}
		return this.zzattr_attrReadVariables_cache;
	}
	private int zzattr_attrTyp_state = 0;
	private WurstType zzattr_attrTyp_cache;

	@Override
	public WurstType attrTyp() {
		// Cached separately from attrTypRaw. This one takes AttrExprType.normalizedType, the raw
		// one AttrExprType.calculate, and each keeps its own state flag and cache.
		if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1;
				this.zzattr_attrTyp_cache = AttrExprType.normalizedType(this);
			} finally {
				zzattr_attrTyp_state = 0;
			}
			zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrTyp");
		}
		return this.zzattr_attrTyp_cache;
	}
	private int zzattr_attrConstantValue_state = 0;
	private ILconst zzattr_attrConstantValue_cache;

	@Override
	public ILconst attrConstantValue() {
		// Same memoizing scheme. A cycle through the constant value of this node throws as well.
		if (zzattr_attrConstantValue_state == 0) {
			try {
				zzattr_attrConstantValue_state = 1;
				this.zzattr_attrConstantValue_cache = AttrConstantValue.calculate(this);
			} finally {
				zzattr_attrConstantValue_state = 0;
			}
			zzattr_attrConstantValue_state = 2;
		} else if (zzattr_attrConstantValue_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrConstantValue");
		}
		return this.zzattr_attrConstantValue_cache;
	}
	private int zzattr_attrTypRaw_state = 0;
	private WurstType zzattr_attrTypRaw_cache;

	@Override
	public WurstType attrTypRaw() {
		if (zzattr_attrTypRaw_state == 0) {
			try {
				zzattr_attrTypRaw_state = 1;
				this.zzattr_attrTypRaw_cache = AttrExprType.calculate(this);
			} finally {
				zzattr_attrTypRaw_state = 0;
			}
			zzattr_attrTypRaw_state = 2;
		} else if (zzattr_attrTypRaw_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrTypRaw");
		}
		return this.zzattr_attrTypRaw_cache;
	}
	private int zzattr_attrExpectedTypRaw_state = 0;
	private WurstType zzattr_attrExpectedTypRaw_cache;

	@Override
	public WurstType attrExpectedTypRaw() {
		if (zzattr_attrExpectedTypRaw_state == 0) {
			try {
				zzattr_attrExpectedTypRaw_state = 1;
				this.zzattr_attrExpectedTypRaw_cache = AttrExprExpectedType.calculate(this);
			} finally {
				zzattr_attrExpectedTypRaw_state = 0;
			}
			zzattr_attrExpectedTypRaw_state = 2;
		} else if (zzattr_attrExpectedTypRaw_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrExpectedTypRaw");
		}
		return this.zzattr_attrExpectedTypRaw_cache;
	}
	private int zzattr_attrExpectedTyp_state = 0;
	private WurstType zzattr_attrExpectedTyp_cache;

	@Override
	public WurstType attrExpectedTyp() {
		// Expected-type counterpart of attrTyp and attrTypRaw: this one normalized,
		// attrExpectedTypRaw from AttrExprExpectedType.calculate.
		if (zzattr_attrExpectedTyp_state == 0) {
			try {
				zzattr_attrExpectedTyp_state = 1;
				this.zzattr_attrExpectedTyp_cache = AttrExprExpectedType.normalizedType(this);
			} finally {
				zzattr_attrExpectedTyp_state = 0;
			}
			zzattr_attrExpectedTyp_state = 2;
		} else if (zzattr_attrExpectedTyp_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrExpectedTyp");
		}
		return this.zzattr_attrExpectedTyp_cache;
	}

	@Override
	public WurstType attrExpectedTypAfterOverloading() {
		// Not cached: recomputed on every call and untouched by clearAttributesLocal.
		return AttrExprExpectedType.afterOverloading(this);
	}
	private int zzattr_attrImplicitParameter_state = 0;
	private OptExpr zzattr_attrImplicitParameter_cache;

	@Override
	public OptExpr attrImplicitParameter() {
		if (zzattr_attrImplicitParameter_state == 0) {
			try {
				zzattr_attrImplicitParameter_state = 1;
				this.zzattr_attrImplicitParameter_cache = AttrImplicitParameter.getImplicitParameter(this);
			} finally {
				zzattr_attrImplicitParameter_state = 0;
			}
			zzattr_attrImplicitParameter_state = 2;
		} else if (zzattr_attrImplicitParameter_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrImplicitParameter");
		}
		return this.zzattr_attrImplicitParameter_cache;
	}

	@Override
	public boolean attrIsDynamicContext() {
		// From here the scope, position, model and error methods forward to helpers on each call
		// and store nothing.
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
	public ImLExpr imTranslateExprLvalue(ImTranslator translator, ImFunction f) {
		// The lvalue form goes to translateLvalue. The two methods below both go to
		// ExprTranslation.translate, so the optional form yields the same expression as
		// imTranslateExpr.
		return ExprTranslation.translateLvalue(this, translator, f);
	}

	@Override
	public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f) {
		return ExprTranslation.translate(this, translator, f);
	}

	@Override
	public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f) {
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

	@Override
	public NameLink attrNameLink() {
		if (zzattr_attrNameLink_state == 0) {
			try {
				zzattr_attrNameLink_state = 1;
				// attrNameLink and attrNameDef are cached independently: one from
				// AttrNameDef.calculate, the other from calculateDef.
				this.zzattr_attrNameLink_cache = AttrNameDef.calculate(this);
			} finally {
				zzattr_attrNameLink_state = 0;
			}
			zzattr_attrNameLink_state = 2;
		} else if (zzattr_attrNameLink_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrNameLink");
		}
		return this.zzattr_attrNameLink_cache;
	}
	private int zzattr_attrNameDef_state = 0;
	private NameDef zzattr_attrNameDef_cache;

	@Override
	public NameDef attrNameDef() {
		if (zzattr_attrNameDef_state == 0) {
			try {
				zzattr_attrNameDef_state = 1;
				this.zzattr_attrNameDef_cache = AttrNameDef.calculateDef(this);
			} finally {
				zzattr_attrNameDef_state = 0;
			}
			zzattr_attrNameDef_state = 2;
		} else if (zzattr_attrNameDef_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrNameDef");
		}
		return this.zzattr_attrNameDef_cache;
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
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		// Fixpoint version of the memoizing scheme: a self-dependency is allowed and iterated
		// instead of throwing. The cache is seeded with an empty list, and a re-entrant call made
		// during computation returns that current value. Example: pass 1 sees a re-entrant call
		// (state becomes 3), which returns [], and the helper yields [g]. [] differs from [g], so
		// the cache becomes [g] and the helper runs again. The inner call now returns [g] and the
		// helper yields [g]. The values match, so the loop ends with state 2.
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			this.zzattr_attrUsedGlobalVariables_state = 1;
			this.zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			do {
				r = UsedGlobalVariables.getUsedGlobals(this);
				// Still 1 means no re-entrant call happened, so one pass is exact and no iteration
				// is needed.
				if (this.zzattr_attrUsedGlobalVariables_state != 3) {
					break;
				}
				// ImmutableList equality compares elements in order, so a result with the same
				// elements in a different order counts as a change and runs another pass.
				if (this.zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					break;
				}
				this.zzattr_attrUsedGlobalVariables_cache = r;
			} while (true);
			this.zzattr_attrUsedGlobalVariables_cache = r;
			this.zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// Marks that a cycle was hit and returns the current approximation instead of
			// throwing. While the state is 3, later re-entrant calls also just return the cache.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return this.zzattr_attrUsedGlobalVariables_cache;
	}
	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		// Same fixpoint scheme as attrUsedGlobalVariables, built on
		// UsedGlobalVariables.getReadGlobals, with its own state and cache.
		if (zzattr_attrReadGlobalVariables_state == 0) {
			this.zzattr_attrReadGlobalVariables_state = 1;
			this.zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			do {
				r = UsedGlobalVariables.getReadGlobals(this);
				if (this.zzattr_attrReadGlobalVariables_state != 3) {
					break;
				}
				if (this.zzattr_attrReadGlobalVariables_cache.equals(r)) {
					break;
				}
				this.zzattr_attrReadGlobalVariables_cache = r;
			} while (true);
			this.zzattr_attrReadGlobalVariables_cache = r;
			this.zzattr_attrReadGlobalVariables_state = 2;
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			zzattr_attrReadGlobalVariables_state = 3;
		}
		return this.zzattr_attrReadGlobalVariables_cache;
	}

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
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

	@Override
	public String getVarName() {
		// Delegates to SmallHelpers with the whole node rather than reading varNameId here.
		return SmallHelpers.getVarName(this);
	}

}
