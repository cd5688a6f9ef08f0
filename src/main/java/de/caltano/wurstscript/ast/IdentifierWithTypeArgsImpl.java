/*
 * An abstract syntax tree node that pairs an identifier with a list of type arguments and keeps a
 * link to its parent node. Tree edits go through the parent link: replaceBy asks the parent for
 * the index that holds this node and calls the parent's set, and this node's own set calls
 * setNameId, which moves the parent link from the old identifier to the new one. The indexed child
 * view (get, set, size, forEachElement) exposes one child, nameId, at index 0. Attribute, lookup,
 * error and printing methods delegate to static helpers in the attributes packages, each receiving
 * this node.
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

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class IdentifierWithTypeArgsImpl implements IdentifierWithTypeArgs {
	/**
	 * Null while the node is detached; setParent only moves it from null to a value or from a
	 * value back to null.
	 */
	private Element parent;
	private WPos source;
	private Identifier nameId;
	private TypeExprList typeArgs;
	
	/**
	 * Each argument must be non-null, and nameId gets this node as its parent, so the identifier
	 * becomes part of this node's subtree as soon as the node is built.
	 */
	IdentifierWithTypeArgsImpl(WPos source, Identifier nameId, TypeExprList typeArgs) {
		super();
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (nameId == null) {
			throw new IllegalArgumentException("Element nameId must not be null.");
		}
		if (typeArgs == null) {
			throw new IllegalArgumentException("Element typeArgs must not be null.");
		}
		this.source = source;
		this.nameId = nameId;
		this.typeArgs = typeArgs;
		
		nameId.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	public void setParent(Element parent) {
		// A node that already has a parent cannot take a new one directly: with parent A set,
		// setParent(B) throws Error, while setParent(null) followed by setParent(B) succeeds.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Replacement works through the parent's indexed children, so a detached node has no slot
		// to replace.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Children are matched by identity (==), so a structurally equal sibling is never replaced
		// by mistake; the first matching index is overwritten, and if no index holds this node
		// nothing changes.
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	/**
	 * source attribute
	 */
	public void setSource(WPos source) {
		// Source positions are mandatory; null is rejected here as in the constructor.
		if (source==null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}
	public WPos getSource() {
		return source;
	}
	
	/**
	 * nameId attribute
	 */
	public void setNameId(Identifier nameId) {
		if (nameId==null) {
			throw new IllegalArgumentException();
		}
		// The old identifier is detached before the new one is attached, so the replaced
		// identifier leaves with a null parent and can be placed in another tree.
		this.nameId.setParent(null);
		nameId.setParent(this);
		this.nameId = nameId;
	}
	public Identifier getNameId() {
		return nameId;
	}
	
	/**
	 * typeArgs attribute
	 */
	public void setTypeArgs(TypeExprList typeArgs) {
		// Null type arguments are rejected the same way as in the constructor.
		if (typeArgs==null) {
			throw new IllegalArgumentException();
		}
		this.typeArgs = typeArgs;
	}
	public TypeExprList getTypeArgs() {
		return typeArgs;
	}
	
	@Override
	public Element get(int i) {
		// Index 0 is the only valid index, matching size() of 1; get(1) throws
		// IllegalArgumentException.
		switch (i) {
		case 0:
			return nameId;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		case 0:
			// The old identifier is kept so it can be returned; a non-Identifier argument fails
			// the cast with ClassCastException before anything changes.
			Identifier oldElem = nameId;	
			setNameId((Identifier) newElem);
			return oldElem;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Only nameId is visited, the same single child that get and size expose.
		action.accept(nameId);
	}

	@Override
	public int size() {
		return 1;
	}


	@Override
	public IdentifierWithTypeArgs copy() {
		// The identifier is deep-copied and the source position reused; the new node starts
		// without a parent, so it can be attached anywhere.
		IdentifierWithTypeArgs result = new IdentifierWithTypeArgsImpl(source, nameId.copy(), typeArgs);
		return result;
	}

	@Override
	public IdentifierWithTypeArgs copyWithRefs() {
		// This node holds no references that need remapping, so copyWithRefs gives the same result
		// as copy.
		IdentifierWithTypeArgs res = copy();;
		return res;
	}

	@Override
	public void clearAttributes() {
		// The nameId subtree is cleared first, then this node's own attributes.
		nameId.clearAttributes();
		clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
	}

	@Override
	public void accept(Element.Visitor v) {
		// Double dispatch: the visitor picks its overload from the static type of this.
		v.visit(this);
	}

	@Override
	public <T> T match(AstElementWithTypeArgs.Matcher<T> matcher) {
		// Each match overload, whichever matcher interface it receives, routes to
		// case_IdentifierWithTypeArgs, so this node is handled identically in all of them.
		return matcher.case_IdentifierWithTypeArgs(this);
	}

	@Override
	public void match(AstElementWithTypeArgs.MatcherVoid matcher) {
		matcher.case_IdentifierWithTypeArgs(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_IdentifierWithTypeArgs(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_IdentifierWithTypeArgs(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_IdentifierWithTypeArgs(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_IdentifierWithTypeArgs(this);
	}

	@Override
	public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_IdentifierWithTypeArgs(this);
	}

	@Override
	public void match(AstElementWithNameId.MatcherVoid matcher) {
		matcher.case_IdentifierWithTypeArgs(this);
	}


	@Override
	public String toString() {
		// The parent is left out of the text, so printing a node does not walk up the tree.
		return "IdentifierWithTypeArgs(" + source +  ", " + nameId +  ", " + typeArgs + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Only another IdentifierWithTypeArgs can match; source position and parent are not
		// compared, so the same code at different places counts as equal.
		if (e instanceof IdentifierWithTypeArgs) {
			IdentifierWithTypeArgs o = (IdentifierWithTypeArgs) e;
			return (nameId.structuralEquals(o.getNameId()))
				&& (typeArgs==o.getTypeArgs());
		}
		return false;
	}

	@Override
	 public boolean  attrIsDynamicContext()  {
	 	// From here on each attribute is computed by a static helper that receives this node
	 	// rather than by a field of the class.
	 	return IsDynamicContext.calculate(this);
	}
	@Override
	 public @Nullable PackageOrGlobal attrNearestPackage()  {
	 	// The nearest-enclosing lookups below may return null when no such enclosing element
	 	// exists, as their annotations state.
	 	return AttrNearest.nearestPackage(this);
	}
	@Override
	 public @Nullable NamedScope attrNearestNamedScope()  {
	 	return AttrNearest.nearestNamedScope(this);
	}
	@Override
	 public @Nullable WScope attrNearestScope()  {
	 	return AttrNearest.nearestScope(this);
	}
	@Override
	 public String  attrPathDescription()  {
	 	return PathDescription.get(this);
	}
	@Override
	 public CompilationUnit  attrCompilationUnit()  {
	 	// Unlike the nearest lookups above, this result is not annotated as nullable.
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
	 public @Nullable NameDef  tryGetNameDef()  {
	 	return AttrNameDef.tryGetNameDef(this);
	}
	@Override
	 public WPos  attrSource()  {
	 	// Position computed by AttrPos from this node, not read directly from the source field.
	 	return AttrPos.getPos(this);
	}
	@Override
	 public WPos  attrErrorPos()  {
	 	return AttrPos.getErrorPos(this);
	}
	@Override
	 public WurstModel getModel()  {
	 	return AttrImportedPackage.getModel(this);
	}
	@Override
	 public void  addError(String msg) {
	 	// Errors and warnings are reported through ErrorHandling with this node as the location.
	 	ErrorHandling.addError(this, msg);
	}
	@Override
	 public void  addWarning(String msg) {
	 	ErrorHandling.addWarning(this, msg);
	}
	@Override
	 public ErrorHandler  getErrorHandler()  {
	 	return ErrorHandling.getErrorHandler(this);
	}
	@Override
	 public @Nullable TypeDef lookupType(String name, boolean showErrors) {
	 	// The showErrors flag is passed on unchanged; whether a failed lookup is reported is
	 	// decided by NameResolution.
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
	 	// The overloads without showErrors call the separate Short variants of NameResolution, not
	 	// the flagged methods above.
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
	 public ImmutableCollection<WPackage>  attrUsedPackages()  {
	 	return UsedPackages.usedPackages(this);
	}
	@Override
	 public String  description()  {
	 	return Description.description(this);
	}
	@Override
	 public String  descriptionHtml()  {
	 	return DescriptionHtml.description(this);
	}
	@Override
	 public boolean isSubtreeOf(Element parent) {
	 	return SmallHelpers.isSubtreeOf(this, parent);
	}
	@Override
	 public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
	 	// Output is appended to the caller's StringBuilder at the given indentation, with the
	 	// Spacer passed to PrettyPrinter unchanged.
	 	PrettyPrinter.prettyPrint(this, s, sb, indent);
	}
}
