/*
 * A leaf AST node for an annotation. It stores a source position, an annotation type and a
 * message, and it links to at most one parent. The constructor and every setter reject null, so
 * all three fields stay non-null for the node's whole life. Tree edits such as replaceBy go
 * through the parent's own get and set. The attribute and lookup methods keep no state and cache
 * nothing: each one passes this node to a static helper, so every call computes its result again.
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
 * Leaf node holding an annotation's type, its message and its source position. It has no child
 * elements, so size() is 0 and every child index is out of range.
 */
class AnnotationImpl implements Annotation {
	/**
	 * Null while the node is detached. setParent only lets it go from null to a node or back to
	 * null, never from one node straight to another.
	 */
	private Element parent;
	private WPos source;
	private String annotationType;
	private String annotationMessage;
	

	/**
	 * All three arguments are required. The parent starts out null and is set only when the node is
	 * attached to a tree.
	 */
	AnnotationImpl(WPos source, String annotationType, String annotationMessage) {
		
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (annotationType == null) {
			throw new IllegalArgumentException("Element annotationType must not be null.");
		}
		if (annotationMessage == null) {
			throw new IllegalArgumentException("Element annotationMessage must not be null.");
		}
		this.source = source;
		this.annotationType = annotationType;
		this.annotationMessage = annotationMessage;
	}

	@Override
	public Element getParent() {
		return parent;
	}
	@Override
	public void setParent(@Nullable Element parent) {
		// Setting null is always allowed, but attaching needs the current parent to be null. For
		// example, a node in list A that is added to list B throws here, unless it was first
		// removed from A or given setParent(null).
		if (parent != null && this.parent != null) {
			// This is an Error rather than a RuntimeException. AsgList.set catches both kinds and
			// puts the old element back.
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	@Override
	public void replaceBy(Element other) {
		// A detached node has no slot to be swapped into, so the call fails instead of doing
		// nothing.
		if (this.parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// The search compares by identity, so a structurally equal sibling is never replaced. If
		// this node is not found among its parent's children, the method returns without changing
		// anything.
		for (int i = 0; i < this.parent.size(); i++) {
			if (this.parent.get(i) == this) {
				// When the parent is an AsgList, its set clears this node's parent and attaches
				// other. It throws if other already sits in a tree, and in that case this node
				// stays in place.
				this.parent.set(i, other);
				return;
			}
		}
	}
	
	@Override
	public void setSource(WPos source) {
		// Setters use the same non-null rule as the constructor, which keeps getSource,
		// getAnnotationType and getAnnotationMessage from ever returning null.
		if (source == null) throw new IllegalArgumentException();
		this.source = source;
	}
	@Override
	public WPos getSource() {
		return source;
	}
	@Override
	public void setAnnotationType(String annotationType) {
		if (annotationType == null) throw new IllegalArgumentException();
		this.annotationType = annotationType;
	}
	@Override
	public String getAnnotationType() {
		return annotationType;
	}
	@Override
	public void setAnnotationMessage(String annotationMessage) {
		if (annotationMessage == null) throw new IllegalArgumentException();
		this.annotationMessage = annotationMessage;
	}
	@Override
	public String getAnnotationMessage() {
		return annotationMessage;
	}

	@SuppressWarnings("null")
	@Override
	public Element get(int i) {
		// The switch has only a default branch, so every index, including 0, throws
		// IllegalArgumentException instead of IndexOutOfBoundsException.
		switch (i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@SuppressWarnings("null")
	@Override
	public Element set(int i, Element newElem) {
		// As with get, no index is valid, so the tree can never put a child into this node.
		switch (i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * With no children, action is never called, and a walk over the tree stops at this node.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}

	@Override
	public int size() {
		return 0;
	}
	
	@Override
	@SuppressWarnings("null")
	public Annotation copy() {
		// The copy shares the same WPos and String references and has no parent, so it can be
		// attached to another tree.
		Annotation result = new AnnotationImpl(source, annotationType, annotationMessage);
		return result;
	}

	
	@Override
	public Annotation copyWithRefs() {
		// The node holds no links to other elements that could need remapping, so this gives the
		// same result as copy.
		Annotation res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// There are no children to recurse into, and clearAttributesLocal is empty because the
		// node caches no attribute values.
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
	}

	@Override
	public void accept(Visitor v) {
		// Double dispatch: the visitor's visit overload for this node type is chosen at compile
		// time through the static type of this.
		v.visit(this);
	}

	/**
	 * The node takes part in three matcher hierarchies. Each one dispatches to its own
	 * case_Annotation.
	 */
	@Override  public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_Annotation(this);
	}


	@Override  public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_Annotation(this);
	}


	@Override  public <T> T match(Modifier.Matcher<T> matcher) {
		return matcher.case_Annotation(this);
	}


	@Override  public void match(Modifier.MatcherVoid matcher) {
		matcher.case_Annotation(this);
	}


	@Override  public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_Annotation(this);
	}


	@Override  public void match(Element.MatcherVoid matcher) {
		matcher.case_Annotation(this);
	}

	
	@Override
	@SuppressWarnings("null")
	public String toString() {
		// Unlike structuralEquals, this text includes the source position, so two structurally
		// equal annotations can print differently.
		return "Annotation(" + source + ", " + annotationType + ", " + annotationMessage + ")";
	}

	/**
	 * Only the annotation type and message are compared. The same annotation at two different
	 * source positions counts as equal, and any Annotation implementation is compared through its
	 * getters.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof Annotation) {
			Annotation o = (Annotation) e;
			// Objects.equals also handles null from another implementation's getters, where equals
			// on the field would throw.
			return Objects.equals(annotationType, o.getAnnotationType())
					&& Objects.equals(annotationMessage, o.getAnnotationMessage());
		}
		return false;
	}

	@Override
	public boolean attrIsDynamicContext() {
		// Computed on each call; nothing is stored on the node, so repeated calls repeat the work.
		return IsDynamicContext.calculate(this);
	}

	/**
	 * Each nearest-attribute below is resolved by AttrNearest starting from this node. It can be
	 * null when no enclosing element of that kind is found.
	 */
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
	 * The node itself is handed to ErrorHandling as the place of the message. That handler is also
	 * the one getErrorHandler returns.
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

	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// The showErrors flag is passed through unchanged, so whether a failed lookup reports
		// anything is decided by NameResolution.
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
		// The overloads without showErrors go to the separate ...Short helpers rather than to the
		// flagged ones with a fixed flag.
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
		// Output is appended to sb at the given indent level, and the spacer decides the spacing
		// between tokens.
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
