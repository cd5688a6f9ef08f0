/*
 * Declares the shared contract for named structure definitions in the Wurst AST. The four kinds
 * are interfaces, modules, module instantiations and classes. A node exposes its child parts
 * (modifiers, name, methods, variables, constructors, module uses, destroy block) through paired
 * setters and getters. It also carries attribute queries for scope, visibility, annotations and
 * name lookup that it inherits from NamedScope, Element and TypeDef. Code that must act
 * differently per kind calls match with a Matcher or MatcherVoid rather than testing instanceof.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Combining NamedScope, Element and TypeDef lets one node serve as a lookup scope, a tree element
 * and a type that names can resolve to.
 */
public interface StructureDef extends NamedScope,Element,TypeDef {
      
   @Override public void setSource(WPos source);
   @Override public WPos getSource();
   @Override public void setModifiers(Modifiers modifiers);
   @Override public Modifiers getModifiers();
   @Override public void setNameId(Identifier nameId);
   @Override public Identifier getNameId();
   /**
    * Methods, variables, constructors and module uses are each held as one list-typed child, so
    * replacing a member set means passing a whole FuncDefs, GlobalVarDefs, ConstructorDefs or
    * ModuleUses node.
    */
   public void setMethods(FuncDefs methods);
   public FuncDefs getMethods();
   public void setVars(GlobalVarDefs vars);
   public GlobalVarDefs getVars();
   public void setConstructors(ConstructorDefs constructors);
   public ConstructorDefs getConstructors();
   public void setModuleUses(ModuleUses moduleUses);
   public ModuleUses getModuleUses();
   /**
    * Unlike the member lists, the destroy block is a single OnDestroyDef child.
    */
   public void setOnDestroy(OnDestroyDef onDestroy);
   public OnDestroyDef getOnDestroy();
   @Override public de.caltano.wurstscript.ast.Element getParent();
    
   /**
    * The generic form returns whatever the chosen case returns, and the void form suits
    * side-effect-only handling; both take a handler with one case per structure kind.
    */
   public <T> T match(StructureDef.Matcher<T> matcher);
   public void match(StructureDef.MatcherVoid matcher);
   /**
    * Both copy methods narrow the return type to StructureDef, so callers get a structure back
    * without casting.
    */
   @Override public StructureDef copy();
   @Override public StructureDef copyWithRefs();

   /**
    * Read variables come back as an ImmutableList, so callers cannot alter the attribute's result.
    */
   @Override  public de.caltano.immutablecollections.ImmutableList<de.caltano.wurstscript.ast.NameDef> attrReadVariables() ;

   @Override  public de.caltano.wurstscript.types.WurstType attrTyp() ;

   @Override  public boolean attrIsDynamicContext() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.WScope attrNextScope() ;

   @Override  public java.lang.String attrPathDescription() ;

   @Override  public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef() ;

   @Override  public boolean attrIsCompiletime() ;

   @Override  public boolean attrHasAnnotation(java.lang.String annotation) ;

   @Override  public de.caltano.wurstscript.ast.Annotation attrGetAnnotation(java.lang.String annotation) ;

   @Override  public boolean attrIsPublic() ;

   @Override  public boolean attrIsPublicRead() ;

   @Override  public boolean attrIsPrivate() ;

   @Override  public boolean attrIsProtected() ;

   @Override  public boolean attrIsStatic() ;

   @Override  public boolean attrIsOverride() ;

   @Override  public boolean attrIsAbstract() ;

   @Override  public boolean attrIsConstant() ;

   @Override  public boolean attrIsVararg() ;

   @Override  public de.caltano.wurstscript.parser.WPos attrSource() ;

   @Override  public de.caltano.wurstscript.parser.WPos attrErrorPos() ;

   @Override  public de.caltano.wurstscript.ast.WurstModel getModel() ;

   @Override  public de.caltano.wurstscript.ast.NameDef attrConfigActualNameDef() ;

   @Override  public boolean hasAnnotation(java.lang.String annotation) ;

   @Override  public de.caltano.wurstscript.ast.Annotation getAnnotation(java.lang.String annotation) ;

   /**
    * The translator is passed in and nothing is returned, so any translation output goes through
    * the ImTranslator.
    */
   @Override  public void imTranslateEntity(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator) ;

   @Override  public void addError(java.lang.String errorText) ;

   @Override  public void addWarning(java.lang.String errorText) ;

   @Override  public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() ;
  /**
   * returns the name-scope level of this structure def, Objects defined here will
   * have a name level which is greater by one
   */  public int attrLevel() ;

   @Override  public de.caltano.wurstscript.attributes.names.TypeLink createTypeLink(de.caltano.wurstscript.ast.WScope scope) ;

   /**
    * Both link tables are Guava ImmutableMultimaps keyed by name, so a single name can map to
    * several DefLink or TypeLink entries.
    */
   @Override  public com.google.common.collect.ImmutableMultimap<java.lang.String, de.caltano.wurstscript.attributes.names.DefLink> attrNameLinks() ;

   @Override  public com.google.common.collect.ImmutableMultimap<java.lang.String, de.caltano.wurstscript.attributes.names.TypeLink> attrTypeNameLinks() ;

   /**
    * Each lookup comes in two forms, one taking a showErrors flag and one without it.
    */
   @Override  public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(java.lang.String name, boolean showErrors) ;

   @Override  public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String name, boolean showErrors) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String name, boolean showErrors) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(java.lang.String name, boolean showErrors) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors) ;

   /**
    * Function lookups return a collection rather than a single link, so one name can yield several
    * FuncLink results.
    */
   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String name, boolean showErrors) ;

   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(java.lang.String name, boolean showErrors) ;

   /**
    * Member lookups take the receiver's WurstType as well as the name, so the same name can
    * resolve differently for different receiver types.
    */
   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors) ;

   @Override  public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(java.lang.String name) ;

   @Override  public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String name) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String name) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name) ;

   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String name) ;

   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name) ;

   @Override  public java.lang.String attrComment() ;

   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() ;

   @Override  public java.lang.String description() ;

   @Override  public java.lang.String descriptionHtml() ;

   @Override  public boolean isSubtreeOf(de.caltano.wurstscript.ast.Element other) ;

   /**
    * Returns nothing and takes the StringBuilder, a Spacer and a line offset, so printed text goes
    * into the supplied builder.
    */
   @Override  public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer sp, java.lang.StringBuilder sb, int lineOffset) ;

   @Override  public java.lang.String getName() ;
    
   /**
    * One case per structure kind; adding a kind means adding a case here, which every
    * implementation of this Matcher must then provide.
    */
   public static interface Matcher<T> {
  public T case_InterfaceDef(InterfaceDef interfaceDef);
  public T case_ModuleDef(ModuleDef moduleDef);
  public T case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);
  public T case_ClassDef(ClassDef classDef);
    }
   /**
    * Mirrors Matcher case for case but returns void.
    */
   public static interface MatcherVoid {
  public void case_InterfaceDef(InterfaceDef interfaceDef);
  public void case_ModuleDef(ModuleDef moduleDef);
  public void case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);
  public void case_ClassDef(ClassDef classDef);
    }
}
