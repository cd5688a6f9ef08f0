/*
 * Declares the common view of AST nodes that can stand either as an expression or as a statement,
 * so one type can handle both. Dispatch by node kind goes through match: a caller passes a Matcher
 * to get a value back, or a MatcherVoid for side effects only, and the node is expected to call
 * the case method for its own kind. The other methods cover attribute queries (nearest enclosing
 * scope and definitions, source positions, global variable use), name lookups, error reporting,
 * copying and pretty printing.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Extends Element, so any ExprOrStatements can be passed wherever an Element is required; the
 * methods redeclared below fix their signatures for this narrower type.
 */
public  interface ExprOrStatements extends Element {

	public Element getParent();

	/**
	 * Returns whatever the chosen case method of the matcher returns; T comes from the caller's
	 * Matcher, so one Matcher implementation yields one result type.
	 */
	public <T> T match(Matcher<T> matcher);

	/**
	 * Same dispatch as the generic match, for matchers that only act and return nothing.
	 */
	public void match(MatcherVoid matcher);

	/**
	 * Has one abstract method per node kind, so adding a node kind here means every concrete class
	 * implementing Matcher stops compiling until it handles the new case, which keeps the dispatch
	 * exhaustive.
	 */
	public interface Matcher<T>{

		public T case_StmtSet(StmtSet stmtSet);

		public T case_ExprInstanceOf(ExprInstanceOf exprInstanceOf);

		public T case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);

