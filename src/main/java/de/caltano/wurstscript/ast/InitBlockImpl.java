package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.AttrVarDefType;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.ReadVariables;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedGlobalVariables;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameLinks;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.names.TypeNameLinks;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.FuncSkeleton;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.TLDTranslation;
import de.caltano.wurstscript.types.WurstType;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Every child assignment goes through setParent, so a body belongs to at most one tree. To move a
 * body, detach it by setting its parent to null, or copy it.
 */
class InitBlockImpl implements InitBlock {
	private Element parent;

	private WPos source;
	private WStatements body;


	/**
	 * The body is attached here, so it must not already belong to a tree; otherwise its setParent
	 * throws. Both arguments must be non-null.
	 */
	InitBlockImpl(WPos source, WStatements body) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (body == null) {
			throw new IllegalArgumentException("Element body must not be null.");
		}
		this.source = source;
		this.body = body;
		body.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Attaching is allowed only while detached. Setting null always succeeds, and that is how
		// a subtree is released before it is reattached. A second attach throws an Error, not an
		// exception.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (this.parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Children are compared by identity, not by structuralEquals. If this node is not among
		// its parent's children, the loop ends without replacing anything.
		for (int i = 0; i < this.parent.size(); i++) {
			if (this.parent.get(i) == this) {
				this.parent.set(i, other);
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
		return this.source;
	}

	@Override
	public void setBody(WStatements body) {
		if (body == null) {
			throw new IllegalArgumentException();
		}
		// The old body is detached before the new one is attached. If the new body already has a
		// parent, its setParent throws after the old body has been detached.
		this.body.setParent(null);
		body.setParent(this);
		this.body = body;
	}

	/**
	 * @returns the function body
	 */
	@Override
	public WStatements getBody() {
		return body;
	}

	@Override
	public Element get(int index) {
		switch(index) {
		case 0:
			return body;
		default:
			throw new IllegalArgumentException("Index out of range: " + index);
		}
	}

	@Override
	public Element set(int index, Element newElem) {
		switch(index) {
		case 0:
			Element oldElem = body;
			// Index 0 is the only child slot, matching size() of 1. Any element that is not a
			// WStatements causes a ClassCastException before the body changes.
			this.setBody((WStatements) newElem);
			return oldElem;
		default:
			throw new IllegalArgumentException("Index out of range: " + index);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(body);
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public InitBlock copy() {
		// The position object is shared with the original, not copied. The new node has no parent.
		InitBlock result = new InitBlockImpl(source, body.copy());
		return result;
	}

	/**
	 * Deep-copy an element, keeping references to elements that are not children of
	 * the copied tree.
	 */
	@Override
	public InitBlock copyWithRefs() {
		// Returns the same result as copy(), since this node holds nothing besides its position
		// and body.
		InitBlock res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the body subtree first, then this node's own caches.
		body.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Only attributes with a state field are listed; the others are recomputed on every call.
		// Resetting the state is enough, because the stale cached value is overwritten on the next
		// computation.
		zzattr_attrReadVariables_state = 0;
		zzattr_attrReturnType_state = 0;
		zzattr_attrNextScope_state = 0;
		zzattr_attrNameLinks_state = 0;
		zzattr_attrTypeNameLinks_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}

	@Override
	public void accept(Element.Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public<T> T match(TranslatedToImFunction.Matcher<T> matcher) {
		return matcher.case_InitBlock(this);
	}

	@Override
	public void match(TranslatedToImFunction.MatcherVoid matcher) {
		matcher.case_InitBlock(this);
	}

	@Override
	public<T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_InitBlock(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_InitBlock(this);
	}

	@Override
	public<T> T match(WScope.Matcher<T> matcher) {
		return matcher.case_InitBlock(this);
	}

	@Override
	public void match(WScope.MatcherVoid matcher) {
		matcher.case_InitBlock(this);
	}

	@Override
	public<T> T match(Element.Matcher<T> matcher) {
		return matcher.case_InitBlock(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_InitBlock(this);
	}

	@Override
	public<T> T match(FunctionLike.Matcher<T> matcher) {
		return matcher.case_InitBlock(this);
	}

	@Override
	public void match(FunctionLike.MatcherVoid matcher) {
		matcher.case_InitBlock(this);
	}

	@Override
	public<T> T match(AstElementWithBody.Matcher<T> matcher) {
		return matcher.case_InitBlock(this);
	}

	@Override
	public void match(AstElementWithBody.MatcherVoid matcher) {
		matcher.case_InitBlock(this);
	}

	@Override
	public<T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_InitBlock(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_InitBlock(this);
	}

	@Override
	public<T> T match(WEntity.Matcher<T> matcher) {
		return matcher.case_InitBlock(this);
	}

	@Override
	public void match(WEntity.MatcherVoid matcher) {
		matcher.case_InitBlock(this);
	}

	@Override
	public String toString() {
		return "InitBlock(" + this.source + ", " + this.body + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof InitBlock) {
			InitBlock o = (InitBlock) e;
			// Only the body is compared and the source position is ignored, so the same statements
			// at different positions are equal.
			return body.structuralEquals(o.getBody());
		}
		return false;
	}

	/**
	 * Cache state for each memoized attribute: 0 = not computed, 1 = computation in progress, 2 =
	 * cached value valid. The other cached attributes below use the same scheme.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

	/**
	 * List of variables which are read inside this element.
	 */
	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		// If the calculation throws, finally leaves the state at 0, so a later call retries. The
		// state becomes 2 only after the calculation returned.
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
			} finally {
				// Runs on success too; state 2 is set right after, outside the try.
				zzattr_attrReadVariables_state = 0;
			}
			zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			// State 1 means this attribute is already being computed further up the call stack, so
			// it depends on itself.
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return zzattr_attrReadVariables_cache;
	}

	private int zzattr_attrReturnType_state = 0;
	private WurstType zzattr_attrReturnType_cache;

	@Override
	public WurstType attrReturnType() {
		// Memoized with the same state scheme as attrReadVariables.
		if (zzattr_attrReturnType_state == 0) {
			try {
				zzattr_attrReturnType_state = 1;
				zzattr_attrReturnType_cache = AttrVarDefType.calculate(this);
			} finally {
				zzattr_attrReturnType_state = 0;
			}
			zzattr_attrReturnType_state = 2;
		} else if (zzattr_attrReturnType_state == 1) {
			throw new CyclicDependencyError(this, "attrReturnType");
		}
		return zzattr_attrReturnType_cache;
	}

	/**
	 * Is the node inside a dynamic context?
	 * A dynamic context is a context which can only
	 * by accessed from inside a function.
	 */
	@Override
	public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(this);
	}

	/**
	 * Get the nearest package of this element, or null.
	 */
	@Override
	public @Nullable PackageOrGlobal attrNearestPackage() {
		return AttrNearest.nearestPackage(this);
	}

	/**
	 * Get the nearest named scope of this element, or null.
	 */
	@Override
	public @Nullable NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(this);
	}

