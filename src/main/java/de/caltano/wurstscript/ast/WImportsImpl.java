/*
 * Implements the list node that holds WImport entries in the syntax tree. It keeps a single parent
 * link, which may only be set while detached, and it can swap itself out of its parent by
 * position. Child hooks route every attach and detach through the children's own setParent, so the
 * same single-parent rule guards them. All attribute, lookup and error queries compute nothing
 * here: each passes this node to a static helper in the attributes packages. clearAttributes walks
 * children before local state, and toString renders entries with a soft length cap.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;

import org.eclipse.jdt.annotation.Nullable;

class WImportsImpl extends WImports {
	/**
	 * The owning node, null while detached; only setParent writes it.
	 */
	private Element parent;

	@Override
	public Element getParent() {
		return parent;
	}

    /**
     * Attaching works only while detached. A non-null parent given when one is already set throws
     * an Error, even if it is the same parent, so a move must pass null first. Passing null always
     * succeeds and detaches the node.
     */
    public void setParent(Element parent) {
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree.Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }

        this.parent = parent;
    }

	/**
	 * Finds this node among the parent's children by identity (==, not equals) and puts other in
	 * that slot. It throws when detached, and does nothing if no child is this exact object.
	 * Example: with children [a, this, c], i reaches 1 and set(1, other) runs once.
	 */
	public void replaceBy(Element other) {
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
	 * Hook for a child entering this list: it goes through the child's setParent, so a child still
	 * attached to another tree throws.
	 */
	protected void other_setParentToThis(WImport t){
		t.setParent(this);
	}
	/**
	 * Hook for a child leaving: a null parent is always accepted, which frees the child to be
	 * attached elsewhere.
	 */
	protected void other_clearParent(WImport t){
		t.setParent(null);
	}

	/**
	 * Element-typed overload for generic tree code. The cast throws ClassCastException before the
	 * typed set runs if newElement is not a WImport.
	 */
	public Element set(int i, Element newElement) {
		return set(i, (WImport) newElement);
	}

	/**
	 * Double dispatch: calls the matcher's WImports case and returns its result; the void overload
	 * below does the same with no result.
	 */
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_WImports(this);
	}

	public void match(Element.MatcherVoid matcher) {
		matcher.case_WImports(this);
	}

	public void accept(Visitor v) {
		v.visit(this);
	}

	@Override
	public void clearAttributes() {
		// Children are cleared before this node's own state, so one call on this list reaches
		// every import below it.
		for (WImport child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}

	/**
	 * Empty body: nothing is cleared at this level, so all the work in clearAttributes is done on
	 * the children.
	 */
	public void clearAttributesLocal() {
	}

	/**
	 * From here on, each attribute method passes this node to a static helper and returns that
	 * helper's answer unchanged, so changes in behaviour belong in those helpers.
	 */
	public boolean attrIsDynamicContext() {
		return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
	}


	@Nullable public PackageOrGlobal attrNearestPackage(){
		return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
	}
	@Nullable public NamedScope attrNearestNamedScope(){
		return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
	}
	@Nullable public WScope attrNearestScope(){
		return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
	}
	
	public String attrPathDescription(){
		return de.caltano.wurstscript.attributes.PathDescription.get(this);
	}
	public CompilationUnit attrCompilationUnit(){
		return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
	}
	@Nullable public ClassDef attrNearestClassDef(){
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
	}
	@Nullable public ClassOrInterface attrNearestClassOrInterface(){
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
	}
	@Nullable public ClassOrModule attrNearestClassOrModule(){
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
	}
	@Nullable public StructureDef attrNearestStructureDef(){
		return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
	}
	@Nullable public FunctionImplementation attrNearestFuncDef(){
		return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
	}
	@Nullable public ExprClosure attrNearestExprClosure(){
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
	}
	@Nullable public ExprStatementsBlock attrNearestExprStatementsBlock(){
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
	}

	
	


	@Nullable public NameDef tryGetNameDef(){
		return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
	}
	
	public de.caltano.wurstscript.parser.WPos attrSource(){
		return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
	}
	public de.caltano.wurstscript.parser.WPos attrErrorPos(){
		return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
	}
	public WurstModel getModel(){
		return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
	}

	public void addError(String msg) {
		de.caltano.wurstscript.attributes.ErrorHandling.addError(this, msg);
	}

	public void addWarning(String msg) {
		de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this, msg);
	}
	public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
		return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
	}
	/**
	 * The lookups with a showErrors argument hand that flag to NameResolution as given; the
	 * one-argument overloads further down call separate ...Short helpers instead.
	 */
	@Nullable public TypeDef lookupType(java.lang.String name, boolean showErrors){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
}



public PackageLink lookupPackage(java.lang.String name, boolean showErrors){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
}



public NameLink lookupVar(java.lang.String name, boolean showErrors){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
}



public NameLink lookupVarNoConfig(java.lang.String name, boolean showErrors){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
}



public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
}



public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(java.lang.String name, boolean showErrors){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
}



public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncsNoConfig(java.lang.String name, boolean showErrors){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
}



public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
}



/**
 * Overloads without showErrors: each one calls the matching ...Short method in NameResolution
 * rather than the full form.
 */
@Nullable public TypeDef lookupType(java.lang.String name){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
}



public PackageLink lookupPackage(java.lang.String name){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
}



public NameLink lookupVar(java.lang.String name){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
}



public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
}



public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(java.lang.String name){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
}



public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name){
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
}








	public com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages(){
		return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
	}
	
	public String description(){
		return de.caltano.wurstscript.attributes.Description.description(this);
	}
	public String descriptionHtml(){
		return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
	}
	public boolean isSubtreeOf(Element other) {
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
	}

	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int inExpr) {
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, inExpr);
	}

	@Override
	public String toString() {
		// Builds "WImports(" followed by the entries joined with ", " and a closing ")"; an empty
		// list gives "WImports()".
		StringBuilder result = new StringBuilder();
		result.append("WImports(");
		boolean first = true;
		for (WImport i : this) {
			if (!first) {
				result.append(", ");
			}
			// The 1000-character cap is checked before each entry is appended, so it is soft: a
			// single long entry can push the text far past 1000, and the cut only comes at the
			// next entry. Example: once the text reaches 1005 characters, the next round appends
			// ", " and then "..." and stops, so the result ends in ", ...)".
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
