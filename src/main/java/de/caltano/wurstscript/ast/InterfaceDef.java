/*
 * Declares the contract for a syntax-tree node that defines an interface. It has paired getters
 * and setters for each child: source position, modifiers, name, type parameters, extends list,
 * methods, variables, constructors, module instantiations, module uses and the on-destroy block.
 * Beside those it declares copy and attribute-clearing operations, derived attr* queries, name
 * lookups in flagged and unflagged forms, and translation, error and printing entry points.
 * Implementations store the children, while the attr and lookup methods compute their results from
 * the node and its place in the tree.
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
import de.caltano.wurstscript.types.WurstTypeInterface;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Combines the type-definition, type-parameter, named-scope, element and class-or-interface roles,
 * so an interface node can be passed wherever any of those is expected.
 */
public interface InterfaceDef extends TypeDef, AstElementWithTypeParameters, NamedScope, Element, ClassOrInterface {

    /**
     * Stored source position of the definition, kept apart from attrSource and attrErrorPos, which
     * are derived queries further down.
     */
    void setSource(WPos  source);

    WPos getSource();

    void setModifiers(Modifiers  modifiers);

    Modifiers getModifiers();

    void setNameId(Identifier  nameId);

    Identifier getNameId();

    void setTypeParameters(TypeParamDefs  typeParameters);

    TypeParamDefs getTypeParameters();

    /**
     * Holds zero or more type expressions naming the extended types.
     */
    void setExtendsList(TypeExprList  extendsList);

    TypeExprList getExtendsList();

    void setMethods(FuncDefs  methods);

    FuncDefs getMethods();

    void setVars(GlobalVarDefs  vars);

    GlobalVarDefs getVars();

    void setConstructors(ConstructorDefs  constructors);

    ConstructorDefs getConstructors();

    /**
     * Module instantiations and module uses are kept as two separate children with their own
     * setters.
     */
    void setModuleInstanciations(ModuleInstanciations  moduleInstanciations);

    ModuleInstanciations getModuleInstanciations();

    void setModuleUses(ModuleUses  moduleUses);

    ModuleUses getModuleUses();

    /**
     * A single on-destroy block, unlike the list-valued members around it.
     */
    void setOnDestroy(OnDestroyDef  ondestr);

    OnDestroyDef getOnDestroy();

    Element getParent();

    /**
     * Two copy forms are required; in JassGlobalBlock below, copyWithRefs just returns copy(), so
     * any difference between them depends on the implementing node.
     */
    InterfaceDef copy();

    InterfaceDef copyWithRefs();

    /**
     * clearAttributes covers the whole subtree and clearAttributesLocal only this node, the same
     * split JassGlobalBlockImpl documents.
     */
    void clearAttributes();

    void clearAttributesLocal();

    /**
     * The attr* methods return values derived from the node rather than stored children; the ones
     * marked Nullable may return null, for example when no enclosing element of the asked kind
     * exists.
     */
    ImmutableList<NameDef> attrReadVariables();

    WurstType attrTyp();

    WurstTypeInterface attrTypI();

    boolean attrIsDynamicContext();

    @Nullable PackageOrGlobal attrNearestPackage();

    @Nullable NamedScope attrNearestNamedScope();

    @Nullable WScope attrNearestScope();

    @Nullable WScope attrNextScope();

    String attrPathDescription();

    CompilationUnit attrCompilationUnit();

    @Nullable ClassDef attrNearestClassDef();

    @Nullable ClassOrInterface attrNearestClassOrInterface();

    @Nullable ClassOrModule attrNearestClassOrModule();

    @Nullable StructureDef attrNearestStructureDef();

    @Nullable FunctionImplementation attrNearestFuncDef();

    @Nullable ExprClosure attrNearestExprClosure();

    @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

    @Nullable NameDef tryGetNameDef();

    boolean attrIsCompiletime();

    boolean attrHasAnnotation(String name);

    Annotation attrGetAnnotation(String name);

    boolean attrIsPublic();

    boolean attrIsPublicRead();

    boolean attrIsPrivate();

    boolean attrIsProtected();

    boolean attrIsStatic();

    boolean attrIsOverride();

    boolean attrIsAbstract();

    boolean attrIsConstant();

    boolean attrIsVararg();

    WPos attrSource();

    WPos attrErrorPos();

    WurstModel getModel();

    NameDef attrConfigActualNameDef();

    boolean hasAnnotation(String name);

    Annotation getAnnotation(String name);

    /**
     * Hands this definition to the given translator; JassGlobalBlock uses imTranslateTLD instead.
     */
    void imTranslateEntity(ImTranslator translator);

    void addError(String message);

    void addWarning(String message);

    ErrorHandler getErrorHandler();

    int attrLevel();

    TypeLink createTypeLink(WScope scope);

    ImmutableMultimap<String, DefLink> attrNameLinks();

    ImmutableMultimap<String, TypeLink> attrTypeNameLinks();

    /**
     * Lookups taking showErrors pass the flag through to the resolver, as JassGlobalBlockImpl
     * shows; the one-argument overloads further down take no flag.
     */
    @Nullable TypeDef lookupType(String typename, boolean showErrors);

    PackageLink lookupPackage(String typename, boolean showErrors);

    NameLink lookupVar(String varname, boolean showErrors);

    NameLink lookupVarNoConfig(String varname, boolean showErrors);

    NameLink lookupMemberVar(WurstType receiverType, String varname, boolean showErrors);

    ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);

    ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);

    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String methodName, boolean showErrors);

    /**
     * Unflagged overloads; in JassGlobalBlockImpl they route to separate *Short resolver methods
     * rather than to the flagged ones.
     */
    @Nullable TypeDef lookupType(String typename);

    PackageLink lookupPackage(String typename);

    NameLink lookupVar(String varname);

    NameLink lookupMemberVar(WurstType receiverType, String varname);

    ImmutableCollection<FuncLink> lookupFuncs(String funcName);

    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String methodName);

    String attrComment();

    ImmutableCollection<WPackage> attrUsedPackages();

    String description();

    String descriptionHtml();

    boolean isSubtreeOf(Element other);

    /**
     * Appends this node's source text to sb, with s and l passed through to the printer.
     */
    void prettyPrint(Spacer s, StringBuilder sb, int l);

    String getName();

}
