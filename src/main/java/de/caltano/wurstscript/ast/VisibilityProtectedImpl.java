/*
 * Models the protected visibility modifier as a leaf node of the syntax tree. It holds a source
 * position and a parent link, but no children, so size is zero and every index-based child
 * accessor rejects all indexes. Parent changes, replacement and copying are handled locally. Every
 * semantic query is forwarded to a static helper in the attributes packages, with this node passed
 * as the argument. That covers nearest-scope searches, name lookups, error reports, descriptions
 * and pretty printing. Each match overload sends its matcher to the same case,
 * case_VisibilityProtected, whichever matcher family it belongs to.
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
 * The class and its constructor are package-private, so callers outside this package work with the
 * VisibilityProtected interface instead.
 */
class VisibilityProtectedImpl implements VisibilityProtected {
	/**
	 * Null while the node is detached. It is written through setParent, which refuses to attach an
	 * already attached node a second time.
	 */
	private Element parent;
	/**
	 * Never null, because both the constructor and setSource reject null. copy relies on this when
	 * it passes the field on.
	 */
	private WPos source;
	VisibilityProtectedImpl(WPos source) {
		// Failing here at construction keeps the non-null source invariant from the first moment
		// the node exists.
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		this.source = source;
		
	}
	@Override
	public Element getParent() {
		return parent;
	}
	/**
	 * Attaching is allowed only while the node has no parent; setting null is always allowed.
	 * Moving a node therefore takes setParent(null) followed by setParent(newParent). Setting the
	 * same non-null parent again also throws, because the check never compares the old and new
	 * parent.
	 */
	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			// This is a java.lang.Error rather than an Exception, so a catch (Exception e) block
			// will not intercept it.
			throw new Error("Cannot change parent of element " 
					+ getClass().getSimpleName()
					+", as it is already used in another tree."
					+ "Use the copy method to create a new tree "
					+ "or remove the tree from its old parent "
					+ "or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	/**
	 * Locates this node among its parent's child slots and hands that slot to parent.set, which
	 * decides how the parent's links are updated. A node without a parent cannot be replaced and
	 * throws instead.
	 */
	@Override
	public void replaceBy(Element other) {
		if (parent != null) {
			for (int i=0; i<parent.size(); i++) {
				// The comparison is by identity, not structuralEquals. This matters because two
				// protected modifiers are always structurally equal, so an equality test could hit
				// a sibling. Only the first matching slot is replaced.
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
		// Same null rule as the constructor, but the exception here carries no message.
		if (source == null) throw new IllegalArgumentException();
		this.source = source;
	}
	@Override
	public WPos getSource() {
		return source;
	}
	/**
	 * A leaf has no child slots, so every index, including 0, reaches the default branch and
	 * throws.
	 */
	@Override
	public Element get(int i) {
		switch (i) {
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	/**
	 * As with get, there is no slot to write to, so any index throws and newElem is never stored.
	 */
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	/**
	 * There are no children to visit, so the consumer is never invoked.
	 */
	@Override public void forEachElement(Consumer<? super Element> consumer) {
		
	}
	/**
	 * Zero children, so a loop like the one in replaceBy, run with this node as the parent,
	 * executes no iterations.
	 */
	@Override public int size() { return 0; }
	/**
	 * The new node gets the same WPos reference rather than a cloned position. Its parent starts
	 * as null, so it can be attached to another tree without tripping the check in setParent.
	 */
	@Override
	public VisibilityProtected copy() {
		de.caltano.wurstscript.ast.VisibilityProtected result = new de.caltano.wurstscript.ast.VisibilityProtectedImpl(this.source);
		return result;
	}
	/**
	 * This node has no children and holds no references to other nodes, so the result is exactly
	 * what copy returns.
	 */
	@Override
	public VisibilityProtected copyWithRefs() {
		VisibilityProtected res = copy();
		
		return res;
	}
	/**
	 * With no child nodes to recurse into, clearing the subtree comes down to clearing this node
	 * alone.
	 */
	@Override
	public void clearAttributes() {
		
		this.clearAttributesLocal();
	}
	/**
	 * Empty because this class stores no attribute values itself. The attr methods below delegate
	 * to helpers on every call.
	 */
	@Override
	public void clearAttributesLocal() {}
	/**
	 * Double dispatch: the visit overload for VisibilityProtected is chosen at compile time from
	 * the static type of this.
	 */
	@Override
	public void accept(Element.Visitor v) { v.visit(this); }
	/**
	 * All four matcher families (Modifier, AstElementWithSource, Element, VisibilityModifier)
	 * route to the same case. A match over any of those supertypes therefore reaches
	 * case_VisibilityProtected.
	 */
	@Override
	public <T> T match(Modifier.Matcher<T> m) { return m.case_VisibilityProtected(this); }
	@Override
	public void match(Modifier.MatcherVoid m) { m.case_VisibilityProtected(this); }
	
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> m) { return m.case_VisibilityProtected(this); }
	@Override
	public void match(AstElementWithSource.MatcherVoid m) { m.case_VisibilityProtected(this); }
	
	@Override
	public <T> T match(Element.Matcher<T> m) { return m.case_VisibilityProtected(this); }
	@Override
	public void match(Element.MatcherVoid m) { m.case_VisibilityProtected(this); }
	
	@Override
	public <T> T match(VisibilityModifier.Matcher<T> m) { return m.case_VisibilityProtected(this); }
	@Override
	public void match(VisibilityModifier.MatcherVoid m) { m.case_VisibilityProtected(this); }
	
	/**
	 * Only the source position is printed; the parent is left out, so printing never walks into
	 * the enclosing tree.
	 */
	@Override
	public String toString() { return "VisibilityProtected(" + source + ")"; }
	@Override
	public boolean structuralEquals(Element o) {
		// Source position and parent are ignored. Any two protected modifiers are structurally
		// equal, while a VisibilityPublic never is.
		if (o instanceof VisibilityProtected) {
			VisibilityProtected _o = (VisibilityProtected) o;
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
		// Delegated to IsDynamicContext with this node as input; no result is kept in this class.
		return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
	}
	/**
	 * choose root
	 * the nearest package for the given element
	 */
	@Override
	public @Nullable PackageOrGlobal attrNearestPackage() {
		// The @Nullable mark means callers must handle a null result. The same holds for the other
		// nearest-element queries marked that way below.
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
		// Declared without @Nullable, and PathDescription builds the string for this node.
		return de.caltano.wurstscript.attributes.PathDescription.get(this);
	}
	/**
	 * choose root
	 * the nearest compilation unit
	 */
	@Override
	public CompilationUnit attrCompilationUnit() {
		// Unlike most nearest-element queries here, this one carries no @Nullable mark.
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
	/**
	 * Computed by AttrPos from this node, not read directly from the source field that getSource
	 * returns.
	 */
	@Override
	public WPos attrSource() {
		return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
	}
	@Override
	public WPos attrErrorPos() {
		// The position used when a problem is reported on this node, as computed by
		// AttrPos.getErrorPos.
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
		// The message is filed through ErrorHandling with this node as its anchor. addWarning
		// below follows the same path for warnings.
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
		// The overloads taking suggestImports pass the flag through unchanged to the matching
		// NameResolution method.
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
		// The NoConfig variants call separate NameResolution entry points; the difference between
		// the two forms is decided there.
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this,name,suggestImports);
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiver, String name, boolean suggestImports) {
		// Member lookups also pass the receiver type, so the resolver searches relative to that
		// type as well as to this node.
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
		// The one-argument overloads map to the ...Short helpers in NameResolution rather than to
		// the flagged ones above.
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
		// Decided by SmallHelpers with this node as the candidate and other as the possible
		// ancestor.
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this,other);
	}
	@Override
	public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
		// Appends to the caller's StringBuilder at the given indent, with spacing supplied by the
		// Spacer.
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, s, sb, indent);
	}
}
