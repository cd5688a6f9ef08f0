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

/** <p>abstract syntax tree node for the definition of a function, either on the top level or as a
* member of a class, interface or module</p>
*/

public interface FuncDef extends AstElementWithParameters, Element, AstElementWithBody, AstElementWithTypeParameters, FunctionImplementation, ClassMember, WEntity, NotExtensionFunction, AstElementWithNameId {

  /**
  * <p>Sets the value of {@link #getSource()}. </p>
  * <p>Data about the source of this node </p>
  */
  public void setSource(WPos parameter);

  /**
  * <p>{@link WPos}: Data about the source of this node</p>
  */
  public  WPos getSource();

  /**
  * <p>Sets the value of {@link #getModifiers()}. </p>
  */
  public void setModifiers(Modifiers parameter);

  /**
  * <p>{@link Modifiers}</p>
  */
  public  Modifiers getModifiers();

  /**
  * <p>Sets the value of {@link #getNameId()}. </p>
  */
  public void setNameId(Identifier parameter);

  /**
  * <p>{@link Identifier}</p>
  */
  public  Identifier getNameId();

  /**
  * <p>Sets the value of {@link #getTypeParameters()}. </p>
  */
  public void setTypeParameters(TypeParamDefs parameter);

  /**
  * <p>{@link TypeParamDefs}</p>
  */
  public  TypeParamDefs getTypeParameters();

  /**
  * <p>Sets the value of {@link #getParameters()}. </p>
  */
  public void setParameters(WParameters parameter);

  /**
  * <p>{@link WParameters}</p>
  */
  public  WParameters getParameters();

  /**
  * <p>Sets the value of {@link #getReturnTyp()}. </p>
  */
  public void setReturnTyp(OptTypeExpr parameter);

  /**
  * <p>{@link OptTypeExpr}</p>
  */
  public  OptTypeExpr getReturnTyp();

  /**
  * <p>Sets the value of {@link #getBody()}. </p>
  */
  public void setBody(WStatements parameter);

  /**
  * <p>{@link WStatements}</p>
  */
  public  WStatements getBody();

  /**
  * <p>{@link de.caltano.wurstscript.ast.Element}: returns the parent ast node</p>
  */
  public  Element getParent();

  /**
  * <p>Creates a copy of this AST node. <br/>
  * If {@link #copy()} is called from a class which is higher in the
  * class hierarchy, the returned copy will have the type of that class.
  * The type is determined dynamically at runtime.<br/>
  * {@link #copyWithRefs()} will do the same but in addition the new 
  * copy will also have the same definitions and references as the original.</p>
  */
  public FuncDef copy();

  /**
  * <p>Creates a copy of this AST node. <br/>
  * If <code>copyWithRefs</code> is called from a class which is higher in the
  * class hierarchy, the returned copy will have the type of that class.
  * The type is determined dynamically at runtime.<br/>
  * In addition, the returned copy will also have the same definitions 
  * and references as the original.</p>
  */
  public FuncDef copyWithRefs();

  /**
  * <p>Clears all cached attributes</p>
  */
  public void clearAttributes();

  /**
  * <p>Clears all locally cached attributes</p>
  */
  public void clearAttributesLocal();

  /**
  * <p>Attribute: Returns a list of all the variables which are
  *                    mentioned somewhere in this part of the tree</p>
  */
  public  ImmutableList<NameDef> attrReadVariables();

  /**
  * <p>Attribute: The return type of this function</p>
  */
  public  WurstType attrReturnTyp();

  /**
  * <p>Implementation of attribute: Gets the type of this element</p>
  */
  public  WurstType attrTyp();

  /**
  * <p>Implementation of attribute</p>
  */
  public  WurstType attrReturnType();

  /**
  * <p>Implementation of attribute: Checks if this is a dynamic class member (=method)</p>
  */
  public boolean attrIsDynamicClassMember();

  /**
  * <p>Implementation of attribute: Get the parameter types of this function including the receiver type</p>
  */
  public  com.google.common.collect.ImmutableList<WurstType> attrParameterTypesIncludingReceiver();

  /**
  * <p>Implementation of attribute: get the parameter types of this function</p>
  */
  public  com.google.common.collect.ImmutableList<WurstType> attrParameterTypes();

  /**
  * <p>Implementation of attribute: Gets the receiver type of this function</p>
  */
  public  WurstType attrReceiverType();