	/**
	 * Get the nearest scope of this element, or null.
	 */
	@Override
	public @Nullable WScope attrNearestScope() {
		return AttrNearest.nearestScope(this);
	}

	private int zzattr_attrNextScope_state = 0;
	private @Nullable WScope zzattr_attrNextScope_cache;

	@Override
	public @Nullable WScope attrNextScope() {
		if (zzattr_attrNextScope_state == 0) {
			try {
				zzattr_attrNextScope_state = 1;
				zzattr_attrNextScope_cache = AttrNearest.nextScope(this);
			} finally {
				zzattr_attrNextScope_state = 0;
			}
			zzattr_attrNextScope_state = 2;
		} else if (zzattr_attrNextScope_state == 1) {
			throw new CyclicDependencyError(this, "attrNextScope");
		}
		return zzattr_attrNextScope_cache;
	}

	/**
	 * Get a description of the path to this element.
	 */
	@Override
	public String attrPathDescription() {
		return PathDescription.get(this);
	}

	@Override
	public CompilationUnit attrCompilationUnit() {
		return AttrNearest.nearestCompilationUnit(this);
	}

	/**
	 * Get the nearest class definition of this element, or null
	 */
	@Override
	public @Nullable ClassDef attrNearestClassDef() {
		return AttrNearest.nearestClassDef(this);
	}

