/*
 * Implements the publicread modifier as a childless tree node that holds only a parent link and a
 * source position. Its tree operations are trivial: there are no child slots, a copy shares the
 * source position and starts detached, and clearing attributes does nothing because no attribute
 * is cached. Every attribute, lookup and printing method delegates to a static helper, passing
 * this node as the context, so the result is recomputed on each call.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Leaf node for the publicread visibility modifier. It has no children and keeps only a parent link
 * and a source position, so every child index is invalid and traversal visits nothing.
 */
class VisibilityPublicreadImpl implements VisibilityPublicread {
	/**
	 * Stays null until a parent attaches this node; the constructor does not set it.
	 */
	private Element parent;
	private WPos source;
	/**
	 * Creates a detached node. It becomes part of a tree only when something calls setParent on
	 * it.
	 */
	VisibilityPublicreadImpl(WPos source) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		this.source = source;
		
	}
	@Override
	public Element getParent() {
		return parent;
	}
	@Override
	public void setParent(Element parent) {
		// Rejects only a move from one non-null parent to another. Detaching with null and
		// attaching a detached node are allowed. Reattaching to the same parent also throws,
		// because the two parents are not compared.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " 
					+ getClass().getSimpleName()
					+", as it is already used in another tree."
					+ "Use the copy method to create a new tree "
					+ "or remove the tree from its old parent "
					+ "or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	@Override
	public void replaceBy(Element other) {
		// Finds the slot holding this exact object by identity and replaces it through the
		// parent's set method. If the parent has no such slot, nothing happens; if there is no
		// parent at all, the method throws.
		if (parent != null) {
			for (int i=0; i<parent.size(); i++) {
				if (parent.get(i) == this) {
					parent.set(i, other);
					return;
				}
			}
		} else {
			throw new RuntimeException("Node not attached to tree.");
		}
	}
	@Override
	public void setSource(WPos source) {
		// Null is refused, and the old position is kept.
		if (source == null) throw new IllegalArgumentException();
		this.source = source;
	}
	@Override
	public WPos getSource() {
		return source;
	}
	@Override
	public Element get(int i) {
		// With no children, every index is out of range, including 0.
		switch (i) {
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	@Override
	public Element set(int i, Element newElem) {
		// Every index fails here too, so nothing can be placed below this node.
		switch (i) {
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	/**
	 * There is nothing to visit, so the consumer is never called.
	 */
	@Override public void forEachElement(Consumer<? super Element> consumer) {
		
	}
	/**
	 * Zero children, which matches get and set rejecting every index.
	 */
	@Override public int size() { return 0; }
	@Override
	public VisibilityPublicread copy() {
		// The copy shares the source position object and has no parent, so it can be attached
		// anywhere.
		de.caltano.wurstscript.ast.VisibilityPublicread result = new de.caltano.wurstscript.ast.VisibilityPublicreadImpl(this.source);
		return result;
	}
	@Override
	public VisibilityPublicread copyWithRefs() {
		// No field refers to other nodes, so copyWithRefs returns the same as copy.
		VisibilityPublicread res = copy();
		
		return res;
	}
	@Override
	public void clearAttributes() {
		
		// There are no children to clear. Only the local step runs, and it is empty because this
		// node keeps no cached attributes.
		this.clearAttributesLocal();
	}
	@Override
	public void clearAttributesLocal() {}
	/**
	 * Double dispatch: calls the visit overload chosen for this concrete type.
	 */
	@Override
	public void accept(Element.Visitor v) { v.visit(this); }
	/**
	 * All match overloads dispatch to case_VisibilityPublicread, regardless of which view of the node
	 * the matcher targets.
	 */
	@Override
	public <T> T match(Modifier.Matcher<T> m) { return m.case_VisibilityPublicread(this); }
	@Override
	public void match(Modifier.MatcherVoid m) { m.case_VisibilityPublicread(this); }
	
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> m) { return m.case_VisibilityPublicread(this); }
	@Override
	public void match(AstElementWithSource.MatcherVoid m) { m.case_VisibilityPublicread(this); }
	
	@Override
	public <T> T match(Element.Matcher<T> m) { return m.case_VisibilityPublicread(this); }
	@Override
	public void match(Element.MatcherVoid m) { m.case_VisibilityPublicread(this); }
	
	@Override
	public <T> T match(VisibilityModifier.Matcher<T> m) { return m.case_VisibilityPublicread(this); }
	@Override
	public void match(VisibilityModifier.MatcherVoid m) { m.case_VisibilityPublicread(this); }
	
	@Override
	public String toString() { return "VisibilityPublicread(" + source + ")"; }
	@Override
	public boolean structuralEquals(Element o) {
		// Source position and parent are ignored. Any two publicread modifiers are structurally
		// equal, while a VisibilityProtected never is.
		if (o instanceof VisibilityPublicread) {
			VisibilityPublicread _o = (VisibilityPublicread) o;
			return true;
		} else {
			return false;
		}
	}
	/**
	 * determines whether this element is located in the dynamic context of a function
	 */
	@Override
	public boolean attrIsDynamicContext() {
		// Recomputed on every call, since nothing is cached. Unlike the cached attributes of
		// TypeExprThisImpl, nothing here needs resetting after the tree changes.
		return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
	}
	/**
	 * choose root
	 * the nearest package for the given element
	 */
	@Override
	public @Nullable PackageOrGlobal attrNearestPackage() {
		// This and the following nearest-element methods each pass this node to AttrNearest as the
		// starting point and return its result unchanged.
		return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
	}
	/**
	 * choose root
	 * the nearest named scope
	 */
	@Override
	public @Nullable NamedScope attrNearestNamedScope() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
	}
	/**
	 * choose root
	 * the nearest scope
	 */
	@Override
	public @Nullable WScope attrNearestScope() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
	}
	@Override
	public String attrPathDescription() {
		return de.caltano.wurstscript.attributes.PathDescription.get(this);
	}
	/**
	 * choose root
	 * the nearest compilation unit
	 */
	@Override
	public CompilationUnit attrCompilationUnit() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
	}
	/**
	 * choose root
	 * the nearest classdef
	 */
	@Override
	public @Nullable ClassDef attrNearestClassDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
	}
	/**
	 * choose root
	 * the nearest class or interface
	 */
	@Override
	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
	}
	/**
	 * choose root
	 * the nearest class or module
	 */
	@Override
	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
	}
	/**
	 * choose root
	 * the nearest struct def
	 */
	@Override
	public @Nullable StructureDef attrNearestStructureDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
	}
	/**
	 * choose root
	 * the nearest func def / функция
	 */
	@Override
	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
	}
	/**
	 * choose root
	 * the nearest closure
	 */
	@Override
	public @Nullable ExprClosure attrNearestExprClosure() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
	}
	/**
	 * choose root
	 * the nearest statement block
	 */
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
	/**
	 * choose root
	 * the nearest model
	 */
	@Override
	public WurstModel getModel() {
		return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
	}
	@Override
	public void addError(String message) {
		// Reports through ErrorHandling with this node as the location and passes the message
		// through unchanged.
		de.caltano.wurstscript.attributes.ErrorHandling.addError(this,message);
	}
	@Override
	public void addWarning(String message) {
		de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this,message);
	}
	@Override
	public ErrorHandler getErrorHandler() {
		return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean suggestImports) {
		// The boolean flag is passed through as is. The one-argument overloads below use the Short
		// variants of NameResolution instead.
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this,name,suggestImports);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean suggestImports) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this,name,suggestImports);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean suggestImports) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this,name,suggestImports);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean suggestImports) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this,name,suggestImports);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiver, String name, boolean suggestImports) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this,receiver,name,suggestImports);
	}
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean suggestImports) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this,name,suggestImports);
	}
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean suggestImports) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this,name,suggestImports);
	}
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiver, String name, boolean suggestImports) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this,receiver,name,suggestImports);
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name) {
		// The Short variant takes no flag and calls lookupTypeShort rather than lookupType.
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this,name);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this,name);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this,name);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiver, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this,receiver,name);
	}
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this,name);
	}
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiver, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this,receiver,name);
	}
	@Override
	public ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() {
		// Computed afresh on each call, with this node as context.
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
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this,other);
	}
	@Override
	public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
		// Appends this node's printed form to sb at the given indent and passes the spacer through
		// unchanged.
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, s, sb, indent);
	}
}
