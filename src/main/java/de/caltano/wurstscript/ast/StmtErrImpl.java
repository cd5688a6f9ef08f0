/*
 * A childless statement node that holds only a parent link and a source position. Tree wiring goes
 * through setParent and replaceBy, which expect the parent to list this node among its children.
 * Six attributes are memoised in state/cache field pairs that clearAttributesLocal resets: four of
 * them throw on a cyclic request, and the two global-variable ones iterate to a fixed point. The
 * other attributes, lookups, translation and diagnostics call static helpers on every call. Each
 * match overload dispatches to the matcher's case_StmtErr.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import java.util.function.Consumer;

/**
 * Package-private; within this class, copy is the only caller of the constructor.
 */
class StmtErrImpl implements StmtErr {
	/**
	 * Null until the node is attached; both setParent and replaceBy read it.
	 */
	private Element parent;
	/**
	 * Never null, because both the constructor and setSource reject null.
	 */
	private WPos source;
	/**
	 * Rejects a null position so that getSource, toString and structuralEquals always have one to
	 * work with.
	 */
	StmtErrImpl(WPos source) {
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
		// A node belongs to at most one tree: setting a non-null parent while one is already set
		// throws an Error. To move a node, first call setParent(null) or build a copy.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}



	@Override
	public void replaceBy(Element other) {
		// Finds this node among the parent's children by identity, not equals, and puts other at
		// that index. If the parent does not list this node, the loop ends and nothing changes.
		// Neither this node's parent link nor other's is touched here.
		if (parent == null) throw new RuntimeException("Node not attached to tree.");
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override

	public void setSource(WPos source) {
		// Same null rule as the constructor, but the exception carries no message.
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
		// There are no children, so every index, including 0, throws IllegalArgumentException; the
		// switch has only a default branch.
		switch (i) {
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	@Override
	public Element set(int i, Element newElem) {
		// Rejects every index for the same reason as get, so replaceBy cannot succeed on any
		// element whose parent is a StmtErr.
		switch (i) {
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	/**
	 * Empty body: there are no children to visit.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}

	@Override
	public int size() {
		// With zero children, the loop in replaceBy does nothing when a StmtErr is the parent.
		return 0;
	}

	@Override
	public StmtErr copy() {
		// The copy shares the same WPos object, starts without a parent and starts with fresh
		// attribute state.
		StmtErr result = new StmtErrImpl(source);
		return result;
	}

	@Override
	public StmtErr copyWithRefs() {
		// There are no child references to rewire, so this gives the same result as copy.
		StmtErr res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// With no children, clearing the subtree means clearing only this node.
		clearAttributesLocal();

	}

	@Override
	public void clearAttributesLocal() {

		// Setting a state to 0 makes the next call recompute. The old cache values stay in place
		// until that recomputation overwrites them.
		zzattr_attrNextStatements_state = 0;
		zzattr_attrPreviousStatements_state = 0;
		zzattr_attrListIndex_state = 0;
		zzattr_attrReadVariables_state = 0;
		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		// Double dispatch: the visitor chooses its overload from the static type StmtErr.
		v.visit(this);
	}
	@Override
	public <T> T match(ActionStatement.Matcher<T> matcher) {
		// Each match overload for each implemented interface routes to case_StmtErr. The Matcher
		// forms return the case's result, and the MatcherVoid forms only run the case.
		return matcher.case_StmtErr(this);
	}
	@Override
	public void match(ActionStatement.MatcherVoid matcher) {
		matcher.case_StmtErr(this);
	}
	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_StmtErr(this);
	}
	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_StmtErr(this);
	}
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_StmtErr(this);
	}
	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_StmtErr(this);
	}
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_StmtErr(this);
	}
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_StmtErr(this);
	}
	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_StmtErr(this);
	}
	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_StmtErr(this);
	}
	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_StmtErr(this);
	}
	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_StmtErr(this);
	}
	@Override
	public String toString() {
		// Prints as StmtErr(pos), where pos is the WPos's own toString; the parent is not shown.
		return ("StmtErr" + "(" + source + ")");
	}

	/**
	 * True when e is any StmtErr whose source is equal by Objects.equals; parents and attribute
	 * caches are ignored. Any element that is not a StmtErr, including null, gives false.
	 */
	public boolean structuralEquals(Element e) {
		if (e instanceof StmtErr) {
			StmtErr o = (StmtErr) e;
			return (
				java.util.Objects.equals(this.source, o.getSource())
			);
		} else {
			return false;
		}
	}

		/**
		 * State codes for the memoised attributes are 0 not computed, 1 computing and 2 cached;
		 * the two global-variable attributes further down also use 3.
		 */
		private int zzattr_attrNextStatements_state = 0;
	private java.util.List<WStatement> zzattr_attrNextStatements_cache;

	@Override
	public java.util.List<WStatement> attrNextStatements() {
		// Reaching state 1 here means the same attribute on this node was requested again while it
		// was still being computed, so it depends on itself.
		if (zzattr_attrNextStatements_state == 0) {
			try {
				zzattr_attrNextStatements_state = 1;
				zzattr_attrNextStatements_cache = de.caltano.wurstscript.attributes.Flow.getNext(this);
			} finally {
				// Runs on success and on failure. If Flow.getNext throws, the state goes back to 0
				// so a later call retries instead of reporting a false cycle. On success the state
				// is raised to 2 on the next line.
				zzattr_attrNextStatements_state = 0;
			}
			zzattr_attrNextStatements_state = 2;
		} else if (zzattr_attrNextStatements_state == 1) {
			throw new CyclicDependencyError(this, "attrNextStatements");
		}
		// In state 2 the stored list is returned without recomputation until clearAttributesLocal
		// resets the state.
		return zzattr_attrNextStatements_cache;
	}

	private int zzattr_attrPreviousStatements_state = 0;
	private java.util.List<WStatement> zzattr_attrPreviousStatements_cache;

	@Override
	public java.util.List<WStatement> attrPreviousStatements() {
		if (zzattr_attrPreviousStatements_state == 0) {
			try {
				zzattr_attrPreviousStatements_state = 1;
				// Same scheme as attrNextStatements, computed by Flow.getPrevious.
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

	private int zzattr_attrListIndex_state = 0;
	private int zzattr_attrListIndex_cache;

	@Override
	public int attrListIndex() {
		if (zzattr_attrListIndex_state == 0) {
			try {
				zzattr_attrListIndex_state = 1;
				// The cache is a primitive int, so validity is tracked only by the state; a cached
				// 0 is a real result once the state is 2.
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
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				// Same cycle-checking memoisation, computed by ReadVariables.calculate.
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
		// Not memoised: this attribute and the following ones call their static helper on every
		// call.
		return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
	}

	@Override
	public @org.eclipse.jdt.annotation.Nullable PackageOrGlobal attrNearestPackage() {
		// May be null when no enclosing package is found; the other nearest-scope queries below
		// are nullable in the same way.
		return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
	}

	@Override
	public @org.eclipse.jdt.annotation.Nullable NamedScope attrNearestNamedScope() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
	}

	@Override
	public @org.eclipse.jdt.annotation.Nullable WScope attrNearestScope() {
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
	public @org.eclipse.jdt.annotation.Nullable ClassDef attrNearestClassDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
	}

	@Override
	public @org.eclipse.jdt.annotation.Nullable ClassOrInterface attrNearestClassOrInterface() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
	}

	@Override
	public @org.eclipse.jdt.annotation.Nullable ClassOrModule attrNearestClassOrModule() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
	}

	@Override
	public @org.eclipse.jdt.annotation.Nullable StructureDef attrNearestStructureDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
	}

	@Override
	public @org.eclipse.jdt.annotation.Nullable FunctionImplementation attrNearestFuncDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
	}

	@Override
	public @org.eclipse.jdt.annotation.Nullable ExprClosure attrNearestExprClosure() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
	}

	@Override
	public @org.eclipse.jdt.annotation.Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
	}

	@Override
	public @org.eclipse.jdt.annotation.Nullable NameDef tryGetNameDef() {
		return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
	}

	@Override
	public WPos attrSource() {
		// Computed by AttrPos on each call, unlike getSource, which returns the stored field.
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
	public de.caltano.wurstscript.jassIm.ImStmt imTranslateStmt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
		// Translation into an ImStmt is done by StmtTranslation, with the translator and function
		// passed through unchanged.
		return de.caltano.wurstscript.translation.imtranslation.StmtTranslation.translate(this, translator, f);
	}

	@Override
	public void addError(String msg) {
		// Diagnostics are recorded through ErrorHandling, with this node as the location.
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
	public @org.eclipse.jdt.annotation.Nullable TypeDef lookupType(String name, boolean showErrors) {
		// The lookups that take showErrors pass it through to the matching NameResolution method.
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}

	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
	}

	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}

	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}

	@Override
	public @org.eclipse.jdt.annotation.Nullable TypeDef lookupType(String name) {
		// The overloads without showErrors call the separate *Short methods of NameResolution.
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
	}

	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
	}

	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
	}

	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

