/*
 * Declares the node contract for an identifier that pairs a name node with a list of type
 * arguments. It combines four parent interfaces and redeclares their members. copy and
 * copyWithRefs are narrowed to return this type, so callers get an IdentifierWithTypeArgs without
 * casting. All behaviour lives in implementing classes.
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

import org.eclipse.jdt.annotation.Nullable;

/**
 * Apart from the narrowed copy methods, each member below restates an inherited declaration.
 */
public interface IdentifierWithTypeArgs extends AstElementWithTypeArgs, AstElementWithSource, Element, AstElementWithNameId  {

	/**
	 * Sets the source position of this node.
	 */
  @Override
	void setSource(WPos source);



	@Override
	WPos getSource();


  /**
   * The name is held as its own Identifier node, not a plain string.
   */
  @Override
  void setNameId(Identifier nameId);


  @Override
  Identifier getNameId();


  /**
   * Type arguments are held as one TypeExprList node and not as a plain Java list.
   */
  @Override
  void setTypeArgs(TypeExprList typeArgs);


  @Override
  TypeExprList getTypeArgs();

  @Override
  Element getParent();
	/**
	 * Creates a copy of this subtree.
	 */
  @Override
	IdentifierWithTypeArgs copy();
	

	/**
	 * Creates a copy of this subtree.
	 */
  @Override
	IdentifierWithTypeArgs copyWithRefs();
	

	@Override
	void clearAttributes();

  @Override
  void clearAttributesLocal();


  @Override
  boolean attrIsDynamicContext();

  /**
   * These nearest-node attributes may return null, as annotated, so callers must check the result.
   */
  @Override
  public @Nullable PackageOrGlobal attrNearestPackage();

  @Override
  public @Nullable NamedScope attrNearestNamedScope();

  @Override
  public @Nullable WScope attrNearestScope();


  @Override
  String attrPathDescription();


  @Override
  public CompilationUnit attrCompilationUnit();

  @Override
  public @Nullable ClassDef attrNearestClassDef();

  @Override
  public @Nullable ClassOrInterface attrNearestClassOrInterface();

  @Override
  public @Nullable ClassOrModule attrNearestClassOrModule();

  @Override
  public @Nullable StructureDef attrNearestStructureDef();

  @Override
  public @Nullable FunctionImplementation attrNearestFuncDef();

  @Override
  public @Nullable ExprClosure attrNearestExprClosure();

  @Override
  public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();


  @Override
  public @Nullable NameDef tryGetNameDef();



  /**
   * attrSource is declared apart from getSource; in IdentifierImpl it is computed through AttrPos
   * instead of returning the stored field.
   */
  @Override
  public WPos attrSource();

  @Override
  public WPos attrErrorPos();




  @Override
  public WurstModel getModel();

  @Override
  public void addError(String msg);

  @Override
  public void addWarning(String msg);

  @Override
  public ErrorHandler getErrorHandler();

  /**
   * Overloads with a showErrors flag sit beside short forms without it; only the flag forms
   * include NoConfig variants for variables and functions.
   */
  @Override
  public @Nullable TypeDef lookupType(String name, boolean showErrors);

  @Override
  public PackageLink lookupPackage(String name, boolean showErrors);

  @Override
  public NameLink lookupVar(String name, boolean showErrors);

  @Override
  public NameLink lookupVarNoConfig(String name, boolean showErrors);

  @Override
  public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

  @Override
  public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

  @Override
  public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

  @Override
  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

  @Override
  public @Nullable TypeDef lookupType(String name);

  @Override
  public PackageLink lookupPackage(String name);

  @Override
  public NameLink lookupVar(String name);


  @Override
  public NameLink lookupMemberVar(WurstType receiverType, String name);

  @Override
  public ImmutableCollection<FuncLink> lookupFuncs(String name);


  @Override
  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

  @Override
  public ImmutableCollection<WPackage> attrUsedPackages();


  @Override
  public String description();


  @Override
  public String descriptionHtml();


  /**
   * Takes the candidate ancestor as its argument.
   */
  @Override
  public boolean isSubtreeOf(Element other);


  @Override
  public void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

	

}
