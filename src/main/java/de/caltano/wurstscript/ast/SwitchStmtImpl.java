/*
 * Represents a switch statement in the syntax tree. It holds three required children: the
 * switched-on expression, the list of cases and the default case. Parent links let each child
 * belong to just one tree. Index-based get/set give generic tree code such as replaceBy and
 * forEachElement a single view of those three slots. Some analysis results are cached in
 * per-attribute state fields, either with cycle detection or by fixpoint iteration, and
 * clearAttributes resets those fields. Every other attribute, lookup and translation call is
 * passed on to a static helper with this node as its first argument.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Every child slot holds a non-null value from construction onward, because the constructor and
 * each setter reject null. The parent starts out null.
 */
class SwitchStmtImpl implements SwitchStmt {

	/**
	 * Null until some other node adopts this one through setParent, which allows only one non-null
	 * owner at a time.
	 */
	private Element parent;
	private WPos source;
	private Expr expr;
	private SwitchCases cases;
	private SwitchDefaultCase switchDefault;

	/**
	 * Checks every argument before assigning anything, so an IllegalArgumentException leaves no
	 * child with a parent pointing at a half-built node. The children are then adopted through
	 * their own setParent calls.
	 */
	SwitchStmtImpl(WPos source, Expr expr, SwitchCases cases, SwitchDefaultCase switchDefault) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (expr == null) {
			throw new IllegalArgumentException("Element expr must not be null.");
		}
		if (cases == null) {
			throw new IllegalArgumentException("Element cases must not be null.");
		}
		if (switchDefault == null) {
			throw new IllegalArgumentException("Element switchDefault must not be null.");
		}
		this.source = source;
		this.expr = expr;
		this.cases = cases;
		this.switchDefault = switchDefault;
		expr.setParent(this);
		cases.setParent(this);
		switchDefault.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Only a change from one non-null parent to another is refused. Setting a first parent
		// works, and so does clearing with null. To move a tree, call setParent(null) on it first
		// and then attach it to the new parent.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// A detached node has no slot to be replaced in, so this fails fast instead of doing
		// nothing.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node by identity among the parent's indexed children and swaps it through the
		// parent's set, so the parent's typed setter does the re-parenting. If no slot holds this
		// node, the loop ends and nothing changes.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setSource(de.caltano.wurstscript.parser.WPos source) {
		// The source position is kept non-null, as the constructor requires. Unlike the child
		// setters, this setter involves no parent bookkeeping, because WPos is not a tree element.
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	@Override
	public de.caltano.wurstscript.parser.WPos getSource() {
		return this.source;
	}