		/**
		 * Fixed-point attribute: a call made while the computation is running moves the state from
		 * 1 to 3 and gets the current cache instead of an error.
		 */
		private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			zzattr_attrUsedGlobalVariables_state = 1;
			// The empty seed value that such nested calls receive during the first round.
			zzattr_attrUsedGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.<VarDef>emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			while (true) {
				r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getUsedGlobals(this);
				// Repeats while a cycle was seen and the result changed. Example: in round one the
				// nested call gets an empty list and getUsedGlobals returns [g]; the state is 3
				// and the lists differ, so the cache becomes [g]. Round two returns [g] again,
				// which is equal, so the loop stops. Without a cycle the state stays 1 and one
				// round is enough.
				if ((zzattr_attrUsedGlobalVariables_state == 3 && !(zzattr_attrUsedGlobalVariables_cache.equals(r)))) {
					zzattr_attrUsedGlobalVariables_cache = r;
				} else {
					break;
				}
			}
			// Stores the last round's result and marks the attribute as done.
			zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// Only flags the cycle; the running loop sees state 3 and computes another round.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		// In state 3 this returns the previous round's value, which is what the next round works
		// from.
		return zzattr_attrUsedGlobalVariables_cache;
	}

	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		// Same fixed-point scheme as attrUsedGlobalVariables, computed by
		// UsedGlobalVariables.getReadGlobals.
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.<VarDef>emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			while (true) {
				r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getReadGlobals(this);
				if ((zzattr_attrReadGlobalVariables_state == 3 && !(zzattr_attrReadGlobalVariables_cache.equals(r)))) {
					zzattr_attrReadGlobalVariables_cache = r;
				} else {
					break;
				}
			}
			zzattr_attrReadGlobalVariables_cache = r;
			zzattr_attrReadGlobalVariables_state = 2;
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			zzattr_attrReadGlobalVariables_state = 3;
		}
		return zzattr_attrReadGlobalVariables_cache;
	}

	@Override
	public com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages() {
		// Recomputed by UsedPackages on every call.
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
		// Decided by SmallHelpers on every call, with no caching.
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		// Appends this node's text to sb at the given indent through PrettyPrinter.
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
