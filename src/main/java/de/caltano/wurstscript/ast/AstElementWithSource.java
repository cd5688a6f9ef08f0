/*
 * Declares the contract shared by AST element kinds that have a source position: position
 * accessors, enclosing-structure queries, error and warning reporting, name lookup for types,
 * packages, variables and functions, description, and pretty printing. The nested Matcher and
 * MatcherVoid each declare 89 case methods, one per element kind. match hands a visitor of either
 * type to the element, so callers can branch on the concrete kind without instanceof chains. The
 * case sets of AstElementWithParameters and AstElementWithTypeArgs are subsets of these 89.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * An element that has a source.
 */
public interface AstElementWithSource extends Element {
    /**
     * setSource is the only setter declared here; every other member reads, queries, looks up,
     * reports or prints.
     */
    void setSource(de.caltano.wurstscript.parser.WPos source);

    de.caltano.wurstscript.parser.WPos getSource();

    Element getParent();

    <T> T match(AstElementWithSource.Matcher<T> matcher);

    /**
     * Side-effect form of the generic match above; use it when the visitor produces no result, so
     * no type argument is needed.
     */
    void match(AstElementWithSource.MatcherVoid matcher);

    /**
     * Both copy methods return AstElementWithSource, so the duplicate is usable as an element with
     * a source position without a cast.
     */
    AstElementWithSource copy();

    AstElementWithSource copyWithRefs();

    boolean attrIsDynamicContext();

    @Nullable 
    PackageOrGlobal attrNearestPackage();

    @Nullable 
    NamedScope attrNearestNamedScope();

    @Nullable 
    WScope attrNearestScope();

    String attrPathDescription();

    CompilationUnit attrCompilationUnit();

    @Nullable 
    ClassDef attrNearestClassDef();

    @Nullable 
    ClassOrInterface attrNearestClassOrInterface();

    @Nullable 
    ClassOrModule attrNearestClassOrModule();

    @Nullable 
    StructureDef attrNearestStructureDef();

    @Nullable 
    FunctionImplementation attrNearestFuncDef();

    @Nullable 
    ExprClosure attrNearestExprClosure();

    @Nullable 
    ExprStatementsBlock attrNearestExprStatementsBlock();

    /**
     * tryGetNameDef is nullable as well, so a null result must be handled rather than assumed
     * away.
     */
    @Nullable 
    NameDef tryGetNameDef();

    de.caltano.wurstscript.parser.WPos attrSource();

    de.caltano.wurstscript.parser.WPos attrErrorPos();

    de.caltano.wurstscript.ast.WurstModel getModel();

    /**
     * Reports take only message text; neither method accepts a position argument.
     */
    void addError(String msg);

    void addWarning(String msg);

    de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

    /**
     * Each lookup with a showErrors flag has a one-argument overload further down, except the
     * NoConfig variants, which exist only in the two-argument form.
     */
    @Nullable 
    TypeDef lookupType(String typename, boolean showErrors);