		public T case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);

		public T case_SwitchStmt(SwitchStmt switchStmt);

		public T case_StmtForIn(StmtForIn stmtForIn);

		public T case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);

		public T case_ExprCast(ExprCast exprCast);

		public T case_ExprStringVal(ExprStringVal exprStringVal);

		public T case_ExprFuncRef(ExprFuncRef exprFuncRef);

		public T case_ExprIntVal(ExprIntVal exprIntVal);

		public T case_StartFunctionStatement(StartFunctionStatement startFunctionStatement);

		public T case_ExprEmpty(ExprEmpty exprEmpty);

		public T case_ExprNull(ExprNull exprNull);

		public T case_ExprBinary(ExprBinary exprBinary);

		public T case_ExprIfElse(ExprIfElse exprIfElse);

		public T case_ExprStatementsBlock(ExprStatementsBlock exprStatementsBlock);

		public T case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);

		public T case_StmtReturn(StmtReturn stmtReturn);

		public T case_ExprNewObject(ExprNewObject exprNewObject);

		public T case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);

		public T case_ExprDestroy(ExprDestroy exprDestroy);

		public T case_ExprUnary(ExprUnary exprUnary);

		public T case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);

		public T case_ExprIncomplete(ExprIncomplete exprIncomplete);

		public T case_StmtLoop(StmtLoop stmtLoop);

		public T case_StmtIf(StmtIf stmtIf);

		public T case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);

		public T case_ExprThis(ExprThis exprThis);

		public T case_StmtSkip(StmtSkip stmtSkip);

		public T case_StmtErr(StmtErr stmtErr);

		public T case_WBlock(WBlock wBlock);

		public T case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);

		public T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);

		public T case_ExprSuper(ExprSuper exprSuper);

		public T case_StmtForFrom(StmtForFrom stmtForFrom);

		public T case_ExprVarAccess(ExprVarAccess exprVarAccess);

		public T case_StmtExitwhen(StmtExitwhen stmtExitwhen);

		public T case_ExprBoolVal(ExprBoolVal exprBoolVal);

		public T case_WStatements(WStatements wStatements);

		public T case_EndFunctionStatement(EndFunctionStatement endFunctionStatement);

		public T case_ExprClosure(ExprClosure exprClosure);

		public T case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);

		public T case_StmtWhile(StmtWhile stmtWhile);

		public T case_ExprRealVal(ExprRealVal exprRealVal);

		public T case_ExprTypeId(ExprTypeId exprTypeId);

		public T case_LocalVarDef(LocalVarDef localVarDef);

	}

	/**
	 * Mirrors Matcher case for case but with void results; when a node kind is added or removed,
	 * both interfaces must change together or the two dispatch paths drift apart.
	 */
	public interface MatcherVoid{

		public void case_StmtSet(StmtSet stmtSet);

		public void case_ExprInstanceOf(ExprInstanceOf exprInstanceOf);

		public void case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);

		public void case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);

		public void case_SwitchStmt(SwitchStmt switchStmt);

		public void case_StmtForIn(StmtForIn stmtForIn);

		public void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);

		public void case_ExprCast(ExprCast exprCast);

		public void case_ExprStringVal(ExprStringVal exprStringVal);

		public void case_ExprFuncRef(ExprFuncRef exprFuncRef);

		public void case_ExprIntVal(ExprIntVal exprIntVal);

		public void case_StartFunctionStatement(StartFunctionStatement startFunctionStatement);

		public void case_ExprEmpty(ExprEmpty exprEmpty);

		public void case_ExprNull(ExprNull exprNull);

		public void case_ExprBinary(ExprBinary exprBinary);

		public void case_ExprIfElse(ExprIfElse exprIfElse);

		public void case_ExprStatementsBlock(ExprStatementsBlock exprStatementsBlock);

		public void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);

		public void case_StmtReturn(StmtReturn stmtReturn);

		public void case_ExprNewObject(ExprNewObject exprNewObject);

		public void case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);

		public void case_ExprDestroy(ExprDestroy exprDestroy);

		public void case_ExprUnary(ExprUnary exprUnary);

		public void case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);

		public void case_ExprIncomplete(ExprIncomplete exprIncomplete);

		public void case_StmtLoop(StmtLoop stmtLoop);

		public void case_StmtIf(StmtIf stmtIf);

		public void case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);

		public void case_ExprThis(ExprThis exprThis);

		public void case_StmtSkip(StmtSkip stmtSkip);

		public void case_StmtErr(StmtErr stmtErr);

		public void case_WBlock(WBlock wBlock);

		public void case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);

		public void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);

		public void case_ExprSuper(ExprSuper exprSuper);

		public void case_StmtForFrom(StmtForFrom stmtForFrom);

		public void case_ExprVarAccess(ExprVarAccess exprVarAccess);

		public void case_StmtExitwhen(StmtExitwhen stmtExitwhen);

		public void case_ExprBoolVal(ExprBoolVal exprBoolVal);

		public void case_WStatements(WStatements wStatements);

		public void case_EndFunctionStatement(EndFunctionStatement endFunctionStatement);

		public void case_ExprClosure(ExprClosure exprClosure);

		public void case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);

		public void case_StmtWhile(StmtWhile stmtWhile);

		public void case_ExprRealVal(ExprRealVal exprRealVal);

		public void case_ExprTypeId(ExprTypeId exprTypeId);

		public void case_LocalVarDef(LocalVarDef localVarDef);

	}

	/**
	 * Declared with this interface as the return type, so callers holding an ExprOrStatements get
	 * one back without a cast.
	 */
	public ExprOrStatements copy();

	public ExprOrStatements copyWithRefs();

	public boolean attrIsDynamicContext();

	public @Nullable PackageOrGlobal attrNearestPackage();

	public @Nullable NamedScope attrNearestNamedScope();

	public @Nullable WScope attrNearestScope();

	public String attrPathDescription();

	public CompilationUnit attrCompilationUnit();

	public @Nullable ClassDef attrNearestClassDef();

	public @Nullable ClassOrInterface attrNearestClassOrInterface();

	public @Nullable ClassOrModule attrNearestClassOrModule();

	public @Nullable StructureDef attrNearestStructureDef();

	public @Nullable FunctionImplementation attrNearestFuncDef();

	public @Nullable ExprClosure attrNearestExprClosure();

	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	public @Nullable NameDef tryGetNameDef();

	public WPos attrSource();

	public WPos attrErrorPos();

	public WurstModel getModel();

	/**
	 * Both reporting methods take only the message text; no position argument is passed by the
	 * caller.
	 */
	public void addError(String errorMessage);

	public void addWarning(String warningMessage);

	public ErrorHandler getErrorHandler();

	public @Nullable TypeDef lookupType(String name, boolean showErrors);

	public PackageLink lookupPackage(String name, boolean showErrors);

	public NameLink lookupVar(String name, boolean showErrors);

	/**
	 * NoConfig variants exist only for variable and function lookups and take the same arguments
	 * as their plain counterparts.
	 */
	public NameLink lookupVarNoConfig(String name, boolean showErrors);

	/**
	 * Member lookups take the receiver's WurstType as well as the name, so the same name can
	 * resolve differently depending on the type it is accessed through.
	 */
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

	/**
	 * These one-argument overloads carry no showErrors flag; whether they report errors is decided
	 * by the implementation.
	 */
	public @Nullable TypeDef lookupType(String name);

	public PackageLink lookupPackage(String name);

	public NameLink lookupVar(String name);

	public NameLink lookupMemberVar(WurstType receiverType, String name);

	public ImmutableCollection<FuncLink> lookupFuncs(String name);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

	/**
	 * These return Guava's ImmutableList, the one imported in this file, which is not the
	 * ImmutableList that ExprRealVal uses for attrReadVariables.
	 */
	public ImmutableList<VarDef> attrUsedGlobalVariables();

	public ImmutableList<VarDef> attrReadGlobalVariables();

	public ImmutableCollection<WPackage> attrUsedPackages();

	public String description();

	public String descriptionHtml();

	public boolean isSubtreeOf(Element elem);

	/**
	 * Appends output to a caller-supplied StringBuilder rather than returning a String, so nested
	 * nodes can write into one shared buffer; the Spacer and indent also come from the caller.
	 */
	public void prettyPrint(Spacer s, StringBuilder sb, int indent);

}
