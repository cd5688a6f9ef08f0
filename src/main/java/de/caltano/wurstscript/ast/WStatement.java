/*
 * Contract for statement nodes in the syntax tree. It combines source positions, read-variable
 * tracking and the general Element queries, and adds statement-specific queries: neighbouring
 * statements, the statement's list index, and translation to an ImStmt. Matcher and MatcherVoid
 * list the 25 concrete node kinds that can stand as a statement, including call, member access,
 * new and destroy expressions, and match dispatches to the single case that fits the receiver.
 * Most members restate super-interface methods with @Override so that they are reachable directly
 * through WStatement.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

public interface WStatement 
 extends HasReadVariables, AstElementWithSource, Element, ExprOrStatements {

    /**
     * Result-returning matcher over statement kinds. An implementation must supply every case, so
     * adding a statement kind means adding a method here, and the compiler then forces every
     * implementation to handle it.
     */
    public interface Matcher<T> {
        public T case_StmtSet(StmtSet stmtSet);
        /**
         * Expression kinds listed here are also WStatement types, so a matcher over statements
         * must handle them like any other statement.
         */
        public T case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);
        public T case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);
        public T case_SwitchStmt(SwitchStmt switchStmt);
        public T case_StmtForIn(StmtForIn stmtForIn);
        public T case_StartFunctionStatement(StartFunctionStatement startFunctionStatement);
        public T case_StmtReturn(StmtReturn stmtReturn);
        public T case_ExprNewObject(ExprNewObject exprNewObject);
        public T case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);
        public T case_ExprDestroy(ExprDestroy exprDestroy);
        public T case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);
        public T case_StmtLoop(StmtLoop stmtLoop);
        public T case_StmtIf(StmtIf stmtIf);
        public T case_StmtSkip(StmtSkip stmtSkip);
        public T case_StmtErr(StmtErr stmtErr);
        public T case_WBlock(WBlock wBlock);
        public T case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);
        public T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);
        public T case_StmtForFrom(StmtForFrom stmtForFrom);
        public T case_ExprVarAccess(ExprVarAccess exprVarAccess);
        public T case_StmtExitwhen(StmtExitwhen stmtExitwhen);
        public T case_EndFunctionStatement(EndFunctionStatement endFunctionStatement);
        public T case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);
        public T case_StmtWhile(StmtWhile stmtWhile);
        public T case_LocalVarDef(LocalVarDef localVarDef);
    }

    /**
     * Same case list as Matcher, but for handlers that return nothing; the two interfaces must
     * stay in step whenever a kind is added.
     */
    public interface MatcherVoid {
        public void case_StmtSet(StmtSet stmtSet);
        public void case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);
        public void case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);
        public void case_SwitchStmt(SwitchStmt switchStmt);
        public void case_StmtForIn(StmtForIn stmtForIn);
        public void case_StartFunctionStatement(StartFunctionStatement startFunctionStatement);
        public void case_StmtReturn(StmtReturn stmtReturn);
        public void case_ExprNewObject(ExprNewObject exprNewObject);
        public void case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);
        public void case_ExprDestroy(ExprDestroy exprDestroy);
        public void case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);
        public void case_StmtLoop(StmtLoop stmtLoop);
        public void case_StmtIf(StmtIf stmtIf);
        public void case_StmtSkip(StmtSkip stmtSkip);
        public void case_StmtErr(StmtErr stmtErr);
        public void case_WBlock(WBlock wBlock);
        public void case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);
        public void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);
        public void case_StmtForFrom(StmtForFrom stmtForFrom);
        public void case_ExprVarAccess(ExprVarAccess exprVarAccess);
        public void case_StmtExitwhen(StmtExitwhen stmtExitwhen);
        public void case_EndFunctionStatement(EndFunctionStatement endFunctionStatement);
        public void case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);
        public void case_StmtWhile(StmtWhile stmtWhile);
        public void case_LocalVarDef(LocalVarDef localVarDef);
    }

    /**
     * setSource and getSource come from a super-interface and are restated here with the same WPos
     * type.
     */
    @Override
    public void setSource(WPos source);
    @Override
    public WPos getSource();
    /**
     * The parent is typed as a plain Element, so callers must check its type or match on it to
     * learn which container holds the statement.
     */
    public Element getParent();
    /**
     * match runs exactly one case of the given matcher, chosen by the concrete type of this
     * statement.
     */
    public <T> T match(Matcher<T> matcher);
    public void match(MatcherVoid matcher);
    /**
     * copy and copyWithRefs narrow their return type to WStatement, so a copy can go back into a
     * statement list without a cast.
     */
    public WStatement copy();
    public WStatement copyWithRefs();
    /**
     * The neighbour and index queries are declared here rather than inherited, so they are
     * available on statements but not on every Element.
     */
    public   java.util.List<WStatement> attrNextStatements();
    public   java.util.List<WStatement> attrPreviousStatements();
    public   int attrListIndex();
    /**
     * attrReadVariables returns the project's own ImmutableList type, unlike the Guava
     * ImmutableList returned by attrUsedGlobalVariables and attrReadGlobalVariables further down.
     */
    @Override
    public   de.caltano.immutablecollections.ImmutableList<NameDef> attrReadVariables();
    @Override
    public   boolean attrIsDynamicContext();
    @Override
    public   @Nullable PackageOrGlobal attrNearestPackage();
    @Override
    public   @Nullable NamedScope attrNearestNamedScope();
    @Override
    public   @Nullable WScope attrNearestScope();
    @Override
    public   String attrPathDescription();
    @Override
    public   CompilationUnit attrCompilationUnit();
    @Override
    public   @Nullable ClassDef attrNearestClassDef();
    @Override
    public   @Nullable ClassOrInterface attrNearestClassOrInterface();
    @Override
    public   @Nullable ClassOrModule attrNearestClassOrModule();
    @Override
    public   @Nullable StructureDef attrNearestStructureDef();
    @Override
    public   @Nullable FunctionImplementation attrNearestFuncDef();
    @Override
    public   @Nullable ExprClosure attrNearestExprClosure();
    @Override
    public   @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
    @Override
    public   @Nullable NameDef tryGetNameDef();
    @Override
    public   WPos attrSource();
    @Override
    public   WPos attrErrorPos();
    @Override
    public   WurstModel getModel();
    /**
     * Translation entry point: it takes the translator and the ImFunction being built and returns
     * one ImStmt for this statement. Unlike the surrounding attributes, it does not override a
     * super-interface method.
     */
    public   de.caltano.wurstscript.jassIm.ImStmt imTranslateStmt(de.caltano.wurstscript.translation.imtranslation.ImTranslator t, de.caltano.wurstscript.jassIm.ImFunction f);
    @Override
    public   void addError(String msg);
    @Override
    public   void addWarning(String msg);
    @Override
    public   de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();
    /**
     * Each lookup comes in two forms, with and without a showErrors flag; the NoConfig variants
     * exist only in the flagged form.
     */
    @Override
    public   @Nullable TypeDef lookupType(String typeName, boolean showErrors);
    @Override
    public   de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packageName, boolean showErrors);
    @Override
    public   de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varName, boolean showErrors);
    @Override
    public   de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String varName, boolean showErrors);
    @Override
    public   de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varName, boolean showErrors);
    @Override
    public   com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcName, boolean showErrors);
    @Override
    public   com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);
    @Override
    public   com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname, boolean showErrors);
    @Override
    public   @Nullable TypeDef lookupType(String typeName);
    @Override
    public   de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packageName);
    @Override
    public   de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varName);
    @Override
    public   de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varName);
    @Override
    public   com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcName);
    @Override
    public   com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname);
    /**
     * The global-variable attributes return Guava ImmutableLists of VarDef.
     */
    @Override
    public   com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
    @Override
    public   com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
    @Override
    public   com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();
    @Override
    public   String description();
    @Override
    public   String descriptionHtml();
    @Override
    public   boolean isSubtreeOf(Element target);
    /**
     * prettyPrint returns nothing, so its output goes through the supplied StringBuilder at the
     * given indent level.
     */
    @Override
    public   void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

    }
