/*
 * Declares the contract shared by syntax-tree nodes that form a name scope, from loop statements
 * and blocks up to classes, packages, compilation units and the whole model. Matcher and
 * MatcherVoid give one case for each kind of scope, so code can branch on the concrete scope kind
 * without casts. The other members are tree navigation, copying, name tables, name lookups, error
 * reporting and printing. Of these, copy, copyWithRefs and attrNextScope are declared with WScope
 * as the type.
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
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * The interface extends Element and HasReadVariables, and it declares both copy methods with the
 * narrower return type WScope.
 */
public interface WScope extends Element, HasReadVariables
{
    /**
     * Has one case for each scope kind, 23 in all. Adding a scope kind means adding a case here
     * and in MatcherVoid, and Java then rejects every existing implementation until it handles the
     * new case.
     */
    interface Matcher<T> {
        T case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);

        T case_InitBlock(InitBlock initBlock);

        T case_TupleDef(TupleDef tupleDef);

        T case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);

        T case_NativeFunc(NativeFunc nativeFunc);

        T case_FuncDef(FuncDef funcDef);

        T case_StmtForIn(StmtForIn stmtForIn);

        T case_WBlock(WBlock wBlock);

        T case_EnumDef(EnumDef enumDef);

        T case_OnDestroyDef(OnDestroyDef onDestroyDef);

        T case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);

        T case_CompilationUnit(CompilationUnit compilationUnit);

        T case_StmtForFrom(StmtForFrom stmtForFrom);

        T case_ConstructorDef(ConstructorDef constructorDef);

        T case_WEntities(WEntities wEntities);

        T case_InterfaceDef(InterfaceDef interfaceDef);

        T case_WurstModel(WurstModel wurstModel);

        T case_WStatements(WStatements wStatements);

        T case_ModuleDef(ModuleDef moduleDef);

        T case_ExprClosure(ExprClosure exprClosure);

        T case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

        T case_ClassDef(ClassDef classDef);

        T case_WPackage(WPackage wPackage);
    }

    /**
     * Takes the same 23 cases with no result, for passes run only for their side effects. Keep its
     * case list identical to Matcher so both dispatch paths cover the same kinds.
     */
    interface MatcherVoid {
        void case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);

        void case_InitBlock(InitBlock initBlock);

        void case_TupleDef(TupleDef tupleDef);

        void case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);

        void case_NativeFunc(NativeFunc nativeFunc);

        void case_FuncDef(FuncDef funcDef);

        void case_StmtForIn(StmtForIn stmtForIn);

        void case_WBlock(WBlock wBlock);

        void case_EnumDef(EnumDef enumDef);

        void case_OnDestroyDef(OnDestroyDef onDestroyDef);

        void case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);

        void case_CompilationUnit(CompilationUnit compilationUnit);

        void case_StmtForFrom(StmtForFrom stmtForFrom);

        void case_ConstructorDef(ConstructorDef constructorDef);

        void case_WEntities(WEntities wEntities);

        void case_InterfaceDef(InterfaceDef interfaceDef);

        void case_WurstModel(WurstModel wurstModel);

        void case_WStatements(WStatements wStatements);

        void case_ModuleDef(ModuleDef moduleDef);

        void case_ExprClosure(ExprClosure exprClosure);

        void case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

        void case_ClassDef(ClassDef classDef);

        void case_WPackage(WPackage wPackage);
    }

    Element getParent();

    <T> T match(Matcher<T> matcher);

    void match(MatcherVoid matcher);

    /**
     * Both copy methods return WScope, so a copied scope can be used as a scope without a cast.
     */
    WScope copy();

    WScope copyWithRefs();

    /**
     * The variables are returned as an immutable list of NameDef entries.
     */
    ImmutableList<NameDef> attrReadVariables();

    boolean attrIsDynamicContext();

    @Nullable PackageOrGlobal attrNearestPackage();

    @Nullable NamedScope attrNearestNamedScope();

    /**
     * attrNearestScope and attrNextScope are separate attributes on the same node, and both may
     * return null.
     */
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

    WPos attrSource();

    WPos attrErrorPos();

    WurstModel getModel();

    void addError(String msg);

    void addWarning(String msg);

    ErrorHandler getErrorHandler();

    /**
     * Maps each identifier to its definition links. A multimap lets one name hold several DefLink
     * entries, so callers get a collection for each name, never a single link.
     */
    ImmutableMultimap<String, DefLink> attrNameLinks();

    /**
     * Keeps type names in a second multimap, apart from attrNameLinks.
     */
    ImmutableMultimap<String, TypeLink> attrTypeNameLinks();

    /**
     * Each lookup kind comes in two forms: one with an explicit showErrors flag and a shorter one
     * without it. Type lookups may return null.
     */
    @Nullable TypeDef lookupType(String name, boolean showErrors);

    PackageLink lookupPackage(String name, boolean showErrors);

    NameLink lookupVar(String name, boolean showErrors);

    NameLink lookupVarNoConfig(String name, boolean showErrors);

    NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

    ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

    ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

    @Nullable TypeDef lookupType(String name);

    PackageLink lookupPackage(String name);

    NameLink lookupVar(String name);

    NameLink lookupMemberVar(WurstType receiverType, String name);

    ImmutableCollection<FuncLink> lookupFuncs(String name);

    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

    ImmutableCollection<WPackage> attrUsedPackages();

    String description();

    String descriptionHtml();

    boolean isSubtreeOf(Element other);

    /**
     * Writes into the caller's StringBuilder at the given indent instead of returning a new
     * string.
     */
    void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
