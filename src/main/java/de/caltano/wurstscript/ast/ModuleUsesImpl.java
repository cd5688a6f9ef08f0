/*
 * Implements a tree node that holds an ordered list of ModuleUse children and records its own
 * parent element. Parent links go through setParent, which refuses to overwrite an existing parent
 * with another one, so a node can only move after it is detached. Pattern matchers and visitors
 * are dispatched to their ModuleUses case. Every attribute, lookup and error-reporting method
 * passes this node to a static helper in the attributes package. clearAttributes walks the
 * children first and then clears this node's own attributes, a step that is empty here.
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

class ModuleUsesImpl extends ModuleUses {
	/**
	 * Null until the node is attached; setParent keeps it from being replaced by a different
	 * non-null parent.
	 */
	private Element parent;

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(@Nullable Element parent) {
		// Only a change from one non-null parent to another is rejected. Passing null always
		// clears the link, and a detached node accepts any parent. Example: with parent P set,
		// setParent(Q) throws, while setParent(null) followed by setParent(Q) succeeds.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree." +
							"Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the " +
							"tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// A detached node has no slot to replace, so this fails at once instead of doing nothing.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Searches the parent's children by identity (==), not equals, so an equal-looking sibling
		// is never replaced. Only the first matching slot is overwritten, through the parent's
		// set. If no slot holds this node, the method returns without changing anything.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}



	@Override
	protected void other_setParentToThis(ModuleUse t) {
		// Links the given ModuleUse back to this list; setParent throws if that child already has
		// a different parent.
		t.setParent(this);

	}

	@Override
	protected void other_clearParent(ModuleUse t) {
		// Detaches the child so that it can later be attached to another parent.
		t.setParent(null);
	}

	@Override
	public Element set(int i, Element newElement) {
		// The generic Element overload narrows to the ModuleUse overload. An argument that is not
		// a ModuleUse fails with a ClassCastException.
		return set(i, (ModuleUse) newElement);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.Element.Matcher<T> matcher) {
		// The match overloads and accept each call back the ModuleUses case of the given matcher
		// or visitor, which gives double dispatch on the node kind.
		return matcher.case_ModuleUses(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.Element.MatcherVoid matcher) {
		matcher.case_ModuleUses(this);
	}

	@Override
	public void accept(Visitor v) {
		v.visit(this);
	}


	@Override
	public void clearAttributes() {
		// Children are cleared before this node, so the whole subtree is reset.
		for (ModuleUse child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}


	@Override
	public void clearAttributesLocal() {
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
	public @Nullable
	NameDef tryGetNameDef() {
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

	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		return NameResolution.lookupType(this, name, showErrors);
	}

	@Override
	public PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage(this, name, showErrors);
	}

	@Override
	public NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(this, name, showErrors);
	}

	@Override
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}

	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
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
	 * The overloads without showErrors route to the Short variants of NameResolution instead of
	 * passing a flag.
	 */
	@Override
	public @Nullable TypeDef lookupType(String name) {
		return NameResolution.lookupTypeShort(this, name);
	}

	@Override
	public PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort(this, name);
	}

	@Override
	public NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort(this, name);
	}

	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name) {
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
		return SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("ModuleUses(");
		boolean first = true;
		for (ModuleUse i : this) {
			if (!first) {
				result.append(", ");
			}
			// The length check runs before each element is appended, so the output can pass 1000
			// characters by one element's full text. Example: after 990 characters the next
			// element is still appended in full; on the following iteration ", " is written, then
			// "..." is added and the loop stops, giving ", ...)" at the end.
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
