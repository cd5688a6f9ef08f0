package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * AST node for an init block: a source position plus exactly one child, its statement body. It
 * serves as a scope for name lookup and is translated to an ImFunction.
 */
public interface InitBlock extends AstElementWithBody, TranslatedToImFunction, Element, WEntity, FunctionLike {

	/**
	 * The position must not be null; the implementation rejects null with
	 * IllegalArgumentException.
	 */
	@Override
	public void setSource(WPos source);

	@Override
	public WPos getSource();

	/**
	 * The new body must not be null and must not already have a parent. The previous body is
	 * detached from this node and can then be attached elsewhere.
	 */
	@Override
	public void setBody(WStatements body);

	/**
	 * @returns the function body
	 */
	@Override
	public WStatements getBody();

	/**
	 * Null while the node is not attached to a tree.
	 */
	@Override
	public Element getParent();

	/**
	 * Deep-copy an element and all its children.
	 *
	 * This creates a new element with no parent and recursively copies all children.
	 *
	 * @see #copyWithRefs()
	 */
	@Override
	public InitBlock copy();

	/**
	 * Deep-copy an element, keeping references to elements that are not children of
	 * the copied tree.
	 */
	@Override
	public InitBlock copyWithRefs();

	/**
	 * Resets the cached attributes of the whole body subtree and of this node.
	 */
	@Override
	public void clearAttributes();

	/**
	 * Resets only this node's cached attributes; the body keeps its own. Use clearAttributes to
	 * reset the whole subtree.
	 */
	@Override
	public void clearAttributesLocal();

	@Override
	public ImmutableList<NameDef> attrReadVariables();

	@Override
	public WurstType attrReturnType();

	/**
	 * Is the node inside a dynamic context?
	 * A dynamic context is a context which can only
	 * by accessed from inside a function.
	 */
	@Override
	public boolean attrIsDynamicContext();

	/**
	 * Get the nearest package of this element, or null.
	 */
	@Override
	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	/**
	 * Get the nearest named scope of this element, or null.
	 */
	@Override
	public abstract @Nullable NamedScope attrNearestNamedScope();

	/**
	 * Get the nearest scope of this element, or null.
	 */
	@Override
	public abstract @Nullable WScope attrNearestScope();

	/**
	 * Computed once and cached until the attributes are cleared. attrNearestScope is instead
	 * recomputed on every call.
	 */
	@Override
	public @Nullable WScope attrNextScope();

	/**
	 * Get a description of the path to this element.
	 */
	@Override
	public String attrPathDescription();

	@Override
	public CompilationUnit attrCompilationUnit();

	/**
	 * Get the nearest class definition of this element, or null
	 */
	@Override
	public abstract @Nullable ClassDef attrNearestClassDef();

	/**
	 * Get the nearest class or interface definition of this element, or null
	 */
	@Override
	public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

	/**
	 * Get the nearest class, interface or module definition of this element, or null
	 */
	@Override
	public abstract @Nullable ClassOrModule attrNearestClassOrModule();

	/**
	 * Get the nearest classdef, interface or tuple def of this element, or null
	 */
	@Override
	public abstract @Nullable StructureDef attrNearestStructureDef();

	/**
	 * If a the element is inside a function (or an initializer) then this returns 
	 * returns the nearest enclosing function (or initializer), else this returns null.
	 */
	@Override
	public abstract @Nullable FunctionImplementation attrNearestFuncDef();

	/**
	 * If a the element is inside a closure expression, 
	 * then this returns the nearest enclosing one, else this returns null.
	 */
	@Override
	public abstract @Nullable ExprClosure attrNearestExprClosure();

	/**
	 * If a the element is inside a statement expression, 
	 * then this returns the nearest enclosing one, else this returns null.
	 */
	@Override
	public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	@Override
	public @Nullable NameDef tryGetNameDef();

	/**
	 * Attribute for getting the position of this element.
	 */
	@Override
	public abstract WPos attrSource();

	/**
	 * position for errors
	 */
	@Override
	public WPos attrErrorPos();

	/**
	 * Gets the WurstModel attribute. 
	 */
	@Override
	public abstract WurstModel getModel();

	/**
	 * Translate entity in the given translator.
	 */
	@Override
	public void imTranslateEntity(ImTranslator translator);

	@Override
	public void imCreateFuncSkeleton(ImTranslator translator, ImFunction f);

	/** 
	 * Add an error message at this position.
	 */
	@Override
	public void addError(String msg);

	/** 
	 * Add an warning message at this position.
	 */
	@Override
	public void addWarning(String msg);

	/**
	 * Gets the errorhandler of this element. 
	 */
	@Override
	public ErrorHandler getErrorHandler();

	@Override
	public boolean attrHasEmptyBody();

	/**
	 * Mapping from names to the definitions, which are visible in this scope.
	 */
	@Override
	public abstract ImmutableMultimap<String, DefLink> attrNameLinks();

	/**
	 * Type-name counterpart of attrNameLinks; both maps are cached per node until the attributes
	 * are cleared.
	 */
	@Override
	public abstract ImmutableMultimap<String, TypeLink> attrTypeNameLinks();

	@Override
	public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

	@Override
	public abstract PackageLink lookupPackage(String name, boolean showErrors);

	@Override
	public abstract NameLink lookupVar(String name, boolean showErrors);

	@Override
	public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);

	@Override
	public abstract NameLink lookupMemberVar(WurstType receiverType, String name,
			boolean showErrors);

	@Override
	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name,
			boolean showErrors);

	@Override
	public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name,
			boolean showErrors);

	@Override
	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType,
			String name, boolean showErrors);

	/* short versions */

	@Override
	public abstract @Nullable TypeDef lookupType(String name);

	/**
	 * The short lookups without a showErrors flag go to separate NameResolution methods (the
	 * ...Short variants). They do not call the flagged versions with a fixed flag.
	 */
	@Override
	public abstract PackageLink lookupPackage(String name);

	@Override
	public abstract NameLink lookupVar(String name);

	@Override
	public abstract NameLink lookupMemberVar(WurstType receiverType, String name);

	@Override
	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

	@Override
	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType,
			String name);

	/**
	 * Get list of all variables defined outside of this element, that are used inside this element.
	 */
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

	/**
	 * Get all packages used by this element.
	 */
	@Override
	public ImmutableCollection<WPackage> attrUsedPackages();

	/**
	 * Get a description for this element.
	 */
	@Override
	public abstract String description();

	/**
	 * Get an HTML description for this element.
	 */
	@Override
	public abstract String descriptionHtml();

	/**
	 * Check, if the element is a subtree of another element.
	 * I.e. the element is either the other element or a direct or indirect
	 * child of it.
	 */
	@Override
	public boolean isSubtreeOf(Element other);

	/**
	 * Pretty print this element to the given string builder with the given indentation.
	 *
	 * The spacer provides the spacing rules for this element.
	 */
	@Override
	public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

}