    de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);

    de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);

    de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);

    /**
     * Member lookups need the receiver's WurstType in addition to the name; plain lookupVar and
     * lookupFuncs take only the name.
     */
    de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

    /**
     * Function lookups return a Guava ImmutableCollection of FuncLinks rather than a single link,
     * so callers handle zero, one or several matches; calling add or remove on it throws
     * UnsupportedOperationException.
     */
    com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors);

    com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

    /**
     * One-argument overloads leave out showErrors; the value they use is up to the implementation,
     * so call the two-argument form when reporting behavior matters.
     */
    @Nullable 
    TypeDef lookupType(String typename);

    de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);

    de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);

    de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name);

    com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name);

    com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

    /**
     * attrUsedPackages also returns an immutable Guava collection, so copy it before modifying.
     */
    com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();

    String description();

    String descriptionHtml();

    /**
     * isSubtreeOf accepts any Element, not only another AstElementWithSource.
     */
    boolean isSubtreeOf(Element elem);

    /**
     * prettyPrint appends to the caller's StringBuilder instead of returning a String, so several
     * elements can be printed into one buffer.
     */
    void prettyPrint(Spacer spacer, StringBuilder sb, int step);

    /**
     * 89 case methods, one per element kind; a value-returning visitor implements all of them and
     * receives the concrete element already typed, so no casts are needed inside a case.
     */
    public interface Matcher<T> {
        public T case_StmtSet(StmtSet stmtSet);

        public T case_ModAbstract(ModAbstract modAbstract);

        public T case_ExprInstanceOf(ExprInstanceOf exprInstanceOf);

        /**
         * FuncDef, ExtensionFuncDef, TupleDef, ConstructorDef and NativeFunc also form the whole
         * case set of AstElementWithParameters.Matcher.
         */
        public T case_FuncDef(FuncDef funcDef);

        public T case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);

        public T case_ModOverride(ModOverride modOverride);

        /**
         * Loop statements are split over six cases (StmtForIn, StmtForRangeUp, StmtForRangeDown,
         * StmtForFrom, StmtLoop, StmtWhile), so code that handles every loop must cover each of
         * them.
         */
        public T case_StmtForIn(StmtForIn stmtForIn);

        public T case_Identifier(Identifier identifier);

        public T case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);

        /**
         * Value kinds are separate cases: ExprIntVal, ExprBoolVal, ExprRealVal, ExprStringVal and
         * ExprNull, so code that treats all of them alike must still implement five methods.
         */
        public T case_ExprIntVal(ExprIntVal exprIntVal);

        public T case_StartFunctionStatement(StartFunctionStatement startFunctionStatement);

        /**
         * The parameter type is written fully qualified although it is in this package;
         * IdentifierWithTypeArgs is also one of the seven cases of AstElementWithTypeArgs.Matcher.
         */
        public T case_IdentifierWithTypeArgs(de.caltano.wurstscript.ast.IdentifierWithTypeArgs identifierWithTypeArgs);

        public T case_ExprStatementsBlock(ExprStatementsBlock exprStatementsBlock);

        public T case_ClassDef(ClassDef classDef);

        public T case_StmtReturn(StmtReturn stmtReturn);

        public T case_ExprUnary(ExprUnary exprUnary);

        public T case_TypeExprResolved(TypeExprResolved typeExprResolved);

        public T case_ExprIncomplete(ExprIncomplete exprIncomplete);

        public T case_StmtSkip(StmtSkip stmtSkip);

        public T case_StmtErr(StmtErr stmtErr);

        public T case_NativeType(NativeType nativeType);

        public T case_EnumDef(EnumDef enumDef);

        public T case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);

        public T case_ConstructorDef(ConstructorDef constructorDef);

        public T case_ExprBoolVal(ExprBoolVal exprBoolVal);

        public T case_EndFunctionStatement(EndFunctionStatement endFunctionStatement);

        public T case_Annotation(Annotation annotation);

        /**
         * Visibility is split over five cases, VisibilityProtected, VisibilityDefault,
         * VisibilityPublicread, VisibilityPublic and VisibilityPrivate, spread across the list
         * rather than grouped.
         */
        public T case_VisibilityProtected(VisibilityProtected visibilityProtected);

        public T case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);

        public T case_ExprRealVal(ExprRealVal exprRealVal);

        public T case_WImport(WImport wImport);

        public T case_TypeExprThis(TypeExprThis typeExprThis);

        public T case_SwitchCase(SwitchCase switchCase);

        public T case_SwitchDefaultCaseStatements(SwitchDefaultCaseStatements switchDefaultCaseStatements);

        public T case_VisibilityDefault(VisibilityDefault visibilityDefault);

        public T case_WurstDoc(WurstDoc wurstDoc);

        public T case_GlobalVarDef(GlobalVarDef globalVarDef);

        public T case_NativeFunc(NativeFunc nativeFunc);

        public T case_ModVararg(ModVararg modVararg);

        public T case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);

        public T case_SwitchStmt(SwitchStmt switchStmt);

        public T case_ExprCast(ExprCast exprCast);

        public T case_ExprStringVal(ExprStringVal exprStringVal);

        public T case_ExprFuncRef(ExprFuncRef exprFuncRef);

        public T case_TypeExprArray(TypeExprArray typeExprArray);

        public T case_ExprEmpty(ExprEmpty exprEmpty);

        public T case_ExprNull(ExprNull exprNull);

        public T case_EnumMember(EnumMember enumMember);

        public T case_InterfaceDef(InterfaceDef interfaceDef);

        public T case_ExprBinary(ExprBinary exprBinary);

        public T case_ExprIfElse(ExprIfElse exprIfElse);

        public T case_WPackage(WPackage wPackage);

        public T case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);

        public T case_ExprNewObject(ExprNewObject exprNewObject);

        /**
         * WParameter and WShortParameter (further down) are distinct cases, so a visitor that
         * treats all parameters alike must handle both.
         */
        public T case_WParameter(WParameter wParameter);

        public T case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);

        public T case_InitBlock(InitBlock initBlock);

        public T case_ExprDestroy(ExprDestroy exprDestroy);

        public T case_TupleDef(TupleDef tupleDef);

        public T case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);

        public T case_WShortParameter(WShortParameter wShortParameter);

        public T case_TypeExprSimple(TypeExprSimple typeExprSimple);

        public T case_StmtLoop(StmtLoop stmtLoop);

        public T case_StmtIf(StmtIf stmtIf);

        public T case_SomeSuperConstructorCall(SomeSuperConstructorCall someSuperConstructorCall);

        public T case_VisibilityPublicread(VisibilityPublicread visibilityPublicread);

        public T case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);

        public T case_ExprThis(ExprThis exprThis);

        public T case_TypeParamDef(TypeParamDef typeParamDef);

        public T case_VisibilityPublic(VisibilityPublic visibilityPublic);

        public T case_WBlock(WBlock wBlock);

        public T case_OnDestroyDef(OnDestroyDef onDestroyDef);

        /**
         * Member access comes in Dot and DotDot forms for variables, array variables and methods,
         * each a separate case; only the two method forms also appear in
         * AstElementWithTypeArgs.Matcher.
         */
        public T case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);

        public T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);

        public T case_ModStatic(ModStatic modStatic);

        public T case_ExprSuper(ExprSuper exprSuper);

        public T case_StmtForFrom(StmtForFrom stmtForFrom);

        public T case_VisibilityPrivate(VisibilityPrivate visibilityPrivate);

        public T case_ExprVarAccess(ExprVarAccess exprVarAccess);

        public T case_StmtExitwhen(StmtExitwhen stmtExitwhen);

        public T case_IdentifierWithTypeParamDefs(IdentifierWithTypeParamDefs identifierWithTypeParamDefs);

        public T case_ModuleDef(ModuleDef moduleDef);

        public T case_ExprClosure(ExprClosure exprClosure);

        public T case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

        public T case_StmtWhile(StmtWhile stmtWhile);

        /**
         * Modifier kinds ModAbstract, ModOverride, ModVararg, ModStatic and ModConstant are five
         * separate cases, apart from the Annotation case.
         */
        public T case_ModConstant(ModConstant modConstant);

        public T case_ModuleUse(ModuleUse moduleUse);

        public T case_LocalVarDef(LocalVarDef localVarDef);

        /**
         * ExprTypeId closes the list; a new element kind needs a case here and in MatcherVoid, and
         * every non-abstract implementing class then fails to compile until it adds one.
         */
        public T case_ExprTypeId(ExprTypeId exprTypeId);
    }

    /**
     * MatcherVoid repeats the same 89 cases in the same order with void results; keep the two
     * lists in step when editing either.
     */
    public interface MatcherVoid {
        public void case_StmtSet(StmtSet stmtSet);

        public void case_ModAbstract(ModAbstract modAbstract);

        public void case_ExprInstanceOf(ExprInstanceOf exprInstanceOf);

        public void case_FuncDef(FuncDef funcDef);

        public void case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);

        public void case_ModOverride(ModOverride modOverride);

        public void case_StmtForIn(StmtForIn stmtForIn);

        public void case_Identifier(Identifier identifier);

        public void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);

        public void case_ExprIntVal(ExprIntVal exprIntVal);

        public void case_StartFunctionStatement(StartFunctionStatement startFunctionStatement);

        public void case_IdentifierWithTypeArgs(de.caltano.wurstscript.ast.IdentifierWithTypeArgs identifierWithTypeArgs);

        public void case_ExprStatementsBlock(ExprStatementsBlock exprStatementsBlock);

        public void case_ClassDef(ClassDef classDef);

        public void case_StmtReturn(StmtReturn stmtReturn);

        public void case_ExprUnary(ExprUnary exprUnary);

        public void case_TypeExprResolved(TypeExprResolved typeExprResolved);

        public void case_ExprIncomplete(ExprIncomplete exprIncomplete);

        public void case_StmtSkip(StmtSkip stmtSkip);

        public void case_StmtErr(StmtErr stmtErr);

        public void case_NativeType(NativeType nativeType);

        public void case_EnumDef(EnumDef enumDef);

        public void case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);

        public void case_ConstructorDef(ConstructorDef constructorDef);

        public void case_ExprBoolVal(ExprBoolVal exprBoolVal);

        public void case_EndFunctionStatement(EndFunctionStatement endFunctionStatement);

        public void case_Annotation(Annotation annotation);

        public void case_VisibilityProtected(VisibilityProtected visibilityProtected);

        public void case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);

        public void case_ExprRealVal(ExprRealVal exprRealVal);

        public void case_WImport(WImport wImport);

        public void case_TypeExprThis(TypeExprThis typeExprThis);

        public void case_SwitchCase(SwitchCase switchCase);

        public void case_SwitchDefaultCaseStatements(SwitchDefaultCaseStatements switchDefaultCaseStatements);

        public void case_VisibilityDefault(VisibilityDefault visibilityDefault);

        public void case_WurstDoc(WurstDoc wurstDoc);

        public void case_GlobalVarDef(GlobalVarDef globalVarDef);

        public void case_NativeFunc(NativeFunc nativeFunc);

        public void case_ModVararg(ModVararg modVararg);

        public void case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);

        public void case_SwitchStmt(SwitchStmt switchStmt);

        public void case_ExprCast(ExprCast exprCast);

        public void case_ExprStringVal(ExprStringVal exprStringVal);

        public void case_ExprFuncRef(ExprFuncRef exprFuncRef);

        public void case_TypeExprArray(TypeExprArray typeExprArray);

        public void case_ExprEmpty(ExprEmpty exprEmpty);

        public void case_ExprNull(ExprNull exprNull);

        public void case_EnumMember(EnumMember enumMember);

        public void case_InterfaceDef(InterfaceDef interfaceDef);

        public void case_ExprBinary(ExprBinary exprBinary);

        public void case_ExprIfElse(ExprIfElse exprIfElse);

        public void case_WPackage(WPackage wPackage);

        public void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);

        public void case_ExprNewObject(ExprNewObject exprNewObject);

        /**
         * Same split as in Matcher: WParameter here and WShortParameter below need separate
         * handling.
         */
        public void case_WParameter(WParameter wParameter);

        public void case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);

        public void case_InitBlock(InitBlock initBlock);

        public void case_ExprDestroy(ExprDestroy exprDestroy);

        public void case_TupleDef(TupleDef tupleDef);

        public void case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);

        public void case_WShortParameter(WShortParameter wShortParameter);

        public void case_TypeExprSimple(TypeExprSimple typeExprSimple);

        public void case_StmtLoop(StmtLoop stmtLoop);

        public void case_StmtIf(StmtIf stmtIf);

        public void case_SomeSuperConstructorCall(SomeSuperConstructorCall someSuperConstructorCall);

        public void case_VisibilityPublicread(VisibilityPublicread visibilityPublicread);

        public void case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);

        public void case_ExprThis(ExprThis exprThis);

        public void case_TypeParamDef(TypeParamDef typeParamDef);

        public void case_VisibilityPublic(VisibilityPublic visibilityPublic);

        public void case_WBlock(WBlock wBlock);

        public void case_OnDestroyDef(OnDestroyDef onDestroyDef);

        public void case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);

        /**
         * The Dot and DotDot method forms stay separate cases here too.
         */
        public void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);

        public void case_ModStatic(ModStatic modStatic);

        public void case_ExprSuper(ExprSuper exprSuper);

        public void case_StmtForFrom(StmtForFrom stmtForFrom);

        public void case_VisibilityPrivate(VisibilityPrivate visibilityPrivate);

        public void case_ExprVarAccess(ExprVarAccess exprVarAccess);

        public void case_StmtExitwhen(StmtExitwhen stmtExitwhen);

        public void case_IdentifierWithTypeParamDefs(IdentifierWithTypeParamDefs identifierWithTypeParamDefs);

        public void case_ModuleDef(ModuleDef moduleDef);

        public void case_ExprClosure(ExprClosure exprClosure);

        public void case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

        public void case_StmtWhile(StmtWhile stmtWhile);

        public void case_ModConstant(ModConstant modConstant);

        public void case_ModuleUse(ModuleUse moduleUse);

        public void case_LocalVarDef(LocalVarDef localVarDef);

        /**
         * Last case; the entries from here back to case_StmtSet must stay aligned with Matcher.
         */
        public void case_ExprTypeId(ExprTypeId exprTypeId);
    }
}
