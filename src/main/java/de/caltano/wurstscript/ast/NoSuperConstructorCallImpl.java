/*
 * Implements NoSuperConstructorCall as a leaf AST node that stores only a parent reference.
 * Because it has no children, indexed access always throws and size is zero. Copying creates a
 * fresh, unattached instance, and structural equality depends only on the type. setParent keeps
 * tree links consistent by refusing to reattach a node that already has a parent, and replaceBy
 * swaps this node for another inside its parent. Every attribute, lookup, error and printing
 * method passes this node to a static helper, so their results depend on where the node sits in
 * the tree.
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

class NoSuperConstructorCallImpl implements NoSuperConstructorCall {

	/**
	 * Null until the node is attached; it changes only through setParent.
	 */
	private Element parent;

	@Override
	public Element getParent() {
		return this.parent;
	}
	

	
	@Override
	public void setParent(Element parent) {
		// Attaching requires the current parent to be null. To move the node, first call
		// setParent(null) or attach a copy() instead. Passing null is always accepted, so
		// detaching works from any state.
		if (parent != null && this.parent != null) {
			throw new Error(
			"Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
			+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	/**
	 * Finds this node among the parent's children by identity (==, not structuralEquals) and puts
	 * other into that slot through parent.set. If no child slot holds this node, the loop ends and
	 * nothing changes.
	 */
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}


	@Override
	public Element get(int i) {
		// The switch has no cases because the node has no children, so every index, including 0,
		// reaches the throw.
		switch (i) {
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}


	@Override
	public Element set(int i, Element newElem) {
		// As with get, no index is valid, so newElem is never stored and the parent links stay
		// untouched.
		switch (i) {
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	/**
	 * With no children there is nothing to visit, so the action is never called.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}
	
	@Override
	public int size() {
		return 0;
	}



	/**
	 * There is no field except parent to carry over, so the copy is a bare new instance with a
	 * null parent, ready to be attached elsewhere.
	 */
	@Override
	public NoSuperConstructorCall copy() {
		NoSuperConstructorCall res = new NoSuperConstructorCallImpl();
		return res;
	}

	@Override
	public NoSuperConstructorCall copyWithRefs() {
		// With no child or reference fields, copying with references yields the same result as a
		// plain copy.
		NoSuperConstructorCall res = copy();
		return res;
	}


	@Override
	public void clearAttributes() {
		clearAttributesLocal();
	}

	/**
	 * Empty because this object stores no attribute values, and with no children clearAttributes
	 * has nothing further to walk.
	 */
	@Override
	public void clearAttributesLocal() {
	}

	/**
	 * Double dispatch: passing this selects the visitor's overload for NoSuperConstructorCall.
	 */
	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_NoSuperConstructorCall(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_NoSuperConstructorCall(this);
	}

	/**
	 * These two overloads serve code that holds the node as a SuperConstructorCall; the two above
	 * serve code that holds it as a plain Element.
	 */
	@Override
	public <T> T match(SuperConstructorCall.Matcher<T> matcher) {
		return matcher.case_NoSuperConstructorCall(this);
	}

	@Override
	public void match(SuperConstructorCall.MatcherVoid matcher) {
		matcher.case_NoSuperConstructorCall(this);
	}



	@Override
	public String toString() {
		return "NoSuperConstructorCall";
	}

	/**
	 * True for any NoSuperConstructorCall, whatever its parent or position, because the node
	 * carries no data to compare.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		return e instanceof NoSuperConstructorCall;
	}

	


	/**
	 * Each attribute below is recomputed by its helper on every call; none is kept in a field of
	 * this object.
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
	 * Errors and warnings are reported through ErrorHandling with this node, so the report can be
	 * tied to this node's place in the tree.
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
	 * The showErrors overloads pass the flag straight to NameResolution; the one-argument forms
	 * further down call its Short methods instead.
	 */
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
	 * Short form of the type lookup with no showErrors argument; like the other Short forms, it
	 * hands only this node and the name to NameResolution.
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

	/**
	 * Passes this node first and other second to SmallHelpers, which answers whether this node
	 * lies within other's subtree.
	 */
	@Override
	public boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}

	/**
	 * Printing is handled entirely by PrettyPrinter, which receives this node together with the
	 * spacer, buffer and indent.
	 */
	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
