package de.caltano.wurstscript.jurst.antlr;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link JurstParser}.
 */
public interface JurstListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link JurstParser#compilationUnit}.
	 * @param ctx the parse tree
	 */
	void enterCompilationUnit(JurstParser.CompilationUnitContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#compilationUnit}.
	 * @param ctx the parse tree
	 */
	void exitCompilationUnit(JurstParser.CompilationUnitContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#topLevelDeclaration}.
	 * @param ctx the parse tree
	 */
	void enterTopLevelDeclaration(JurstParser.TopLevelDeclarationContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#topLevelDeclaration}.
	 * @param ctx the parse tree
	 */
	void exitTopLevelDeclaration(JurstParser.TopLevelDeclarationContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassTopLevelDeclaration}.
	 * @param ctx the parse tree
	 */
	void enterJassTopLevelDeclaration(JurstParser.JassTopLevelDeclarationContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassTopLevelDeclaration}.
	 * @param ctx the parse tree
	 */
	void exitJassTopLevelDeclaration(JurstParser.JassTopLevelDeclarationContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassGlobalsBlock}.
	 * @param ctx the parse tree
	 */
	void enterJassGlobalsBlock(JurstParser.JassGlobalsBlockContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassGlobalsBlock}.
	 * @param ctx the parse tree
	 */
	void exitJassGlobalsBlock(JurstParser.JassGlobalsBlockContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassGlobalDecl}.
	 * @param ctx the parse tree
	 */
	void enterJassGlobalDecl(JurstParser.JassGlobalDeclContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassGlobalDecl}.
	 * @param ctx the parse tree
	 */
	void exitJassGlobalDecl(JurstParser.JassGlobalDeclContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassFuncDef}.
	 * @param ctx the parse tree
	 */
	void enterJassFuncDef(JurstParser.JassFuncDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassFuncDef}.
	 * @param ctx the parse tree
	 */
	void exitJassFuncDef(JurstParser.JassFuncDefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassLocal}.
	 * @param ctx the parse tree
	 */
	void enterJassLocal(JurstParser.JassLocalContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassLocal}.
	 * @param ctx the parse tree
	 */
	void exitJassLocal(JurstParser.JassLocalContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassStatements}.
	 * @param ctx the parse tree
	 */
	void enterJassStatements(JurstParser.JassStatementsContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassStatements}.
	 * @param ctx the parse tree
	 */
	void exitJassStatements(JurstParser.JassStatementsContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassStatement}.
	 * @param ctx the parse tree
	 */
	void enterJassStatement(JurstParser.JassStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassStatement}.
	 * @param ctx the parse tree
	 */
	void exitJassStatement(JurstParser.JassStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassStatementIf}.
	 * @param ctx the parse tree
	 */
	void enterJassStatementIf(JurstParser.JassStatementIfContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassStatementIf}.
	 * @param ctx the parse tree
	 */
	void exitJassStatementIf(JurstParser.JassStatementIfContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassElseIfs}.
	 * @param ctx the parse tree
	 */
	void enterJassElseIfs(JurstParser.JassElseIfsContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassElseIfs}.
	 * @param ctx the parse tree
	 */
	void exitJassElseIfs(JurstParser.JassElseIfsContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassStatementLoop}.
	 * @param ctx the parse tree
	 */
	void enterJassStatementLoop(JurstParser.JassStatementLoopContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassStatementLoop}.
	 * @param ctx the parse tree
	 */
	void exitJassStatementLoop(JurstParser.JassStatementLoopContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassStatementExithwhen}.
	 * @param ctx the parse tree
	 */
	void enterJassStatementExithwhen(JurstParser.JassStatementExithwhenContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassStatementExithwhen}.
	 * @param ctx the parse tree
	 */
	void exitJassStatementExithwhen(JurstParser.JassStatementExithwhenContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassStatementReturn}.
	 * @param ctx the parse tree
	 */
	void enterJassStatementReturn(JurstParser.JassStatementReturnContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassStatementReturn}.
	 * @param ctx the parse tree
	 */
	void exitJassStatementReturn(JurstParser.JassStatementReturnContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassStatementSet}.
	 * @param ctx the parse tree
	 */
	void enterJassStatementSet(JurstParser.JassStatementSetContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassStatementSet}.
	 * @param ctx the parse tree
	 */
	void exitJassStatementSet(JurstParser.JassStatementSetContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassStatementCall}.
	 * @param ctx the parse tree
	 */
	void enterJassStatementCall(JurstParser.JassStatementCallContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassStatementCall}.
	 * @param ctx the parse tree
	 */
	void exitJassStatementCall(JurstParser.JassStatementCallContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassNativeDecl}.
	 * @param ctx the parse tree
	 */
	void enterJassNativeDecl(JurstParser.JassNativeDeclContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassNativeDecl}.
	 * @param ctx the parse tree
	 */
	void exitJassNativeDecl(JurstParser.JassNativeDeclContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassFuncSignature}.
	 * @param ctx the parse tree
	 */
	void enterJassFuncSignature(JurstParser.JassFuncSignatureContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassFuncSignature}.
	 * @param ctx the parse tree
	 */
	void exitJassFuncSignature(JurstParser.JassFuncSignatureContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#jassTypeDecl}.
	 * @param ctx the parse tree
	 */
	void enterJassTypeDecl(JurstParser.JassTypeDeclContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#jassTypeDecl}.
	 * @param ctx the parse tree
	 */
	void exitJassTypeDecl(JurstParser.JassTypeDeclContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#wpackage}.
	 * @param ctx the parse tree
	 */
	void enterWpackage(JurstParser.WpackageContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#wpackage}.
	 * @param ctx the parse tree
	 */
	void exitWpackage(JurstParser.WpackageContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#wImport}.
	 * @param ctx the parse tree
	 */
	void enterWImport(JurstParser.WImportContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#wImport}.
	 * @param ctx the parse tree
	 */
	void exitWImport(JurstParser.WImportContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#entity}.
	 * @param ctx the parse tree
	 */
	void enterEntity(JurstParser.EntityContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#entity}.
	 * @param ctx the parse tree
	 */
	void exitEntity(JurstParser.EntityContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#globalsBlock}.
	 * @param ctx the parse tree
	 */
	void enterGlobalsBlock(JurstParser.GlobalsBlockContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#globalsBlock}.
	 * @param ctx the parse tree
	 */
	void exitGlobalsBlock(JurstParser.GlobalsBlockContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#interfaceDef}.
	 * @param ctx the parse tree
	 */
	void enterInterfaceDef(JurstParser.InterfaceDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#interfaceDef}.
	 * @param ctx the parse tree
	 */
	void exitInterfaceDef(JurstParser.InterfaceDefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#classDef}.
	 * @param ctx the parse tree
	 */
	void enterClassDef(JurstParser.ClassDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#classDef}.
	 * @param ctx the parse tree
	 */
	void exitClassDef(JurstParser.ClassDefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#enumDef}.
	 * @param ctx the parse tree
	 */
	void enterEnumDef(JurstParser.EnumDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#enumDef}.
	 * @param ctx the parse tree
	 */
	void exitEnumDef(JurstParser.EnumDefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#moduleDef}.
	 * @param ctx the parse tree
	 */
	void enterModuleDef(JurstParser.ModuleDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#moduleDef}.
	 * @param ctx the parse tree
	 */
	void exitModuleDef(JurstParser.ModuleDefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#classSlots}.
	 * @param ctx the parse tree
	 */
	void enterClassSlots(JurstParser.ClassSlotsContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#classSlots}.
	 * @param ctx the parse tree
	 */
	void exitClassSlots(JurstParser.ClassSlotsContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#classSlot}.
	 * @param ctx the parse tree
	 */
	void enterClassSlot(JurstParser.ClassSlotContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#classSlot}.
	 * @param ctx the parse tree
	 */
	void exitClassSlot(JurstParser.ClassSlotContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#constructorDef}.
	 * @param ctx the parse tree
	 */
	void enterConstructorDef(JurstParser.ConstructorDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#constructorDef}.
	 * @param ctx the parse tree
	 */
	void exitConstructorDef(JurstParser.ConstructorDefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#moduleUse}.
	 * @param ctx the parse tree
	 */
	void enterModuleUse(JurstParser.ModuleUseContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#moduleUse}.
	 * @param ctx the parse tree
	 */
	void exitModuleUse(JurstParser.ModuleUseContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#ondestroyDef}.
	 * @param ctx the parse tree
	 */
	void enterOndestroyDef(JurstParser.OndestroyDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#ondestroyDef}.
	 * @param ctx the parse tree
	 */
	void exitOndestroyDef(JurstParser.OndestroyDefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#funcDef}.
	 * @param ctx the parse tree
	 */
	void enterFuncDef(JurstParser.FuncDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#funcDef}.
	 * @param ctx the parse tree
	 */
	void exitFuncDef(JurstParser.FuncDefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#functionInterfaceDef}.
	 * @param ctx the parse tree
	 */
	void enterFunctionInterfaceDef(JurstParser.FunctionInterfaceDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#functionInterfaceDef}.
	 * @param ctx the parse tree
	 */
	void exitFunctionInterfaceDef(JurstParser.FunctionInterfaceDefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#modifiersWithDoc}.
	 * @param ctx the parse tree
	 */
	void enterModifiersWithDoc(JurstParser.ModifiersWithDocContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#modifiersWithDoc}.
	 * @param ctx the parse tree
	 */
	void exitModifiersWithDoc(JurstParser.ModifiersWithDocContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#modifier}.
	 * @param ctx the parse tree
	 */
	void enterModifier(JurstParser.ModifierContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#modifier}.
	 * @param ctx the parse tree
	 */
	void exitModifier(JurstParser.ModifierContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#annotation}.
	 * @param ctx the parse tree
	 */
	void enterAnnotation(JurstParser.AnnotationContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#annotation}.
	 * @param ctx the parse tree
	 */
	void exitAnnotation(JurstParser.AnnotationContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#hotdocComment}.
	 * @param ctx the parse tree
	 */
	void enterHotdocComment(JurstParser.HotdocCommentContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#hotdocComment}.
	 * @param ctx the parse tree
	 */
	void exitHotdocComment(JurstParser.HotdocCommentContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#funcSignature}.
	 * @param ctx the parse tree
	 */
	void enterFuncSignature(JurstParser.FuncSignatureContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#funcSignature}.
	 * @param ctx the parse tree
	 */
	void exitFuncSignature(JurstParser.FuncSignatureContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#formalParameters}.
	 * @param ctx the parse tree
	 */
	void enterFormalParameters(JurstParser.FormalParametersContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#formalParameters}.
	 * @param ctx the parse tree
	 */
	void exitFormalParameters(JurstParser.FormalParametersContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#formalParameter}.
	 * @param ctx the parse tree
	 */
	void enterFormalParameter(JurstParser.FormalParameterContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#formalParameter}.
	 * @param ctx the parse tree
	 */
	void exitFormalParameter(JurstParser.FormalParameterContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#typeExpr}.
	 * @param ctx the parse tree
	 */
	void enterTypeExpr(JurstParser.TypeExprContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#typeExpr}.
	 * @param ctx the parse tree
	 */
	void exitTypeExpr(JurstParser.TypeExprContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#varDef}.
	 * @param ctx the parse tree
	 */
	void enterVarDef(JurstParser.VarDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#varDef}.
	 * @param ctx the parse tree
	 */
	void exitVarDef(JurstParser.VarDefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#statements}.
	 * @param ctx the parse tree
	 */
	void enterStatements(JurstParser.StatementsContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#statements}.
	 * @param ctx the parse tree
	 */
	void exitStatements(JurstParser.StatementsContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#statementsBlock}.
	 * @param ctx the parse tree
	 */
	void enterStatementsBlock(JurstParser.StatementsBlockContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#statementsBlock}.
	 * @param ctx the parse tree
	 */
	void exitStatementsBlock(JurstParser.StatementsBlockContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#statement}.
	 * @param ctx the parse tree
	 */
	void enterStatement(JurstParser.StatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#statement}.
	 * @param ctx the parse tree
	 */
	void exitStatement(JurstParser.StatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#stmtLoop}.
	 * @param ctx the parse tree
	 */
	void enterStmtLoop(JurstParser.StmtLoopContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#stmtLoop}.
	 * @param ctx the parse tree
	 */
	void exitStmtLoop(JurstParser.StmtLoopContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#stmtExitwhen}.
	 * @param ctx the parse tree
	 */
	void enterStmtExitwhen(JurstParser.StmtExitwhenContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#stmtExitwhen}.
	 * @param ctx the parse tree
	 */
	void exitStmtExitwhen(JurstParser.StmtExitwhenContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#exprDestroy}.
	 * @param ctx the parse tree
	 */
	void enterExprDestroy(JurstParser.ExprDestroyContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#exprDestroy}.
	 * @param ctx the parse tree
	 */
	void exitExprDestroy(JurstParser.ExprDestroyContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#stmtReturn}.
	 * @param ctx the parse tree
	 */
	void enterStmtReturn(JurstParser.StmtReturnContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#stmtReturn}.
	 * @param ctx the parse tree
	 */
	void exitStmtReturn(JurstParser.StmtReturnContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#stmtIf}.
	 * @param ctx the parse tree
	 */
	void enterStmtIf(JurstParser.StmtIfContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#stmtIf}.
	 * @param ctx the parse tree
	 */
	void exitStmtIf(JurstParser.StmtIfContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#elseStatements}.
	 * @param ctx the parse tree
	 */
	void enterElseStatements(JurstParser.ElseStatementsContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#elseStatements}.
	 * @param ctx the parse tree
	 */
	void exitElseStatements(JurstParser.ElseStatementsContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#stmtSwitch}.
	 * @param ctx the parse tree
	 */
	void enterStmtSwitch(JurstParser.StmtSwitchContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#stmtSwitch}.
	 * @param ctx the parse tree
	 */
	void exitStmtSwitch(JurstParser.StmtSwitchContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#switchCase}.
	 * @param ctx the parse tree
	 */
	void enterSwitchCase(JurstParser.SwitchCaseContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#switchCase}.
	 * @param ctx the parse tree
	 */
	void exitSwitchCase(JurstParser.SwitchCaseContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#switchDefaultCase}.
	 * @param ctx the parse tree
	 */
	void enterSwitchDefaultCase(JurstParser.SwitchDefaultCaseContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#switchDefaultCase}.
	 * @param ctx the parse tree
	 */
	void exitSwitchDefaultCase(JurstParser.SwitchDefaultCaseContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#stmtWhile}.
	 * @param ctx the parse tree
	 */
	void enterStmtWhile(JurstParser.StmtWhileContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#stmtWhile}.
	 * @param ctx the parse tree
	 */
	void exitStmtWhile(JurstParser.StmtWhileContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#localVarDef}.
	 * @param ctx the parse tree
	 */
	void enterLocalVarDef(JurstParser.LocalVarDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#localVarDef}.
	 * @param ctx the parse tree
	 */
	void exitLocalVarDef(JurstParser.LocalVarDefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#localVarDefInline}.
	 * @param ctx the parse tree
	 */
	void enterLocalVarDefInline(JurstParser.LocalVarDefInlineContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#localVarDefInline}.
	 * @param ctx the parse tree
	 */
	void exitLocalVarDefInline(JurstParser.LocalVarDefInlineContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#stmtSet}.
	 * @param ctx the parse tree
	 */
	void enterStmtSet(JurstParser.StmtSetContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#stmtSet}.
	 * @param ctx the parse tree
	 */
	void exitStmtSet(JurstParser.StmtSetContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#exprAssignable}.
	 * @param ctx the parse tree
	 */
	void enterExprAssignable(JurstParser.ExprAssignableContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#exprAssignable}.
	 * @param ctx the parse tree
	 */
	void exitExprAssignable(JurstParser.ExprAssignableContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#exprMemberVar}.
	 * @param ctx the parse tree
	 */
	void enterExprMemberVar(JurstParser.ExprMemberVarContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#exprMemberVar}.
	 * @param ctx the parse tree
	 */
	void exitExprMemberVar(JurstParser.ExprMemberVarContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#exprVarAccess}.
	 * @param ctx the parse tree
	 */
	void enterExprVarAccess(JurstParser.ExprVarAccessContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#exprVarAccess}.
	 * @param ctx the parse tree
	 */
	void exitExprVarAccess(JurstParser.ExprVarAccessContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#indexes}.
	 * @param ctx the parse tree
	 */
	void enterIndexes(JurstParser.IndexesContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#indexes}.
	 * @param ctx the parse tree
	 */
	void exitIndexes(JurstParser.IndexesContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#stmtCall}.
	 * @param ctx the parse tree
	 */
	void enterStmtCall(JurstParser.StmtCallContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#stmtCall}.
	 * @param ctx the parse tree
	 */
	void exitStmtCall(JurstParser.StmtCallContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#exprMemberMethod}.
	 * @param ctx the parse tree
	 */
	void enterExprMemberMethod(JurstParser.ExprMemberMethodContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#exprMemberMethod}.
	 * @param ctx the parse tree
	 */
	void exitExprMemberMethod(JurstParser.ExprMemberMethodContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#expr}.
	 * @param ctx the parse tree
	 */
	void enterExpr(JurstParser.ExprContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#expr}.
	 * @param ctx the parse tree
	 */
	void exitExpr(JurstParser.ExprContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#exprPrimary}.
	 * @param ctx the parse tree
	 */
	void enterExprPrimary(JurstParser.ExprPrimaryContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#exprPrimary}.
	 * @param ctx the parse tree
	 */
	void exitExprPrimary(JurstParser.ExprPrimaryContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#exprFuncRef}.
	 * @param ctx the parse tree
	 */
	void enterExprFuncRef(JurstParser.ExprFuncRefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#exprFuncRef}.
	 * @param ctx the parse tree
	 */
	void exitExprFuncRef(JurstParser.ExprFuncRefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#exprStatementsBlock}.
	 * @param ctx the parse tree
	 */
	void enterExprStatementsBlock(JurstParser.ExprStatementsBlockContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#exprStatementsBlock}.
	 * @param ctx the parse tree
	 */
	void exitExprStatementsBlock(JurstParser.ExprStatementsBlockContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#exprFunctionCall}.
	 * @param ctx the parse tree
	 */
	void enterExprFunctionCall(JurstParser.ExprFunctionCallContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#exprFunctionCall}.
	 * @param ctx the parse tree
	 */
	void exitExprFunctionCall(JurstParser.ExprFunctionCallContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#exprNewObject}.
	 * @param ctx the parse tree
	 */
	void enterExprNewObject(JurstParser.ExprNewObjectContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#exprNewObject}.
	 * @param ctx the parse tree
	 */
	void exitExprNewObject(JurstParser.ExprNewObjectContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#exprClosure}.
	 * @param ctx the parse tree
	 */
	void enterExprClosure(JurstParser.ExprClosureContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#exprClosure}.
	 * @param ctx the parse tree
	 */
	void exitExprClosure(JurstParser.ExprClosureContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#typeParams}.
	 * @param ctx the parse tree
	 */
	void enterTypeParams(JurstParser.TypeParamsContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#typeParams}.
	 * @param ctx the parse tree
	 */
	void exitTypeParams(JurstParser.TypeParamsContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#typeParam}.
	 * @param ctx the parse tree
	 */
	void enterTypeParam(JurstParser.TypeParamContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#typeParam}.
	 * @param ctx the parse tree
	 */
	void exitTypeParam(JurstParser.TypeParamContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#stmtForLoop}.
	 * @param ctx the parse tree
	 */
	void enterStmtForLoop(JurstParser.StmtForLoopContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#stmtForLoop}.
	 * @param ctx the parse tree
	 */
	void exitStmtForLoop(JurstParser.StmtForLoopContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#forRangeLoop}.
	 * @param ctx the parse tree
	 */
	void enterForRangeLoop(JurstParser.ForRangeLoopContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#forRangeLoop}.
	 * @param ctx the parse tree
	 */
	void exitForRangeLoop(JurstParser.ForRangeLoopContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#forIteratorLoop}.
	 * @param ctx the parse tree
	 */
	void enterForIteratorLoop(JurstParser.ForIteratorLoopContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#forIteratorLoop}.
	 * @param ctx the parse tree
	 */
	void exitForIteratorLoop(JurstParser.ForIteratorLoopContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#stmtBreak}.
	 * @param ctx the parse tree
	 */
	void enterStmtBreak(JurstParser.StmtBreakContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#stmtBreak}.
	 * @param ctx the parse tree
	 */
	void exitStmtBreak(JurstParser.StmtBreakContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#stmtSkip}.
	 * @param ctx the parse tree
	 */
	void enterStmtSkip(JurstParser.StmtSkipContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#stmtSkip}.
	 * @param ctx the parse tree
	 */
	void exitStmtSkip(JurstParser.StmtSkipContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#typeArgs}.
	 * @param ctx the parse tree
	 */
	void enterTypeArgs(JurstParser.TypeArgsContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#typeArgs}.
	 * @param ctx the parse tree
	 */
	void exitTypeArgs(JurstParser.TypeArgsContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#exprList}.
	 * @param ctx the parse tree
	 */
	void enterExprList(JurstParser.ExprListContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#exprList}.
	 * @param ctx the parse tree
	 */
	void exitExprList(JurstParser.ExprListContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#nativeType}.
	 * @param ctx the parse tree
	 */
	void enterNativeType(JurstParser.NativeTypeContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#nativeType}.
	 * @param ctx the parse tree
	 */
	void exitNativeType(JurstParser.NativeTypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#initBlock}.
	 * @param ctx the parse tree
	 */
	void enterInitBlock(JurstParser.InitBlockContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#initBlock}.
	 * @param ctx the parse tree
	 */
	void exitInitBlock(JurstParser.InitBlockContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#nativeDef}.
	 * @param ctx the parse tree
	 */
	void enterNativeDef(JurstParser.NativeDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#nativeDef}.
	 * @param ctx the parse tree
	 */
	void exitNativeDef(JurstParser.NativeDefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#tupleDef}.
	 * @param ctx the parse tree
	 */
	void enterTupleDef(JurstParser.TupleDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#tupleDef}.
	 * @param ctx the parse tree
	 */
	void exitTupleDef(JurstParser.TupleDefContext ctx);
	/**
	 * Enter a parse tree produced by {@link JurstParser#extensionFuncDef}.
	 * @param ctx the parse tree
	 */
	void enterExtensionFuncDef(JurstParser.ExtensionFuncDefContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#extensionFuncDef}.
	 * @param ctx the parse tree
	 */
	void exitExtensionFuncDef(JurstParser.ExtensionFuncDefContext ctx);

	/**
	 * Enter a parse tree produced by {@link JurstParser#id}.
	 * @param ctx the parse tree
	 */
	void enterId(JurstParser.IdContext ctx);
	/**
	 * Exit a parse tree produced by {@link JurstParser#id}.
	 * @param ctx the parse tree
	 */
	void exitId(JurstParser.IdContext ctx);
}
