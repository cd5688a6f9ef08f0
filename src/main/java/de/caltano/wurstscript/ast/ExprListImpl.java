/*
 * Represents a list of expression nodes in the syntax tree and links it into that tree: it records
 * a single parent, refuses a second parent, and can swap itself out of its parent's slot. Children
 * get their parent link set or cleared through the two protected hooks, so an expression must be
 * detached from any old tree before it moves in. Matchers and visitors reach the node by double
 * dispatch. Scopes, positions, name lookups, errors and printing are all answered by static helper
 * classes that receive this node. clearAttributes walks the children before the node itself.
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

/**
 * The only state declared here is the parent link. Children and list operations come from
 * ExprList, and each query below hands this node to a static helper, so the logic lives in those
 * helpers.
 */
class ExprListImpl extends ExprList {
	
	/**
	 * Null while the list is detached. setParent stops this field from being overwritten by a
	 * second non-null parent, so one list belongs to at most one tree at a time.
	 */
	private de.caltano.wurstscript.ast.Element parent;

	@Override
	public Element getParent() {
		return parent;
	}
	
	@Override
	public void setParent(Element parent) {
		// When both values are non-null the node would move between trees, and this is refused
		// even if the same parent is set again. Passing null always succeeds and is the way to
		// detach. Example: with parent A, setParent(B) throws, while setParent(null) followed by
		// setParent(B) works.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as "
					+ "it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the "
					+ "tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	
	@Override
	public void replaceBy(de.caltano.wurstscript.ast.Element other) {
		// A detached node has no slot in a parent to replace, so the call fails instead of
		// returning quietly.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node's slot by identity (==), not equals, so an equal-looking sibling is
		// never replaced. Only the first matching slot is written, and if the parent does not hold
		// this node the loop ends with no change.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}
	
	@Override
	protected void other_setParentToThis(Expr child) {
		// Runs for an Expr entering this list. It goes through setParent, so a child still owned
		// by another tree makes this throw.
		child.setParent(this);
	}
	
	@Override
	protected void other_clearParent(Expr child) {
		// Detaches a child that leaves the list, so the child can be attached elsewhere later.
		child.setParent(null);
	}
	
	@Override
	public de.caltano.wurstscript.ast.Element set(int i,
			de.caltano.wurstscript.ast.Element newElement) {
		// Narrows the generic Element setter to the typed Expr one. A non-Expr argument fails with
		// ClassCastException before anything is stored.
		return set(i, (Expr) newElement);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		// Double dispatch selects the ExprList case of the matcher, so callers can branch on node
		// kind without instanceof.
		return matcher.case_ExprList(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprList(this);
	}
	
	@Override
	public void accept(de.caltano.wurstscript.ast.Element.Visitor v) {
		v.visit(this);
	}
	
	@Override
	public void clearAttributes() {
		// Children are cleared first, then this node. The local step has nothing to clear in this
		// class.
		for (Expr child1 : this) {
            child1.clearAttributes();
        }
		clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
	}

	// attribute IsDynamicContext!:bool
	@Override
	public boolean attrIsDynamicContext() {
		// This attribute, and each one below, is produced by the named helper on every call. No
		// result is kept in this class.
		return IsDynamicContext.calculate(this);
	}

	// attribute nearestPackage!:PackageOrGlobal?
	@Override
	public @Nullable PackageOrGlobal attrNearestPackage() {
		return AttrNearest.nearestPackage(this);
	}

	// attribute nearestNamedScope!:NamedScope?
	@Override
	public @Nullable NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(this);
	}

	// attribute nearestScope!:WScope?
	@Override
	public @Nullable WScope attrNearestScope() {
		return AttrNearest.nearestScope(this);
	}

	// attribute pathDescription!:string
	@Override
	public String attrPathDescription() {
		return PathDescription.get(this);
	}

	// attribute compilationUnit!:CompilationUnit
	@Override
	public CompilationUnit attrCompilationUnit() {
		return AttrNearest.nearestCompilationUnit(this);
	}

	// attribute nearestClassDef!:ClassDef?
	@Override
	public @Nullable ClassDef attrNearestClassDef() {
		return AttrNearest.nearestClassDef(this);
	}

	// attribute nearestClassOrInterface!:ClassOrInterface?
	@Override
	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface(this);
	}

	// attribute nearestClassOrModule!:ClassOrModule?
	@Override
	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule(this);
	}

	// attribute nearestStructureDef!:StructureDef?
	@Override
	public @Nullable StructureDef attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef(this);
	}

	// attribute nearestFuncDef!:FunctionImplementation?
	@Override
	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef(this);
	}

	// attribute nearestExprClosure!:ExprClosure?
	@Override
	public @Nullable ExprClosure attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure(this);
	}

	// attribute nearestExprStatementsBlock!:ExprStatementsBlock?
	@Override
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return AttrNearest.nearestExprStatementsBlock(this);
	}

	// attribute tryGetNameDef!:NameDef?
	@Override
	public @Nullable NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef(this);
	}

	// attribute source!:WPos
	@Override
	public WPos attrSource() {
		return AttrPos.getPos(this);
	}

	// attribute errorPos!:WPos
	@Override
	public WPos attrErrorPos() {
		return AttrPos.getErrorPos(this);
	}

	// attribute model!:WurstModel
	@Override
	public WurstModel getModel() {
		return AttrImportedPackage.getModel(this);
	}

	@Override
	public void addError(String msg) {
		// Forwards to ErrorHandling, passing this node as the element the message is attached to.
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
		// Lookups come in two families. These overloads take a showErrors flag and pass it on
		// unchanged. The overloads without a flag call the matching *Short helper instead.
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

	@Override
	public @Nullable TypeDef lookupType(String name) {
		// Short form: it takes no flag and delegates to lookupTypeShort. The other short overloads
		// below follow the same pattern.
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

	// collection attribute usedPackages!:Collection<WPackage>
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
	public boolean isSubtreeOf(de.caltano.wurstscript.ast.Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public void prettyPrint(Spacer s, StringBuilder sb, int line) {
		PrettyPrinter.prettyPrint(this, s, sb, line);
	}


	@Override
	public String toString() {
		// Example: an empty list gives "ExprList()", and two children a and b give "ExprList(a,
		// b)", with each child printed through its own toString.
		StringBuilder result = new StringBuilder("ExprList(");
		boolean first = true;
		for (Expr i : this) {
			if (!first) {
				result.append(", ");
			}
			// The length check runs before each element is appended, so the 1000-character limit
			// is soft: a single long element can push the text well past it. Once the limit is
			// exceeded, the output ends in ", ...)".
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
