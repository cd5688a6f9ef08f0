/*
 * Represents a leaf modifier node in the syntax tree that holds only a source position and a
 * parent link, with no child elements. Tree links are kept by setParent and replaceBy, and a node
 * may hang under at most one parent until that link is set back to null. Every attribute query,
 * name lookup, error report and pretty print hands this node to a static helper in the attributes
 * packages, so the node stores no computed state of its own. The visitor and matcher overloads all
 * dispatch to the ModStatic case of whichever hierarchy the caller's matcher belongs to.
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

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private, so only code in this package can create instances; the constructor and
 * setSource both reject null, so getSource never returns null.
 */
class ModStaticImpl implements ModStatic {

	/**
	 * Owning node, or null while detached; replaceBy needs it set.
	 */
	private Element parent;
	private WPos source;

	/**
	 * A null position is refused here, before any field is written, so a half-built node never
	 * exists.
	 */
	ModStaticImpl(WPos source) {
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
	 * Attaching works only while no parent is set, and detaching with null always works. Moving a
	 * node therefore takes two calls, setParent(null) and then setParent(newParent); calling it
	 * twice with the same non-null parent also throws. The thrown Error is not an Exception, so
	 * catch blocks for Exception do not stop it.
	 */
	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
				+ "Use the copy method to create a new tree "
				+ "or remove the tree from its old parent "
				+ "or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// A detached node has no slot to replace, so the call fails at once.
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

	/**
	 * With no children, every index, 0 included, falls to the default branch and throws.
	 */
	@Override
	public Element get(int i) {
		switch (i) {
		// no elements
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * Like get, every index throws, so no child can be stored.
	 */
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		// no elements
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * The action is never invoked, since the node has no children.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// no elements
	}

	/**
	 * Zero keeps loops such as the one in replaceBy from ever calling get on this node.
	 */
	@Override
	public int size() {
		// no elements
		return 0;
	}

	/**
	 * The copy shares the same WPos object and starts with no parent, so it can be attached to
	 * another tree without tripping the check in setParent.
	 */
	@Override
	public ModStatic copy() {
		ModStatic result = new ModStaticImpl(source);
		return result;
	}

	/**
	 * With no children there are no references between nodes to relink, so this returns the same
	 * result as copy.
	 */
	@Override
	public ModStatic copyWithRefs() {
		ModStatic res = copy();
		return res;
	}

	/**
	 * There are no children to recurse into, so only the local step runs; that step has no cached
	 * fields to reset.
	 */
	@Override
	public void clearAttributes() {
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
	}

	/**
	 * Double dispatch: the visitor picks its ModStatic overload from the static type of this.
	 */
	public void accept(Visitor v) { v.visit(this); }

	/**
	 * Each overload is chosen by the static matcher type, and every one routes to that matcher's
	 * case_ModStatic callback.
	 */
	public <T> T match(AstElementWithSource.Matcher<T> matcher) { return matcher.case_ModStatic(this); }
	public void match(AstElementWithSource.MatcherVoid matcher) { matcher.case_ModStatic(this); }
	public <T> T match(Modifier.Matcher<T> matcher) { return matcher.case_ModStatic(this); }
	public void match(Modifier.MatcherVoid matcher) { matcher.case_ModStatic(this); }
	public <T> T match(Element.Matcher<T> matcher) { return matcher.case_ModStatic(this); }
	public void match(Element.MatcherVoid matcher) { matcher.case_ModStatic(this); }

	/**
	 * Prints the type name with the string form of source in parentheses.
	 */
	public String toString() { return "ModStatic" + "(" + source + ")"; }
	public boolean structuralEquals(Element e) {
		// Source position and parent are ignored: any ModStatic matches. A null or a different node
		// type gives false.
		if (e instanceof ModStatic) {
			ModStatic o = (ModStatic) e;
			return true;
		}
		return false;
	}
	/**
	 * Attribute values are computed on each call by helpers, not cached in this node.
	 */
	@Override public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate((ModStatic) this);
	}
	@SuppressWarnings("null")
	@Override public @Nullable PackageOrGlobal attrNearestPackage() { 
		return AttrNearest.nearestPackage((ModStatic) this);
	}
	@SuppressWarnings("null")
	@Override public @Nullable NamedScope attrNearestNamedScope() { 
		return AttrNearest.nearestNamedScope((ModStatic) this);
	}
	@SuppressWarnings("null")
	@Override public @Nullable WScope attrNearestScope() { 
		return AttrNearest.nearestScope((ModStatic) this);
	}
	@Override public String attrPathDescription() { 
		return PathDescription.get((ModStatic) this);
	}
	@Override public CompilationUnit attrCompilationUnit() { 
		return AttrNearest.nearestCompilationUnit((ModStatic) this);
	}
	@SuppressWarnings("null")
	@Override public @Nullable ClassDef attrNearestClassDef() { 
		return AttrNearest.nearestClassDef((ModStatic) this);
	}
	@SuppressWarnings("null")
	@Override public @Nullable ClassOrInterface attrNearestClassOrInterface() { 
		return AttrNearest.nearestClassOrInterface((ModStatic) this);
	}
	@SuppressWarnings("null")
	@Override public @Nullable ClassOrModule attrNearestClassOrModule() { 
		return AttrNearest.nearestClassOrModule((ModStatic) this);
	}
	@SuppressWarnings("null")
	@Override public @Nullable StructureDef attrNearestStructureDef() { 
		return AttrNearest.nearestStructureDef((ModStatic) this);
	}
	@SuppressWarnings("null")
	@Override public @Nullable FunctionImplementation attrNearestFuncDef() { 
		return AttrNearest.nearestFuncDef((ModStatic) this);
	}
	@SuppressWarnings("null")
	@Override public @Nullable ExprClosure attrNearestExprClosure() { 
		return AttrNearest.nearestExprClosure((ModStatic) this);
	}
	@SuppressWarnings("null")
	@Override public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() { 
		return AttrNearest.nearestExprStatementsBlock((ModStatic) this);
	}
	@Override public @Nullable NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef((ModStatic) this);
	}
	/**
	 * Asks AttrPos for the position rather than returning the source field directly.
	 */
	@Override public WPos attrSource() {

		return  AttrPos.getPos((ModStatic) this);

	}
	@Override public WPos attrErrorPos() {

		return  AttrPos.getErrorPos((ModStatic) this);

	}
	@Override public WurstModel getModel() {
		return AttrImportedPackage.getModel((ModStatic) this);
	}
	/**
	 * Errors and warnings are passed to ErrorHandling together with this node.
	 */
	@Override public void addError(String msg) {
		ErrorHandling.addError((ModStatic) this, msg);
	}
	@Override public void addWarning(String msg) {
		ErrorHandling.addWarning((ModStatic) this, msg);
	}
	@Override public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler((ModStatic) this);
	}
	/**
	 * The overloads that take showErrors pass the flag through unchanged; the NoConfig variants
	 * map to NameResolution's own NoConfig methods.
	 */
	@SuppressWarnings("null")
	@Override public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		return NameResolution.lookupType((ModStatic) this, name, showErrors);
	}
	@Override public PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage((ModStatic) this, name, showErrors);
	}
	@Override public NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar((ModStatic) this, name, showErrors);
	}
	@Override public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig((ModStatic) this, name, showErrors);
	}
	@Override public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberVar((ModStatic) this, receiverType, name, showErrors);
	}
	@Override public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return NameResolution.lookupFuncs((ModStatic) this, name, showErrors);
	}
	@Override public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig((ModStatic) this, name, showErrors);
	}
	@Override public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberFuncs((ModStatic) this, receiverType, name, showErrors);
	}
	/**
	 * Overloads without showErrors map to the matching Short methods of NameResolution, not to the
	 * flag-taking ones.
	 */
	@SuppressWarnings("null")
	@Override public @Nullable TypeDef lookupType(String name) {
		return NameResolution.lookupTypeShort((ModStatic) this, name);
	}
	@Override public PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort((ModStatic) this, name);
	}
	@Override public NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort((ModStatic) this, name);
	}
	@Override public NameLink lookupMemberVar(WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort((ModStatic) this, receiverType, name);
	}
	@Override public ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort((ModStatic) this, name);
	}
	@Override public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return NameResolution.lookupMemberFuncsShort((ModStatic) this, receiverType, name);
	}
	@Override public ImmutableCollection<WPackage> attrUsedPackages() { 
		return UsedPackages.usedPackages((ModStatic) this);
	}
	/**
	 * Plain and HTML descriptions come from two separate helpers.
	 */
	@Override public String description() { 
		return Description.description((ModStatic) this);
	}
	@Override public String descriptionHtml() { 
		return DescriptionHtml.description((ModStatic) this);
	}
	/**
	 * Unlike the other delegations, this one passes this without a cast.
	 */
	@Override public boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}
	/**
	 * Output goes into the caller-supplied StringBuilder at the given indent.
	 */
	@Override public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint((ModStatic) this, spacer, sb, indent);
	}
}
