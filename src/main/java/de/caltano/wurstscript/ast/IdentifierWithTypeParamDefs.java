package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * A name paired with type parameter definitions. It carries a source position and a nameId, and
 * these accessors are redeclared from the parent interfaces.
 */
public interface IdentifierWithTypeParamDefs extends AstElementWithSource, Element, AstElementWithNameId  {

	/**
	 * Redeclared from AstElementWithSource so all accessors of this node are listed in one place.
	 */
	@Override
	public  void setSource( WPos _source);
	@Override
	public  WPos getSource();
	/**
	 * nameId attribute
	 */
	@Override
	public void setNameId(Identifier nameId);

	/**
	 * Redeclared from AstElementWithNameId; the setter above replaces the child that holds the
	 * name.
	 */
	@Override
	public Identifier getNameId();
	/**
	 * typeParams attribute
	 */
	public void setTypeParams(TypeParamDefs typeParams);
	/**
	 * typeParams is a separate attribute alongside nameId, with its own setter and getter.
	 */
	public TypeParamDefs getTypeParams();
	@Override
	public Element getParent();

	/**
	 * The return type is narrowed to this interface, so a copy can be used as an
	 * IdentifierWithTypeParamDefs without a cast.
	 */
	@Override
	public IdentifierWithTypeParamDefs copy();
	/**
	 * Also narrowed to this interface, like copy.
	 */
	@Override
	public IdentifierWithTypeParamDefs copyWithRefs();
	/**
	 * Paired with clearAttributesLocal below: one clears across the subtree, the other only on
	 * this node.
	 */
	@Override
	public void clearAttributes();
	/**
	 * Intended for per-node clearing; clearAttributes above covers the whole subtree.
	 */
	@Override
	public void clearAttributesLocal();
	/**
	 * Is the location of the element part of "dynamic" code?
	 */
	@Override
	public boolean attrIsDynamicContext();
	/**
	 * The nearest package, i.e. the parent package or the global fake package
	 */
	@Override
	public @Nullable PackageOrGlobal attrNearestPackage();
	/**
	 * The nearest named scope is a package, class, interface, function, closure, globals or named typeExpr.
	 */
	@Override
	public @Nullable NamedScope attrNearestNamedScope();
	/**
	 * The nearest scope is the element itself, if it is a WScope or the parent's scope.
	 */
	@Override
	public @Nullable WScope attrNearestScope();
	/**
	 * Get a semi-readable description of the structure leading to this element.
	 */
	@Override
	public String attrPathDescription();
	/**
	 * Returns the top-level compilationUnit and otherwise crashes.
	 */
	@Override
	public CompilationUnit attrCompilationUnit();
	/**
	 * Returns the nearest enclosing ClassDef.
	 */
	@Override
	public @Nullable ClassDef attrNearestClassDef();
	/**
	 * Returns the nearest enclosing ClassOrInterface.
	 */
	@Override
	public @Nullable ClassOrInterface attrNearestClassOrInterface();
	/**
	 * Returns the nearest enclosing ClassOrModule.
	 */
	@Override
	public @Nullable ClassOrModule attrNearestClassOrModule();
	/**
	 * Returns the nearest enclosing structureDef.
	 */
	@Override
	public @Nullable StructureDef attrNearestStructureDef();
	/**
	 * Returns the nearest enclosing function implementations.
	 */
	@Override
	public @Nullable FunctionImplementation attrNearestFuncDef();
	/**
	 * Returns the nearest enclosing ExprClosure.
	 */
	@Override
	public @Nullable ExprClosure attrNearestExprClosure();
	/**
	 * Returns the nearest enclosing ExprStatementsBlock.
	 */
	@Override
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	/**
	 * Get the nameDef of the element, if any.
	 */
	@Override
	public @Nullable NameDef tryGetNameDef();
	/**
	 * The section of the code which this element represents.
	 */
	@Override
	public WPos attrSource();
	/**
	 * The position to use when showing the error message.
	 */
	@Override
	public WPos attrErrorPos();
	/**
	 * The model this element is part of
	 */
	@Override
	public WurstModel getModel();
	/**
	 * Add a compilation error at the element's source location
	 */
	@Override
	public void addError(String msg);
	/**
	 * Add a compilation warning at the element's source location
	 */
	@Override
	public void addWarning(String msg);
	/**
	 * Handle all errors and warnings during compilation
	 */
	@Override
	public ErrorHandler getErrorHandler();
	/**
	 * Lookup a type.
	 */
	@Override
	public @Nullable TypeDef lookupType(String typeName, boolean showErrors);
	/**
	 * Lookup a package.
	 */
	@Override
	public PackageLink lookupPackage(String name, boolean showErrors);
	/**
	 * Lookup a variable.
	 */
	@Override
	public NameLink lookupVar(String varName, boolean showErrors);
	/**
	 * Lookup a variable.
	 */
	@Override
	public NameLink lookupVarNoConfig(String varName, boolean showErrors);
	/**
	 * Lookup members on a receiver variable of given type.
	 */
	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);
	/**
	 * Lookup a function.
	 */
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);
	/**
	 * Lookup a function without config checks.
	 */
	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);
	/**
	 * Lookup a function.
	 */
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);
	/**
	 * Lookup a type.
	 */
	@Override
	public @Nullable TypeDef lookupType(String typeName);
	/**
	 * Lookup a package.
	 */
	@Override
	public PackageLink lookupPackage(String name);
	/**
	 * Lookup a variable.
	 */
	@Override
	public NameLink lookupVar(String varName);
	/**
	 * Lookup members on a receiver variable of given type.
	 */
	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String varName);
	/**
	 * Lookup a function.
	 */
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String funcName);
	/**
	 * Lookup a function.
	 */
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);
	/**
	 * Get all packages which are imported from the perspective of this element.
	 */
	@Override
	public ImmutableCollection<WPackage> attrUsedPackages();
	/**
	 * Returns a simple description of this element.
	 */
	@Override
	public String description();
	/**
	 * Returns a html description of this element.
	 */
	@Override
	public String descriptionHtml();
	/**
	 * Returns true, if this element lies in the subtree of the given element.
	 */
	@Override
	public boolean isSubtreeOf(Element parent);
	/**
	 * Pretty-prints this element into the string builder using the given Spacer object
	 * and the given indentation.
	 */
	@Override
	public void prettyPrint(Spacer s, StringBuilder sb, int indent);
}
