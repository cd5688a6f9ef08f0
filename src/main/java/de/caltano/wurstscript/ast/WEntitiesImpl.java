/*
 * Implements the WEntities list: it keeps one parent link guarded against attachment to two trees,
 * sends every matcher and visitor to its WEntities case, and answers attribute and lookup methods
 * by passing itself to static helpers in the attributes packages. Four attributes (read variables,
 * next scope, name links, type name links) are memoized in per-attribute state and cache fields
 * with cycle detection, and the rest are recomputed on each call. clearAttributes resets those
 * caches for the children and then for this list, so the next call recomputes them.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.prettyPrint.Spacer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private; in the shown code it is created by WEntities.copy.
 */
class WEntitiesImpl extends WEntities {

	
	/**
	 * Null while detached; setParent refuses to overwrite one non-null parent with another.
	 */
	private de.caltano.wurstscript.ast.Element parent;
	
	@Override
	public de.caltano.wurstscript.ast.Element getParent() {
		return parent;
	}
	
	/**
	 * Rule: a parent may be set when none is present or cleared to null at any time, but setting a
	 * non-null parent over an existing one throws Error, even if it is the same parent again.
	 * Example: moving this list from tree A to tree B needs setParent(null) first, or the second
	 * call fails. Error is not an Exception, so catch (Exception) will not intercept it.
	 */
	@Override
	public void setParent(de.caltano.wurstscript.ast.Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}


