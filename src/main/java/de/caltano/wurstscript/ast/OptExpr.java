/*
 * Declares the node type for optional expressions and extends VarInitialization, so any of these
 * nodes can stand where a VarInitialization is expected. Its Matcher and MatcherVoid interfaces
 * list thirty concrete variants, from literals and member accesses to closures and NoExpr, and
 * match sends a node to the case for its own kind. Most other members re-declare queries inherited
 * from Element. copy and copyWithRefs are narrowed to return OptExpr. imTranslateExprOpt
 * translates the node into an ImExprOpt within a given ImFunction.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

@SuppressWarnings("javadoc")
public interface OptExpr extends VarInitialization,Element {
    /**
     * One case per concrete variant; adding a method here breaks every implementing matcher until
     * it handles the new case, which is how exhaustive handling is enforced.
     */
    public static interface Matcher<T> {
        T case_ExprInstanceOf(ExprInstanceOf exprInstanceOf);
        T case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);
        T case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);
        T case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
        T case_ExprCast(ExprCast exprCast);
        T case_ExprStringVal(ExprStringVal exprStringVal);
        T case_ExprFuncRef(ExprFuncRef exprFuncRef);
        T case_ExprIntVal(ExprIntVal exprIntVal);
        T case_ExprEmpty(ExprEmpty exprEmpty);
        T case_ExprNull(ExprNull exprNull);
        T case_ExprBinary(ExprBinary exprBinary);
        T case_ExprIfElse(ExprIfElse exprIfElse);
        T case_ExprStatementsBlock(ExprStatementsBlock exprStatementsBlock);
        T case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);
        T case_ExprNewObject(ExprNewObject exprNewObject);
        /**
         * NoExpr is listed alongside the real expression kinds, so matchers must return a value
         * for it like for any other variant.
         */
        T case_NoExpr(NoExpr noExpr);
        T case_ExprDestroy(ExprDestroy exprDestroy);
        T case_ExprUnary(ExprUnary exprUnary);
        T case_ExprIncomplete(ExprIncomplete exprIncomplete);
        T case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);
        T case_ExprThis(ExprThis exprThis);
        T case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);
        T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);
        T case_ExprSuper(ExprSuper exprSuper);
        T case_ExprVarAccess(ExprVarAccess exprVarAccess);
        T case_ExprBoolVal(ExprBoolVal exprBoolVal);
        T case_ExprClosure(ExprClosure exprClosure);
        T case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);
        T case_ExprRealVal(ExprRealVal exprRealVal);
        T case_ExprTypeId(ExprTypeId exprTypeId);
    }
    /**
     * Same thirty cases as Matcher but without a result, for callers that act by side effect.
     */
    public static interface MatcherVoid {
        void case_ExprInstanceOf(ExprInstanceOf exprInstanceOf);
        void case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);
        void case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);
        void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
        void case_ExprCast(ExprCast exprCast);
        void case_ExprStringVal(ExprStringVal exprStringVal);
        void case_ExprFuncRef(ExprFuncRef exprFuncRef);
        void case_ExprIntVal(ExprIntVal exprIntVal);
        void case_ExprEmpty(ExprEmpty exprEmpty);
        void case_ExprNull(ExprNull exprNull);
        void case_ExprBinary(ExprBinary exprBinary);
        void case_ExprIfElse(ExprIfElse exprIfElse);
        void case_ExprStatementsBlock(ExprStatementsBlock exprStatementsBlock);
        void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);
        void case_ExprNewObject(ExprNewObject exprNewObject);
        void case_NoExpr(NoExpr noExpr);
        void case_ExprDestroy(ExprDestroy exprDestroy);
        void case_ExprUnary(ExprUnary exprUnary);
        void case_ExprIncomplete(ExprIncomplete exprIncomplete);
        void case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);
        void case_ExprThis(ExprThis exprThis);
        void case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);
        void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);
        void case_ExprSuper(ExprSuper exprSuper);
        void case_ExprVarAccess(ExprVarAccess exprVarAccess);
        void case_ExprBoolVal(ExprBoolVal exprBoolVal);
        void case_ExprClosure(ExprClosure exprClosure);
        void case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);
        void case_ExprRealVal(ExprRealVal exprRealVal);
        void case_ExprTypeId(ExprTypeId exprTypeId);
    }

    @Override
    Element getParent();

    <T> T match(Matcher<T> m);
    void match(MatcherVoid m);

    /**
     * Narrowed so that a copy can be put back wherever an OptExpr is required without a cast.
     */
    @Override
    OptExpr copy();

    /**
     * Narrowed for the same reason as copy.
     */
    @Override
    OptExpr copyWithRefs();

    @Override
    boolean attrIsDynamicContext();

    @Override
    @Nullable PackageOrGlobal attrNearestPackage();

    @Override
    @Nullable NamedScope attrNearestNamedScope();

    @Override
    @Nullable WScope attrNearestScope();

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
    WPos attrSource();

    @Override
    WPos attrErrorPos();

    @Override
    WurstModel getModel();

    /**
     * Also declared here rather than inherited; produces an ImExprOpt for use inside the given
     * function f, drawing on translator state.
     */
    ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f);

    @Override
    void addError(String msg);

    @Override
    void addWarning(String msg);

    @Override
    ErrorHandler getErrorHandler();

    /**
     * The lookups taking showErrors forward that flag to resolution; each variant also has a
     * shorter overload below, except the NoConfig ones, which exist only with the flag.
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

    /**
     * Short overloads without the flag, mirroring the first six flag-taking lookups.
     */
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
    ImmutableCollection<WPackage> attrUsedPackages();

    @Override
    String description();

    @Override
    String descriptionHtml();

    @Override
    boolean isSubtreeOf(Element other);

    /**
     * Appends the printed form to target at the given indent instead of returning a string.
     */
    @Override
    void prettyPrint(Spacer s, StringBuilder target, int indent);


}
