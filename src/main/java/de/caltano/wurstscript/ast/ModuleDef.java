/*
 * Declares the node for a module definition: a named, possibly generic container. Its children are
 * modifiers, a name identifier, type parameters, inner classes, methods, variables, constructors,
 * module instanciations, module uses and an onDestroy block, and each child slot has a setter and
 * getter pair. On top of this structure the node answers attribute queries: its type, the
 * variables it reads, its scope position, modifier and annotation checks, the name and type links
 * it contributes, and the same name lookups as other elements.
 */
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
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Besides ClassOrModule, the extra interfaces give it modifiers, a name identifier and type
 * parameters, and it is itself a NameDef.
 */
public interface ModuleDef extends ClassOrModule, HasModifier, Element, NameDef, AstElementWithTypeParameters, WEntity, AstElementWithNameId  {
  public void setSource(WPos source);
  public WPos getSource();

  public void setModifiers( Modifiers modifiers);
  public Modifiers getModifiers();
  
  public void setNameId( Identifier nameId);
  public Identifier getNameId();
  
  public void setTypeParameters( TypeParamDefs typeParameters);
  public TypeParamDefs getTypeParameters();
  
  public void setInnerClasses( ClassDefs innerClasses);
  public ClassDefs getInnerClasses();
  
  public void setMethods( FuncDefs methods);
  public FuncDefs getMethods();
  
  public void setVars( GlobalVarDefs vars);
  public GlobalVarDefs getVars();
  
  public void setConstructors( ConstructorDefs constructors);
  public ConstructorDefs getConstructors();
  
  /**
   * The setter and getter keep the p_ prefix. getModuleInstanciations, declared further down, is a
   * separate method.
   */
  public void setP_moduleInstanciations( ModuleInstanciations p_moduleInstanciations);
  public ModuleInstanciations getP_moduleInstanciations();
  
  public void setModuleUses( ModuleUses moduleUses);
  public ModuleUses getModuleUses();
  
  /**
   * This is a single OnDestroyDef slot, not a list like the other member groups.
   */
  public void setOnDestroy( OnDestroyDef onDestroy);
  public OnDestroyDef getOnDestroy();
  
  public Element getParent();

  /**
   * Both copy methods narrow their return type to ModuleDef, so a copied module needs no cast.
   */
  public ModuleDef copy();

  public ModuleDef copyWithRefs();

  /**
   * Declared as a pair, as in ModifiersImpl, where the full variant clears the children before the
   * local one runs.
   */
  public void clearAttributes();

  public void clearAttributesLocal();

  public ImmutableList<NameDef> attrReadVariables();

  public WurstType attrTyp();

  
  public boolean attrIsDynamicContext();

  public @Nullable PackageOrGlobal attrNearestPackage();

  public @Nullable NamedScope attrNearestNamedScope();
  
  /**
   * attrNearestScope and attrNextScope are separate queries, and both may return null.
   */
  public @Nullable WScope attrNearestScope();

  public @Nullable WScope attrNextScope();

  public String attrPathDescription();
  
  public CompilationUnit attrCompilationUnit();

  public @Nullable ClassDef attrNearestClassDef();

  public @Nullable ClassOrInterface attrNearestClassOrInterface();

  public @Nullable ClassOrModule attrNearestClassOrModule();

  public @Nullable StructureDef attrNearestStructureDef();
  
  public @Nullable FunctionImplementation attrNearestFuncDef();

  public @Nullable ExprClosure attrNearestExprClosure();

  public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

  public @Nullable NameDef tryGetNameDef();

  
  public boolean attrIsCompiletime();

  /**
   * Annotation access is declared twice: this attr-prefixed pair and hasAnnotation with
   * getAnnotation further down. Both pairs take the annotation as a string.
   */
  public boolean attrHasAnnotation(String annotationType);

  public Annotation attrGetAnnotation(String annotationType);

  public boolean attrIsPublic();

  public boolean attrIsPublicRead();

  public boolean attrIsPrivate();

  public boolean attrIsProtected();

  public boolean attrIsStatic();

  public boolean attrIsOverride();

  public boolean attrIsAbstract();

  public boolean attrIsConstant();

  public boolean attrIsVararg();

  public ModuleInstanciations getModuleInstanciations();

  public ImmutableCollection<ModuleDef> attrUsedModules();
  
  public WPos attrSource();

  public WPos attrErrorPos();

  public WurstModel getModel();

  public NameDef attrConfigActualNameDef();

  public boolean hasAnnotation(String annotationName);

  public Annotation getAnnotation(String annotationName);

  public void imTranslateEntity(ImTranslator translator);

  public void addError(String msg);  
  public void addWarning(String msg);  
  public ErrorHandler getErrorHandler();
  
  public int attrLevel();

  /**
   * Builds a TypeLink for this module relative to the scope it is given.
   */
  public TypeLink createTypeLink(WScope scope);

  /**
   * Links are grouped by name in multimaps, so a single name can map to several definitions.
   */
  public ImmutableMultimap<String, DefLink> attrNameLinks();

  public ImmutableMultimap<String, TypeLink> attrTypeNameLinks();

  /**
   * Lookups come in the same flagged and short forms as on the other elements.
   */
  public @Nullable TypeDef lookupType(String name, boolean showErrors);

  public PackageLink lookupPackage(String name, boolean showErrors);

  public NameLink lookupVar(String name, boolean showErrors);
  
  public NameLink lookupVarNoConfig(String name, boolean showErrors);

  public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

  public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
  
  public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

  public @Nullable TypeDef lookupType(String name);

  public PackageLink lookupPackage(String name);

  public NameLink lookupVar(String name);

  public NameLink lookupMemberVar(WurstType receiverType, String name);

  public ImmutableCollection<FuncLink> lookupFuncs(String name);

  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

  public String attrComment();

  public ImmutableCollection<WPackage> attrUsedPackages();
  
  public String description();

  public String descriptionHtml();

  public boolean isSubtreeOf(Element parent);

  public void prettyPrint(Spacer spacer, StringBuilder sb, int ind);
  public String getName();

}
