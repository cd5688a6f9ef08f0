/*
 * Represents an AST node that pairs a name identifier with a set of type parameter definitions and
 * a source position. The constructor rejects null parts and claims the identifier as its child.
 * setParent keeps a single-owner rule, so a node must be detached (parent set to null) before it
 * can join another tree. Child access through get, set, size and forEachElement uses one index
 * slot, and replaceBy uses the parent's slots to swap this node out. The attribute, lookup, error
 * and description methods each pass this node to a static helper in the attributes packages.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class IdentifierWithTypeParamDefsImpl implements IdentifierWithTypeParamDefs {

	private Element parent;
	private WPos source;
	private Identifier nameId;
	private TypeParamDefs typeParams;

	/**
	 * All three arguments must be non-null, or an IllegalArgumentException naming the field is
	 * thrown before anything is stored. Only nameId gets this node as its parent.
	 */
	IdentifierWithTypeParamDefsImpl(WPos source, Identifier nameId, TypeParamDefs typeParams) {
		super();
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (nameId == null) {
			throw new IllegalArgumentException("Element nameId must not be null.");
		}
		if (typeParams == null) {
			throw new IllegalArgumentException("Element typeParams must not be null.");
		}
		this.source = source;
		this.nameId = nameId;
		this.typeParams = typeParams;
		// Claims the identifier as a child. If nameId already has a parent, setParent throws an
		// Error at this point, after the fields have been assigned.
		nameId.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	/**
	 * A non-null parent can be set only while the current parent is null, but setting null is
	 * always allowed. Example: a node under A fails on setParent(B) with an Error, while
	 * setParent(null) followed by setParent(B) succeeds. Moving a subtree therefore needs a detach
	 * first, or a copy.
	 */
	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	/**
	 * Searches the parent's child slots by identity (==, not equals) and hands the first match to
	 * parent.set, so the parent's own setter does the swap. If no slot holds this node, the method
	 * returns and nothing changes.
	 */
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
	public void setSource(WPos source) {
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	@Override
	public WPos getSource() {
		return source;
	}

	@Override
	public void setNameId(Identifier nameId) {
		if (nameId == null) {
			throw new IllegalArgumentException();
		}
		this.nameId.setParent(null);
		nameId.setParent(this);
		this.nameId = nameId;
	}

	@Override
	public Identifier getNameId() {
		return nameId;
	}

	@Override
	public void setTypeParams(TypeParamDefs typeParams) {
		if (typeParams == null) {
			throw new IllegalArgumentException();
		}
		this.typeParams = typeParams;
	}

	@Override
	public TypeParamDefs getTypeParams() {
		return typeParams;
	}

	@Override
	public Element get(int i) {
		switch(i) {
			case 0: return nameId;
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch(i) {
			case 0: {
				Element oldElem = nameId;
				setNameId((Identifier) newElem);
				return oldElem;
			}
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(nameId);
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public IdentifierWithTypeParamDefs copy() {
		IdentifierWithTypeParamDefs result = new IdentifierWithTypeParamDefsImpl(source, this.nameId.copy(), this.typeParams);
		return result;
	}

	@Override
	public IdentifierWithTypeParamDefs copyWithRefs() {
		IdentifierWithTypeParamDefs res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		nameId.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * Each of the three matcher families dispatches to case_IdentifierWithTypeParamDefs. The node
	 * is handled the same way whether the caller sees it as an Element, an AstElementWithSource or
	 * an AstElementWithNameId.
	 */
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_IdentifierWithTypeParamDefs(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_IdentifierWithTypeParamDefs(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_IdentifierWithTypeParamDefs(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_IdentifierWithTypeParamDefs(this);
	}

	@Override
	public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_IdentifierWithTypeParamDefs(this);
	}

	@Override
	public void match(AstElementWithNameId.MatcherVoid matcher) {
		matcher.case_IdentifierWithTypeParamDefs(this);
	}

	@Override
	public String toString() {
		return "IdentifierWithTypeParamDefs("
			+ source + ", "
			+ nameId + ", "
			+ typeParams
			+ ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof IdentifierWithTypeParamDefs) {
			IdentifierWithTypeParamDefs o = (IdentifierWithTypeParamDefs) e;
			return this.nameId.structuralEquals(o.getNameId())
				&& this.typeParams == o.getTypeParams();
		}
		return false;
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


}