	/**
	 * Finds this node in its parent by identity (==), not equals, and writes other into that slot
	 * through parent.set; only the first match is replaced. A detached node throws
	 * RuntimeException, and if the parent does not hold this node the method returns with nothing
	 * changed.
	 */
	@Override
	public void replaceBy(de.caltano.wurstscript.ast.Element other) {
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
	
	/**
	 * Sets this list as the parent of child t; the hook below it detaches t by setting its parent
	 * to null.
	 */
	@Override
	protected void other_setParentToThis(WEntity t) {
		t.setParent(this);
	}
	
	@Override
	protected void other_clearParent(WEntity t) {
		t.setParent(null);
	}
	
	/**
	 * Element-typed overload that replaceBy reaches through parent.set: it casts to WEntity, so a
	 * non-WEntity throws ClassCastException before the list changes. It then forwards to the
	 * WEntity-typed set.
	 */
	@Override 
	public Element set(int i, Element newElement) {
		return set(i, ((WEntity) newElement));
	}
	
    /**
     * Each match overload, whether it receives a WScope, Element or HasReadVariables matcher,
     * dispatches to case_WEntities, so a matcher's handling of this list lives in that single
     * case.
     */
    @Override
    public <T> T match(WScope.Matcher<T> matcher) {
        return matcher.case_WEntities(this);
    }

    @Override
    public void match(WScope.MatcherVoid matcher) {
        matcher.case_WEntities(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_WEntities(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_WEntities(this);
    }

    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_WEntities(this);
    }

    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_WEntities(this);
    }

	/**
	 * Calls v.visit(this) once; accept itself does not loop over the children.
	 */
	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * Recurses into each child before resetting this list's own caches, so one call here reaches
	 * the whole list.
	 */
	@Override
	public void clearAttributes() {
		for (WEntity child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}

	/**
	 * Resets only the state flags to 0. The old values stay in the cache fields but are ignored
	 * and overwritten on the next call. Attributes not listed here keep no cache and need no
	 * reset.
	 */
	@Override
	public void clearAttributesLocal() {
		zzattr_attrReadVariables_state = 0;
		zzattr_attrNextScope_state = 0;
		zzattr_attrNameLinks_state = 0;
		zzattr_attrTypeNameLinks_state = 0;
	}

	/**
	 * State of the memoized attribute: 0 means not computed, 1 means computation in progress, 2
	 * means the cache holds the result. The same scheme repeats for attrNextScope, attrNameLinks
	 * and attrTypeNameLinks.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private de.caltano.immutablecollections.ImmutableList<NameDef> zzattr_attrReadVariables_cache;
	/**
	 * Trace: the first call sees 0, sets 1 and runs ReadVariables.calculate; the finally block
	 * then sets 0, and 2 is stored. Later calls return the cache directly. If calculate asks for
	 * this attribute on this node again, it meets state 1 and gets a CyclicDependencyError. If
	 * calculate throws, finally has already restored 0 and the assignment of 2 is skipped, so the
	 * next call retries.
	 */
	@Override
	public de.caltano.immutablecollections.ImmutableList<NameDef> attrReadVariables() {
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
	/**
	 * Not memoized: IsDynamicContext.calculate runs on every call, as do the other uncached
	 * attributes below.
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
	private int zzattr_attrNextScope_state = 0;
	private @Nullable WScope zzattr_attrNextScope_cache;
	/**
	 * A null result is cached like any other value: state 2 with a null cache returns null without
	 * recomputing.
	 */
	@Override
	public @Nullable WScope attrNextScope() {
		if (zzattr_attrNextScope_state == 0) {
			try {
				zzattr_attrNextScope_state = 1;
				zzattr_attrNextScope_cache = de.caltano.wurstscript.attributes.AttrNearest.nextScope(this);
			} finally {
				zzattr_attrNextScope_state = 0;
			}
			zzattr_attrNextScope_state = 2;
		} else if (zzattr_attrNextScope_state == 1) {
			throw new CyclicDependencyError(this, "attrNextScope");
		}
		return zzattr_attrNextScope_cache;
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
	public de.caltano.wurstscript.parser.WPos attrSource() {
		return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
	}
	@Override
	public de.caltano.wurstscript.parser.WPos attrErrorPos() {
		return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
	}
	@Override
	public de.caltano.wurstscript.ast.WurstModel getModel() {
		return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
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
	private int zzattr_attrNameLinks_state = 0;
	private com.google.common.collect.ImmutableMultimap<String,de.caltano.wurstscript.attributes.names.DefLink> zzattr_attrNameLinks_cache;
	/**
	 * Memoized like attrReadVariables; the same multimap instance, which may hold several DefLink
	 * entries under one name, is returned until clearAttributesLocal runs.
	 */
	@Override
	public com.google.common.collect.ImmutableMultimap<String,de.caltano.wurstscript.attributes.names.DefLink> attrNameLinks() {
		if (zzattr_attrNameLinks_state == 0) {
			try {
				zzattr_attrNameLinks_state = 1;
				zzattr_attrNameLinks_cache = de.caltano.wurstscript.attributes.names.NameLinks.calculate(this);
			} finally {
				zzattr_attrNameLinks_state = 0;
			}
			zzattr_attrNameLinks_state = 2;
		} else if (zzattr_attrNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrNameLinks");
		}
		return zzattr_attrNameLinks_cache;
	}
	private int zzattr_attrTypeNameLinks_state = 0;
	private com.google.common.collect.ImmutableMultimap<String,de.caltano.wurstscript.attributes.names.TypeLink> zzattr_attrTypeNameLinks_cache;
	@Override
	public com.google.common.collect.ImmutableMultimap<String,de.caltano.wurstscript.attributes.names.TypeLink> attrTypeNameLinks() {
		if (zzattr_attrTypeNameLinks_state == 0) {
			try {
				zzattr_attrTypeNameLinks_state = 1;
				zzattr_attrTypeNameLinks_cache = de.caltano.wurstscript.attributes.names.TypeNameLinks.calculate(this);
			} finally {
				zzattr_attrTypeNameLinks_state = 0;
			}
			zzattr_attrTypeNameLinks_state = 2;
		} else if (zzattr_attrTypeNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrTypeNameLinks");
		}
		return zzattr_attrTypeNameLinks_cache;
	}
	/**
	 * Passes this list as the starting point to NameResolution together with showErrors; the
	 * one-flag-free forms below go to the *Short entry points instead.
	 */
	@Override
	public @Nullable TypeDef lookupType(String typename, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, typename, showErrors);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packagename, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, packagename, showErrors);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varname, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, varname, showErrors);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String varname, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, varname, showErrors);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, varname, showErrors);
	}
	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcname, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, funcname, showErrors);
	}
	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String funcname, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, funcname, showErrors);
	}
	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, funcname, showErrors);
	}
	@Override
	public @Nullable TypeDef lookupType(String typename) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, typename);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packagename) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, packagename);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varname) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, varname);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, varname);
	}
	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcname) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, funcname);
	}
	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, funcname);
	}
	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() {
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
	public boolean isSubtreeOf(Element potentialParent) {
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, potentialParent);
	}

	@Override
	public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, s, sb, indent);
	}


	/**
	 * Renders as WEntities(a, b, ...) from each child's toString. The length check runs after the
	 * separator but before the element, so the text can pass 1000 by a whole element plus ", ...".
	 * Example: if the builder holds 1005 characters when the fourth child comes up, it appends ",
	 * " and "..." and stops, giving WEntities(a, b, c, ...). An empty list gives WEntities().
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("WEntities(");
		boolean first = true;
		for (WEntity i : this) {
			if (!first) {
				result.append(", ");
			} 
			if (result.length() > 1000) {
				result.append("...");
				break;
			}
			result.append(i);
			
			first = false;
		}
		result.append(")");
		return result.toString();
	}
}
