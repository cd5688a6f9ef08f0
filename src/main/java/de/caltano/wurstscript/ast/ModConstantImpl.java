/*
 * Represents the constant modifier as a leaf node in the syntax tree. It holds a required source
 * position and an optional parent, and it has no children, so indexed access always throws and
 * iteration does nothing. Semantic queries, error reporting and name lookup are all delegated to
 * static helpers, with this node as the context. Copies keep only the position, leaving the parent
 * unset, and structural equality ignores position and parent alike.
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
 * Package-private, with a package-private constructor. Code outside this package works through the
 * ModConstant interface.
 */
class ModConstantImpl implements ModConstant {
	
	/**
	 * Stays null until an owning tree calls setParent. It is reset only by passing null.
	 */
	private Element parent;
	/**
	 * Both the constructor and setSource reject null, so this is never null.
	 */
	private WPos source;
	
	ModConstantImpl(WPos source) {
		// Enforced at construction, so getSource can never return null.
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		this.source = source;
	}

	@Override
	public Element getParent() {
		return this.parent;
	}

	// zusätzliche API methoden
	/** setzt den parent des Elements **/
	@Override
	public void setParent(Element parent) {
		// Throws only when both the current and the new parent are non-null, including when the
		// same parent is set twice. To move the node, first set the parent to null. Error is used,
		// so catch (Exception) blocks do not catch it.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " 
					+ this.getClass().getSimpleName() 
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove"
					+ " the tree from its old parent or set the parent "
					+ "to null before moving the tree. ");
		}
		this.parent = parent;
	}
	

	/** ersetze das Element mit einem anderen
	 * 
	 * Falls kein Parent gesetzt ist schmeißt diese Methode eine Exception
	 * @param other
	 */
	@Override
	public void replaceBy(Element other) {
		// Replacement works through the parent's slots, so a node without a parent cannot be
		// replaced.
		if (this.parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Compares children with ==, so a different but structurally equal node is not touched.
		// The method returns after the first hit. If no slot holds this node, nothing changes.
		// Example: children [x, this] leads to parent.set(1, other).
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	/** not null **/
	@Override
	public void setSource(WPos source) {
		// Applies the constructor's non-null rule to later updates.
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	/** not null **/
	@Override
	public WPos getSource() {
		return this.source;
	}


	@Override
	public Element get(int i) {
	    // Only the default branch exists, so any index throws. This is consistent with size()
	    // being 0.
	    switch (i) {

	    default:
	        throw new IllegalArgumentException("Index out of range: " + i);
	    }
	}
	@Override
	public Element set(int i, Element newElem) {
	    // Every index throws. replaceBy on a child of this node would never call it, because its
	    // loop bound is size(), which is 0.
	    switch (i) {

	    default:
	        throw new IllegalArgumentException("Index out of range: " + i);
	    }
	}
	
	/**
	 * Does nothing because this node has no children.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}

	@Override
	public int size() {
	    // A child count of zero makes loops bounded by size(), such as the one in replaceBy, run
	    // no times.
	    return 0;
	}
	
	@Override
	public ModConstant copy() {
		// The new node gets the same source position and a null parent, so it can be added to
		// another tree.
		ModConstant result = new ModConstantImpl(this.source);
		return result;
	}
	
	@Override
	public ModConstant copyWithRefs() {
		// There are no children or cross-references to relink, so this returns a plain copy.
		ModConstant res = this.copy();
		
		return res;
	}

	@Override
	public void clearAttributes() {
		// Nothing to recurse into, so only the local clear runs.
		this.clearAttributesLocal();
		
	}
	
	/**
	 * Empty because no computed attribute values are cached in this class.
	 */
	@Override
	public void clearAttributesLocal() {
	}
	
	
	@Override
	public void accept(Element.Visitor v) {
			// Only this node is passed to the visitor, since it has no children.
			v.visit(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		// Each matcher family routes to case_ModConstant, whichever interface view the caller
		// uses.
		return matcher.case_ModConstant(this);
	}
	
	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ModConstant(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.Modifier.Matcher<T> matcher) {
		return matcher.case_ModConstant(this);
	}
	
	@Override
	public void match(de.caltano.wurstscript.ast.Modifier.MatcherVoid matcher) {
		matcher.case_ModConstant(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.ast.Element.Matcher<T> matcher) {
		return matcher.case_ModConstant(this);
	}
	
	@Override
	public void match(de.caltano.wurstscript.ast.Element.MatcherVoid matcher) {
		matcher.case_ModConstant(this);
	}
	
	@Override
	public String toString() {
	    // The text is "ModConstant(" followed by the source position's string form and ")". The
	    // parent is not shown.
	    return "ModConstant(" 
	
	+ this.getSource()
	
	+ ")"; 
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Any ModConstant implementation is accepted here, not only this class. Source position and
		// parent are ignored, so two constant modifiers at different positions are equal.
		if (e instanceof ModConstant) {
			ModConstant o = (ModConstant) e;
			return true;
		}
		return false;
	}

	@Override
	public boolean attrIsDynamicContext() {
		// From here on, every attribute method passes this node to a static helper and returns
		// that result as is, without storing it.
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
	 * Report a compilation error.
	 * The constructed error message will contain the position of this element.
	 */
	@Override
	public void addError(String msg) {
		ErrorHandling.addError(this, msg);
	}

	/**
	 * Report a compilation warning.
	 * The constructed warning message will contain the position of this element.
	 */
	@Override
	public void addWarning(String msg) {
		ErrorHandling.addWarning(this, msg);
	}

	/**
	 * Gets the errorHandler to which error messages are sent.
	 */
	@Override
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}


	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// The flagged lookups call the same-named NameResolution method, starting from this node.
		return NameResolution.lookupType(this, name, showErrors);
	}
	
	
	/**
	 * Look up a package via its name.
	 */
	
	@Override
	public PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage(this, name, showErrors);
	}

	/**
	 * Look up a variable via its name.
	 */
	@Override
	public NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(this, name, showErrors);
	}
	
	
	/**
	 * Look up a variable via its name (ignores compiletime-expressions)
	 */
	@Override
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}
	
	/** 
	 * Lookup a variable in a given context.
	 * @param receiverType type of the object on which the variable is acccessed.  
	 */
	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}


	/**
	 * Look up a function via its name.
	 */
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return NameResolution.lookupFuncs(this, name, showErrors);
	}


	/**
	 * Look up a function via its name (ignores compiletime-expressions)
	 */
	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}

	/** 
	 * Lookup a function in a given context.
	 * @param receiverType type of the object on which the function is acccessed.  
	 */
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}
	
		@Override
	public @Nullable TypeDef lookupType(String name) {
		// The flagless overloads call the separate *Short methods of NameResolution, not the
		// flagged ones.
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

	@Override
	public boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}
	
	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		// PrettyPrinter appends to the supplied StringBuilder, and this method returns nothing.
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
