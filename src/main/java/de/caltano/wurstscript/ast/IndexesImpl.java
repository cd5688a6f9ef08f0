/*
 * Implements the Indexes list node. It tracks its own parent under a single-owner rule and
 * overrides the list hooks that set or clear the parent of each Expr added or removed.
 * Element-typed set calls are cast and forwarded to the Expr overload. Attribute, lookup and
 * description queries pass this node to static helpers in the attributes packages. toString lists
 * the elements but stops once the text grows past a length limit.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

class IndexesImpl extends Indexes  {

	/**
	 * This is the owning node, or null while the list is not attached to a tree.
	 */
	private Element parent;

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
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
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	protected void other_setParentToThis(de.caltano.wurstscript.ast.Expr t) {
		t.setParent(this);
	}

	@Override
	protected void other_clearParent(de.caltano.wurstscript.ast.Expr e) {
		e.setParent(null);
	}

	@Override
	public Element set(int i, Element newElement) {
		return set(i, (de.caltano.wurstscript.ast.Expr) newElement);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_Indexes(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_Indexes(this);
	}

	@Override 
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	
	@Override
	public void clearAttributes() {
		for (Expr child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
	}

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
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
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
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
	}


	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
	}


	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name) {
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


	@Override
	public ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() {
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
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}


	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("Indexes(");
		boolean first = true;
		for (de.caltano.wurstscript.ast.Expr i : this) {
			// The separator is written before the length check. Example: if the text passes 1000
			// characters after the first element, the next iteration appends ", " and then "...",
			// giving "Indexes(first, ...)".
			if (!first) {
				result.append(", ");
			}
			// The limit is checked only before each element is added, so a single long element can
			// push the output well past 1000 characters.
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
