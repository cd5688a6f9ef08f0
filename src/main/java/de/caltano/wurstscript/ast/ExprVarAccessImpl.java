/*
 * Represents a variable access expression as a syntax tree node with exactly one child, the
 * identifier naming the variable. It keeps a single parent link and offers one-slot indexed
 * access, so generic code can replace, copy and compare nodes. Some attributes are memoized in
 * paired state and cache fields; clearAttributesLocal resets those states so the values are
 * recomputed. The remaining queries delegate to attribute, name resolution and translation helpers
 * on every call. The two global-variable attributes are computed as a fixed point rather than
 * failing when they meet a cycle.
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
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.StmtTranslation;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Node whose only child slot, index 0, holds the identifier; the source position is stored as a
 * field and is not a child.
 */
class ExprVarAccessImpl implements ExprVarAccess {
	private Element parent;
	private WPos source;
	private Identifier varNameId;

	/**
	 * Rejects null arguments before any field is set. The identifier is adopted as this node's
	 * child by pointing its parent back here. The new node itself starts with no parent.
	 */
	ExprVarAccessImpl(WPos source, Identifier varNameId) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (varNameId == null) {
			throw new IllegalArgumentException("Element varNameId must not be null.");
		}
		this.source = source;
		this.varNameId = varNameId;
		varNameId.setParent(this);
	}
	@Override
	public Element getParent() {
		return parent;
	}
	@Override
	public void setParent(Element parent) {
		// A parent may be assigned only while none is set, or cleared with null. Moving a node
		// straight from tree A to tree B throws an Error; setParent(null) must come first, then
		// setParent(B).
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	@Override
	public void replaceBy(Element other) {
		// Only an attached node can be replaced, because the replacement is written into the
		// parent's child slot.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node among the parent's children by identity, not structural equality, and
		// writes the replacement through the parent's set. If no slot holds this exact object, the
		// loop ends and the method returns without any change.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}

	}
	@Override
	public void setSource(WPos source) {
		// A source position is always required; null is refused here just as in the constructor.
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
	public void setVarNameId(Identifier varNameId) {
		// Null is rejected before the old child is touched, so a failed call leaves the tree
		// unchanged.
		if (varNameId == null) {
			throw new IllegalArgumentException();
		}
		// The old identifier is detached first so it can later be put into another tree without
		// tripping its own parent check. The new one is linked before the field is switched.
		this.varNameId.setParent(null);
		varNameId.setParent(this);
		this.varNameId = varNameId;
	}
	@Override
	public Identifier getVarNameId() {
		return varNameId;
	}
	@Override
	public Element get(int i) {
		// Index 0 is the only valid child; any other index, including negative ones, throws.
		switch (i) {
		case 0: return varNameId;
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		case 0: {
			Element oldElem = varNameId;
			// The cast means a non-Identifier element fails with ClassCastException before
			// anything changes. The return value is the identifier that was replaced.
			setVarNameId((Identifier) newElem);
			return oldElem;
		}
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits the single child; the source position is not passed to the action.
		action.accept(varNameId);
	}
	@Override
	public int size() {
		return 1;
	}
	@Override
	public ExprVarAccess copy() {
		// The identifier is copied recursively, while the same source position object is reused.
		// The copy has no parent, and all of its attribute states start at 0, so it caches
		// nothing.
		ExprVarAccess result = new ExprVarAccessImpl(source, varNameId.copy());
		return result;
	}
	@Override
	public ExprVarAccess copyWithRefs() {
		// With no reference-holding fields to remap, this gives the same result as copy.
		ExprVarAccess res = copy();
		return res;
	}
	@Override
	public void clearAttributes() {
		// Clears the child's attributes first, then this node's own memoized values.
		varNameId.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Setting every state back to 0 makes the next call recompute its attribute. The old cache
		// values stay in the fields but are overwritten on that call.
		this.zzattr_attrNextStatements_state = 0;
		this.zzattr_attrPreviousStatements_state = 0;
		this.zzattr_attrListIndex_state = 0;
		this.zzattr_attrReadVariables_state = 0;
		this.zzattr_attrTyp_state = 0;
		this.zzattr_attrConstantValue_state = 0;
		this.zzattr_attrTypRaw_state = 0;
		this.zzattr_attrExpectedTypRaw_state = 0;
		this.zzattr_attrExpectedTyp_state = 0;
		this.zzattr_attrImplicitParameter_state = 0;
		this.zzattr_attrNameLink_state = 0;
		this.zzattr_attrNameDef_state = 0;
		this.zzattr_attrUsedGlobalVariables_state = 0;
		this.zzattr_attrReadGlobalVariables_state = 0;
	}
	@Override
	public void accept(Element.Visitor v) {
		// Double dispatch: the visitor chooses its overload for this concrete node type.
		v.visit(this);
	}
	@Override
	public <T> T match(ActionStatement.Matcher<T> matcher) {
		// Each match overload sends the same case_ExprVarAccess callback for one of the interfaces
		// this node implements. A matcher written for any of those views therefore reaches the
		// same case.
		return matcher.case_ExprVarAccess(this);
	}
	@Override
	public void match(ActionStatement.MatcherVoid matcher) {
		matcher.case_ExprVarAccess(this);
	}
	@Override
	public <T> T match(de.caltano.wurstscript.ast.LExpr.Matcher<T> matcher) {
		return matcher.case_ExprVarAccess(this);
	}
	@Override
	public void match(de.caltano.wurstscript.ast.LExpr.MatcherVoid matcher) {
		matcher.case_ExprVarAccess(this);
	}
	@Override
	public <T> T match(de.caltano.wurstscript.ast.VarInitialization.Matcher<T> matcher) {
		return matcher.case_ExprVarAccess(this);
	}
	@Override
	public void match(de.caltano.wurstscript.ast.VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprVarAccess(this);
	}
	@Override
	public <T> T match(de.caltano.wurstscript.ast.HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprVarAccess(this);
	}
	@Override
	public void match(de.caltano.wurstscript.ast.HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprVarAccess(this);
	}
	@Override
	public <T> T match(de.caltano.wurstscript.ast.ExprAtomic.Matcher<T> matcher) {
		return matcher.case_ExprVarAccess(this);
	}
	@Override
	public void match(de.caltano.wurstscript.ast.ExprAtomic.MatcherVoid matcher) {
		matcher.case_ExprVarAccess(this);
	}
	@Override
	public <T> T match(de.caltano.wurstscript.ast.Element.Matcher<T> matcher) {
		return matcher.case_ExprVarAccess(this);
	}
	@Override
	public void match(de.caltano.wurstscript.ast.Element.MatcherVoid matcher) {
		matcher.case_ExprVarAccess(this);
	}
	@Override
	public <T> T match(de.caltano.wurstscript.ast.OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprVarAccess(this);
	}
	@Override
	public void match(de.caltano.wurstscript.ast.OptExpr.MatcherVoid matcher) {
		matcher.case_ExprVarAccess(this);
	}
	@Override
	public <T> T match(de.caltano.wurstscript.ast.Expr.Matcher<T> matcher) {
		return matcher.case_ExprVarAccess(this);
	}
	@Override
	public void match(de.caltano.wurstscript.ast.Expr.MatcherVoid matcher) {
		matcher.case_ExprVarAccess(this);
	}
	@Override
	public <T> T match(de.caltano.wurstscript.ast.AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprVarAccess(this);
	}
	@Override
	public void match(de.caltano.wurstscript.ast.AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprVarAccess(this);
	}
	@Override
	public <T> T match(de.caltano.wurstscript.ast.NameRef.Matcher<T> matcher) {
		return matcher.case_ExprVarAccess(this);
	}
	@Override
	public void match(de.caltano.wurstscript.ast.NameRef.MatcherVoid matcher) {
		matcher.case_ExprVarAccess(this);
	}
	@Override
	public <T> T match(de.caltano.wurstscript.ast.WStatement.Matcher<T> matcher) {
		return matcher.case_ExprVarAccess(this);
	}
	@Override
	public void match(de.caltano.wurstscript.ast.WStatement.MatcherVoid matcher) {
		matcher.case_ExprVarAccess(this);
	}
	@Override
	public <T> T match(de.caltano.wurstscript.ast.ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprVarAccess(this);
	}
	@Override
	public void match(de.caltano.wurstscript.ast.ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprVarAccess(this);
	}

	@Override
	public String toString() {
		// Prints the position and the identifier for debugging; this is not source syntax.
		return "ExprVarAccess(" + source + ", " + varNameId + ")";
	}
	@Override
	public boolean structuralEquals(Element e) {
		// Equality depends only on the identifiers. Source position, parent and cached attributes
		// are ignored, so two accesses to the same name at different places can compare equal.
		if (e instanceof ExprVarAccess) {
			ExprVarAccess o = (ExprVarAccess) e;
			return varNameId.structuralEquals(o.getVarNameId());
		}
		return false;
	}
// attribute cache state: 0 = not computed, 1 = computing, 2 = cached
private int zzattr_attrNextStatements_state = 0;

/**
 * Holds the computed value; it is only valid while the state is 2.
 */
private List<WStatement> zzattr_attrNextStatements_cache;
@Override
public List<WStatement> attrNextStatements() {
	// State 0 means compute now. The state is set to 1 so that a re-entrant call for the same
	// attribute on this node reaches the cyclic-dependency branch.
	if (zzattr_attrNextStatements_state == 0) {
		try {
			zzattr_attrNextStatements_state = 1;
			zzattr_attrNextStatements_cache =  Flow.getNext(this);
		} finally {
			// The finally block drops the state back to 0 even when Flow.getNext throws, so a
			// later call retries instead of reporting a false cycle. Only a normal return reaches
			// the line that sets 2.
			zzattr_attrNextStatements_state = 0;
		}
		zzattr_attrNextStatements_state = 2;
	} else if (zzattr_attrNextStatements_state == 1) {
		// State 1 here means the computation is already running further up the call stack, which
		// is a real dependency cycle.
		throw new CyclicDependencyError(this, "attrNextStatements");
	}
	// For state 2 this returns the stored value without recomputation.
	return zzattr_attrNextStatements_cache;
}
private int zzattr_attrPreviousStatements_state = 0;

private List<WStatement> zzattr_attrPreviousStatements_cache;
@Override
public List<WStatement> attrPreviousStatements() {
	// Same memoizing scheme as attrNextStatements, using Flow.getPrevious.
	if (zzattr_attrPreviousStatements_state == 0) {
		try {
			zzattr_attrPreviousStatements_state = 1;
			zzattr_attrPreviousStatements_cache =  Flow.getPrevious(this);
		} finally {
			zzattr_attrPreviousStatements_state = 0;
		}
		zzattr_attrPreviousStatements_state = 2;
	} else if (zzattr_attrPreviousStatements_state == 1) {
		throw new CyclicDependencyError(this, "attrPreviousStatements");
	}
	return zzattr_attrPreviousStatements_cache;
}
private int zzattr_attrListIndex_state = 0;

private int zzattr_attrListIndex_cache;
@Override
public int attrListIndex() {
	if (zzattr_attrListIndex_state == 0) {
		try {
			zzattr_attrListIndex_state = 1;
			// The index is memoized like the statement lists; its cache is an int, so it is only
			// meaningful once the state is 2.
			zzattr_attrListIndex_cache =  Flow.getListIndex(this);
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

private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
@Override
public ImmutableList<NameDef> attrReadVariables() {
	if (zzattr_attrReadVariables_state == 0) {
		try {
			zzattr_attrReadVariables_state = 1;
			// Memoized result of ReadVariables for this expression, using the same cycle check.
			zzattr_attrReadVariables_cache =  ReadVariables.calculate(this);
		} finally {
			zzattr_attrReadVariables_state = 0;
		}
		zzattr_attrReadVariables_state = 2;
	} else if (zzattr_attrReadVariables_state == 1) {
		throw new CyclicDependencyError(this, "attrReadVariables");
	}
	return zzattr_attrReadVariables_cache;
}
private int zzattr_attrTyp_state = 0;

private WurstType zzattr_attrTyp_cache;
@Override
public WurstType attrTyp() {
	if (zzattr_attrTyp_state == 0) {
		try {
			zzattr_attrTyp_state = 1;
			// The normalized type comes from AttrExprType.normalizedType. It is cached separately
			// from attrTypRaw, which calls AttrExprType.calculate.
			zzattr_attrTyp_cache =  AttrExprType.normalizedType(this);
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

private ILconst zzattr_attrConstantValue_cache;
@Override
public ILconst attrConstantValue() {
	if (zzattr_attrConstantValue_state == 0) {
		try {
			zzattr_attrConstantValue_state = 1;
			// A constant value is computed once per attribute reset. A cycle raises
			// CyclicDependencyError instead of looping forever.
			zzattr_attrConstantValue_cache =  AttrConstantValue.calculate(this);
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

private WurstType zzattr_attrTypRaw_cache;
@Override
public WurstType attrTypRaw() {
	if (zzattr_attrTypRaw_state == 0) {
		try {
			zzattr_attrTypRaw_state = 1;
			zzattr_attrTypRaw_cache =  AttrExprType.calculate(this);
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

private WurstType zzattr_attrExpectedTypRaw_cache;
@Override
public WurstType attrExpectedTypRaw() {
	if (zzattr_attrExpectedTypRaw_state == 0) {
		try {
			zzattr_attrExpectedTypRaw_state = 1;
			// Raw expected type from AttrExprExpectedType.calculate; attrExpectedTyp below caches
			// the normalizedType variant on its own.
			zzattr_attrExpectedTypRaw_cache =  AttrExprExpectedType.calculate(this);
		} finally {
			zzattr_attrExpectedTypRaw_state = 0;
		}
		zzattr_attrExpectedTypRaw_state = 2;
	} else if (zzattr_attrExpectedTypRaw_state == 1) {
		throw new CyclicDependencyError(this, "attrExpectedTypRaw");
	}
	return zzattr_attrExpectedTypRaw_cache;
}
private int zzattr_attrExpectedTyp_state = 0;

private WurstType zzattr_attrExpectedTyp_cache;
@Override
public WurstType attrExpectedTyp() {
	if (zzattr_attrExpectedTyp_state == 0) {
		try {
			zzattr_attrExpectedTyp_state = 1;
			zzattr_attrExpectedTyp_cache =  AttrExprExpectedType.normalizedType(this);
		} finally {
			zzattr_attrExpectedTyp_state = 0;
		}
		zzattr_attrExpectedTyp_state = 2;
	} else if (zzattr_attrExpectedTyp_state == 1) {
		throw new CyclicDependencyError(this, "attrExpectedTyp");
	}
	return zzattr_attrExpectedTyp_cache;
}

@Override
public WurstType attrExpectedTypAfterOverloading() {
	// Not memoized: AttrExprExpectedType.afterOverloading runs on every call.
	return AttrExprExpectedType.afterOverloading(this);
}

private int zzattr_attrImplicitParameter_state = 0;

private OptExpr zzattr_attrImplicitParameter_cache;
@Override
public OptExpr attrImplicitParameter() {
	if (zzattr_attrImplicitParameter_state == 0) {
		try {
			zzattr_attrImplicitParameter_state = 1;
			// The implicit parameter found for this access is cached like the other single-pass
			// attributes.
			zzattr_attrImplicitParameter_cache =  AttrImplicitParameter.getImplicitParameter(this);
		} finally {
			zzattr_attrImplicitParameter_state = 0;
		}
		zzattr_attrImplicitParameter_state = 2;
	} else if (zzattr_attrImplicitParameter_state == 1) {
		throw new CyclicDependencyError(this, "attrImplicitParameter");
	}
	return zzattr_attrImplicitParameter_cache;
}

@Override
public boolean attrIsDynamicContext() {
	// From here on most queries have no cache fields. They recompute through their helpers on each
	// call and are unaffected by clearAttributesLocal.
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
	// AttrPos.getPos is used for attrSource, while attrErrorPos asks AttrPos.getErrorPos, so the
	// two may differ from the stored source field.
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
	// Translates the access as an assignable target, while imTranslateExpr translates it as a
	// value.
	return ExprTranslation.translateLvalue(this, translator, f);
}

@Override
public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f) {
	return ExprTranslation.translate(this, translator, f);
}

@Override
public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f) {
	// The optional-expression form uses the same ExprTranslation.translate call as
	// imTranslateExpr.
	return ExprTranslation.translate(this, translator, f);
}

@Override
public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
	// Used when the access appears as a statement; StmtTranslation handles that case.
	return StmtTranslation.translate(this, translator, f);
}

@Override
public void addError(String msg) {
	// Errors and warnings are reported through ErrorHandling with this node as the location.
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
			// The name link returned by AttrNameDef.calculate is memoized with the usual cycle
			// check.
			zzattr_attrNameLink_cache =  AttrNameDef.calculate(this);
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

private NameDef zzattr_attrNameDef_cache;
@Override
public NameDef attrNameDef() {
	if (zzattr_attrNameDef_state == 0) {
		try {
			zzattr_attrNameDef_state = 1;
			// Separate from attrNameLink: this caches AttrNameDef.calculateDef, while
			// tryGetNameDef above calls AttrNameDef.tryGetNameDef uncached.
			zzattr_attrNameDef_cache =  AttrNameDef.calculateDef(this);
		} finally {
			zzattr_attrNameDef_state = 0;
		}
		zzattr_attrNameDef_state = 2;
	} else if (zzattr_attrNameDef_state == 1) {
		throw new CyclicDependencyError(this, "attrNameDef");
	}
	return zzattr_attrNameDef_cache;
}


@Override
public @Nullable TypeDef lookupType(String name, boolean showErrors) {
	// The lookups with a showErrors flag pass it to NameResolution. The single-argument overloads
	// further down call the matching *Short methods instead.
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
	// The NoConfig variants forward to their own NameResolution entry points rather than lookupVar
	// and lookupFuncs.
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

// circular attribute: state 3 marks re-entry while computing; recompute until the result is stable
private int zzattr_attrUsedGlobalVariables_state = 0;

private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
@Override
public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
	// On the first call the state becomes 1 and the cache is seeded with an empty list. Any
	// re-entrant call during the computation then gets that seed instead of an error.
	if (zzattr_attrUsedGlobalVariables_state == 0) {
		this.zzattr_attrUsedGlobalVariables_state = 1;
		this.zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
		com.google.common.collect.ImmutableList<VarDef> r;
		while (true) {
			// If no nested call re-entered, the state is still 1 and the loop stops after one
			// pass. Once state 3 is set it stays set, so the loop ends only when a pass gives the
			// same list as the previous one. Example: pass one gives [a] against the seed [], so
			// it repeats; pass two gives [a, b], so it repeats; pass three gives [a, b] again, so
			// it stops.
			r = UsedGlobalVariables.getUsedGlobals(this);
			if (this.zzattr_attrUsedGlobalVariables_state != 3 || this.zzattr_attrUsedGlobalVariables_cache.equals(r)) break;
			// Publishing the latest result lets the next pass's nested calls see the improved
			// approximation.
			this.zzattr_attrUsedGlobalVariables_cache = r;
		}
		this.zzattr_attrUsedGlobalVariables_cache = r;
		// Only after the loop is the value final; later calls skip both branches and return the
		// cache.
		this.zzattr_attrUsedGlobalVariables_state = 2;
	} else if (this.zzattr_attrUsedGlobalVariables_state == 1) {
		// Marks that the value was needed during its own computation, so the outer loop must
		// repeat until it is stable. A call in state 3 just returns the current approximation.
		this.zzattr_attrUsedGlobalVariables_state = 3;
	}
	return zzattr_attrUsedGlobalVariables_cache;
}

private int zzattr_attrReadGlobalVariables_state = 0;

private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;
@Override
public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
	if (zzattr_attrReadGlobalVariables_state == 0) {
		// Same fixed-point scheme as attrUsedGlobalVariables, with its own state and cache, driven
		// by UsedGlobalVariables.getReadGlobals.
		this.zzattr_attrReadGlobalVariables_state = 1;
		this.zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
		com.google.common.collect.ImmutableList<VarDef> r;
		while (true) {
			r = UsedGlobalVariables.getReadGlobals(this);
			if (this.zzattr_attrReadGlobalVariables_state != 3 || this.zzattr_attrReadGlobalVariables_cache.equals(r)) break;
			this.zzattr_attrReadGlobalVariables_cache = r;
		}
		this.zzattr_attrReadGlobalVariables_cache = r;
		this.zzattr_attrReadGlobalVariables_state = 2;
	} else if (this.zzattr_attrReadGlobalVariables_state == 1) {
		this.zzattr_attrReadGlobalVariables_state = 3;
	}
	return zzattr_attrReadGlobalVariables_cache;
}

@Override
public ImmutableCollection<WPackage> attrUsedPackages() {
	// Recomputed on every call through UsedPackages; it has no cache to reset.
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
	// SmallHelpers.isSubtreeOf gives the result with this node as the candidate subtree.
	return SmallHelpers.isSubtreeOf(this, other);
}

@Override
public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
	PrettyPrinter.prettyPrint(this, spacer, sb, indent);
}

@Override
public String getVarName() {
	// The name is taken through SmallHelpers rather than read here from varNameId.
	return SmallHelpers.getVarName(this);
}

}
