/*
 * Declares the contract shared by class definitions and module definitions, the two variants its
 * Matcher distinguishes. Beyond the class-like children (type parameters, inner classes, methods,
 * variables, constructors, module uses and on-destroy block), it adds module instanciation lists
 * and a query for the modules in use. The remaining members cover attribute queries for scope,
 * type, visibility and annotations, name-link tables and lookups from inside the definition, and
 * translation through ImTranslator. Code that must treat a class and a module alike works through
 * this type and uses match to split on the concrete kind.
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
 * It extends ClassOrModuleOrModuleInstanciation, so a ClassDef or ModuleDef can be handled through
 * that wider type as well.
 */
public interface ClassOrModule extends ClassOrModuleOrModuleInstanciation, Element {

  public void setSource(WPos source);

  public WPos getSource();

  public void setModifiers(Modifiers modifiers);

  public Modifiers getModifiers();

  public void setNameId(Identifier nameId);

  public Identifier getNameId();

  public void setTypeParameters(TypeParamDefs typeParameters);

  public TypeParamDefs getTypeParameters();

  /**
   * Inner classes form a ClassDefs child, so both a class and a module can hold nested class
   * definitions.
   */
  public void setInnerClasses(ClassDefs innerClasses);

  public ClassDefs getInnerClasses();

  public void setMethods(FuncDefs methods);

  public FuncDefs getMethods();

  public void setVars(GlobalVarDefs vars);

  public GlobalVarDefs getVars();

  public void setConstructors(ConstructorDefs constructors);

  public ConstructorDefs getConstructors();

  /**
   * This pair and getModuleInstanciations further down are all declared with the
   * ModuleInstanciations type.
   */
  public void setP_moduleInstanciations(ModuleInstanciations moduleInstanciations);

  public ModuleInstanciations getP_moduleInstanciations();

  public void setModuleUses(ModuleUses moduleUses);

  public ModuleUses getModuleUses();

  public void setOnDestroy(OnDestroyDef onDestroy);

  public OnDestroyDef getOnDestroy();

  public Element getParent();

  /**
   * The generic T lets one Matcher compute any result type over both ClassDef and ModuleDef
   * without casting.
   */
  public <T> T match(Matcher<T> matcher);

  public void match(MatcherVoid matcher);

  /**
   * The return type is narrowed to ClassOrModule, so a copy can be used as this type without a
   * cast.
   */
  public ClassOrModule copy();

  public ClassOrModule copyWithRefs();

  public ImmutableList<NameDef> attrReadVariables();

  public WurstType attrTyp();

  public boolean attrIsDynamicContext();

  public @Nullable PackageOrGlobal attrNearestPackage();

  public @Nullable NamedScope attrNearestNamedScope();

  public @Nullable WScope attrNearestScope();

  public @Nullable WScope attrNextScope();

  public String attrPathDescription();

  public CompilationUnit attrCompilationUnit();

  public @Nullable ClassDef attrNearestClassDef();

  public @Nullable ClassOrInterface attrNearestClassOrInterface();

  /**
   * Declared Nullable even though this node is itself a ClassOrModule, so callers must check the
   * result for null.
   */
  public @Nullable ClassOrModule attrNearestClassOrModule();

  public @Nullable StructureDef attrNearestStructureDef();

  public @Nullable FunctionImplementation attrNearestFuncDef();

  public @Nullable ExprClosure attrNearestExprClosure();

  public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

  public @Nullable NameDef tryGetNameDef();

  public boolean attrIsCompiletime();

  public boolean attrHasAnnotation(String s);

  public Annotation attrGetAnnotation(String s);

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

  /**
   * Returns a Guava ImmutableCollection of ModuleDef, whose add and remove calls throw
   * UnsupportedOperationException, so callers can only read it.
   */
  public ImmutableCollection<ModuleDef> attrUsedModules();

  public WPos attrSource();

  public WPos attrErrorPos();

  public WurstModel getModel();

  public NameDef attrConfigActualNameDef();

  public boolean hasAnnotation(String annoName);

  public Annotation getAnnotation(String name);

  /**
   * Passes this definition to the given ImTranslator and returns nothing, so any output has to be
   * gathered through the translator.
   */
  public void imTranslateEntity(ImTranslator translator);

  public void addError(String string);

  public void addWarning(String string);

  public ErrorHandler getErrorHandler();

  public int attrLevel();

  public TypeLink createTypeLink(WScope scope);

  /**
   * The multimaps keyed by name allow several DefLink or TypeLink entries under one name, so a
   * lookup of a single name can yield more than one definition.
   */
  public ImmutableMultimap<String, DefLink> attrNameLinks();

  public ImmutableMultimap<String, TypeLink> attrTypeNameLinks();

  /**
   * This overload takes suppressErrors and the group below omits it. Only lookupType is Nullable.
   */
  public @Nullable TypeDef lookupType(String typeName, boolean suppressErrors);

  public PackageLink lookupPackage(String name, boolean suppressErrors);

  public NameLink lookupVar(String name, boolean suppressErrors);

  public NameLink lookupVarNoConfig(String name, boolean suppressErrors);

  public NameLink lookupMemberVar(WurstType receiverType, String string, boolean suppressErrors);

   public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean suppressErrors);

  public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean suppressError);

   public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean suppressErrors);

  public @Nullable TypeDef lookupType(String typeName);

  public PackageLink lookupPackage(String name);

  public NameLink lookupVar(String name);

  public NameLink lookupMemberVar(WurstType receiverType, String string);

   public ImmutableCollection<FuncLink> lookupFuncs(String name);

   public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);

  public String attrComment();

  public ImmutableCollection<WPackage> attrUsedPackages();

  /**
   * The Matcher has exactly two cases, so every implementation must handle both ClassDef and
   * ModuleDef, and adding a variant breaks each existing one.
   */
  public static interface Matcher<T> {

    public T case_ClassDef(ClassDef c);

    public T case_ModuleDef(ModuleDef m);
  }

  public static interface MatcherVoid {

    public void case_ClassDef(ClassDef c);

    public void case_ModuleDef(ModuleDef m);
  }

  public String description();

  public String descriptionHtml();

  public boolean isSubtreeOf(Element elem);

  public void prettyPrint(Spacer s, StringBuilder sb, int line);

  /**
   * Returns the name as a plain String, while getNameId returns the Identifier node.
   */
  public String getName();
}
