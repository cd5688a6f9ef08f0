/*
 * Declares the common interface of class definitions, module definitions and module
 * instantiations, the three node kinds its matchers cover. On top of StructureDef it gathers the
 * slots these share: inner classes, methods, variables, constructors, module instantiations,
 * module uses and an on-destroy block, each a whole child node with a setter and a getter.
 * Visitors branch on the concrete kind by passing a Matcher or MatcherVoid to match. The many
 * redeclared attribute and lookup methods let callers use all three kinds through this one type.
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
 * Common view of classes, modules and module instantiations, the structures that hold class
 * slots.
 */
public interface ClassOrModuleOrModuleInstanciation extends Element, StructureDef {
    /**
     * One case per concrete node type that is a ClassOrModuleOrModuleInstanciation.
     */
    public static interface Matcher<T> {
        /**
         * ClassDef and ModuleDef also have cases in AstElementWithTypeParameters.Matcher, so the
         * same node can be visited through either matcher, whereas ModuleInstanciation has no case
         * there.
         */
        public T case_ClassDef(ClassDef term);
        public T case_ModuleDef(ModuleDef term);
        public T case_ModuleInstanciation(ModuleInstanciation term);
    }

    /**
     * Side-effect version of Matcher with the same three cases.
     */
    public static interface MatcherVoid {
        public void case_ClassDef(ClassDef term);
        public void case_ModuleDef(ModuleDef term);
        public void case_ModuleInstanciation(ModuleInstanciation term);
    }

    @Override
    Element getParent();
    <T> T match(Matcher<T> matcher);
    /**
     * The compiler picks between the match overloads by the matcher's static type. For a ClassDef
     * this means the same call name can reach this interface's three-case match or
     * AstElementWithTypeParameters' five-case match, depending on which Matcher is passed.
     */
    void match(MatcherVoid matcher);
    @Override
    void setSource(WPos source);
    @Override
    WPos getSource();
    @Override
    void setModifiers(Modifiers modifiers);
    @Override
    Modifiers getModifiers();
    @Override
    void setNameId(Identifier nameId);
    @Override
    Identifier getNameId();
    void setInnerClasses(ClassDefs innerClasses);
    ClassDefs getInnerClasses();
    @Override
    void setMethods(FuncDefs methods);
    @Override
    FuncDefs getMethods();
    @Override
    void setVars(GlobalVarDefs vars);
    @Override
    GlobalVarDefs getVars();
    @Override
    void setConstructors(ConstructorDefs constructors);
    @Override
    ConstructorDefs getConstructors();
    void setP_moduleInstanciations(ModuleInstanciations p_moduleInstanciations);
    ModuleInstanciations getP_moduleInstanciations();
    @Override
    void setModuleUses(ModuleUses moduleUses);
    @Override
    ModuleUses getModuleUses();
    @Override
    void setOnDestroy(OnDestroyDef onDestroy);
    @Override
    OnDestroyDef getOnDestroy();
    /**
     * Narrows copy() and copyWithRefs() so a copy of any of the three kinds can be used as
     * ClassOrModuleOrModuleInstanciation without a cast.
     */
    @Override
    ClassOrModuleOrModuleInstanciation copy();
    @Override
    ClassOrModuleOrModuleInstanciation copyWithRefs();
    @Override
    void clearAttributes();
    @Override
    void clearAttributesLocal();
    @Override
    ImmutableList<NameDef> attrReadVariables();
    @Override
    WurstType attrTyp();
    @Override
    boolean attrIsDynamicContext();
    @Override
    @Nullable PackageOrGlobal attrNearestPackage();
    @Override
    @Nullable NamedScope attrNearestNamedScope();
    @Override
    @Nullable WScope attrNearestScope();
    @Override
    @Nullable WScope attrNextScope();
    @Override
    String attrPathDescription();
    @Override
    CompilationUnit attrCompilationUnit();
    @Override
    @Nullable ClassDef attrNearestClassDef();
    @Override
    @Nullable ClassOrInterface attrNearestClassOrInterface();
    @Override
    @Nullable ClassOrModule attrNearestClassOrModule();
    @Override
    @Nullable StructureDef attrNearestStructureDef();
    @Override
    @Nullable FunctionImplementation attrNearestFuncDef();
    @Override
    @Nullable ExprClosure attrNearestExprClosure();
    @Override
    @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
    @Override
    @Nullable NameDef tryGetNameDef();
    @Override
    boolean attrIsCompiletime();
    @Override
    boolean attrHasAnnotation(String name);
    @Override
    Annotation attrGetAnnotation(String name);
    @Override
    boolean attrIsPublic();
    @Override
    boolean attrIsPublicRead();
    @Override
    boolean attrIsPrivate();
    @Override
    boolean attrIsProtected();
    @Override
    boolean attrIsStatic();
    @Override
    boolean attrIsOverride();
    @Override
    boolean attrIsAbstract();
    @Override
    boolean attrIsConstant();
    @Override
    boolean attrIsVararg();
    /**
     * A separate getter from getP_moduleInstanciations, with no matching setter.
     */
    ModuleInstanciations getModuleInstanciations();
    @Override
    WPos attrSource();
    @Override
    WPos attrErrorPos();
    @Override
    WurstModel getModel();
    @Override
    NameDef attrConfigActualNameDef();
    @Override
    boolean hasAnnotation(String annotation);
    @Override
    Annotation getAnnotation(String annotation);
    @Override
    void imTranslateEntity(ImTranslator translator);
    @Override
    void addError(String msg);
    @Override
    void addWarning(String msg);
    @Override
    ErrorHandler getErrorHandler();
    @Override
    int attrLevel();
    @Override
    TypeLink createTypeLink(WScope definedIn);
    @Override
    ImmutableMultimap<String, DefLink> attrNameLinks();
    @Override
    ImmutableMultimap<String, TypeLink> attrTypeNameLinks();
    /**
     * Each lookup has a form with showErrors and a short form without it, declared further down.
     * The NoConfig variants exist only with the flag.
     */
    @Override
    @Nullable TypeDef lookupType(String name, boolean showErrors);
    @Override
    PackageLink lookupPackage(String name, boolean showErrors);
    @Override
    NameLink lookupVar(String name, boolean showErrors);
    @Override
    NameLink lookupVarNoConfig(String name, boolean showErrors);
    @Override
    NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
    @Override
    ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
    @Override
    ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
    @Override
    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
    @Override
    @Nullable TypeDef lookupType(String name);
    @Override
    PackageLink lookupPackage(String name);
    @Override
    NameLink lookupVar(String name);
    @Override
    NameLink lookupMemberVar(WurstType receiverType, String name);
    @Override
    ImmutableCollection<FuncLink> lookupFuncs(String name);
    @Override
    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
    @Override
    String attrComment();
    @Override
    ImmutableCollection<WPackage> attrUsedPackages();
    @Override
    String description();
    @Override
    String descriptionHtml();
    @Override
    boolean isSubtreeOf(Element other);
    /**
     * Writes into the given StringBuilder at the given indent rather than returning the text.
     */
    @Override
    void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
    @Override
    String getName();
}