  /**
  * <p>Implementation of attribute: Checks if this is in a dynamic context</p>
  */
  public boolean attrIsDynamicContext();

  /**
  * <p>Implementation of attribute: Gets the nearest package.</p>
  */
  public @Nullable PackageOrGlobal attrNearestPackage();

  /**
  * <p>Implementation of attribute: Gets the nearest named scope</p>
  */
  public @Nullable NamedScope attrNearestNamedScope();

  /**
  * <p>Implementation of attribute: Gets the nearest scope</p>
  */
  public @Nullable WScope attrNearestScope();

  /**
  * <p>Implementation of attribute: Gets the next scope.</p>
  */
  public @Nullable WScope attrNextScope();

  /**
  * <p>Implementation of attribute: Get the path of this element, e.g. Bj.Unit.SetX</p>
  */
  public String attrPathDescription();

  /**
  * <p>Implementation of attribute: Gets the CompilationUnit this element is contained in</p>
  */
  public  CompilationUnit attrCompilationUnit();

  /**
  * <p>Implementation of attribute: Gets the nearest class definition</p>
  */
  public @Nullable ClassDef attrNearestClassDef();

  /**
  * <p>Implementation of attribute: Gets the nearest class or interface</p>
  */
  public @Nullable ClassOrInterface attrNearestClassOrInterface();

  /**
  * <p>Implementation of attribute: Gets the nearest class or module</p>
  */
  public @Nullable ClassOrModule attrNearestClassOrModule();

  /**
  * <p>Implementation of attribute: Gets the nearest structure
  *                    (this means class, interface or module)</p>
  */
  public @Nullable StructureDef attrNearestStructureDef();

  /**
  * <p>get the function where this is in</p>
  */
  public @Nullable FunctionImplementation attrNearestFuncDef();

  /**
  * <p>Implementation of attribute: Gets the nearest expression closure (lambda)</p>
  */
  public @Nullable ExprClosure attrNearestExprClosure();

  /**
  * <p>Implementation of attribute: Gets the nearest expression statements block</p>
  */
  public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

  /**
  * <p>Implementation of attribute: Try to get the name def to which this element refers to</p>
  */
  public @Nullable NameDef tryGetNameDef();

  /**
  * <p>Implementation of attribute: Checks if the definition is compiletime.</p>
  */
  public boolean attrIsCompiletime();

  /**
  * <p>Implementation of attribute: Checks if the definition has the specified annotation</p>
  */
  public boolean attrHasAnnotation(String annotation);

  /**
  * <p>Implementation of attribute: gets the specified annotation</p>
  */
  public  Annotation attrGetAnnotation(String annotation);

  /**
  * <p>Implementation of attribute: Checks if an entity is public</p>
  */
  public boolean attrIsPublic();

  /**
  * <p>Implementation of attribute: Checks if an entity is publicly readable</p>
  */
  public boolean attrIsPublicRead();

  /**
  * <p>Implementation of attribute: Checks if an entity is private</p>
  */
  public boolean attrIsPrivate();

  /**
  * <p>Implementation of attribute: Checks if an entity is protected</p>
  */
  public boolean attrIsProtected();

  /**
  * <p>Implementation of attribute: Checks if an entity is static</p>
  */
  public boolean attrIsStatic();

  /**
  * <p>Implementation of attribute: Checks if an entity is marked as override</p>
  */
  public boolean attrIsOverride();

  /**
  * <p>Implementation of attribute: Checks if an entity is abstract</p>
  */
  public boolean attrIsAbstract();

  /**
  * <p>Implementation of attribute: Checks if an entity is constant</p>
  */
  public boolean attrIsConstant();

  /**
  * <p>Implementation of attribute: Checks if an entity is vararg</p>
  */
  public boolean attrIsVararg();

  /**
  * <p>Implementation of attribute: get the source of an element</p>
  */
  public  WPos attrSource();

  /**
  * <p>Implementation of attribute: get the source position of an element</p>
  */
  public  WPos attrErrorPos();

  /**
  * <p>Gets the model this element belongs to</p>
  */
  public  WurstModel getModel();

  /**
  * <p>Implementation of attribute: Get the nameDef where to get the real name of this definition</p>
  */
  public  NameDef attrConfigActualNameDef();

  /**
  * <p>Checks if the entity is annotated with the given annotation</p>
  */
  public boolean hasAnnotation(String annoType);

