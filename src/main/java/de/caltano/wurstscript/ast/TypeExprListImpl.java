/*
 * A syntax-tree node holding an ordered list of type expressions. It keeps a single parent link
 * that cannot be overwritten while set, and it can put another node into its own slot in that
 * parent. It dispatches to matchers and visitors through case_TypeExprList. The attribute, lookup,
 * error, description and printing queries are each forwarded to a static helper in the attributes
 * packages, with this list passed as the node. clearAttributes walks the children before clearing
 * local state, and toString cuts its output short once it grows past 1000 characters.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

class TypeExprListImpl extends TypeExprList {

	/**
	 * Null while the list is detached; it changes only through setParent, which guards against
	 * silently moving the list into a second tree.
	 */
	private Element parent;

	@Override
	public Element getParent() {
		return this.parent;
	}

	@Override
	public void setParent(Element parent) {
		// Passing null is always allowed, and so is attaching when no parent is set yet. Any
		// non-null parent over a non-null one throws an Error, even when it is the same parent
		// again, because the check never compares the two objects.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
					+ this.getClass().getSimpleName()
					+ ", "
					+ "as it is already used in another tree."
					+ "Use the copy method to create a new tree "
					+ "or remove the tree from its old parent "
					+ "or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Replacement needs a parent slot to write into, so a detached list fails fast instead of
		// doing nothing.
		if (this.parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// The scan matches by identity, not equals, so a distinct but equal sibling is never
		// replaced. If no slot holds this list, the method returns without changing anything.
		for (int i = 0; i < this.parent.size(); i++) {
			if (this.parent.get(i) == this) {
				this.parent.set(i, other);
				return;
			}
		}
	}

	/**
	 * Links a child to this list; because of the rule in setParent, the child must not already
	 * have a parent or this throws.
	 */
	protected void other_setParentToThis(TypeExpr t) {
		t.setParent(this);
	}
	
	/**
	 * Detaching a child resets its parent to null, which is what lets it be attached to another
	 * tree afterwards.
	 */
	protected void other_clearParent(TypeExpr t) {
		t.setParent(null);
	}
	
	/**
	 * Bridges the untyped Element setter to the TypeExpr-typed one by casting, so a non-TypeExpr
	 * argument fails with ClassCastException.
	 */
	public Element set(int i, Element newElement) {
		return set(i, (TypeExpr) newElement);
	}
	
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_TypeExprList(this);
	}
	
	public void match(Element.MatcherVoid matcher) {
		matcher.case_TypeExprList(this);
	}
	
	/**
	 * Besides the general Element matchers, this list also answers TypeParamConstraints matchers,
	 * and it takes the same case_TypeExprList branch in both families.
	 */
	@Override
	public <T> T match(de.caltano.wurstscript.ast.TypeParamConstraints.Matcher<T> matcher) {
		return matcher.case_TypeExprList(this);
	}
	
	public void match(de.caltano.wurstscript.ast.TypeParamConstraints.MatcherVoid matcher) {
		matcher.case_TypeExprList(this);
	}
	
	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}
	
	@Override
	public void clearAttributes() {
		// Children are cleared before the list itself, so cached results are dropped across the
		// whole subtree.
		for (TypeExpr child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}
	
	/**
	 * The list keeps no cached attributes of its own here, so the local clear has nothing to
	 * reset.
	 */
	@Override
	public void clearAttributesLocal() {
	}

	/**
	 * The queries from here on hold no state in this class; each result comes from a static helper
	 * that receives this list as the node.
	 */
	public boolean attrIsDynamicContext() {
		return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
	}

	public @Nullable PackageOrGlobal attrNearestPackage() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
	}

	public @Nullable NamedScope attrNearestNamedScope() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
	}

	public @Nullable WScope attrNearestScope() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
	}

	public String attrPathDescription() {
		return de.caltano.wurstscript.attributes.PathDescription.get(this);
	}

	public CompilationUnit attrCompilationUnit() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
	}

	public @Nullable ClassDef attrNearestClassDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
	}

	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
	}

	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
	}

	public @Nullable StructureDef attrNearestStructureDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
	}

	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
	}

	public @Nullable ExprClosure attrNearestExprClosure() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
	}

	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
	}

	public @Nullable NameDef tryGetNameDef() {
		return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
	}

	public WPos attrSource() {
		return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
	}

	public WPos attrErrorPos() {
		return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
	}

	public WurstModel getModel() {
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
	 * Lookups with a showErrors flag call the full NameResolution methods, while the one-argument
	 * overloads further down call the separate *Short variants.
	 */
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
	}

	public PackageLink lookupPackage(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
	}

	public NameLink lookupVar(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
	}

	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
	}

	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}

	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
	}

	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}

	public @Nullable TypeDef lookupType(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
	}

	public PackageLink lookupPackage(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
	}

	public NameLink lookupVar(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
	}

	public NameLink lookupMemberVar(WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
	}

	public ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
	}

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

	public ImmutableCollection<WPackage> attrUsedPackages() {
		return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
	}

	public String description() {
		return de.caltano.wurstscript.attributes.Description.description(this);
	}

	public String descriptionHtml() {
		return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
	}

	public boolean isSubtreeOf(Element other) {
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
	}

	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int indent) {
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}
	
	/**
	 * Children are joined with ", " inside "TypeExprList(...)", and the closing parenthesis is
	 * added even when the output is truncated.
	 */
	public String toString() {
		StringBuilder result = new StringBuilder("TypeExprList(");
		boolean first = true;
		for (TypeExpr i : this) {
			if (!first) {
				result.append(", ");
				
			}
			// The length is checked after the separator and before each child, so output can pass
			// 1000 by one child plus "...". For example, if the text is already over 1000 after
			// three children a, b and c, the result ends as "a, b, c, ...)".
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
