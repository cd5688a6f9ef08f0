/*
 * Declares the shared contract for class and interface definitions, the two variants listed in its
 * Matcher. It provides setter and getter pairs for the parts of a definition: modifiers, name,
 * type parameters, methods, variables, constructors, module uses and the on-destroy block. It also
 * exposes attribute queries for type, scope, visibility modifiers and annotations, name-link
 * tables, and lookups that resolve names from inside the definition, plus an entry point for
 * translation through ImTranslator. The value-returning and void matcher variants let callers
 * handle both definition kinds without instanceof checks.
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
 * Because it extends StructureDef, any ClassOrInterface can be used where a StructureDef is
 * expected, for example as a result of attrNearestStructureDef.
 */
public interface ClassOrInterface extends StructureDef, Element {

  public void setSource(WPos source);

  public WPos getSource();

  public void setModifiers(Modifiers modifiers);

  public Modifiers getModifiers();

  public void setNameId(Identifier nameId);

  public Identifier getNameId();

  /**
   * Type parameters are held in their own TypeParamDefs node, so the setter replaces that whole
   * child at once.
   */
  public void setTypeParameters(TypeParamDefs typeParameters);

  public TypeParamDefs getTypeParameters();

  public void setMethods(FuncDefs methods);

  public FuncDefs getMethods();

  public void setVars(GlobalVarDefs vars);

  public GlobalVarDefs getVars();

  public void setConstructors(ConstructorDefs constructors);

  public ConstructorDefs getConstructors();

  public void setModuleUses(ModuleUses moduleUses);

  public ModuleUses getModuleUses();

  /**
   * Unlike the attrNearest queries, getOnDestroy carries no Nullable annotation.
   */
  public void setOnDestroy(OnDestroyDef onDestroy);

  public OnDestroyDef getOnDestroy();

  public Element getParent();

  /**
   * The generic T lets one Matcher compute any result type over both ClassDef and InterfaceDef
   * without casting.
   */
  public <T> T match(Matcher<T> matcher);

  public void match(MatcherVoid matcher);

  /**
   * The return type is narrowed to ClassOrInterface, so a copy can be used as this type without a
   * cast.
   */
  public ClassOrInterface copy();

  public ClassOrInterface copyWithRefs();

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

  /**
   * Declared Nullable even though this node is itself a ClassOrInterface, so callers still have to
   * check for null.
   */
  public @Nullable ClassOrInterface attrNearestClassOrInterface();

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

  public WPos attrSource();

  public WPos attrErrorPos();

  public WurstModel getModel();

  public NameDef attrConfigActualNameDef();

  public boolean hasAnnotation(String annoName);

  public Annotation getAnnotation(String name);

  /**
   * Hands this definition to the given ImTranslator. The method returns nothing, so any
   * translation output has to be collected through the translator.
   */
  public void imTranslateEntity(ImTranslator translator);

  public void addError(String string);

  public void addWarning(String string);

  public ErrorHandler getErrorHandler();

  public int attrLevel();

  public TypeLink createTypeLink(WScope scope);

  /**
   * Name links are kept in Guava multimaps keyed by name, so one name can map to several DefLink
   * entries, and two definitions that share a name both appear under that key.
   */
  public ImmutableMultimap<String, DefLink> attrNameLinks();

  public ImmutableMultimap<String, TypeLink> attrTypeNameLinks();

  /**
   * This overload takes suppressErrors. Only lookupType is Nullable; the other lookups return a
   * link or a collection.
   */
  public @Nullable TypeDef lookupType(String typeName, boolean suppressErrors);

  public PackageLink lookupPackage(String name, boolean suppressErrors);

  public NameLink lookupVar(String name, boolean suppressErrors);

  public NameLink lookupVarNoConfig(String name, boolean suppressErrors);

  public NameLink lookupMemberVar(WurstType receiverType, String string, boolean suppressErrors);

   public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean suppressErrors);

  public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean suppressError);

   public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean suppressErrors);

  /**
   * These overloads mirror the ones above without the suppressErrors flag.
   */
  public @Nullable TypeDef lookupType(String typeName);

  public PackageLink lookupPackage(String name);

  public NameLink lookupVar(String name);

  public NameLink lookupMemberVar(WurstType receiverType, String string);

   public ImmutableCollection<FuncLink> lookupFuncs(String name);

   public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);

  public String attrComment();

  public ImmutableCollection<WPackage> attrUsedPackages();

  /**
   * There are exactly two cases, so a Matcher must supply a result for both ClassDef and
   * InterfaceDef, and adding a third variant would mean changing every implementation.
   */
  public static interface Matcher<T> {

    public T case_ClassDef(ClassDef c);

    public T case_InterfaceDef(InterfaceDef i);
  }

  public static interface MatcherVoid {

    public void case_ClassDef(ClassDef c);

    public void case_InterfaceDef(InterfaceDef i);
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
