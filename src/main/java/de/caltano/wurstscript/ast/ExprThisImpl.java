/*
 * Implements the childless expression node: it stores a source position and a single parent link,
 * and answers attribute queries by delegating to static helper classes. Six attributes are
 * memoised in pairs of state and cache fields. Four of them throw CyclicDependencyError on
 * re-entry. Used and read globals instead iterate from an empty list until the result stops
 * changing. clearAttributesLocal resets those state fields so the next query recomputes. Every
 * other attribute, lookup and translation call goes straight to its helper on each call. The match
 * overloads and accept dispatch to the ExprThis case of each matcher or visitor type.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrConstantValue;
import de.caltano.wurstscript.attributes.AttrExprExpectedType;
import de.caltano.wurstscript.attributes.AttrExprType;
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
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class ExprThisImpl implements ExprThis {

	/**
	 * Null until the node is attached; setParent lets it go from null to a value or back to null,
	 * but not from one parent straight to another.
	 */
	private Element parent;
	private WPos source;

	/**
	 * The source is mandatory; a null position fails at construction rather than later, when
	 * errors are reported.
	 */
	ExprThisImpl(WPos source) {
		super();
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		this.source = source;
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Example: a node whose parent is A throws on setParent(B), but setParent(null) followed
		// by setParent(B) succeeds.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
					+ getClass().getSimpleName()
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove "
					+ "the tree from its old parent "
					+ "or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// replaceBy needs the parent to find the slot that holds this node, so a detached node
		// cannot be replaced.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Slots are compared by identity, so a structurally equal sibling is never mistaken for
		// this node; the first matching slot is set and the search stops.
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
	public Element get(int i) {
		// With no children, the switch has only a default branch and every index, including 0,
		// throws.
		switch(i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}


	@Override
	public Element set(int i, Element newElem) {
		switch(i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}


	/**
	 * No children to visit, so the action is never called.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}


	@Override
	public int size() {
		return 0;
	}


	/**
	 * Only the source is carried over; the parent stays null and every attribute state starts at
	 * 0, so nothing cached is shared with the original.
	 */
	@Override
	public ExprThis copy() {
		ExprThis result = new ExprThisImpl(
			source
		);
		return result;
	}
	


	@Override
	public ExprThis copyWithRefs() {
		// With no child references to redirect, this returns exactly what copy() returns.
		ExprThis res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Only the state flags are reset; an old cache value remains in its field but is not read
		// until the attribute has been recomputed.
		zzattr_attrReadVariables_state = 0;
		zzattr_attrTyp_state = 0;
		zzattr_attrConstantValue_state = 0;
		zzattr_attrTypRaw_state = 0;
		zzattr_attrExpectedTypRaw_state = 0;
		zzattr_attrExpectedTyp_state = 0;
		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}

	/**
	 * Double dispatch: the visitor's overload for ExprThis is chosen by this call site.
	 */
	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * Each match overload below forwards to case_ExprThis for a different supertype's matcher, so
	 * the node answers the same way whichever supertype it is viewed through.
	 */
	@Override
	public <T> T match(VarInitialization.Matcher<T> matcher) {
		return matcher.case_ExprThis(this);
	}

	@Override
	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprThis(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprThis(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprThis(this);
	}

	@Override
	public <T> T match(ExprAtomic.Matcher<T> matcher) {
		return matcher.case_ExprThis(this);
	}

	@Override
	public void match(ExprAtomic.MatcherVoid matcher) {
		matcher.case_ExprThis(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ExprThis(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprThis(this);
	}

	@Override
	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprThis(this);
	}

	@Override
	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprThis(this);
	}

	@Override
	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprThis(this);
	}

	@Override
	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprThis(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprThis(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprThis(this);
	}

	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprThis(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprThis(this);
	}

	@Override
	public String toString() {
		return "ExprThis(" + this.source + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Source positions and parents are ignored, so any two ExprThis nodes are equal.
		if (e instanceof ExprThis) {
			ExprThis o = (ExprThis) e;
			return true;
		}
		return false;
	}

	/**
	 * State 0 means not computed, 1 means computing, and 2 means cached. The same scheme is used
	 * by the typing, constant value and expected type attributes below.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		if (zzattr_attrReadVariables_state == 0) {
			// The finally block resets the state to 0 on every exit, so if the helper throws, the
			// exception propagates and the next call retries instead of reporting a false cycle.
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
			// Reached only when the calculation returned normally; after this, later calls return
			// the cache without recomputing.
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
				// Normalization is applied on top of the raw type; attrTypRaw caches the
				// unnormalized result separately.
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
	private ILconst zzattr_attrConstantValue_cache;

	@Override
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
	private WurstType zzattr_attrTypRaw_cache;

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

	private int zzattr_attrExpectedTyp_state = 0;
	private WurstType zzattr_attrExpectedTyp_cache;

	@Override
	public WurstType attrExpectedTyp() {
		if (zzattr_attrExpectedTyp_state == 0) {
			try {
				zzattr_attrExpectedTyp_state = 1;
				// Mirrors attrTyp: the normalized expected type, kept apart from the raw one
				// computed in attrExpectedTypRaw.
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
	 * No state field backs this method or the delegating methods that follow it, so each call
	 * reruns its helper.
	 */
	@Override
	public WurstType attrExpectedTypAfterOverloading() {
		return AttrExprExpectedType.afterOverloading(this);
	}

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
	public de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(ImTranslator t, de.caltano.wurstscript.jassIm.ImFunction f) {
		return ExprTranslation.translate(this, t, f);
	}

	@Override
	public ImExprOpt imTranslateExprOpt(ImTranslator t, de.caltano.wurstscript.jassIm.ImFunction f) {
		// Calls the same translation as imTranslateExpr; the two differ only in their declared
		// return types.
		return ExprTranslation.translate(this, t, f);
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
	public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}

	@Override
	public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean showErrors) {
		return NameResolution.lookupType(this, name, showErrors);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage(this, name, showErrors);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(this, name, showErrors);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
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

	/**
	 * The one-argument lookups go to the Short variants of NameResolution rather than passing a
	 * showErrors flag.
	 */
	@Override
	public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name) {
		return NameResolution.lookupTypeShort(this, name);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort(this, name);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort(this, name);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name) {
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
	 * Adds state 3 to the scheme: a cycle reached this attribute while it was computing, so the
	 * result must be iterated to a fixed point.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			zzattr_attrUsedGlobalVariables_state = 1;
			// Seeds the cache with an empty list so that a cyclic call made during the first pass
			// has a defined partial answer to return.
			zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			do {
				r = UsedGlobalVariables.getUsedGlobals(this);
				// Repeat only if a cycle was seen and the result changed. Example: the first pass
				// returns [g] while the cache is empty, so the cache becomes [g] and the loop runs
				// again; the second pass returns [g] again, which is equal, so the loop ends.
				if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					zzattr_attrUsedGlobalVariables_cache = r;
				} else {
					break;
				}
			} while (true);
			// Stores the final result even when no cycle occurred, in which case the loop ran
			// exactly once.
			zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// Instead of throwing, a re-entrant call marks the cycle and returns the current
			// partial cache. While the state is 3, further calls fall through both branches and
			// also return the cache.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}

	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			do {
				// Same fixed-point iteration as attrUsedGlobalVariables, but the helper collects
				// only the globals that are read.
				r = UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
					zzattr_attrReadGlobalVariables_cache = r;
				} else {
					break;
				}
			} while (true);
			zzattr_attrReadGlobalVariables_cache = r;
			zzattr_attrReadGlobalVariables_state = 2;
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			zzattr_attrReadGlobalVariables_state = 3;
		}
		return zzattr_attrReadGlobalVariables_cache;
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
		// Delegates the ancestry test to SmallHelpers, passing this node and the candidate
		// ancestor.
		return SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