	/**
	 * Get the nearest class or interface definition of this element, or null
	 */
	@Override
	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface(this);
	}

	/**
	 * Get the nearest class, interface or module definition of this element, or null
	 */
	@Override
	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule(this);
	}

	/**
	 * Get the nearest classdef, interface or tuple def of this element, or null
	 */
	@Override
	public @Nullable StructureDef attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef(this);
	}

	/**
	 * If a the element is inside a function then this returns 
	 * returns the nearest enclosing function, else this returns null.
	 */
	@Override
	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef(this);
	}

	/**
	 * If a the element is inside a closure expression, 
	 * then this returns the nearest enclosing one, else this returns null.
	 */
	@Override
	public @Nullable ExprClosure attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure(this);
	}

	/**
	 * If a the element is inside a statement expression, 
	 * then this returns the nearest enclosing one, else this returns null.
	 */
	@Override
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return AttrNearest.nearestExprStatementsBlock(this);
	}

	@Override
	public @Nullable NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef(this);
	}

	/**
	 * Attribute for getting the position of this element.
	 */
	@Override
	public WPos attrSource() {
		return AttrPos.getPos(this);
	}

	/**
	 * position for errors
	 */
	@Override
	public WPos attrErrorPos() {
		return AttrPos.getErrorPos(this);
	}

	/**
	 * Gets the WurstModel attribute.
	 */
	@Override
	public WurstModel getModel() {
		return AttrImportedPackage.getModel(this);
	}

	/**
	 * Translate entity in the given translator.
	 */
	@Override
	public void imTranslateEntity(ImTranslator translator) {
		TLDTranslation.translate(this, translator);
	}

	@Override
	public void imCreateFuncSkeleton(ImTranslator translator, ImFunction f) {
		FuncSkeleton.create(this, translator, f);
	}

	/**
	 * Add an error message at this position.
	 */
	@Override
	public void addError(String msg) {
		ErrorHandling.addError(this, msg);
	}

	/**
	 * Add an warning message at this position.
	 */
	@Override
	public void addWarning(String msg) {
		ErrorHandling.addWarning(this, msg);
	}

	/**
	 * Gets the errorhandler of this element.
	 */
	@Override
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}

	@Override
	public boolean attrHasEmptyBody() {
		return SmallHelpers.hasEmptyBody(this);
	}

	private int zzattr_attrNameLinks_state = 0;
	private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;

	/**
	 * Mapping from names to the definitions, which are visible in this scope.
	 */
	@Override
	public ImmutableMultimap<String, DefLink> attrNameLinks() {
		// Memoized; the map stays cached until clearAttributesLocal resets the state.
		if (zzattr_attrNameLinks_state == 0) {
			try {
				zzattr_attrNameLinks_state = 1;
				zzattr_attrNameLinks_cache = NameLinks.calculate(this);
			} finally {
				zzattr_attrNameLinks_state = 0;
			}
			zzattr_attrNameLinks_state = 2;
		} else if (zzattr_attrNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrNameLinks");
		}
		return zzattr_attrNameLinks_cache;
	}

	private int zzattr_attrTypeNameLinks_state = 0;
	private ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks_cache;

	@Override
	public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
		if (zzattr_attrTypeNameLinks_state == 0) {
			try {
				zzattr_attrTypeNameLinks_state = 1;
				zzattr_attrTypeNameLinks_cache = TypeNameLinks.calculate(this);
			} finally {
				zzattr_attrTypeNameLinks_state = 0;
			}
			zzattr_attrTypeNameLinks_state = 2;
		} else if (zzattr_attrTypeNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrTypeNameLinks");
		}
		return zzattr_attrTypeNameLinks_cache;
	}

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
	public NameLink lookupMemberVar(WurstType receiverType, String name,
			boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name,
			boolean showErrors) {
		return NameResolution.lookupFuncs(this, name, showErrors);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name,
			boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType,
			String name, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}

	/* short versions */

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
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType,
			String name) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	/**
	 * Get list of all variables defined outside of this element,
	 * that are used inside this element.
	 */
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		if (zzattr_attrReadGlobalVariables_state == 0) {
			try {
				zzattr_attrReadGlobalVariables_state = 1;
				zzattr_attrReadGlobalVariables_cache = UsedGlobalVariables.getReadGlobals(this);
			} finally {
				zzattr_attrReadGlobalVariables_state = 0;
			}
			zzattr_attrReadGlobalVariables_state = 2;
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			throw new CyclicDependencyError(this, "attrReadGlobalVariables");
		}
		return zzattr_attrReadGlobalVariables_cache;
	}

	/**
	 * Get all packages used by this element.
	 */
	@Override
	public ImmutableCollection<WPackage> attrUsedPackages() {
		return UsedPackages.usedPackages(this);
	}

	/**
	 * Get a description for this element.
	 */
	@Override
	public String description() {
		return Description.description(this);
	}

	/**
	 * Get an HTML description for this element.
	 */
	@Override
	public String descriptionHtml() {
		return DescriptionHtml.description(this);
	}

	/**
	 * Check, if the element is a subtree of another element.
	 * I.e. the element is either the other element or a direct or indirect
	 * child of it.
	 */
	@Override
	public boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}

	/**
	 * Pretty print this element to the given string builder with the given indentation.
	 *
	 * The spacer provides the spacing rules for this element.
	 */
	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
