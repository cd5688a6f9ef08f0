/*
 * Implements a leaf node of the syntax tree that fills a SwitchDefaultCase slot and carries no
 * children and no data of its own, only a link to its parent. Tree bookkeeping (parent, child
 * access, copying, structural equality) is handled here directly. Every analysis query, name
 * lookup, error report and pretty-printing call hands this node to a static helper class. The
 * single piece of state, the parent, is written only through setParent, which refuses to re-attach
 * an already attached node, so a node sits in at most one tree at a time. Visiting and matching
 * use double dispatch to the NoDefaultCase case of the given visitor or matcher.
 */
package de.caltano.wurstscript.ast;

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

import org.eclipse.jdt.annotation.Nullable;

/**
 * Syntax-less element
 *
 */
class NoDefaultCaseImpl implements NoDefaultCase {

	/**
	 * Null while the node is detached; only setParent writes it, and there is no child list
	 * because size is always zero.
	 */
	private Element parent;

	@Override
	public Element getParent() {
		return parent;
	}

	/**
	 * Attaching is one-way: once a parent is set, any non-null argument throws an Error, even the
	 * same parent again. Passing null always succeeds and detaches, so moving a node from tree A
	 * to tree B needs setParent(null) before setParent(B), or a copy instead.
	 */
	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
					+ this.getClass().getSimpleName() + ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	/**
	 * Finds this node among the parent's children by reference identity, not structural equality,
	 * and writes other into that slot through parent.set, stopping at the first hit. A detached
	 * node throws; if no slot of the parent holds this exact object, the loop ends and nothing
	 * changes.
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

	/**
	 * The switch has only a default branch, so every index, including 0, throws; this agrees with
	 * size returning 0.
	 */
	@Override
	public Element get(int i) {
		switch (i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * As in get, there is no child slot to replace, so every call throws and newElem is never
	 * stored.
	 */
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * The action is never called, since the node has no children.
	 */
	@Override
	public void forEachElement(java.util.function.Consumer<? super Element> action) {
		// no elements
	}

	@Override
	public int size() {
		return 0;
	}

	/**
	 * The new node starts with a null parent, so it can be attached anywhere; there is nothing
	 * else to copy.
	 */
	@Override
	public NoDefaultCase copy() {
			NoDefaultCase result  = new NoDefaultCaseImpl() ;
		return result;
	}

	/**
	 * With no children and no fields pointing at other nodes there are no references to remap, so
	 * this is just copy.
	 */
	@Override
	public NoDefaultCase copyWithRefs() {
		NoDefaultCase res = copy();
		return res;
	}

	/**
	 * Clearing stops here: there are no children to recurse into, and the local clear has no
	 * cached values to drop.
	 */
	@Override
	public void clearAttributes() {
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {

	}

	@Override
	public void accept(Visitor v) {
		v.visit(this);
	}

	/**
	 * Both matcher overloads, for SwitchDefaultCase and for Element, end in case_NoDefaultCase, so
	 * the caller gets the same branch whichever matcher type it holds.
	 */
	@Override
	public <T> T match(SwitchDefaultCase.Matcher<T> matcher) {
		return matcher.case_NoDefaultCase(this);
	}

	@Override
	public void match(SwitchDefaultCase.MatcherVoid matcher) {
		matcher.case_NoDefaultCase(this);
	}
	@Override
	public <T> T match(de.caltano.wurstscript.ast.Element.Matcher<T> matcher) {
		return matcher.case_NoDefaultCase(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.Element.MatcherVoid matcher) {
		matcher.case_NoDefaultCase(this);
	}

	@Override
	public String toString() {
		return "NoDefaultCase";
	}

	/**
	 * Any NoDefaultCase counts as equal, because the node has no content to compare; null and
	 * other node kinds give false through instanceof.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		if (!(e instanceof NoDefaultCase)) {
			return false;
		}
		return true;
	}

	/**
	 * This and the attributes below compute nothing locally: each passes this node to a static
	 * helper and returns its result unchanged, storing nothing in the node.
	 */
	@Override
	public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(this);
	}

	@Override
	@Nullable public PackageOrGlobal attrNearestPackage() {
		return AttrNearest.nearestPackage(this);
	}

	@Override
	@Nullable public NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(this);
	}

	@Override
	@Nullable public WScope attrNearestScope() {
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
	@Nullable public ClassDef attrNearestClassDef() {
		return AttrNearest.nearestClassDef(this);
	}

	@Override
	@Nullable public ClassOrInterface attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface(this);
	}

	@Override
	@Nullable public ClassOrModule attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule(this);
	}

	@Override
	@Nullable public StructureDef attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef(this);
	}

	@Override
	@Nullable public de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef(this);
	}

	@Override
	@Nullable public de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure(this);
	}

	@Override
	@Nullable public ExprStatementsBlock attrNearestExprStatementsBlock() {
		return AttrNearest.nearestExprStatementsBlock(this);
	}

	@Override
	@Nullable public NameDef tryGetNameDef() {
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
	 * Lookups come in two families: the ones with a showErrors flag forward it to NameResolution's
	 * lookup methods.
	 */
	@Override
	@Nullable public TypeDef lookupType(String name, boolean showErrors) {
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
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name,
			boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}

	@Override
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return NameResolution.lookupFuncs(this, name, showErrors);
	}


	@Override
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name,
			boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}


	@Override
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType,
			String name, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}

	/**
	 * The flagless lookups call the matching Short variants of NameResolution instead, with no
	 * showErrors value passed.
	 */
	@Override
	@Nullable public TypeDef lookupType(String name) {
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
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort(this, receiverType, name);
	}


	@Override
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort(this, name);
	}


	@Override
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType,
			String name) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() {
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
	public boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}

	/**
	 * PrettyPrinter appends the output to sb at the given indent; this method writes nothing
	 * itself.
	 */
	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
			PrettyPrinter.prettyPrint(this, spacer, sb, indent);
		}
	}