  /**
  * <p>get the annotation of the given type</p>
  */
  public Annotation getAnnotation(String annoType);

  /**
  * <p>Translates this top level declaration to IM-Code.</p>
  */
  public void imTranslateTLD(ImTranslator translator);

  /**
  * <p>Translates this entity to IM-Code.</p>
  */
  public void imTranslateEntity(ImTranslator translator);

  /**
  * <p>Creates the function skeleton for this entity</p>
  */
  public void imCreateFuncSkeleton(ImTranslator translator, ImFunction imFunc);

  /**
  * <p>Adds a new error to the error handler</p>
  */
  public void addError(String errtext);

  /**
  * <p>Adds a new warning to the error handler</p>
  */
  public void addWarning(String errtext);

  /**
  * <p>gets the error handler of this element</p>
  */
  public  ErrorHandler getErrorHandler();

  /**
  * <p>Implementation of attribute: returns if the function has an empty body</p>
  */
  public boolean attrHasEmptyBody();

  /**
  * <p>Implementation of attribute: The definition that should be used</p>
  */
  public @Nullable FunctionDefinition attrRealFuncDef();

  /**
  * <p>create a function link from this definition</p>
  */
  public FuncLink createFuncLink(WScope scope);

  /**
  * <p>Implementation of attribute: Gets the name links of this scope.</p>
  */
  public  ImmutableMultimap<String, DefLink> attrNameLinks();

  /**
  * <p>Implementation of attribute: Gets the type name links of this scope.</p>
  */
  public  ImmutableMultimap<String, TypeLink> attrTypeNameLinks();

  /**
  * <p>Implementation of attribute: lookup a type by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public @Nullable TypeDef lookupType(String name, boolean showErrors);

  /**
  * <p>Implementation of attribute: lookup a package by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public PackageLink lookupPackage(String name, boolean showErrors);

  /**
  * <p>Implementation of attribute: lookup a variable by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public NameLink lookupVar(String name, boolean showErrors);

  /**
  * <p>Implementation of attribute</p>
  */
  public NameLink lookupVarNoConfig(String varName, boolean showErrors);

  /**
  * <p>Implementation of attribute: lookup a member variable by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);

  /**
  * <p>Implementation of attribute: lookup funcs by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

  /**
  * <p>Implementation of attribute</p>
  */
  public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

  /**
  * <p>Implementation of attribute: lookup member funcs by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);

  /**
  * <p>Implementation of attribute: lookup a type by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public @Nullable TypeDef lookupType(String name);

  /**
  * <p>Implementation of attribute: lookup a package by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public PackageLink lookupPackage(String name);

  /**
  * <p>Implementation of attribute</p>
  */
  public NameLink lookupVar(String varName);

  /**
  * <p>Implementation of attribute: lookup a member variable by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public NameLink lookupMemberVar(WurstType receiverType, String varName);

  /**
  * <p>Implementation of attribute: lookup funcs by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public ImmutableCollection<FuncLink> lookupFuncs(String name);

  /**
  * <p>Implementation of attribute: lookup member funcs by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);

  /**
  * <p>Implementation of attribute: Gets the comment for this element.</p>
  */
  public  String attrComment();

  /**
  * <p>Implementation of attribute: Returns a list of all global variables which are used
  *                    in this scope.</p>
  */
  public  com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

  /**
  * <p>Implementation of attribute: Returns a list of all global variables which are read
  *                    in this scope.</p>
  */
  public  com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

  /**
  * <p>Implementation of attribute: Returns a list of all packages used from this scope.</p>
  */
  public  ImmutableCollection<WPackage> attrUsedPackages();

  /**
  * <p>Builds a description for the current element, so that it can be displayed to the user</p>
  */
  public  String description();

  /**
  * <p>Builds a html formatted description for the current element, so that it can be displayed to the user</p>
  */
  public String descriptionHtml();

  /**
  * <p>checks if this element is a child of the element <code>p</code></p>
  */
  public boolean isSubtreeOf(Element p);

  /**
  * <p>Pretty print of this element<br> 
  * Builds a string representation of this AST node in wurst code representation.<br>
  * The result is appended to the {@link StringBuilder} <code>b</code> and <code>spacer</code> defines how much spaces should be added <br/>to each line</p>
  */
  public void prettyPrint(Spacer spacer, StringBuilder b, int indent);

  /**
  * <p>Returns the name of this definition</p>
  */
  public  String getName();

}
