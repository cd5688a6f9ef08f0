/*
 * Implements the list node that holds TypeParamDef children in the Wurst syntax tree. It keeps one
 * parent link and refuses to be moved while attached. It sets or clears each child's parent
 * through the two other_ hooks it overrides from TypeParamDefs. Almost every attribute, lookup,
 * error and printing method is a one-line delegation that passes this node to a static helper in
 * the attributes packages, so behaviour changes belong in those helpers. clearAttributes recurses
 * into the children before clearing local state, and toString renders the children with a length
 * cap.
 */
package de.caltano.wurstscript.ast;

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
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.TypeParamTypes;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;

import org.eclipse.jdt.annotation.Nullable;

class TypeParamDefsImpl extends TypeParamDefs {
    /**
     * Null while the node is detached. setParent only accepts a new non-null value when this is
     * null, so the node sits in at most one tree at a time.
     */
    private Element parent;


	@Override
	public Element getParent() {
		return parent;
	}


	/**
	 * A non-null parent may be set only when none is set yet, while null is always accepted and
	 * detaches the node. For example, a node under A rejects setParent(B), but setParent(null)
	 * followed by setParent(B) succeeds. The failure is a java.lang.Error, so a catch of Exception
	 * will not stop it.
	 */
	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used "
					+ "in another tree.Use the copy method to create a new tree or remove the tree from its old parent or "
					+ "set the parent to null before moving the tree. ");
		}

		this.parent = parent;
		
	}


	/**
	 * Swaps this node for other in the parent's child slots, matching by identity rather than
	 * equals. If the parent does not list this node, the loop ends and nothing changes, without
	 * any error.
	 */
	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				// Returning after the first hit replaces exactly one slot.
				return;
			}
		}
	}

    
	/**
	 * Goes through setParent, so a child that already belongs to another parent throws its Error
	 * here.
	 */
	@Override
	protected void other_setParentToThis(TypeParamDef t) {
		t.setParent(this);
		
	}


	/**
	 * Detaches a child, which must happen before that child can be added under a different parent.
	 */
	@Override
	protected void other_clearParent(TypeParamDef t) {
		t.setParent(null);
		
	}

	/**
	 * Narrows the generic Element setter to the TypeParamDef overload by casting, so passing any
	 * other element kind fails with ClassCastException.
	 */
	@Override
	public Element set(int i, Element newElement) {
		return set(i, (TypeParamDef) newElement);
	}

    /**
     * Double dispatch: the matcher runs its TypeParamDefs case, which spares call sites a chain of
     * instanceof checks.
     */
    @Override
	public <T> T match(Element.Matcher<T> matcher) { return matcher.case_TypeParamDefs(this); }

	@Override
	public void match(Element.MatcherVoid matcher) { matcher.case_TypeParamDefs(this); }

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * Clears cached attributes across the whole subtree, children first, then this node's own.
	 */
	@Override
	public void clearAttributes() {

		for (TypeParamDef child : this) {
			child.clearAttributes();
		}

		clearAttributesLocal();
	}


	/**
	 * This node holds no attribute state of its own, so there is nothing to reset.
	 */
	@Override
	public void clearAttributesLocal() {

	}
	

	@Override
	public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(this);
	}

	
	/**
	 * The nearest-* attributes below hand this node to AttrNearest. Each may return null, as the
	 * annotation marks, so callers must check.
	 */
	@java.lang.Override
	public @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage() {
		return AttrNearest.nearestPackage(this);
	}

	
	@java.lang.Override
	public @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(this);
	}

	
	@java.lang.Override
	public @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope() {
		return AttrNearest.nearestScope(this);
	}

	
	@java.lang.Override
	public java.lang.String attrPathDescription() {
		return PathDescription.get(this);
	}

	
	@java.lang.Override
	public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit() {
		return AttrNearest.nearestCompilationUnit(this);
	}

	
	@java.lang.Override
	public @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef() {
		return AttrNearest.nearestClassDef(this);
	}

	
	@java.lang.Override
	public @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface(this);
	}

	
	@java.lang.Override
	public @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule(this);
	}

	
	@java.lang.Override
	public @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef(this);
	}

	
	@java.lang.Override
	public @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef(this);
	}

	
	@java.lang.Override
	public @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure(this);
	}

	
	@java.lang.Override
	public @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock() {
		return AttrNearest.nearestExprStatementsBlock(this);
	}

	
	@java.lang.Override
	public @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef(this);
	}

	
	@java.lang.Override
	public de.caltano.wurstscript.parser.WPos attrSource() {
		return AttrPos.getPos(this);
	}

	
	@java.lang.Override
	public de.caltano.wurstscript.parser.WPos attrErrorPos() {
		return AttrPos.getErrorPos(this);
	}

	
	@java.lang.Override
	public de.caltano.wurstscript.ast.WurstModel getModel() {
		return AttrImportedPackage.getModel(this);
	}



	/**
	 * Errors and warnings are passed together with this node to ErrorHandling, which does the
	 * recording.
	 */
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


	
	/**
	 * Lookups taking pShowErrors go to the full NameResolution methods with the flag passed
	 * through unchanged.
	 */
	@java.lang.Override
	public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(java.lang.String pName, boolean pShowErrors) {
		return NameResolution.lookupType(this, pName, pShowErrors);
	}

	
	@java.lang.Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String pName, boolean pShowErrors) {
		return NameResolution.lookupPackage(this, pName, pShowErrors);
	}

	
	@java.lang.Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String pName, boolean pShowErrors) {
		return NameResolution.lookupVar(this, pName, pShowErrors);
	}

	
	@java.lang.Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(java.lang.String pName, boolean pShowErrors) {
		return NameResolution.lookupVarNoConfig(this, pName, pShowErrors);
	}

	
	@java.lang.Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType pReceiver, java.lang.String pName, boolean pShowErrors) {
		return NameResolution.lookupMemberVar(this, pReceiver, pName, pShowErrors);
	}

	
	@java.lang.Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String pName, boolean pShowErrors) {
		return NameResolution.lookupFuncs(this, pName, pShowErrors);
	}

	
	@java.lang.Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(java.lang.String pName, boolean pShowErrors) {
		return NameResolution.lookupFuncsNoConfig(this, pName, pShowErrors);
	}

	
	@java.lang.Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType pReceiver, java.lang.String pName, boolean pShowErrors) {
		return NameResolution.lookupMemberFuncs(this, pReceiver, pName, pShowErrors);
	}

	
	/**
	 * The overloads without pShowErrors route to the separate *Short methods of NameResolution
	 * rather than calling the flagged form with a default.
	 */
	@java.lang.Override
	public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(java.lang.String pName) {
		return NameResolution.lookupTypeShort(this, pName);
	}

	
	@java.lang.Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String pName) {
		return NameResolution.lookupPackageShort(this, pName);
	}

	
	@java.lang.Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String pName) {
		return NameResolution.lookupVarShort(this, pName);
	}

	
	@java.lang.Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType pReceiver, java.lang.String pName) {
		return NameResolution.lookupMemberVarShort(this, pReceiver, pName);
	}

	
	@java.lang.Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String pName) {
		return NameResolution.lookupFuncsShort(this, pName);
	}

	
	@java.lang.Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType pReceiver, java.lang.String pName) {
		return NameResolution.lookupMemberFuncsShort(this, pReceiver, pName);
	}

	
	/**
	 * The type list is computed by TypeParamTypes.calculte from this node.
	 */
	@java.lang.Override
	public com.google.common.collect.ImmutableList<de.caltano.wurstscript.types.WurstType> attrTypes() {
		return TypeParamTypes.calculte(this);
	}

	
	@java.lang.Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() {
		return UsedPackages.usedPackages(this);
	}

	
	@java.lang.Override
	public java.lang.String description() {
		return Description.description(this);
	}

	
	@java.lang.Override
	public java.lang.String descriptionHtml() {
		return DescriptionHtml.description(this);
	}

	
	@java.lang.Override
	public boolean isSubtreeOf(de.caltano.wurstscript.ast.Element pSub) {
		return SmallHelpers.isSubtreeOf(this, pSub);
	}

	
	@java.lang.Override
	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer pSpacer, java.lang.StringBuilder pSb, int pSpaceBefore) {
		PrettyPrinter.prettyPrint(this, pSpacer, pSb, pSpaceBefore);
	}
	/**
	 * Produces TypeParamDefs(...) with the children joined by comma and space. An empty list gives
	 * TypeParamDefs().
	 */
	@Override
	public String toString() {
		StringBuilder result  = new StringBuilder("TypeParamDefs(");

		boolean first = true;
		for (TypeParamDef i : this) {
			if (!first) {
				result.append(", ");
			}

			// The cap is checked after the separator and before the child, so once the text
			// exceeds 1000 characters the output ends in ", ...)". A single long child can still
			// push the result well past 1000, because the check only runs before the next child.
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
