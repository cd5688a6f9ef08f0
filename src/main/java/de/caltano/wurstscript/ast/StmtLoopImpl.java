/*
 * Implements StmtLoop as a tree node whose only child is its body, with parent links kept
 * consistent by the constructor, setBody and setParent. Each node belongs to at most one parent at
 * a time. Attribute queries either call a helper in the attributes package on every call, or are
 * memoized in per-attribute state and cache field pairs that clearAttributesLocal resets. The two
 * global-variable attributes use fixpoint iteration so that cyclic dependencies converge instead
 * of failing. Every match overload dispatches to case_StmtLoop, so matchers over any supertype
 * reach this node.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.utils.Utils;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class StmtLoopImpl implements StmtLoop {
/**
 * parent stays null until the node is attached. source and body are never null, because the
 * constructor and both setters reject null.
 */
private Element parent;	private WPos source;
	private WStatements body;
	/**
	 * Rejects null arguments and makes this node the parent of the given body.
	 */
	StmtLoopImpl(WPos source, WStatements body) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (body == null) {
			throw new IllegalArgumentException("Element body must not be null.");
		}
		this.source = source;
		this.body = body;
		body.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A non-null parent can only be set while the current one is null, so moving a node means
		// first setting its parent to null. Clearing with null is always allowed.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
					+ this.getClass().getSimpleName()
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. "); 
	}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node among the parent's children by identity, not by equality, and replaces
		// it at that index. If no child matches, nothing changes.
		for (int i = 0; i < this.parent.size(); i++) {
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
	public void setBody(WStatements body) {
		if (body == null) {
			throw new IllegalArgumentException();
		}
		// The old body is detached first so it can later be attached to another tree, then the new
		// body is claimed.
		this.body.setParent(null);
		body.setParent(this);
		this.body = body;
	}

	@Override
	public WStatements getBody() {
		return body;
	}

	@Override
	public Element get(int i) {
		// Index 0 is the only valid child index, matching size() of 1. Any other index throws
		// IllegalArgumentException.
		switch(i) {
		case 0:
			return this.body;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch(i) {
		case 0:
			Element oldElem = this.body;
			// newElem must be a WStatements, otherwise the cast throws ClassCastException. The
			// returned old body has already been detached by setBody.
			setBody((WStatements) newElem);
			return oldElem;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(body);
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public StmtLoop copy() {
		// The source position object is reused, the body is copied through its own copy method,
		// and the new loop has no parent.
		StmtLoop result = new StmtLoopImpl(
			this.source,
			this.body.copy()
		);
		return result;
	}

	@Override
	public StmtLoop copyWithRefs() {
		StmtLoop res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the body subtree before this node, so cached attributes anywhere under the loop
		// get recomputed.
		body.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Resetting the states to 0 makes the next access recompute the value; the old caches are
		// simply ignored until overwritten. Attributes not listed here are not cached at all.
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
		// Double dispatch: each matcher interface this node belongs to gets the same case_StmtLoop
		// callback.
		return matcher.case_StmtLoop(this);
	}

	@Override
	public void match(ControlflowStatement.MatcherVoid matcher) {
		matcher.case_StmtLoop(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_StmtLoop(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_StmtLoop(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_StmtLoop(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_StmtLoop(this);
	}

	@Override
	public <T> T match(CompoundStatement.Matcher<T> matcher) {
		return matcher.case_StmtLoop(this);
	}

	@Override
	public void match(CompoundStatement.MatcherVoid matcher) {
		matcher.case_StmtLoop(this);
	}

	@Override
	public <T> T match(AstElementWithBody.Matcher<T> matcher) {
		return matcher.case_StmtLoop(this);
	}

	@Override
	public void match(AstElementWithBody.MatcherVoid matcher) {
		matcher.case_StmtLoop(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_StmtLoop(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_StmtLoop(this);
	}

	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_StmtLoop(this);
	}

	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_StmtLoop(this);
	}

	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_StmtLoop(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_StmtLoop(this);
	}

	@Override
	public <T> T match(LoopStatement.Matcher<T> matcher) {
		return matcher.case_StmtLoop(this);
	}

	@Override
	public void match(LoopStatement.MatcherVoid matcher) {
		matcher.case_StmtLoop(this);
	}

	@Override
	public String toString() {
		// Produces text such as StmtLoop(<source>, <body>) using the toString of both parts.
		return "StmtLoop(" + source + ", " + body + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Only the bodies are compared, so two loops at different source positions are
		// structurally equal. Anything that is not a StmtLoop gives false.
		if (e instanceof StmtLoop) {
			StmtLoop o = (StmtLoop) e;
			return this.body.structuralEquals(o.getBody());
		}
		return false;
	}

	/**
	 * The state is 0 for not computed, 1 for being computed and 2 for cached.
	 */
	private int zzattr_attrNextStatements_state = 0;
	private List<WStatement> zzattr_attrNextStatements_cache;
	@Override
	public List<WStatement> attrNextStatements() {
		if (zzattr_attrNextStatements_state == 0) {
			try {
				// Marking the state before computing means a re-entrant call sees 1 and throws
				// CyclicDependencyError instead of recursing without end.
				zzattr_attrNextStatements_state = 1;
				zzattr_attrNextStatements_cache = de.caltano.wurstscript.attributes.Flow.getNext(this);
			} finally {
				zzattr_attrNextStatements_state = 0;
			}
			zzattr_attrNextStatements_state = 2;
		} else if (zzattr_attrNextStatements_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrNextStatements");
		}
		return zzattr_attrNextStatements_cache;
	}

	/**
	 * Same memoization scheme as attrNextStatements, computed by Flow.getPrevious.
	 */
	private int zzattr_attrPreviousStatements_state = 0;
	private List<WStatement> zzattr_attrPreviousStatements_cache;
	@Override
	public List<WStatement> attrPreviousStatements() {
		if (zzattr_attrPreviousStatements_state == 0) {
			try {
				zzattr_attrPreviousStatements_state = 1;
				zzattr_attrPreviousStatements_cache = de.caltano.wurstscript.attributes.Flow.getPrevious(this);
			} finally {
				zzattr_attrPreviousStatements_state = 0;
			}
			zzattr_attrPreviousStatements_state = 2;
		} else if (zzattr_attrPreviousStatements_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrPreviousStatements");
		}
		return zzattr_attrPreviousStatements_cache;
	}

	/**
	 * Same memoization scheme, computed by Flow.getAfterBody.
	 */
	private int zzattr_attrAfterBodyStatements_state = 0;
	private List<WStatement> zzattr_attrAfterBodyStatements_cache;
	@Override
	public List<WStatement> attrAfterBodyStatements() {
		if (zzattr_attrAfterBodyStatements_state == 0) {
			try {
				zzattr_attrAfterBodyStatements_state = 1;
				zzattr_attrAfterBodyStatements_cache = de.caltano.wurstscript.attributes.Flow.getAfterBody(this);
			} finally {
				zzattr_attrAfterBodyStatements_state = 0;
			}
			zzattr_attrAfterBodyStatements_state = 2;
		} else if (zzattr_attrAfterBodyStatements_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrAfterBodyStatements");
		}
		return zzattr_attrAfterBodyStatements_cache;
	}

	/**
	 * Same memoization scheme for the position of this statement in its list, computed by
	 * Flow.getListIndex.
	 */
	private int zzattr_attrListIndex_state = 0;
	private int zzattr_attrListIndex_cache;
	@Override
	public int attrListIndex() {
		if (zzattr_attrListIndex_state == 0) {
			try {
				zzattr_attrListIndex_state = 1;
				zzattr_attrListIndex_cache = de.caltano.wurstscript.attributes.Flow.getListIndex(this);
			} finally {
				zzattr_attrListIndex_state = 0;
			}
			zzattr_attrListIndex_state = 2;
		} else if (zzattr_attrListIndex_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrListIndex");
		}
		return zzattr_attrListIndex_cache;
	}

	/**
	 * Same memoization scheme, computed by ReadVariables.calculate.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = de.caltano.wurstscript.attributes.ReadVariables.calculate(this);
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
			zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			throw new de.caltano.wurstscript.ast.CyclicDependencyError(this, "attrReadVariables");
		}
		return zzattr_attrReadVariables_cache;
	}

	/**
	 * From here on, queries without state fields are recomputed by their helper on every call.
	 */
	@Override
	public boolean attrIsDynamicContext() {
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

	@Override
	public ImStmt imTranslateStmt(ImTranslator t, ImFunction f) {
		return de.caltano.wurstscript.translation.imtranslation.StmtTranslation.translate(this, t, f);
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
	public ErrorHandler getErrorHandler() {
		return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
	}

	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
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
	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}

	/**
	 * The overloads without showErrors use the short variants of NameResolution.
	 */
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
	public ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

	/**
	 * The states are 0 for not computed, 1 for computing, 2 for done, and 3 for computing after a
	 * re-entrant call was seen during the computation.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			zzattr_attrUsedGlobalVariables_state = 1;
			// Seeding the cache with an empty list gives a re-entrant call a starting
			// approximation to return.
			zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			while (true) {
				r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getUsedGlobals(this);
				// With no re-entry the state is still 1 and the first result is kept. After a
				// re-entry, computation repeats until the result equals the previous one. For
				// example, a first pass returns [a] against an empty cache, so it runs again, and
				// a second [a] ends the loop.
				if (zzattr_attrUsedGlobalVariables_state != 3 || zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					break;
				}
				// in the process of calculation the value has changed -> iterate again
				zzattr_attrUsedGlobalVariables_cache = r;
			}
			zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// A re-entrant call marks the cycle and returns the current approximation rather than
			// failing. The state remains 3 for the rest of the iteration.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}

	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		// Same fixpoint scheme as attrUsedGlobalVariables, computed by
		// UsedGlobalVariables.getReadGlobals.
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			while (true) {
				r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state != 3 || zzattr_attrReadGlobalVariables_cache.equals(r)) {
					break;
				}
				// in the process of calculation the value has changed -> iterate again
				zzattr_attrReadGlobalVariables_cache = r;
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
		// Delegates to SmallHelpers.isSubtreeOf with this node and other.
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
		// Output is appended to sb at the given indent level rather than returned.
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, s, sb, indent);
	}

}
