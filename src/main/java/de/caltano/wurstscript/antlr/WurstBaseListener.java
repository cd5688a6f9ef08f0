package de.caltano.wurstscript.antlr;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * No-op implementation of every WurstListener callback, so a subclass overrides only the enter and
 * exit methods it needs and inherits empty bodies for the rest.
 */
public class WurstBaseListener implements WurstListener {

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterCompilationUnit(WurstParser.CompilationUnitContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitCompilationUnit(WurstParser.CompilationUnitContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterTopLevelDeclaration(WurstParser.TopLevelDeclarationContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitTopLevelDeclaration(WurstParser.TopLevelDeclarationContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassTopLevelDeclaration(WurstParser.JassTopLevelDeclarationContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassTopLevelDeclaration(WurstParser.JassTopLevelDeclarationContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassGlobalsBlock(WurstParser.JassGlobalsBlockContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassGlobalsBlock(WurstParser.JassGlobalsBlockContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassGlobalDecl(WurstParser.JassGlobalDeclContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassGlobalDecl(WurstParser.JassGlobalDeclContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassFuncDef(WurstParser.JassFuncDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassFuncDef(WurstParser.JassFuncDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassLocal(WurstParser.JassLocalContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassLocal(WurstParser.JassLocalContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassStatements(WurstParser.JassStatementsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassStatements(WurstParser.JassStatementsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassStatement(WurstParser.JassStatementContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassStatement(WurstParser.JassStatementContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassStatementIf(WurstParser.JassStatementIfContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassStatementIf(WurstParser.JassStatementIfContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassElseIfs(WurstParser.JassElseIfsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassElseIfs(WurstParser.JassElseIfsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassStatementLoop(WurstParser.JassStatementLoopContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassStatementLoop(WurstParser.JassStatementLoopContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassStatementExithwhen(WurstParser.JassStatementExithwhenContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassStatementExithwhen(WurstParser.JassStatementExithwhenContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassStatementReturn(WurstParser.JassStatementReturnContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassStatementReturn(WurstParser.JassStatementReturnContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassStatementSet(WurstParser.JassStatementSetContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassStatementSet(WurstParser.JassStatementSetContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassStatementCall(WurstParser.JassStatementCallContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassStatementCall(WurstParser.JassStatementCallContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassNativeDecl(WurstParser.JassNativeDeclContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassNativeDecl(WurstParser.JassNativeDeclContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassFuncSignature(WurstParser.JassFuncSignatureContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassFuncSignature(WurstParser.JassFuncSignatureContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterJassTypeDecl(WurstParser.JassTypeDeclContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitJassTypeDecl(WurstParser.JassTypeDeclContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterWpackage(WurstParser.WpackageContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitWpackage(WurstParser.WpackageContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterWImport(WurstParser.WImportContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitWImport(WurstParser.WImportContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterEntity(WurstParser.EntityContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitEntity(WurstParser.EntityContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterInterfaceDef(WurstParser.InterfaceDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitInterfaceDef(WurstParser.InterfaceDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterClassDef(WurstParser.ClassDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitClassDef(WurstParser.ClassDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterTypeclassDef(WurstParser.TypeclassDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitTypeclassDef(WurstParser.TypeclassDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterEnumDef(WurstParser.EnumDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitEnumDef(WurstParser.EnumDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterModuleDef(WurstParser.ModuleDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitModuleDef(WurstParser.ModuleDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterClassSlots(WurstParser.ClassSlotsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitClassSlots(WurstParser.ClassSlotsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterClassSlot(WurstParser.ClassSlotContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitClassSlot(WurstParser.ClassSlotContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterConstructorDef(WurstParser.ConstructorDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitConstructorDef(WurstParser.ConstructorDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterSuperCall(WurstParser.SuperCallContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitSuperCall(WurstParser.SuperCallContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterModuleUse(WurstParser.ModuleUseContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitModuleUse(WurstParser.ModuleUseContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterOndestroyDef(WurstParser.OndestroyDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitOndestroyDef(WurstParser.OndestroyDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterFuncDef(WurstParser.FuncDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitFuncDef(WurstParser.FuncDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterModifiersWithDoc(WurstParser.ModifiersWithDocContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitModifiersWithDoc(WurstParser.ModifiersWithDocContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterModifier(WurstParser.ModifierContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitModifier(WurstParser.ModifierContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterAnnotation(WurstParser.AnnotationContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitAnnotation(WurstParser.AnnotationContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterHotdocComment(WurstParser.HotdocCommentContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitHotdocComment(WurstParser.HotdocCommentContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterFuncSignature(WurstParser.FuncSignatureContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitFuncSignature(WurstParser.FuncSignatureContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterFormalParameters(WurstParser.FormalParametersContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitFormalParameters(WurstParser.FormalParametersContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterFormalParameter(WurstParser.FormalParameterContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitFormalParameter(WurstParser.FormalParameterContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterTypeExpr(WurstParser.TypeExprContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitTypeExpr(WurstParser.TypeExprContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterVarDef(WurstParser.VarDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitVarDef(WurstParser.VarDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterVariableInit(WurstParser.VariableInitContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitVariableInit(WurstParser.VariableInitContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterArrayInit(WurstParser.ArrayInitContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitArrayInit(WurstParser.ArrayInitContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterStatements(WurstParser.StatementsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitStatements(WurstParser.StatementsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterStatementsBlock(WurstParser.StatementsBlockContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitStatementsBlock(WurstParser.StatementsBlockContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterStatement(WurstParser.StatementContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitStatement(WurstParser.StatementContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExternalLambda(WurstParser.ExternalLambdaContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExternalLambda(WurstParser.ExternalLambdaContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExprDestroy(WurstParser.ExprDestroyContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExprDestroy(WurstParser.ExprDestroyContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterStmtReturn(WurstParser.StmtReturnContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitStmtReturn(WurstParser.StmtReturnContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterStmtIf(WurstParser.StmtIfContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitStmtIf(WurstParser.StmtIfContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterElseStatements(WurstParser.ElseStatementsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitElseStatements(WurstParser.ElseStatementsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterStmtSwitch(WurstParser.StmtSwitchContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitStmtSwitch(WurstParser.StmtSwitchContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterSwitchCase(WurstParser.SwitchCaseContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitSwitchCase(WurstParser.SwitchCaseContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterSwitchDefaultCase(WurstParser.SwitchDefaultCaseContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitSwitchDefaultCase(WurstParser.SwitchDefaultCaseContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterStmtWhile(WurstParser.StmtWhileContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitStmtWhile(WurstParser.StmtWhileContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterLocalVarDef(WurstParser.LocalVarDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitLocalVarDef(WurstParser.LocalVarDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterLocalVarDefInline(WurstParser.LocalVarDefInlineContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitLocalVarDefInline(WurstParser.LocalVarDefInlineContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterStmtSet(WurstParser.StmtSetContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitStmtSet(WurstParser.StmtSetContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExprAssignable(WurstParser.ExprAssignableContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExprAssignable(WurstParser.ExprAssignableContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExprMemberVar(WurstParser.ExprMemberVarContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExprMemberVar(WurstParser.ExprMemberVarContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExprVarAccess(WurstParser.ExprVarAccessContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExprVarAccess(WurstParser.ExprVarAccessContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterIndexes(WurstParser.IndexesContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitIndexes(WurstParser.IndexesContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExpr(WurstParser.ExprContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExpr(WurstParser.ExprContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExprPrimary(WurstParser.ExprPrimaryContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExprPrimary(WurstParser.ExprPrimaryContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExprFuncRef(WurstParser.ExprFuncRefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExprFuncRef(WurstParser.ExprFuncRefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExprStatementsBlock(WurstParser.ExprStatementsBlockContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExprStatementsBlock(WurstParser.ExprStatementsBlockContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterArgumentList(WurstParser.ArgumentListContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitArgumentList(WurstParser.ArgumentListContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExprFunctionCall(WurstParser.ExprFunctionCallContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExprFunctionCall(WurstParser.ExprFunctionCallContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExprNewObject(WurstParser.ExprNewObjectContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExprNewObject(WurstParser.ExprNewObjectContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExprClosure(WurstParser.ExprClosureContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExprClosure(WurstParser.ExprClosureContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterShortFormalParameters(WurstParser.ShortFormalParametersContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitShortFormalParameters(WurstParser.ShortFormalParametersContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterShortFormalParameter(WurstParser.ShortFormalParameterContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitShortFormalParameter(WurstParser.ShortFormalParameterContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterTypeParams(WurstParser.TypeParamsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitTypeParams(WurstParser.TypeParamsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterTypeParam(WurstParser.TypeParamContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitTypeParam(WurstParser.TypeParamContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterTypeParamConstraints(WurstParser.TypeParamConstraintsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitTypeParamConstraints(WurstParser.TypeParamConstraintsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterStmtForLoop(WurstParser.StmtForLoopContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitStmtForLoop(WurstParser.StmtForLoopContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterForRangeLoop(WurstParser.ForRangeLoopContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitForRangeLoop(WurstParser.ForRangeLoopContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterForIteratorLoop(WurstParser.ForIteratorLoopContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitForIteratorLoop(WurstParser.ForIteratorLoopContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterStmtBreak(WurstParser.StmtBreakContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitStmtBreak(WurstParser.StmtBreakContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterStmtSkip(WurstParser.StmtSkipContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitStmtSkip(WurstParser.StmtSkipContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterTypeArgs(WurstParser.TypeArgsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitTypeArgs(WurstParser.TypeArgsContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExprList(WurstParser.ExprListContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExprList(WurstParser.ExprListContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterNativeType(WurstParser.NativeTypeContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitNativeType(WurstParser.NativeTypeContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterInitBlock(WurstParser.InitBlockContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitInitBlock(WurstParser.InitBlockContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterNativeDef(WurstParser.NativeDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitNativeDef(WurstParser.NativeDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterTupleDef(WurstParser.TupleDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitTupleDef(WurstParser.TupleDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExtensionFuncDef(WurstParser.ExtensionFuncDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExtensionFuncDef(WurstParser.ExtensionFuncDefContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void enterEveryRule(ParserRuleContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void exitEveryRule(ParserRuleContext ctx) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void visitTerminal(TerminalNode node) {}

	/**
	 * {@inheritDoc}
	 * 
	 * The default implementation does nothing.
	 */
	@Override
	public void visitErrorNode(ErrorNode node) {}

}
