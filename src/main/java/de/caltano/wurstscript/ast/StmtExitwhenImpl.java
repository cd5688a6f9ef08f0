/*
 * Represents an exitwhen statement as a tree node with exactly one child, its condition
 * expression, plus a source position and a link to its parent. Parent links stay consistent
 * because setParent refuses to reattach a node that already has a parent, so setCond, set and
 * replaceBy detach the old child before attaching the new one. Control-flow neighbours, list
 * index, read variables and used globals are computed by attribute helpers and cached on the node
 * behind small state flags. clearAttributes resets those flags for the node and its condition so
 * the next query recomputes them, while most other methods forward each call to shared helpers for
 * lookup, errors, translation and printing.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.Flow;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.ReadVariables;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.StmtTranslation;
import de.caltano.wurstscript.types.WurstType;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * The condition is the only child, so size is 1 and only index 0 is valid in get and set.
 */
class StmtExitwhenImpl implements StmtExitwhen {

	/**
	 * Null until the node is attached; a non-null parent can be set only while this is still null.
	 */
	private Element parent;
	private WPos source;
	private Expr cond;

	/**
	 * Rejects nulls, then claims cond as its child; if cond already has a parent, its setParent
	 * throws an Error and construction fails.
	 */
	StmtExitwhenImpl(WPos source, Expr cond) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (cond == null) {
			throw new IllegalArgumentException("Element cond must not be null.");
		}
		this.source = source;
		this.cond = cond;
		cond.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Setting null always succeeds and detaches the node; a non-null parent is accepted only
		// when none is set, so one node can never sit in two trees at once.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
				+ this.getClass().getSimpleName() + ", as it is "
				+ "already used in another tree." + "Use the copy method" + " to create a new tree"
				+ " or remove the tree from its old parent" + " or set the parent to null"
				+ " before moving the tree. " + "");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// A parent is needed to find the slot this node occupies.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// need to do this indirectly...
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
	public void setCond(Expr cond) {
		if (cond == null) {
			throw new IllegalArgumentException();
		}
		// The old condition is detached first so it can be reused elsewhere; the new condition
		// must have no parent, or its setParent throws an Error.
		this.cond.setParent(null);
		cond.setParent(this);
		this.cond = cond;

	}

	@Override
	public Expr getCond() {
		return cond;
	}

	@Override
	public Element get(int i) {
		// Index 0 is the condition; any other index, negative ones included, throws.
		switch (i) {
		case 0:
			return cond;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		case 0:
			Element oldElem = cond;
			// Goes through setCond so parent links stay consistent; a newElem that is not an Expr
			// fails with a ClassCastException.
			this.setCond((Expr) newElem);
			return oldElem;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits only the condition, the single child.
		action.accept(cond);
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public StmtExitwhen copy() {
		// The condition is deep-copied so the copy owns its own subtree, the position object is
		// shared, and the new node starts without a parent.
		StmtExitwhen result = new StmtExitwhenImpl(source, cond.copy());
		return result;
	}

	/**
	 * No references need fixing for this node, so this is the same as copy.
	 */
	public StmtExitwhen copyWithRefs() {
		StmtExitwhen res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the child subtree first, then the flags cached on this node.
		this.cond.clearAttributes();
		this.clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// A state of 0 makes the matching attribute recompute on its next call; the old cached
		// value stays in place until it is overwritten.
		this.zzattr_attrNextStatements_state = 0;
		this.zzattr_attrPreviousStatements_state = 0;
		this.zzattr_attrListIndex_state = 0;
		this.zzattr_attrReadVariables_state = 0;
		this.zzattr_attrUsedGlobalVariables_state = 0;
		this.zzattr_attrReadGlobalVariables_state = 0;
	}

	@Override
	public void accept(Visitor v) {
		// Double dispatch: the visitor chooses its overload for this concrete type.
		v.visit(this);
	}

	@Override
	public <T> T match(ControlflowStatement.Matcher<T> matcher) {
		// Every match overload, whatever interface's matcher it receives, routes to
		// case_StmtExitwhen.
		return matcher.case_StmtExitwhen(this);
	}

	@Override
	public void match(ControlflowStatement.MatcherVoid matcher) {
		matcher.case_StmtExitwhen(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_StmtExitwhen(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_StmtExitwhen(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_StmtExitwhen(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_StmtExitwhen(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_StmtExitwhen(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_StmtExitwhen(this);
	}

	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_StmtExitwhen(this);
	}

	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_StmtExitwhen(this);
	}

	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_StmtExitwhen(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_StmtExitwhen(this);
	}

	@Override
	public String toString() {
		// Prints source and condition but not the parent, so printing never walks up the tree.
		String result = "StmtExitwhen(";
		result += source;
		result += ", " + cond;
		result += ")";
		return result;
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Only the conditions are compared; source positions and parents are ignored, so the same
		// condition written at two places counts as equal.
		if (e instanceof StmtExitwhen) {
			StmtExitwhen o = (StmtExitwhen) e;
			if (!this.cond.structuralEquals(o.getCond())) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

		/**
		 * State 0 means not yet computed, 1 means a computation is running, and 2 means the cache
		 * holds a valid result.
		 */
		private int zzattr_attrNextStatements_state = 0;
		private List<WStatement> zzattr_attrNextStatements_cache;
		@Override
		public List<WStatement> attrNextStatements() {
			if (zzattr_attrNextStatements_state == 0) {
				try {
					zzattr_attrNextStatements_state = 1;
					zzattr_attrNextStatements_cache = Flow.getNext(this);
				} finally {
					zzattr_attrNextStatements_state = 0;
				}
				zzattr_attrNextStatements_state = 2;
			} else if (zzattr_attrNextStatements_state == 1) {
				// A call arriving while this node's own computation is still running means the
				// attribute depends on itself; that is reported as an error instead of recursing
				// without end.
				throw new CyclicDependencyError(this, "attrNextStatements");
			}
			return zzattr_attrNextStatements_cache;
		}

		/**
		 * Same three-state caching as attrNextStatements, backed by Flow.getPrevious.
		 */
		private int zzattr_attrPreviousStatements_state = 0;
		private List<WStatement> zzattr_attrPreviousStatements_cache;
		@Override
		public List<WStatement> attrPreviousStatements() {
			if (zzattr_attrPreviousStatements_state == 0) {
				try {
					zzattr_attrPreviousStatements_state = 1;
					zzattr_attrPreviousStatements_cache = Flow.getPrevious(this);
				} finally {
					zzattr_attrPreviousStatements_state = 0;
				}
				zzattr_attrPreviousStatements_state = 2;
			} else if (zzattr_attrPreviousStatements_state == 1) {
				throw new CyclicDependencyError(this, "attrPreviousStatements");
			}
			return zzattr_attrPreviousStatements_cache;
		}

			/**
			 * Same three-state caching, holding the int from Flow.getListIndex; the state guard
			 * keeps the default 0 from being returned before a real computation.
			 */
			private int zzattr_attrListIndex_state = 0;
			private int zzattr_attrListIndex_cache;
			@Override
			public int attrListIndex() {
				if (zzattr_attrListIndex_state == 0) {
					try {
						zzattr_attrListIndex_state = 1;
								zzattr_attrListIndex_cache = Flow.getListIndex(this);
					} finally {
						zzattr_attrListIndex_state = 0;
					}
					zzattr_attrListIndex_state = 2;
				} else if (zzattr_attrListIndex_state == 1) {
					throw new CyclicDependencyError(this, "attrListIndex");
				}
				return zzattr_attrListIndex_cache;
			}

		/**
		 * Same caching for the variables this statement reads, computed by ReadVariables.
		 */
		private int zzattr_attrReadVariables_state = 0;
		private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
		@Override
		public ImmutableList<NameDef> attrReadVariables() {
			if (zzattr_attrReadVariables_state == 0) {
				try {
					zzattr_attrReadVariables_state = 1;
					zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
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
		// Not cached: recomputed on every call, like the nearest-element and lookup queries that
		// follow.
		return IsDynamicContext.calculate(this);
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
		return PathDescription.get(this);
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
		return AttrImportedPackage.getModel(this);
	}

	/**
	 * Translation into the intermediate form is handled entirely by StmtTranslation for the target
	 * function f.
	 */
	@Override
	public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
		return StmtTranslation.translate(this, translator, f);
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
		public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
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
		public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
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
		 * Fixed-point caching: state 3 marks that a nested call reached this node during its own
		 * computation and was answered with the current, possibly incomplete, cache.
		 */
		private int zzattr_attrUsedGlobalVariables_state = 0;
		private com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> zzattr_attrUsedGlobalVariables_cache;
		@Override
		public com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrUsedGlobalVariables() {
			if (zzattr_attrUsedGlobalVariables_state == 0) {
				zzattr_attrUsedGlobalVariables_state = 1;
				// Starting from an empty list gives a reentrant call a defined answer instead of
				// an error.
				zzattr_attrUsedGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
				// Repeats until the result stops changing: if the first pass's nested call saw []
				// and the pass yields [g], state is 3 and [] differs from [g], so it runs again;
				// now the nested call sees [g], the pass yields [g], and the loop ends.
				while (true) {
					com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getUsedGlobals(this);
					// If no reentry happened the state is still 1, and a single pass is final.
					if (zzattr_attrUsedGlobalVariables_state != 3 || zzattr_attrUsedGlobalVariables_cache.equals(r)) {
						zzattr_attrUsedGlobalVariables_cache = r;
						break;
					}
					zzattr_attrUsedGlobalVariables_cache = r;
				}
				zzattr_attrUsedGlobalVariables_state = 2;
			} else if (zzattr_attrUsedGlobalVariables_state == 1) {
				// Reentrant call: flag it and return the current cache below rather than
				// recursing.
				zzattr_attrUsedGlobalVariables_state = 3;
			}
			return zzattr_attrUsedGlobalVariables_cache;
		}

		/**
		 * Same fixed-point scheme as attrUsedGlobalVariables, computed with getReadGlobals.
		 */
		private int zzattr_attrReadGlobalVariables_state = 0;
		private com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> zzattr_attrReadGlobalVariables_cache;
		@Override
		public com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrReadGlobalVariables() {
			if (zzattr_attrReadGlobalVariables_state == 0) {
				zzattr_attrReadGlobalVariables_state = 1;
				zzattr_attrReadGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
				while (true) {
					com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getReadGlobals(this);
					if (zzattr_attrReadGlobalVariables_state != 3 || zzattr_attrReadGlobalVariables_cache.equals(r)) {
						zzattr_attrReadGlobalVariables_cache = r;
						break;
					}
					zzattr_attrReadGlobalVariables_cache = r;
				}
				zzattr_attrReadGlobalVariables_state = 2;
			} else if (zzattr_attrReadGlobalVariables_state == 1) {
				zzattr_attrReadGlobalVariables_state = 3;
			}
			return zzattr_attrReadGlobalVariables_cache;
		}

		@Override
		public com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages() {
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
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int indent) {
		// Appends this statement's text to sb at the given indent through the shared printer.
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
