/*
 * Provides the concrete node for an explicit super-constructor call. It stores two source
 * positions and one Arguments child, and keeps the parent link between node and child consistent
 * in both directions. The constructor and setSuperArgs attach the child, and setParent refuses to
 * re-attach a node that already has a parent. get, set, size and forEachElement expose the single
 * child by index, so generic code such as replaceBy can walk and rewrite the tree. The attribute
 * and lookup methods hold no logic: each passes this node to a helper in the attributes packages.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private, so code outside this package reaches it only through the
 * SomeSuperConstructorCall interface.
 */
class SomeSuperConstructorCallImpl implements SomeSuperConstructorCall {

	/**
	 * Stays null until an enclosing node attaches this one; while it is null, replaceBy cannot be
	 * used.
	 */
	private Element parent;
	private WPos source;
	private WPos keywordSource;
	private Arguments superArgs;

	/**
	 * All three arguments are required. A null one throws IllegalArgumentException before any
	 * field is assigned, so no half-built node is left behind.
	 */
	SomeSuperConstructorCallImpl(WPos source, WPos keywordSource, Arguments superArgs) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (keywordSource == null) {
			throw new IllegalArgumentException("Element keywordSource must not be null.");
		}
		if (superArgs == null) {
			throw new IllegalArgumentException("Element superArgs must not be null.");
		}
		this.source = source;
		this.keywordSource = keywordSource;
		this.superArgs = superArgs;
		// Attaches the child last, after the fields are set. If superArgs already belongs to
		// another tree, setParent throws an Error here and the constructor fails.
		superArgs.setParent(this);
	}


	@Override
	public Element getParent() {
		return this.parent;
	}

	@Override
	public void setParent(Element parent) {
		// A node can be attached once. Passing null always succeeds and detaches it, and attaching
		// succeeds only while the current parent is null. For example, calling setParent(a) and
		// then setParent(b) throws, while setParent(a), setParent(null), setParent(b) works.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
	                + this.getClass().getSimpleName() + ", as it is already used in another tree.Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Requires an attached node. It finds this node's index in the parent by identity and
		// hands other to the parent's set at that index.
		if (this.parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Comparison uses ==, not structuralEquals, so an equal-looking sibling is never replaced
		// by mistake. If no index matches, the loop ends without any change.
		for (int i=0; i<this.parent.size(); i++) {
			if (this.parent.get(i) == this) {
				this.parent.set(i, other);
				break;
			}
		}
	}


	@Override
	public void setSource(WPos source) {
		// Positions are never allowed to be null; setting one does not touch the parent links.
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	/**
	 * @see de.caltano.wurstscript.ast.SomeSuperConstructorCall#getSource()
	 */
	@Override
	public WPos getSource() {
		return this.source;
	}



	@Override
	public void setKeywordSource(WPos keywordSource) {
		if (keywordSource == null) {
			throw new IllegalArgumentException();
		}
		this.keywordSource = keywordSource;
	}

	/**
	 * @return  WPos
	 */
	@Override
	public WPos getKeywordSource() {
		return this.keywordSource;
	}

	/**
	 * sets the superArgs and adds this as parent to superArgs
	 * @param superArgs the superArgs to set
	 */
	@Override
	public void setSuperArgs(Arguments superArgs) {
		if (superArgs == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached. This order lets the same
		// Arguments be set again: its parent is first cleared, so the following setParent(this)
		// does not throw.
		this.superArgs.setParent(null);
		superArgs.setParent(this);
		this.superArgs = superArgs;
	}

	/**
	 * @return the superArgs
	 */
	@Override
	public Arguments getSuperArgs() {
		return this.superArgs;
	}


	/**
	 * Index 0 is the only valid child index, matching size() == 1; any other index, for example 1,
	 * throws IllegalArgumentException.
	 */
	@Override
	public Element get(int i) {
		switch (i) {
			case 0:
				return superArgs;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	/**
	 * Returns the replaced child. A newElem that is not an Arguments fails with ClassCastException
	 * at the cast, before anything changes, and a null newElem reaches setSuperArgs and throws
	 * IllegalArgumentException there.
	 */
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = superArgs;
				setSuperArgs((Arguments) newElem);
				return oldElem;
			}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits only the argument list; the two positions are plain values, not child elements.
		action.accept(superArgs);
	}

	/**
     * Returns the number of child elements.
	 *
     * @return the number of child elements
	 */
	@Override
	public int size() {
		// Fixed at one because superArgs is the only child; get, set and forEachElement must agree
		// with this count.
		return 1;
	}


	/**
	 * creates a copy of this element
	 */
	@Override
	public SomeSuperConstructorCall copy() {
		// Deep-copies the argument subtree but reuses the same WPos objects. The copy's parent is
		// null, so it can be attached elsewhere.
		SomeSuperConstructorCall result = new SomeSuperConstructorCallImpl(this.source, this.keywordSource, this.superArgs.copy());
		return result;
	}

	/**
	 * creates a copy of this element keeping the attributes
	 */
	@Override
	public SomeSuperConstructorCall copyWithRefs() {
		// Returns exactly what copy() returns; this class adds nothing extra for the with-refs
		// variant.
		SomeSuperConstructorCall res = this.copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the child's attributes first, then this node's own; clearAttributesLocal
		// currently has nothing to clear.
		this.superArgs.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {

	}

	@Override
	public void accept(Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		// Each of the six match overloads calls case_SomeSuperConstructorCall, so the same case
		// runs whichever parent interface's Matcher is used.
		return matcher.case_SomeSuperConstructorCall(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_SomeSuperConstructorCall(this);

	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_SomeSuperConstructorCall(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_SomeSuperConstructorCall(this);

	}

	@Override
	public <T> T match(SuperConstructorCall.Matcher<T> matcher) {
		return matcher.case_SomeSuperConstructorCall(this);
	}

	@Override
	public void match(SuperConstructorCall.MatcherVoid matcher) {
		matcher.case_SomeSuperConstructorCall(this);

	}


	@Override
	public String toString() {
		// Prints both positions and the arguments, recursing into the argument node's own
		// toString.
		return "SomeSuperConstructorCall(" + this.source + ", " + this.keywordSource + ", " + this.superArgs + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Only the arguments are compared, so two calls at different source positions but with
		// structurally equal arguments count as equal; any other element type gives false.
		if (e instanceof SomeSuperConstructorCall) {
			SomeSuperConstructorCall o = (SomeSuperConstructorCall) e;
			return this.superArgs.structuralEquals(o.getSuperArgs());
		}
		return false;
	}

	@Override
	public boolean attrIsDynamicContext() {
		// From here on, every attribute is computed by a static helper that receives this node;
		// results are not stored in fields here, and clearAttributesLocal has no cached state to
		// reset.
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
	public ErrorHandler getErrorHandler() {
		return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
	}

	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// The showErrors flag is passed through unchanged; what it changes is decided by
		// NameResolution.
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
	}

	@Override
	public PackageLink lookupPackage(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
	}

	@Override
	public NameLink lookupVar(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
	}

	@Override
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
	}

	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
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
		// The one-argument lookups call the Short variants of NameResolution rather than the
		// two-argument forms with a fixed flag.
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
	}

	@Override
	public PackageLink lookupPackage(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
	}

	@Override
	public NameLink lookupVar(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
	}

	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name) {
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
	public ImmutableCollection<WPackage> attrUsedPackages() {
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
		// Passes this node and other unchanged to SmallHelpers, which decides whether this node
		// lies within other.
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
