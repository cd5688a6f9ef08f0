package de.caltano.wurstscript.antlr;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link WurstParser}.
 */
public interface WurstListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link WurstParser#compilationUnit}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCompilationUnit(WurstParser.CompilationUnitContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#compilationUnit}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCompilationUnit(WurstParser.CompilationUnitContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#topLevelDeclaration}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTopLevelDeclaration(WurstParser.TopLevelDeclarationContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#topLevelDeclaration}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTopLevelDeclaration(WurstParser.TopLevelDeclarationContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link WurstParser#jassTopLevelDeclaration}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassTopLevelDeclaration(
			WurstParser.JassTopLevelDeclarationContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link WurstParser#jassTopLevelDeclaration}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassTopLevelDeclaration(
			WurstParser.JassTopLevelDeclarationContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassGlobalsBlock}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassGlobalsBlock(WurstParser.JassGlobalsBlockContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassGlobalsBlock}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassGlobalsBlock(WurstParser.JassGlobalsBlockContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassGlobalDecl}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassGlobalDecl(WurstParser.JassGlobalDeclContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassGlobalDecl}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassGlobalDecl(WurstParser.JassGlobalDeclContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassFuncDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassFuncDef(WurstParser.JassFuncDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassFuncDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassFuncDef(WurstParser.JassFuncDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassLocal}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassLocal(WurstParser.JassLocalContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassLocal}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassLocal(WurstParser.JassLocalContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassStatements}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassStatements(WurstParser.JassStatementsContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassStatements}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassStatements(WurstParser.JassStatementsContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassStatement}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassStatement(WurstParser.JassStatementContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassStatement}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassStatement(WurstParser.JassStatementContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassStatementIf}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassStatementIf(WurstParser.JassStatementIfContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassStatementIf}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassStatementIf(WurstParser.JassStatementIfContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassElseIfs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassElseIfs(WurstParser.JassElseIfsContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassElseIfs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassElseIfs(WurstParser.JassElseIfsContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassStatementLoop}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassStatementLoop(WurstParser.JassStatementLoopContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassStatementLoop}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassStatementLoop(WurstParser.JassStatementLoopContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link WurstParser#jassStatementExithwhen}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassStatementExithwhen(
			WurstParser.JassStatementExithwhenContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link WurstParser#jassStatementExithwhen}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassStatementExithwhen(
			WurstParser.JassStatementExithwhenContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link WurstParser#jassStatementReturn}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassStatementReturn(WurstParser.JassStatementReturnContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassStatementReturn}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassStatementReturn(WurstParser.JassStatementReturnContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassStatementSet}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassStatementSet(WurstParser.JassStatementSetContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassStatementSet}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassStatementSet(WurstParser.JassStatementSetContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassStatementCall}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassStatementCall(WurstParser.JassStatementCallContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassStatementCall}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassStatementCall(WurstParser.JassStatementCallContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassNativeDecl}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassNativeDecl(WurstParser.JassNativeDeclContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassNativeDecl}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassNativeDecl(WurstParser.JassNativeDeclContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassFuncSignature}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassFuncSignature(WurstParser.JassFuncSignatureContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassFuncSignature}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassFuncSignature(WurstParser.JassFuncSignatureContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#jassTypeDecl}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterJassTypeDecl(WurstParser.JassTypeDeclContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#jassTypeDecl}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitJassTypeDecl(WurstParser.JassTypeDeclContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#wpackage}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterWpackage(WurstParser.WpackageContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#wpackage}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitWpackage(WurstParser.WpackageContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#wImport}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterWImport(WurstParser.WImportContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#wImport}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitWImport(WurstParser.WImportContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#entity}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterEntity(WurstParser.EntityContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#entity}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitEntity(WurstParser.EntityContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#interfaceDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterInterfaceDef(WurstParser.InterfaceDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#interfaceDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitInterfaceDef(WurstParser.InterfaceDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#classDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterClassDef(WurstParser.ClassDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#classDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitClassDef(WurstParser.ClassDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#typeclassDef}.
	 *
	 * @param ctx
	 *            the parse tree
	 */
	void enterTypeclassDef(WurstParser.TypeclassDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#typeclassDef}.
	 *
	 * @param ctx
	 *            the parse tree
	 */
	void exitTypeclassDef(WurstParser.TypeclassDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#enumDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterEnumDef(WurstParser.EnumDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#enumDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitEnumDef(WurstParser.EnumDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#moduleDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterModuleDef(WurstParser.ModuleDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#moduleDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitModuleDef(WurstParser.ModuleDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#classSlots}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterClassSlots(WurstParser.ClassSlotsContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#classSlots}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitClassSlots(WurstParser.ClassSlotsContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#classSlot}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterClassSlot(WurstParser.ClassSlotContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#classSlot}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitClassSlot(WurstParser.ClassSlotContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#constructorDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterConstructorDef(WurstParser.ConstructorDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#constructorDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitConstructorDef(WurstParser.ConstructorDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#superCall}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterSuperCall(WurstParser.SuperCallContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#superCall}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitSuperCall(WurstParser.SuperCallContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#moduleUse}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterModuleUse(WurstParser.ModuleUseContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#moduleUse}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitModuleUse(WurstParser.ModuleUseContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#ondestroyDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOndestroyDef(WurstParser.OndestroyDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#ondestroyDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOndestroyDef(WurstParser.OndestroyDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#funcDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncDef(WurstParser.FuncDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#funcDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncDef(WurstParser.FuncDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#modifiersWithDoc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterModifiersWithDoc(WurstParser.ModifiersWithDocContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#modifiersWithDoc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitModifiersWithDoc(WurstParser.ModifiersWithDocContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#modifier}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterModifier(WurstParser.ModifierContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#modifier}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitModifier(WurstParser.ModifierContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#annotation}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterAnnotation(WurstParser.AnnotationContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#annotation}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitAnnotation(WurstParser.AnnotationContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#hotdocComment}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterHotdocComment(WurstParser.HotdocCommentContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#hotdocComment}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitHotdocComment(WurstParser.HotdocCommentContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#funcSignature}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncSignature(WurstParser.FuncSignatureContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#funcSignature}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncSignature(WurstParser.FuncSignatureContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#formalParameters}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFormalParameters(WurstParser.FormalParametersContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#formalParameters}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFormalParameters(WurstParser.FormalParametersContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#formalParameter}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFormalParameter(WurstParser.FormalParameterContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#formalParameter}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFormalParameter(WurstParser.FormalParameterContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#typeExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTypeExpr(WurstParser.TypeExprContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#typeExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTypeExpr(WurstParser.TypeExprContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#varDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterVarDef(WurstParser.VarDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#varDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitVarDef(WurstParser.VarDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#variableInit}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterVariableInit(WurstParser.VariableInitContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#variableInit}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitVariableInit(WurstParser.VariableInitContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#arrayInit}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterArrayInit(WurstParser.ArrayInitContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#arrayInit}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitArrayInit(WurstParser.ArrayInitContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#statements}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStatements(WurstParser.StatementsContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#statements}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStatements(WurstParser.StatementsContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#statementsBlock}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStatementsBlock(WurstParser.StatementsBlockContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#statementsBlock}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStatementsBlock(WurstParser.StatementsBlockContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#statement}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStatement(WurstParser.StatementContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#statement}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStatement(WurstParser.StatementContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#externalLambda}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExternalLambda(WurstParser.ExternalLambdaContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#externalLambda}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExternalLambda(WurstParser.ExternalLambdaContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#exprDestroy}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExprDestroy(WurstParser.ExprDestroyContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#exprDestroy}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExprDestroy(WurstParser.ExprDestroyContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#stmtReturn}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStmtReturn(WurstParser.StmtReturnContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#stmtReturn}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStmtReturn(WurstParser.StmtReturnContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#stmtIf}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStmtIf(WurstParser.StmtIfContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#stmtIf}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStmtIf(WurstParser.StmtIfContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#elseStatements}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterElseStatements(WurstParser.ElseStatementsContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#elseStatements}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitElseStatements(WurstParser.ElseStatementsContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#stmtSwitch}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStmtSwitch(WurstParser.StmtSwitchContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#stmtSwitch}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStmtSwitch(WurstParser.StmtSwitchContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#switchCase}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterSwitchCase(WurstParser.SwitchCaseContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#switchCase}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitSwitchCase(WurstParser.SwitchCaseContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#switchDefaultCase}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterSwitchDefaultCase(WurstParser.SwitchDefaultCaseContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#switchDefaultCase}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitSwitchDefaultCase(WurstParser.SwitchDefaultCaseContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#stmtWhile}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStmtWhile(WurstParser.StmtWhileContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#stmtWhile}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStmtWhile(WurstParser.StmtWhileContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#localVarDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterLocalVarDef(WurstParser.LocalVarDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#localVarDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitLocalVarDef(WurstParser.LocalVarDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#localVarDefInline}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterLocalVarDefInline(WurstParser.LocalVarDefInlineContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#localVarDefInline}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitLocalVarDefInline(WurstParser.LocalVarDefInlineContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#stmtSet}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStmtSet(WurstParser.StmtSetContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#stmtSet}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStmtSet(WurstParser.StmtSetContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#exprAssignable}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExprAssignable(WurstParser.ExprAssignableContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#exprAssignable}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExprAssignable(WurstParser.ExprAssignableContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#exprMemberVar}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExprMemberVar(WurstParser.ExprMemberVarContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#exprMemberVar}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExprMemberVar(WurstParser.ExprMemberVarContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#exprVarAccess}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExprVarAccess(WurstParser.ExprVarAccessContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#exprVarAccess}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExprVarAccess(WurstParser.ExprVarAccessContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#indexes}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterIndexes(WurstParser.IndexesContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#indexes}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitIndexes(WurstParser.IndexesContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#expr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExpr(WurstParser.ExprContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#expr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExpr(WurstParser.ExprContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#exprPrimary}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExprPrimary(WurstParser.ExprPrimaryContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#exprPrimary}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExprPrimary(WurstParser.ExprPrimaryContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#exprFuncRef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExprFuncRef(WurstParser.ExprFuncRefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#exprFuncRef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExprFuncRef(WurstParser.ExprFuncRefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#exprStatementsBlock}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExprStatementsBlock(WurstParser.ExprStatementsBlockContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#exprStatementsBlock}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExprStatementsBlock(WurstParser.ExprStatementsBlockContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#argumentList}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterArgumentList(WurstParser.ArgumentListContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#argumentList}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitArgumentList(WurstParser.ArgumentListContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#exprFunctionCall}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExprFunctionCall(WurstParser.ExprFunctionCallContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#exprFunctionCall}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExprFunctionCall(WurstParser.ExprFunctionCallContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#exprNewObject}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExprNewObject(WurstParser.ExprNewObjectContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#exprNewObject}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExprNewObject(WurstParser.ExprNewObjectContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#exprClosure}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExprClosure(WurstParser.ExprClosureContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#exprClosure}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExprClosure(WurstParser.ExprClosureContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#shortFormalParameters}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterShortFormalParameters(
			WurstParser.ShortFormalParametersContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#shortFormalParameters}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitShortFormalParameters(
			WurstParser.ShortFormalParametersContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#shortFormalParameter}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterShortFormalParameter(
			WurstParser.ShortFormalParameterContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#shortFormalParameter}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitShortFormalParameter(
			WurstParser.ShortFormalParameterContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#typeParams}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTypeParams(WurstParser.TypeParamsContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#typeParams}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTypeParams(WurstParser.TypeParamsContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#typeParam}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTypeParam(WurstParser.TypeParamContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#typeParam}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTypeParam(WurstParser.TypeParamContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#typeParamConstraints}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTypeParamConstraints(WurstParser.TypeParamConstraintsContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#typeParamConstraints}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTypeParamConstraints(WurstParser.TypeParamConstraintsContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#stmtForLoop}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStmtForLoop(WurstParser.StmtForLoopContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#stmtForLoop}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStmtForLoop(WurstParser.StmtForLoopContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#forRangeLoop}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterForRangeLoop(WurstParser.ForRangeLoopContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#forRangeLoop}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitForRangeLoop(WurstParser.ForRangeLoopContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#forIteratorLoop}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterForIteratorLoop(WurstParser.ForIteratorLoopContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#forIteratorLoop}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitForIteratorLoop(WurstParser.ForIteratorLoopContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#stmtBreak}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStmtBreak(WurstParser.StmtBreakContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#stmtBreak}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStmtBreak(WurstParser.StmtBreakContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#stmtSkip}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStmtSkip(WurstParser.StmtSkipContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#stmtSkip}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStmtSkip(WurstParser.StmtSkipContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#typeArgs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTypeArgs(WurstParser.TypeArgsContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#typeArgs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTypeArgs(WurstParser.TypeArgsContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#exprList}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExprList(WurstParser.ExprListContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#exprList}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExprList(WurstParser.ExprListContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#nativeType}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNativeType(WurstParser.NativeTypeContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#nativeType}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNativeType(WurstParser.NativeTypeContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#initBlock}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterInitBlock(WurstParser.InitBlockContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#initBlock}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitInitBlock(WurstParser.InitBlockContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#nativeDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNativeDef(WurstParser.NativeDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#nativeDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNativeDef(WurstParser.NativeDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#tupleDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTupleDef(WurstParser.TupleDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#tupleDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTupleDef(WurstParser.TupleDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link WurstParser#extensionFuncDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExtensionFuncDef(WurstParser.ExtensionFuncDefContext ctx);

	/**
	 * Exit a parse tree produced by {@link WurstParser#extensionFuncDef}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExtensionFuncDef(WurstParser.ExtensionFuncDefContext ctx);
}
