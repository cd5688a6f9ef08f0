/*
 * Implements the module instanciation list as a tree node that holds its own parent link and hands
 * almost every query to a helper class. The parent field is set once and can be reattached only
 * after it has been cleared to null. replaceBy uses that field to find this node among its
 * parent's children by identity and swap it. The two other_ hooks set or clear a child's parent to
 * this list. Attribute, lookup, error and printing methods keep no state and pass this node to
 * AttrNearest, NameResolution, ErrorHandling and similar helpers, so clearAttributesLocal has
 * nothing to reset.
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
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

@SuppressWarnings("all")
class ModuleInstanciationsImpl extends ModuleInstanciations {
	/**
	 * Null until the list is attached. A non-null value marks it as part of a tree and blocks a
	 * second attach.
	 */
	private Element parent = null;

	public @Override Element getParent() {
		return this.parent;
	}

	public @Override void setParent(Element parent) {
		// Only a change from one non-null parent to another is refused. The first attach and
		// clearing to null are always allowed. Passing the same parent again also throws, because
		// the check looks only at nullness.
		if (parent != null && this.parent != null) {
			// Thrown as an Error, not an Exception, so a catch (Exception) block does not swallow
			// it.
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	public @Override void replaceBy(Element other) {
		// A detached list cannot be replaced, because there is no parent to hold the new node.
		if (this.parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Compares by identity (==), not equals, so an equal but distinct node does not match. The
		// first match is replaced and the method returns. If this list is not among its parent's
		// children, the loop ends and nothing changes.
		for (int i = 0; i < this.parent.size(); i++) {
			if (this.parent.get(i) == this) {
				this.parent.set(i, other);
				return;
			}
		}
	}

	/**
	 * Gives the child this list as its parent, so the child must not already be attached to
	 * another parent.
	 */
	protected @Override void other_setParentToThis(ModuleInstanciation t) {
		t.setParent(this);
	}

	protected @Override void other_clearParent(ModuleInstanciation t) {
		t.setParent(null);
	}

	/**
	 * Widens set to accept any Element. The cast throws ClassCastException before the list changes
	 * if newElement is not a ModuleInstanciation. A null still passes the cast and reaches the
	 * typed set.
	 */
	public @Override Element set(int i, Element newElement) {
		return set(i, (ModuleInstanciation) newElement);
	}

	/**
	 * Calls the matcher case for this node type, so a matcher picks its behaviour per node type
	 * without instanceof checks.
	 */
	public @Override <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciations(this);
	}

	public @Override void match(Element.MatcherVoid matcher) {
		matcher.case_ModuleInstanciations(this);
	}

	public @Override void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * Children are cleared first and then this list, so one call resets the whole subtree below
	 * it.
	 */
	public @Override void clearAttributes() {
		for (ModuleInstanciation child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}

	/**
	 * Empty because the only field is the parent link; there are no cached attributes to drop.
	 */
	public @Override void clearAttributesLocal() {
	}

	/**
	 * Each attribute below is computed by its helper on every call; nothing is stored on this
	 * node.
	 */
	public @Override boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(this);
	}

	public @Override @Nullable PackageOrGlobal attrNearestPackage() {
		return AttrNearest.nearestPackage(this);
	}

	public @Override @Nullable NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(this);
	}

	public @Override @Nullable WScope attrNearestScope() {
		return AttrNearest.nearestScope(this);
	}

	public @Override String attrPathDescription() {
		return PathDescription.get(this);
	}

	public @Override CompilationUnit attrCompilationUnit() {
		return AttrNearest.nearestCompilationUnit(this);
	}

	public @Override @Nullable ClassDef attrNearestClassDef() {
		return AttrNearest.nearestClassDef(this);
	}

	public @Override @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface(this);
	}

	public @Override @Nullable ClassOrModule attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule(this);
	}

	public @Override @Nullable StructureDef attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef(this);
	}

	public @Override @Nullable FunctionImplementation attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef(this);
	}

	public @Override @Nullable ExprClosure attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure(this);
	}

	public @Override @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return AttrNearest.nearestExprStatementsBlock(this);
	}

	public @Override @Nullable NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef(this);
	}

	public @Override WPos attrSource() {
		return AttrPos.getPos(this);
	}

	public @Override WPos attrErrorPos() {
		return AttrPos.getErrorPos(this);
	}

	public @Override WurstModel getModel() {
		return AttrImportedPackage.getModel(this);
	}

	public @Override void addError(String msg) {
		ErrorHandling.addError(this, msg);
	}

	public @Override void addWarning(String msg) {
		ErrorHandling.addWarning(this, msg);
	}

	public @Override ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}

	/**
	 * The lookups that take showErrors go to the NameResolution method of the same name.
	 */
	public @Override @Nullable TypeDef lookupType(String name, boolean showErrors) {
		return NameResolution.lookupType(this, name, showErrors);
	}

	public @Override PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage(this, name, showErrors);
	}

	public @Override NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(this, name, showErrors);
	}

	public @Override NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}

	public @Override NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}

	public @Override ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return NameResolution.lookupFuncs(this, name, showErrors);
	}

	public @Override ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}

	public @Override ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name,
			boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}

	/**
	 * The one-argument forms call separate NameResolution *Short methods rather than passing a
	 * fixed showErrors, so NameResolution decides their error behaviour.
	 */
	public @Override @Nullable TypeDef lookupType(String name) {
		return NameResolution.lookupTypeShort(this, name);
	}

	public @Override PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort(this, name);
	}

	public @Override NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort(this, name);
	}

	public @Override NameLink lookupMemberVar(WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort(this, receiverType, name);
	}

	public @Override ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort(this, name);
	}

	public @Override ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

	public @Override ImmutableCollection<WPackage> attrUsedPackages() {
		return UsedPackages.usedPackages(this);
	}

	public @Override String description() {
		return Description.description(this);
	}

	public @Override String descriptionHtml() {
		return DescriptionHtml.description(this);
	}

	public @Override boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}

	public @Override void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

	/**
	 * Renders the list as ModuleInstanciations(a, b, ...), using each element's own toString.
	 */
	public @Override String toString() {
		StringBuilder result = new StringBuilder();
		result.append("ModuleInstanciations");
		result.append("(");
		boolean first = true;
		for (ModuleInstanciation i : this) {
			if (!first)
				result.append(", ");
			// The check runs after the separator and before the element, so a cut-off result ends
			// in ", ...)". The element that crosses the limit is still appended whole. For
			// example, at 990 characters a 50-character element makes 1040; the next pass appends
			// ", " then "..." and stops. The first element is always appended, since the text is
			// only 21 characters long at that point.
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
