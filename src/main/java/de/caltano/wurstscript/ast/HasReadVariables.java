/*
 * Declares what an AST node that can report the variables it reads must offer: attrReadVariables,
 * plus the shared Element queries for the parent, enclosing scopes, source positions, error
 * reporting and name lookup. Work that depends on the node kind goes through match, which takes
 * one of two nested matcher interfaces. Each matcher declares 63 case_ methods, one per node kind,
 * covering statements, expressions, definitions, packages, compilation units and the model root.
 * The interface holds no state of its own.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public interface HasReadVariables extends Element {
	/**
	 * Passes this node to the matcher and returns the T that the matcher's case yields, so a
	 * caller gets a typed result per node kind without instanceof chains. Matcher declares no
	 * default methods, so any implementation must supply all 63 cases.
	 */
	public abstract <T> T match(HasReadVariables.Matcher<T> matcher);

	/**
	 * Same dispatch used only for side effects; MatcherVoid cases return nothing, so any result
	 * must be kept in the matcher itself.
	 */
	public abstract void match(HasReadVariables.MatcherVoid matcher);

	/**
	 * gets the parent element
	 * 
	 */
	Element getParent();

	/**
	 * Narrows the copy's type to HasReadVariables, so a copy can stand where the original did
	 * without a cast. copyWithRefs is narrowed the same way.
	 */
	HasReadVariables copy();

	HasReadVariables copyWithRefs();

	/**
	 * Returns the NameDef entries of the variables this node reads, as a list rather than a set.
	 * Callers should not assume anything about order or duplicates beyond what the implementation
	 * provides.
	 */
	ImmutableList<NameDef> attrReadVariables();

	boolean attrIsDynamicContext();

	@Nullable PackageOrGlobal attrNearestPackage();

	@Nullable NamedScope attrNearestNamedScope();

	@Nullable WScope attrNearestScope();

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

	/**
	 * addError and addWarning take only a message string. getErrorHandler returns the ErrorHandler
	 * object that implementations use.
	 */
	void addError(String errorMsg);

	void addWarning(String errorMsg);

	ErrorHandler getErrorHandler();

	@Nullable TypeDef lookupType(String name, boolean showErrors);

	PackageLink lookupPackage(String name, boolean showErrors);

	NameLink lookupVar(String name, boolean showErrors);

	NameLink lookupVarNoConfig(String name, boolean showErrors);

	/**
	 * Member lookups take the receiver's WurstType in addition to the name, so the same name can
	 * be looked up against different receiver types.
	 */
	NameLink lookupMemberVar(WurstType receiver, String name, boolean showErrors);

	/**
	 * Function lookups return a collection of FuncLink rather than a single link, so one name can
	 * yield several entries, or none.
	 */
	ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiver, String name, boolean showErrors);

	@Nullable TypeDef lookupType(String name);

	PackageLink lookupPackage(String name);

	NameLink lookupVar(String name);

	NameLink lookupMemberVar(WurstType receiver, String name);

	ImmutableCollection<FuncLink> lookupFuncs(String name);

	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiver, String name);

	/**
	 * Returns the WPackage entries as a collection, with no order promised by this type.
	 */
	ImmutableCollection<WPackage> attrUsedPackages();

	String description();

	String descriptionHtml();

	/**
	 * Checks this node against a given Element. description and descriptionHtml return two text
	 * forms of the node.
	 */
	boolean isSubtreeOf(Element parent);

	/**
	 * Returns nothing, so any printed text must go into the supplied StringBuilder. The Spacer and
	 * indent arguments are passed through by the caller.
	 */
	void prettyPrint(Spacer s, StringBuilder sb, int indent);

	/**
	 * Cases without a result. Adding a case here breaks the build of every class implementing
	 * MatcherVoid until that class provides the new case, because the interface has no default
	 * methods.
	 */
	public static interface MatcherVoid {
		void case_StmtSet(StmtSet stmtSet);

		void case_ExprInstanceOf(ExprInstanceOf exprInstanceOf);

		void case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);

		void case_FuncDef(FuncDef funcDef);

		void case_StmtForIn(StmtForIn stmtForIn);

		void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);

		void case_ExprIntVal(ExprIntVal exprIntVal);

		void case_StartFunctionStatement(StartFunctionStatement startFunctionStatement);

		void case_ExprStatementsBlock(ExprStatementsBlock exprStatementsBlock);

		void case_ClassDef(ClassDef classDef);

		void case_StmtReturn(StmtReturn stmtReturn);

		void case_ExprUnary(ExprUnary exprUnary);

		void case_ExprIncomplete(ExprIncomplete exprIncomplete);

		void case_StmtSkip(StmtSkip stmtSkip);

		void case_StmtErr(StmtErr stmtErr);

		void case_EnumDef(EnumDef enumDef);

		void case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);

		void case_CompilationUnit(CompilationUnit compilationUnit);

		void case_ConstructorDef(ConstructorDef constructorDef);

		void case_ExprBoolVal(ExprBoolVal exprBoolVal);

		void case_WStatements(WStatements wStatements);

		void case_EndFunctionStatement(EndFunctionStatement endFunctionStatement);

		void case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);

		void case_ExprRealVal(ExprRealVal exprRealVal);

		void case_NativeFunc(NativeFunc nativeFunc);

		void case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);

		void case_SwitchStmt(SwitchStmt switchStmt);

		void case_ExprCast(ExprCast exprCast);

		void case_ExprStringVal(ExprStringVal exprStringVal);

		void case_ExprFuncRef(ExprFuncRef exprFuncRef);

		void case_ExprEmpty(ExprEmpty exprEmpty);

		void case_WEntities(WEntities wEntities);

		void case_ExprNull(ExprNull exprNull);

		void case_ExprBinary(ExprBinary exprBinary);

		void case_ExprIfElse(ExprIfElse exprIfElse);

		void case_InterfaceDef(InterfaceDef interfaceDef);

		void case_WPackage(WPackage wPackage);

		void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);

		void case_ExprNewObject(ExprNewObject exprNewObject);

		void case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);

		void case_InitBlock(InitBlock initBlock);

		void case_ExprDestroy(ExprDestroy exprDestroy);

		void case_TupleDef(TupleDef tupleDef);

		void case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);

		void case_StmtLoop(StmtLoop stmtLoop);

		void case_StmtIf(StmtIf stmtIf);

		void case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);

		void case_ExprThis(ExprThis exprThis);

		void case_WBlock(WBlock wBlock);

		void case_OnDestroyDef(OnDestroyDef onDestroyDef);

		void case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);

		void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);

		void case_ExprSuper(ExprSuper exprSuper);

		void case_StmtForFrom(StmtForFrom stmtForFrom);

		void case_ExprVarAccess(ExprVarAccess exprVarAccess);

		void case_StmtExitwhen(StmtExitwhen stmtExitwhen);

		void case_WurstModel(WurstModel wurstModel);

		void case_ExprClosure(ExprClosure exprClosure);

		void case_ModuleDef(ModuleDef moduleDef);

		void case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

		void case_StmtWhile(StmtWhile stmtWhile);

		void case_ExprTypeId(ExprTypeId exprTypeId);

		void case_LocalVarDef(LocalVarDef localVarDef);
	}

	/**
	 * Result-returning counterpart covering the same 63 node kinds. Each case returns T, which the
	 * generic match hands back to its caller unchanged.
	 */
	public static interface Matcher<T> {
		T case_StmtSet(StmtSet stmtSet);

		T case_ExprInstanceOf(ExprInstanceOf exprInstanceOf);

		T case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);

		T case_FuncDef(FuncDef funcDef);

		T case_StmtForIn(StmtForIn stmtForIn);

		T case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);

		T case_ExprIntVal(ExprIntVal exprIntVal);

		T case_StartFunctionStatement(StartFunctionStatement startFunctionStatement);

		T case_ExprStatementsBlock(ExprStatementsBlock exprStatementsBlock);

		T case_ClassDef(ClassDef classDef);

		T case_StmtReturn(StmtReturn stmtReturn);

		T case_ExprUnary(ExprUnary exprUnary);

		T case_ExprIncomplete(ExprIncomplete exprIncomplete);

		T case_StmtSkip(StmtSkip stmtSkip);

		T case_StmtErr(StmtErr stmtErr);

		T case_EnumDef(EnumDef enumDef);

		T case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);

		T case_CompilationUnit(CompilationUnit compilationUnit);

		T case_ConstructorDef(ConstructorDef constructorDef);

		T case_ExprBoolVal(ExprBoolVal exprBoolVal);

		T case_WStatements(WStatements wStatements);

		T case_EndFunctionStatement(EndFunctionStatement endFunctionStatement);

		T case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);

		T case_ExprRealVal(ExprRealVal exprRealVal);

		T case_NativeFunc(NativeFunc nativeFunc);

		T case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);

		T case_SwitchStmt(SwitchStmt switchStmt);

		T case_ExprCast(ExprCast exprCast);

		T case_ExprStringVal(ExprStringVal exprStringVal);

		T case_ExprFuncRef(ExprFuncRef exprFuncRef);

		T case_ExprEmpty(ExprEmpty exprEmpty);

		T case_WEntities(WEntities wEntities);

		T case_ExprNull(ExprNull exprNull);

		T case_ExprBinary(ExprBinary exprBinary);

		T case_ExprIfElse(ExprIfElse exprIfElse);

		T case_InterfaceDef(InterfaceDef interfaceDef);

		T case_WPackage(WPackage wPackage);

		T case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);

		T case_ExprNewObject(ExprNewObject exprNewObject);

		T case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);

		T case_InitBlock(InitBlock initBlock);

		T case_ExprDestroy(ExprDestroy exprDestroy);

		T case_TupleDef(TupleDef tupleDef);

		T case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);

		T case_StmtLoop(StmtLoop stmtLoop);

		T case_StmtIf(StmtIf stmtIf);

		T case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);

		T case_ExprThis(ExprThis exprThis);

		T case_WBlock(WBlock wBlock);

		T case_OnDestroyDef(OnDestroyDef onDestroyDef);

		T case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);

		T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);

		T case_ExprSuper(ExprSuper exprSuper);

		T case_StmtForFrom(StmtForFrom stmtForFrom);

		T case_ExprVarAccess(ExprVarAccess exprVarAccess);

		T case_StmtExitwhen(StmtExitwhen stmtExitwhen);

		T case_WurstModel(WurstModel wurstModel);

		T case_ExprClosure(ExprClosure exprClosure);

		T case_ModuleDef(ModuleDef moduleDef);

		T case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

		T case_StmtWhile(StmtWhile stmtWhile);

		T case_ExprTypeId(ExprTypeId exprTypeId);

		T case_LocalVarDef(LocalVarDef localVarDef);
	}
}
