/*
 * Concrete list of top-level Jass declarations that keeps a single parent link, moves children in
 * and out through the AsgList hooks, and answers every attribute by calling a static helper with
 * itself. setParent enforces that a node belongs to at most one tree, and replaceBy relies on that
 * link to swap this list out of its parent's slot. No attribute value is stored in the class, so
 * each query computes its result afresh and clearing local attributes has nothing to do. toString
 * prints the elements but stops adding them once the text passes about a thousand characters.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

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
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

class JassToplevelDeclarationsImpl extends JassToplevelDeclarations {

	/**
	 * Null while the list is detached; the only state held besides the elements themselves.
	 */
	private Element parent;
	


	@Override
	public Element getParent() {
		return parent;
	}

	/**
	 * A node can be attached when detached, and detached at any time, but attaching it while it
	 * already has a parent throws Error, even when the new parent is the same one; for example,
	 * attaching to A and then to B fails until setParent(null) is called.
	 */
	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	
	/**
	 * Swaps this node for other in its parent's slot, so the parent must be set first, or a
	 * RuntimeException is thrown.
	 */
	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// The scan compares by identity, not equals, so it finds this exact node even if an equal
		// node sits earlier; it replaces the first such slot, and if none holds this node nothing
		// changes.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}
	
	/**
	 * Called from AsgList when a child enters the list, so each stored declaration points back to
	 * this list.
	 */
	@Override
	protected void other_setParentToThis(JassToplevelDeclaration t) {
		t.setParent(this);
	}
	
	/**
	 * The matching hook for removal: the child is detached so it can later be attached elsewhere.
	 */
	@Override
	protected void other_clearParent(JassToplevelDeclaration t) {
		t.setParent(null);
	}
	
	/**
	 * Bridges the untyped Element setter to the typed one; an element that is not a
	 * JassToplevelDeclaration causes a ClassCastException here.
	 */
	@Override
	public Element set(int i, Element newElement) {
		return set(i, (JassToplevelDeclaration) newElement);
	}

	
	/**
	 * Dispatches to the Element-level case for this list, which differs from the per-declaration
	 * Matcher in JassToplevelDeclaration.
	 */
	@Override
	public <T> T match(Element.Matcher<T> m) {
		return m.case_JassToplevelDeclarations(this);
	}

	@Override
	public void match(Element.MatcherVoid m) {
		m.case_JassToplevelDeclarations(this);
	}
	
	@Override
	public void accept(Visitor v) {
		v.visit(this);
	}

	/**
	 * Clears children first and then this node, so a whole subtree can be reset from its root
	 * before attributes are recomputed.
	 */
	@Override
	public void clearAttributes() {
		for (JassToplevelDeclaration child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}
	/**
	 * Empty because the class keeps no cached attribute values; only the field parent is stored.
	 */
	@Override
	public void clearAttributesLocal() {

	}

	

	/**
	 * From here on each attribute passes this to a static helper and returns its result unchanged;
	 * nothing is cached, so repeated calls repeat the work.
	 */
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

	

	/**
	 * Errors and warnings are attached to this node, so the position reported is the one the
	 * helpers compute for this list.
	 */
	@Override
	public void addError(String _msg) {
		ErrorHandling.addError(this, _msg);
	}

	

	@Override
	public void addWarning(String _msg) {
		ErrorHandling.addWarning(this, _msg);
	}

	

	@Override
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}

	

	/**
	 * The showErrors overloads go to the full NameResolution methods, while the one-argument
	 * overloads further down go to the separate Short variants.
	 */
	@Override
	public @Nullable TypeDef lookupType(String typename, boolean showErrors) {
		return NameResolution.lookupType(this, typename, showErrors);
	}

	

	@Override
	public PackageLink lookupPackage(String packagename, boolean showErrors) {
		return NameResolution.lookupPackage(this, packagename, showErrors);
	}

	

	@Override
	public NameLink lookupVar(String varname, boolean showErrors) {
		return NameResolution.lookupVar(this, varname, showErrors);
	}

	

	@Override
	public NameLink lookupVarNoConfig(String varname, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, varname, showErrors);
	}

	

	@Override
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname, boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, varname, showErrors);
	}

	

	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String funcname, boolean showErrors) {
		return NameResolution.lookupFuncs(this, funcname, showErrors);
	}

	

	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcname, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, funcname, showErrors);
	}

	

	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, funcname, showErrors);
	}

	

	/**
	 * Short variant: the same kind of lookup without the showErrors flag, delegated to
	 * NameResolution's Short method.
	 */
	@Override
	public @Nullable TypeDef lookupType(String typename) {
		return NameResolution.lookupTypeShort(this, typename);
	}

	

	@Override
	public PackageLink lookupPackage(String packagename) {
		return NameResolution.lookupPackageShort(this, packagename);
	}

	

	@Override
	public NameLink lookupVar(String varname) {
		return NameResolution.lookupVarShort(this, varname);
	}

	

	@Override
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname) {
		return NameResolution.lookupMemberVarShort(this, receiverType, varname);
	}

	

	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String funcname) {
		return NameResolution.lookupFuncsShort(this, funcname);
	}

	

	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, funcname);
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
	public boolean isSubtreeOf(Element elem) {
		// Fully qualified call to the helper class, which is not imported.
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, elem);
	}

	

	@Override
	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int lineOffset) {
		PrettyPrinter.prettyPrint(this, spacer, sb, lineOffset);
	}

	/**
	 * Produces text such as JassToplevelDeclarations(a, b); an empty list prints
	 * JassToplevelDeclarations().
	 */
	@Override public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("JassToplevelDeclarations(");

        // Marks the first element so that no separator comes before it.
        boolean first = true;
        for (JassToplevelDeclaration i : this) {
            if (!first) {
                result.append(", ");
            }
            // The check runs after the separator and before the element, so text may exceed 1000
            // characters by the length of the last element added; for example, if it stands at
            // 1005 after two elements, the third loop appends ", ..." and stops, and the closing
            // parenthesis is still added.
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