	@Override
	public void setExpr(Expr expr) {
		if (expr == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached. Because of that order,
		// setExpr(getExpr()) detaches and then reattaches the same object instead of tripping the
		// single-parent check.
		this.expr.setParent(null);
		expr.setParent(this);
		this.expr = expr;
	}

	@Override
	public Expr getExpr() {
		return this.expr;
	}

	@Override
	public void setCases(SwitchCases cases) {
		if (cases == null) {
			throw new IllegalArgumentException();
		}
		// The same detach-then-attach order as setExpr, applied to the case list.
		this.cases.setParent(null);
		cases.setParent(this);
		this.cases = cases;
	}

	@Override
	public SwitchCases getCases() {
		return this.cases;
	}

	@Override
	public void setSwitchDefault(SwitchDefaultCase switchDefault) {
		if (switchDefault == null) {
			throw new IllegalArgumentException();
		}
		// The same detach-then-attach order as setExpr, applied to the default case.
		this.switchDefault.setParent(null);
		switchDefault.setParent(this);
		this.switchDefault = switchDefault;
	}

	@Override
	public SwitchDefaultCase getSwitchDefault() {
		return this.switchDefault;
	}

	@Override
	public Element get(int i) {
		// Fixed slot order: 0 is the expression, 1 the cases, 2 the default. This order must stay
		// in step with set, forEachElement and size() == 3, because generic traversal depends on
		// all four agreeing.
		switch (i) {
		case 0:
			return this.expr;
		case 1:
			return this.cases;
		case 2:
			return this.switchDefault;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		case 0: {
			Element oldElem = this.expr;
			setExpr((Expr) newElem);
			return oldElem;
		}
		case 1: {
			Element oldElem = this.cases;
			setCases((SwitchCases) newElem);
			return oldElem;
		}
		case 2: {
			Element oldElem = this.switchDefault;
			setSwitchDefault((SwitchDefaultCase) newElem);
			return oldElem;
		}
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(final java.util.function.Consumer<? super Element> action) {
		// Visits the children in the same 0, 1, 2 order used by get.
		action.accept(this.expr);
		action.accept(this.cases);
		action.accept(this.switchDefault);
	}

	@Override
	public int size() {
		return 3;
	}

	@Override
	public SwitchStmt copy() {
		// Deep-copies all three children while sharing the same WPos object. The copy starts with
		// a null parent, so it can be attached anywhere.
		SwitchStmt result = new SwitchStmtImpl(this.source, this.expr.copy(), this.cases.copy(),
				this.switchDefault.copy());
		return result;
	}

	@Override
	public SwitchStmt copyWithRefs() {
		// None of the fields hold references that need remapping, so this is the same as copy().
		SwitchStmt res = this.copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the whole subtree first and then this node's own cached attributes. The setters
		// do not call this, so after structural edits it must be called for cached results to be
		// recomputed.
		this.expr.clearAttributes();
		this.cases.clearAttributes();
		this.switchDefault.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Setting each state back to 0 makes the next call recompute. The stale cache values stay
		// in their fields but are overwritten before they are read again.
		zzattr_attrNextStatements_state = 0;
		zzattr_attrPreviousStatements_state = 0;
		zzattr_attrAfterBodyStatements_state = 0;
		zzattr_attrListIndex_state = 0;
		zzattr_attrReadVariables_state = 0;
		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(ControlflowStatement.Matcher<T> matcher) {
		// Every matcher interface that SwitchStmt belongs to sends this node to its
		// case_SwitchStmt handler, whether the handler returns a value or not.
		return matcher.case_SwitchStmt(this);
	}

	@Override
	public void match(ControlflowStatement.MatcherVoid matcher) {
		matcher.case_SwitchStmt(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_SwitchStmt(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_SwitchStmt(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_SwitchStmt(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_SwitchStmt(this);
	}

	@Override
	public <T> T match(CompoundStatement.Matcher<T> matcher) {
		return matcher.case_SwitchStmt(this);
	}

	@Override
	public void match(CompoundStatement.MatcherVoid matcher) {
		matcher.case_SwitchStmt(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_SwitchStmt(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_SwitchStmt(this);
	}

	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_SwitchStmt(this);
	}

	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_SwitchStmt(this);
	}

	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_SwitchStmt(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_SwitchStmt(this);
	}

	@Override
	public String toString() {
		// Uses the children's own toString, so the text nests recursively through the whole
		// subtree.
		return "SwitchStmt(" + this.source + ", " + this.expr + ", " + this.cases + ", " + this.switchDefault + ")";
	}

	@Override
	public boolean structuralEquals(de.caltano.wurstscript.ast.Element e) {
		// Compares only the three children recursively. Source position and parent are ignored, so
		// the same code at two different places compares equal.
		if (e instanceof SwitchStmt) {
			SwitchStmt o = (SwitchStmt) e;
			return this.expr.structuralEquals(o.getExpr()) && this.cases.structuralEquals(o.getCases())
					&& this.switchDefault.structuralEquals(o.getSwitchDefault());
		} else {
			return false;
		}
	}

	/**
	 * State 0 means not computed, 1 means being computed now, and 2 means cached.
	 */
	private int zzattr_attrNextStatements_state = 0;
	private java.util.List<WStatement> zzattr_attrNextStatements_cache;

	@Override
	public java.util.List<WStatement> attrNextStatements() {
		if (zzattr_attrNextStatements_state == 0) {
			try {
				zzattr_attrNextStatements_state = 1;
				zzattr_attrNextStatements_cache = de.caltano.wurstscript.attributes.Flow.getNext(this);
			} finally {
				zzattr_attrNextStatements_state = 0;
			}
			zzattr_attrNextStatements_state = 2;
		} else if (zzattr_attrNextStatements_state == 1) {
			// Reached when computing next statements led back to this same attribute on this node
			// before finishing. Such a cycle is reported instead of recursing without end.
			throw new CyclicDependencyError(this, "attrNextStatements");
		}
		return zzattr_attrNextStatements_cache;
	}

	private int zzattr_attrPreviousStatements_state = 0;
	private java.util.List<WStatement> zzattr_attrPreviousStatements_cache;

	@Override
	public java.util.List<WStatement> attrPreviousStatements() {
		// The same guarded, cached computation as attrNextStatements, but it asks
		// Flow.getPrevious.
		if (zzattr_attrPreviousStatements_state == 0) {
			try {
				zzattr_attrPreviousStatements_state = 1;
				zzattr_attrPreviousStatements_cache = de.caltano.wurstscript.attributes.Flow.getPrevious(this);
			} finally {
				zzattr_attrPreviousStatements_state = 0;
			}
			zzattr_attrPreviousStatements_state = 2;
		} else if (zzattr_attrPreviousStatements_state == 1) {
			throw new CyclicDependencyError(this, "attrPreviousStatements");
		}
		return zzattr_attrPreviousStatements_cache;
	}

	private int zzattr_attrAfterBodyStatements_state = 0;
	private java.util.List<WStatement> zzattr_attrAfterBodyStatements_cache;

	@Override
	public java.util.List<WStatement> attrAfterBodyStatements() {
		// The same guarded, cached computation, here for the statements reached after the body, as
		// given by Flow.getAfterBody.
		if (zzattr_attrAfterBodyStatements_state == 0) {
			try {
				zzattr_attrAfterBodyStatements_state = 1;
				zzattr_attrAfterBodyStatements_cache = de.caltano.wurstscript.attributes.Flow.getAfterBody(this);
			} finally {
				zzattr_attrAfterBodyStatements_state = 0;
			}
			zzattr_attrAfterBodyStatements_state = 2;
		} else if (zzattr_attrAfterBodyStatements_state == 1) {
			throw new CyclicDependencyError(this, "attrAfterBodyStatements");
		}
		return zzattr_attrAfterBodyStatements_cache;
	}

	private int zzattr_attrListIndex_state = 0;
	private int zzattr_attrListIndex_cache;

	@Override
	public int attrListIndex() {
		// Caches this node's index as given by Flow.getListIndex. It uses the same 0/1/2 state
		// guard as the flow attributes above.
		if (zzattr_attrListIndex_state == 0) {
			try {
				zzattr_attrListIndex_state = 1;
				zzattr_attrListIndex_cache = de.caltano.wurstscript.attributes.Flow.getListIndex(this);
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
	private de.caltano.immutablecollections.ImmutableList<NameDef> zzattr_attrReadVariables_cache;

	@Override
	public de.caltano.immutablecollections.ImmutableList<NameDef> attrReadVariables() {
		// Caches the variables that ReadVariables.calculate finds for this statement. It uses the
		// same cycle guard.
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = de.caltano.wurstscript.attributes.ReadVariables.calculate(this);
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
			zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return zzattr_attrReadVariables_cache;
	}

	@Override
	public boolean attrIsDynamicContext() {
		// This and the attributes that follow it are not cached, so each call runs its helper
		// again.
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

	@Override
	public WPos attrSource() {
		return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
	}

	@Override
	public WPos attrErrorPos() {
		return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
	}

	@Override
	public WurstModel getModel() {
		return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
	}

	/**
	 * Lowering to the intermediate form is handled by StmtTranslation, which receives the
	 * translator and the enclosing ImFunction f.
	 */
	@Override
	public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
		return de.caltano.wurstscript.translation.imtranslation.StmtTranslation.translate(this, translator, f);
	}

	@Override
	public void addError(String msg) {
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

	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// The overloads with a showErrors flag call NameResolution's full lookups. The overloads
		// without the flag further down call the separate *Short variants instead.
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
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name,
				showErrors);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name,
				showErrors);
	}

	@Override
	public @Nullable TypeDef lookupType(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
	}

	@Override
	public NameLink lookupVar(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
	}

	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

	/**
	 * Unlike the guarded attributes, this one can depend on itself through recursion. State 3
	 * means a recursive call arrived while state was 1.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			// The cache is seeded with an empty list, so a recursive call made during the first
			// computation sees empty instead of throwing.
			zzattr_attrUsedGlobalVariables_state = 1;
			zzattr_attrUsedGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			// Fixpoint loop. With no recursion the state stays 1 and one pass is enough. Once
			// state is 3, each pass is compared with the previous result and the loop repeats
			// until two passes match. For example, if pass 1 gives [g], which differs from the
			// empty seed, and pass 2 gives [g] again, the loop stops with [g].
			while (true) {
				r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getUsedGlobals(this);
				if (zzattr_attrUsedGlobalVariables_state == 3) {
					if (!zzattr_attrUsedGlobalVariables_cache.equals(r)) {
						zzattr_attrUsedGlobalVariables_cache = r;
					} else {
						break;
					}
				} else {
					break;
				}
			}
			zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2;
		} else {
			// A re-entrant call while computing marks the attribute as recursive and returns the
			// current estimate. When state is 2 or 3, the call simply returns the cache.
			if (zzattr_attrUsedGlobalVariables_state == 1) {
				zzattr_attrUsedGlobalVariables_state = 3;
			}
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}

	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		// The same fixpoint scheme as attrUsedGlobalVariables, applied to the globals this
		// statement reads, as given by getReadGlobals.
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			while (true) {
				r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state == 3) {
					if (!zzattr_attrReadGlobalVariables_cache.equals(r)) {
						zzattr_attrReadGlobalVariables_cache = r;
					} else {
						break;
					}
				} else {
					break;
				}
			}
			zzattr_attrReadGlobalVariables_cache = r;
			zzattr_attrReadGlobalVariables_state = 2;
		} else {
			if (zzattr_attrReadGlobalVariables_state == 1) {
				zzattr_attrReadGlobalVariables_state = 3;
			}
		}
		return zzattr_attrReadGlobalVariables_cache;
	}

	@Override
	public com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages() {
		return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
	}

	@Override
	public java.lang.String description() {
		return de.caltano.wurstscript.attributes.Description.description(this);
	}

	@Override
	public java.lang.String descriptionHtml() {
		return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
	}

	@Override
	public boolean isSubtreeOf(Element other) {
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, java.lang.StringBuilder sb,
			int indent) {
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

	@Override
	public java.util.List<java.lang.String> calculateUnhandledCases() {
		// Coverage analysis of the cases is done by SwitchStatements. This node only passes itself
		// along.
		return de.caltano.wurstscript.attributes.SwitchStatements.unhandledCases(this);
	}

	@Override
	public boolean calculateHandlesAllCases() {
		// SwitchStatements.handlesAllCases computes the result on each call. It is not cached.
		return de.caltano.wurstscript.attributes.SwitchStatements.handlesAllCases(this);
	}
}
