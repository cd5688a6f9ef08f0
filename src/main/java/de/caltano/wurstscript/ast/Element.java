/*
 * Defines the contract every syntax tree node meets: indexed child access, one recorded parent,
 * two copy forms, structural comparison, cached attributes that can be cleared, and scope and name
 * lookups. It offers three dispatch schemes: match with a Matcher or MatcherVoid picks the case
 * for the concrete node type, and accept with a Visitor calls the matching visit overload.
 * DefaultVisitor uses accept to walk a tree depth-first with a fixed child order, so a subclass
 * overrides only the node types it needs. Tree edits must keep the one-parent rule by detaching or
 * copying a node before attaching it elsewhere.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Node of the syntax tree: children are reached by index 0 to size()-1 through get and set,
 * and each node records one parent.
 */
public interface Element {

	/**
	 * The one recorded parent; a detached node, such as the root of a new copy(), has none, so
	 * code climbing the tree must stop there.
	 */
	Element getParent();

	/**
	 * Returns a new detached tree with fresh copies of all children.
	 */
	Element copy();

	/**
	 * The second copy form; subinterfaces such as ClassSlot, CompilationUnit and ConstructorDef
	 * narrow both copy and copyWithRefs to their own type, so a copy fits the same kind of slot
	 * without a cast.
	 */
	Element copyWithRefs();

	/**
	 * With size() 3 the valid indexes for get and set are 0, 1 and 2; with size() 0 no index is
	 * valid.
	 */
	int size();

	/**
	 * Resets cached attributes on this node and on every descendant.
	 */
	void clearAttributes();

	/**
	 * Resets cached attributes on this node only.
	 */
	void clearAttributesLocal();

	/**
	 * Reads the child at index i; to replace a child, use set, which also detaches the old one.
	 */
	Element get(int i);

	/**
	 * Replaces the child at index i and returns the old child, which is then detached.
	 */
	Element set(int i, Element newElement);

	/**
	 * The DefaultVisitor contract ties its child order to this method, so both must list children
	 * in the same order.
	 */
	void forEachElement(Consumer<? super Element> action);

	/**
	 * A non-null parent can only be set while the node has none; null can always be set.
	 */
	void setParent(Element parent);

	/**
	 * Puts other into the parent's slot that holds this node (found by identity).
	 */
	void replaceBy(Element other);

	/**
	 * Compares node types and children, ignoring source positions.
	 */
	boolean structuralEquals(Element other);


	/**
	 * One case per concrete node type. Adding a node type means adding a case here, in MatcherVoid
	 * and in Visitor, and every implementation must handle it.
	 */
	public static interface Matcher<T> {
		/**
		 * Cases are sorted alphabetically by node type, and MatcherVoid repeats the same names in
		 * the same order, which makes a missing or extra case easy to spot.
		 */
		T case_Annotation(Annotation annotation);
		T case_Arguments(Arguments arguments);
		T case_ArrayInitializer(ArrayInitializer arrayInitializer);
		T case_ArraySizes(ArraySizes arraySizes);
		/**
		 * ClassDef and the other class body kinds also have cases in ClassSlot.Matcher, so
		 * matching over a ClassSlot needs only those seven cases instead of this full list.
		 */
		T case_ClassDef(ClassDef classDef);
		T case_ClassDefs(ClassDefs classDefs);
		T case_CompilationUnit(CompilationUnit compilationUnit);
		T case_ConstructorDef(ConstructorDef constructorDef);
		T case_ConstructorDefs(ConstructorDefs constructorDefs);
		T case_EndFunctionStatement(EndFunctionStatement endFunctionStatement);
		T case_EnumDef(EnumDef enumDef);
		T case_EnumMember(EnumMember enumMember);
		T case_EnumMembers(EnumMembers enumMembers);
		T case_ExprBinary(ExprBinary exprBinary);
		T case_ExprBoolVal(ExprBoolVal exprBoolVal);
		T case_ExprCast(ExprCast exprCast);
		T case_ExprClosure(ExprClosure exprClosure);
		T case_ExprDestroy(ExprDestroy exprDestroy);
		T case_ExprEmpty(ExprEmpty exprEmpty);
		T case_ExprFuncRef(ExprFuncRef exprFuncRef);
		T case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);
		T case_ExprIfElse(ExprIfElse exprIfElse);
		T case_ExprIncomplete(ExprIncomplete exprIncomplete);
		T case_ExprInstanceOf(ExprInstanceOf exprInstanceOf);
		T case_ExprIntVal(ExprIntVal exprIntVal);
		/**
		 * List node types such as ExprList have their own cases, separate from their entry types,
		 * so a matcher can meet the list itself as one node.
		 */
		T case_ExprList(ExprList exprList);
		/**
		 * Member accesses come in Dot and DotDot forms; each is a separate node type with its own
		 * case, so code matching one form must handle the other separately.
		 */
		T case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);
		T case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
		T case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);
		T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);
		T case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);
		T case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);
		T case_ExprNewObject(ExprNewObject exprNewObject);
		T case_ExprNull(ExprNull exprNull);
		T case_ExprRealVal(ExprRealVal exprRealVal);
		T case_ExprStatementsBlock(ExprStatementsBlock exprStatementsBlock);
		T case_ExprStringVal(ExprStringVal exprStringVal);
		T case_ExprSuper(ExprSuper exprSuper);
		T case_ExprThis(ExprThis exprThis);
		T case_ExprTypeId(ExprTypeId exprTypeId);
		T case_ExprUnary(ExprUnary exprUnary);
		T case_ExprVarAccess(ExprVarAccess exprVarAccess);
		T case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);
		/**
		 * ExtensionFuncDef is a separate case from FuncDef, so a matcher that handles function
		 * definitions must cover both.
		 */
		T case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);
		T case_FuncDef(FuncDef funcDef);
		T case_FuncDefs(FuncDefs funcDefs);
		T case_GlobalVarDef(GlobalVarDef globalVarDef);
		T case_GlobalVarDefs(GlobalVarDefs globalVarDefs);
		T case_Identifier(Identifier identifier);
		T case_IdentifierWithTypeArgs(IdentifierWithTypeArgs identifierWithTypeArgs);
		T case_IdentifierWithTypeParamDefs(IdentifierWithTypeParamDefs identifierWithTypeParamDefs);
		T case_Indexes(Indexes indexes);
		T case_InitBlock(InitBlock initBlock);
		T case_InterfaceDef(InterfaceDef interfaceDef);
		T case_JassGlobalBlock(JassGlobalBlock jassGlobalBlock);
		T case_JassToplevelDeclarations(JassToplevelDeclarations jassToplevelDeclarations);
		T case_LocalVarDef(LocalVarDef localVarDef);
		T case_ModAbstract(ModAbstract modAbstract);
		T case_ModConstant(ModConstant modConstant);
		T case_ModOverride(ModOverride modOverride);
		T case_ModStatic(ModStatic modStatic);
		T case_ModVararg(ModVararg modVararg);
		T case_Modifiers(Modifiers modifiers);
		T case_ModuleDef(ModuleDef moduleDef);
		T case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);
		T case_ModuleInstanciations(ModuleInstanciations moduleInstanciations);
		T case_ModuleUse(ModuleUse moduleUse);
		T case_ModuleUses(ModuleUses moduleUses);
		T case_NativeFunc(NativeFunc nativeFunc);
		T case_NativeType(NativeType nativeType);
		T case_NoDefaultCase(NoDefaultCase noDefaultCase);
		T case_NoExpr(NoExpr noExpr);
		T case_NoSuperConstructorCall(NoSuperConstructorCall noSuperConstructorCall);
		T case_NoTypeExpr(NoTypeExpr noTypeExpr);
		T case_NoTypeParamConstraints(NoTypeParamConstraints noTypeParamConstraints);
		T case_OnDestroyDef(OnDestroyDef onDestroyDef);
		T case_SomeSuperConstructorCall(SomeSuperConstructorCall someSuperConstructorCall);
		T case_StartFunctionStatement(StartFunctionStatement startFunctionStatement);
		T case_StmtErr(StmtErr stmtErr);
		T case_StmtExitwhen(StmtExitwhen stmtExitwhen);
		T case_StmtForFrom(StmtForFrom stmtForFrom);
		T case_StmtForIn(StmtForIn stmtForIn);
		T case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);
		T case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);
		T case_StmtIf(StmtIf stmtIf);
		T case_StmtLoop(StmtLoop stmtLoop);
		T case_StmtReturn(StmtReturn stmtReturn);
		T case_StmtSet(StmtSet stmtSet);
		T case_StmtSkip(StmtSkip stmtSkip);
		T case_StmtWhile(StmtWhile stmtWhile);
		T case_SwitchCase(SwitchCase switchCase);
		T case_SwitchCases(SwitchCases switchCases);
		T case_SwitchDefaultCaseStatements(SwitchDefaultCaseStatements switchDefaultCaseStatements);
		T case_SwitchStmt(SwitchStmt switchStmt);
		T case_TopLevelDeclarations(TopLevelDeclarations topLevelDeclarations);
		T case_TupleDef(TupleDef tupleDef);
		T case_TypeExprArray(TypeExprArray typeExprArray);
		T case_TypeExprList(TypeExprList typeExprList);
		T case_TypeExprResolved(TypeExprResolved typeExprResolved);
		T case_TypeExprSimple(TypeExprSimple typeExprSimple);
		T case_TypeExprThis(TypeExprThis typeExprThis);
		T case_TypeParamDef(TypeParamDef typeParamDef);
		T case_TypeParamDefs(TypeParamDefs typeParamDefs);
		T case_VisibilityDefault(VisibilityDefault visibilityDefault);
		T case_VisibilityPrivate(VisibilityPrivate visibilityPrivate);
		T case_VisibilityProtected(VisibilityProtected visibilityProtected);
		T case_VisibilityPublic(VisibilityPublic visibilityPublic);
		T case_VisibilityPublicread(VisibilityPublicread visibilityPublicread);
		T case_WBlock(WBlock wBlock);
		T case_WEntities(WEntities wEntities);
		T case_WImport(WImport wImport);
		T case_WImports(WImports wImports);
		T case_WPackage(WPackage wPackage);
		T case_WPackages(WPackages wPackages);
		T case_WParameter(WParameter wParameter);
		T case_WParameters(WParameters wParameters);
		T case_WShortParameter(WShortParameter wShortParameter);
		T case_WShortParameters(WShortParameters wShortParameters);
		T case_WStatements(WStatements wStatements);
		T case_WurstDoc(WurstDoc wurstDoc);
		T case_WurstModel(WurstModel wurstModel);
	}

	/**
	 * Void counterpart of Matcher, for dispatch that acts instead of computing a value; each
	 * implementation must supply every case.
	 */
	public static interface MatcherVoid {
		void case_Annotation(Annotation annotation);
		void case_Arguments(Arguments arguments);
		void case_ArrayInitializer(ArrayInitializer arrayInitializer);
		void case_ArraySizes(ArraySizes arraySizes);
		void case_ClassDef(ClassDef classDef);
		void case_ClassDefs(ClassDefs classDefs);
		void case_CompilationUnit(CompilationUnit compilationUnit);
		void case_ConstructorDef(ConstructorDef constructorDef);
		void case_ConstructorDefs(ConstructorDefs constructorDefs);
		void case_EndFunctionStatement(EndFunctionStatement endFunctionStatement);
		void case_EnumDef(EnumDef enumDef);
		void case_EnumMember(EnumMember enumMember);
		void case_EnumMembers(EnumMembers enumMembers);
		void case_ExprBinary(ExprBinary exprBinary);
		void case_ExprBoolVal(ExprBoolVal exprBoolVal);
		void case_ExprCast(ExprCast exprCast);
		void case_ExprClosure(ExprClosure exprClosure);
		void case_ExprDestroy(ExprDestroy exprDestroy);
		void case_ExprEmpty(ExprEmpty exprEmpty);
		void case_ExprFuncRef(ExprFuncRef exprFuncRef);
		void case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);
		void case_ExprIfElse(ExprIfElse exprIfElse);
		void case_ExprIncomplete(ExprIncomplete exprIncomplete);
		void case_ExprInstanceOf(ExprInstanceOf exprInstanceOf);
		void case_ExprIntVal(ExprIntVal exprIntVal);
		void case_ExprList(ExprList exprList);
		void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);
		void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
		void case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);
		void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);
		void case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);
		void case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);
		void case_ExprNewObject(ExprNewObject exprNewObject);
		void case_ExprNull(ExprNull exprNull);
		void case_ExprRealVal(ExprRealVal exprRealVal);
		void case_ExprStatementsBlock(ExprStatementsBlock exprStatementsBlock);
		void case_ExprStringVal(ExprStringVal exprStringVal);
		void case_ExprSuper(ExprSuper exprSuper);
		void case_ExprThis(ExprThis exprThis);
		void case_ExprTypeId(ExprTypeId exprTypeId);
		void case_ExprUnary(ExprUnary exprUnary);
		void case_ExprVarAccess(ExprVarAccess exprVarAccess);
		void case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);
		void case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);
		void case_FuncDef(FuncDef funcDef);
		void case_FuncDefs(FuncDefs funcDefs);
		void case_GlobalVarDef(GlobalVarDef globalVarDef);
		void case_GlobalVarDefs(GlobalVarDefs globalVarDefs);
		void case_Identifier(Identifier identifier);
		void case_IdentifierWithTypeArgs(IdentifierWithTypeArgs identifierWithTypeArgs);
		void case_IdentifierWithTypeParamDefs(IdentifierWithTypeParamDefs identifierWithTypeParamDefs);
		void case_Indexes(Indexes indexes);
		void case_InitBlock(InitBlock initBlock);
		void case_InterfaceDef(InterfaceDef interfaceDef);
		void case_JassGlobalBlock(JassGlobalBlock jassGlobalBlock);
		void case_JassToplevelDeclarations(JassToplevelDeclarations jassToplevelDeclarations);
		void case_LocalVarDef(LocalVarDef localVarDef);
		void case_ModAbstract(ModAbstract modAbstract);
		void case_ModConstant(ModConstant modConstant);
		void case_ModOverride(ModOverride modOverride);
		void case_ModStatic(ModStatic modStatic);
		void case_ModVararg(ModVararg modVararg);
		void case_Modifiers(Modifiers modifiers);
		void case_ModuleDef(ModuleDef moduleDef);
		void case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);
		void case_ModuleInstanciations(ModuleInstanciations moduleInstanciations);
		void case_ModuleUse(ModuleUse moduleUse);
		void case_ModuleUses(ModuleUses moduleUses);
		void case_NativeFunc(NativeFunc nativeFunc);
		void case_NativeType(NativeType nativeType);
		void case_NoDefaultCase(NoDefaultCase noDefaultCase);
		void case_NoExpr(NoExpr noExpr);
		void case_NoSuperConstructorCall(NoSuperConstructorCall noSuperConstructorCall);
		void case_NoTypeExpr(NoTypeExpr noTypeExpr);
		void case_NoTypeParamConstraints(NoTypeParamConstraints noTypeParamConstraints);
		void case_OnDestroyDef(OnDestroyDef onDestroyDef);
		void case_SomeSuperConstructorCall(SomeSuperConstructorCall someSuperConstructorCall);
		void case_StartFunctionStatement(StartFunctionStatement startFunctionStatement);
		void case_StmtErr(StmtErr stmtErr);
		void case_StmtExitwhen(StmtExitwhen stmtExitwhen);
		void case_StmtForFrom(StmtForFrom stmtForFrom);
		void case_StmtForIn(StmtForIn stmtForIn);
		void case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);
		void case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);
		void case_StmtIf(StmtIf stmtIf);
		void case_StmtLoop(StmtLoop stmtLoop);
		void case_StmtReturn(StmtReturn stmtReturn);
		void case_StmtSet(StmtSet stmtSet);
		void case_StmtSkip(StmtSkip stmtSkip);
		void case_StmtWhile(StmtWhile stmtWhile);
		void case_SwitchCase(SwitchCase switchCase);
		void case_SwitchCases(SwitchCases switchCases);
		void case_SwitchDefaultCaseStatements(SwitchDefaultCaseStatements switchDefaultCaseStatements);
		void case_SwitchStmt(SwitchStmt switchStmt);
		void case_TopLevelDeclarations(TopLevelDeclarations topLevelDeclarations);
		void case_TupleDef(TupleDef tupleDef);
		void case_TypeExprArray(TypeExprArray typeExprArray);
		void case_TypeExprList(TypeExprList typeExprList);
		void case_TypeExprResolved(TypeExprResolved typeExprResolved);
		void case_TypeExprSimple(TypeExprSimple typeExprSimple);
		void case_TypeExprThis(TypeExprThis typeExprThis);
		void case_TypeParamDef(TypeParamDef typeParamDef);
		void case_TypeParamDefs(TypeParamDefs typeParamDefs);
		void case_VisibilityDefault(VisibilityDefault visibilityDefault);
		void case_VisibilityPrivate(VisibilityPrivate visibilityPrivate);
		void case_VisibilityProtected(VisibilityProtected visibilityProtected);
		void case_VisibilityPublic(VisibilityPublic visibilityPublic);
		void case_VisibilityPublicread(VisibilityPublicread visibilityPublicread);
		void case_WBlock(WBlock wBlock);
		void case_WEntities(WEntities wEntities);
		void case_WImport(WImport wImport);
		void case_WImports(WImports wImports);
		void case_WPackage(WPackage wPackage);
		void case_WPackages(WPackages wPackages);
		void case_WParameter(WParameter wParameter);
		void case_WParameters(WParameters wParameters);
		void case_WShortParameter(WShortParameter wShortParameter);
		void case_WShortParameters(WShortParameters wShortParameters);
		void case_WStatements(WStatements wStatements);
		void case_WurstDoc(WurstDoc wurstDoc);
		void case_WurstModel(WurstModel wurstModel);
	}

	/**
	 * Each node's accept calls v.visit(this), so the overload for the node's own type runs.
	 */
	public static interface Visitor {
		/**
		 * Visitor lists the single node types first and the list node types after them, unlike the
		 * single alphabetical list in the matchers. Java picks the visit overload from the static
		 * argument type, so this order has no effect on dispatch.
		 */
		void visit(Annotation annotation);
		void visit(ArrayInitializer arrayInitializer);
		void visit(ClassDef classDef);
		void visit(CompilationUnit compilationUnit);
		void visit(ConstructorDef constructorDef);
		void visit(EndFunctionStatement endFunctionStatement);
		void visit(EnumDef enumDef);
		void visit(EnumMember enumMember);
		void visit(ExprBinary exprBinary);
		void visit(ExprBoolVal exprBoolVal);
		void visit(ExprCast exprCast);
		void visit(ExprClosure exprClosure);
		void visit(ExprDestroy exprDestroy);
		void visit(ExprEmpty exprEmpty);
		void visit(ExprFuncRef exprFuncRef);
		void visit(ExprFunctionCall exprFunctionCall);
		void visit(ExprIfElse exprIfElse);
		void visit(ExprIncomplete exprIncomplete);
		void visit(ExprInstanceOf exprInstanceOf);
		void visit(ExprIntVal exprIntVal);
		void visit(ExprMemberArrayVarDot exprMemberArrayVarDot);
		void visit(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
		void visit(ExprMemberMethodDot exprMemberMethodDot);
		void visit(ExprMemberMethodDotDot exprMemberMethodDotDot);
		void visit(ExprMemberVarDot exprMemberVarDot);
		void visit(ExprMemberVarDotDot exprMemberVarDotDot);
		void visit(ExprNewObject exprNewObject);
		void visit(ExprNull exprNull);
		void visit(ExprRealVal exprRealVal);
		void visit(ExprStatementsBlock exprStatementsBlock);
		void visit(ExprStringVal exprStringVal);
		void visit(ExprSuper exprSuper);
		void visit(ExprThis exprThis);
		void visit(ExprTypeId exprTypeId);
		void visit(ExprUnary exprUnary);
		void visit(ExprVarAccess exprVarAccess);
		void visit(ExprVarArrayAccess exprVarArrayAccess);
		void visit(ExtensionFuncDef extensionFuncDef);
		void visit(FuncDef funcDef);
		void visit(GlobalVarDef globalVarDef);
		void visit(Identifier identifier);
		void visit(IdentifierWithTypeArgs identifierWithTypeArgs);
		void visit(IdentifierWithTypeParamDefs identifierWithTypeParamDefs);
		void visit(InitBlock initBlock);
		void visit(InterfaceDef interfaceDef);
		void visit(LocalVarDef localVarDef);
		void visit(ModAbstract modAbstract);
		void visit(ModConstant modConstant);
		void visit(ModOverride modOverride);
		void visit(ModStatic modStatic);
		void visit(ModVararg modVararg);
		void visit(ModuleDef moduleDef);
		void visit(ModuleInstanciation moduleInstanciation);
		void visit(ModuleUse moduleUse);
		void visit(NativeFunc nativeFunc);
		void visit(NativeType nativeType);
		void visit(NoDefaultCase noDefaultCase);
		void visit(NoExpr noExpr);
		void visit(NoSuperConstructorCall noSuperConstructorCall);
		void visit(NoTypeExpr noTypeExpr);
		void visit(NoTypeParamConstraints noTypeParamConstraints);
		void visit(OnDestroyDef onDestroyDef);
		void visit(SomeSuperConstructorCall someSuperConstructorCall);
		void visit(StartFunctionStatement startFunctionStatement);
		void visit(StmtErr stmtErr);
		void visit(StmtExitwhen stmtExitwhen);
		void visit(StmtForFrom stmtForFrom);
		void visit(StmtForIn stmtForIn);
		void visit(StmtForRangeDown stmtForRangeDown);
		void visit(StmtForRangeUp stmtForRangeUp);
		void visit(StmtIf stmtIf);
		void visit(StmtLoop stmtLoop);
		void visit(StmtReturn stmtReturn);
		void visit(StmtSet stmtSet);
		void visit(StmtSkip stmtSkip);
		void visit(StmtWhile stmtWhile);
		void visit(SwitchCase switchCase);
		void visit(SwitchDefaultCaseStatements switchDefaultCaseStatements);
		void visit(SwitchStmt switchStmt);
		void visit(TupleDef tupleDef);
		void visit(TypeExprArray typeExprArray);
		void visit(TypeExprResolved typeExprResolved);
		void visit(TypeExprSimple typeExprSimple);
		void visit(TypeExprThis typeExprThis);
		void visit(TypeParamDef typeParamDef);
		void visit(VisibilityDefault visibilityDefault);
		void visit(VisibilityPrivate visibilityPrivate);
		void visit(VisibilityProtected visibilityProtected);
		void visit(VisibilityPublic visibilityPublic);
		void visit(VisibilityPublicread visibilityPublicread);
		void visit(WBlock wBlock);
		void visit(WImport wImport);
		void visit(WPackage wPackage);
		void visit(WParameter wParameter);
		void visit(WShortParameter wShortParameter);
		void visit(WurstDoc wurstDoc);
		/**
		 * From here on the parameter types are list nodes; DefaultVisitor walks each of them by
		 * iterating its entries.
		 */
		void visit(Arguments arguments);
		void visit(ArraySizes arraySizes);
		void visit(ClassDefs classDefs);
		void visit(ConstructorDefs constructorDefs);
		void visit(EnumMembers enumMembers);
		void visit(ExprList exprList);
		void visit(FuncDefs funcDefs);
		void visit(GlobalVarDefs globalVarDefs);
		void visit(Indexes indexes);
		void visit(JassGlobalBlock jassGlobalBlock);
		void visit(JassToplevelDeclarations jassToplevelDeclarations);
		void visit(Modifiers modifiers);
		void visit(ModuleInstanciations moduleInstanciations);
		void visit(ModuleUses moduleUses);
		void visit(SwitchCases switchCases);
		void visit(TopLevelDeclarations topLevelDeclarations);
		void visit(TypeExprList typeExprList);
		void visit(TypeParamDefs typeParamDefs);
		void visit(WEntities wEntities);
		void visit(WImports wImports);
		void visit(WPackages wPackages);
		void visit(WParameters wParameters);
		void visit(WShortParameters wShortParameters);
		void visit(WStatements wStatements);
		void visit(WurstModel wurstModel);
	}

	/**
	 * Walks the whole tree, visiting the children of each node in the order of forEachElement;
	 * leaf types do nothing. An override that does not call super stops the walk below that node.
	 */
	public static abstract class DefaultVisitor implements Visitor {
		/**
		 * Annotation is a leaf for DefaultVisitor, so nothing inside an annotation is walked.
		 */
		@Override
		public void visit(Annotation annotation) {
		}
		@Override
		public void visit(ArrayInitializer arrayInitializer) {
			// Only the values list is walked, and ExprList visits its entries in iteration order.
			arrayInitializer.getValues().accept(this);
		}
		@Override
		public void visit(ClassDef classDef) {
			// ClassDef children go in this fixed order: modifiers, name, type parameters, extended
			// class, implements list, inner classes, methods, vars, constructors, module
			// instanciations, module uses and on-destroy. A visitor that collects declarations
			// therefore meets them grouped by kind in that order.
			classDef.getModifiers().accept(this);
			classDef.getNameId().accept(this);
			classDef.getTypeParameters().accept(this);
			classDef.getExtendedClass().accept(this);
			classDef.getImplementsList().accept(this);
			classDef.getInnerClasses().accept(this);
			classDef.getMethods().accept(this);
			classDef.getVars().accept(this);
			classDef.getConstructors().accept(this);
			classDef.getP_moduleInstanciations().accept(this);
			classDef.getModuleUses().accept(this);
			classDef.getOnDestroy().accept(this);
		}
		@Override
		public void visit(CompilationUnit compilationUnit) {
			// Jass top-level declarations are walked before the packages, so in each unit a
			// visitor meets the jass declarations first.
			compilationUnit.getJassDecls().accept(this);
			compilationUnit.getPackages().accept(this);
		}
		@Override
		public void visit(ConstructorDef constructorDef) {
			constructorDef.getModifiers().accept(this);
			constructorDef.getParameters().accept(this);
			// The super call sits between parameters and body; a SomeSuperConstructorCall has its
			// arguments walked, while a NoSuperConstructorCall adds nothing.
			constructorDef.getSuperConstructorCall().accept(this);
			constructorDef.getBody().accept(this);
		}
		@Override
		public void visit(EndFunctionStatement endFunctionStatement) {
		}
		@Override
		public void visit(EnumDef enumDef) {
			enumDef.getModifiers().accept(this);
			enumDef.getNameId().accept(this);
			enumDef.getMembers().accept(this);
		}
		@Override
		public void visit(EnumMember enumMember) {
			enumMember.getModifiers().accept(this);
			enumMember.getNameId().accept(this);
		}
		@Override
		public void visit(ExprBinary exprBinary) {
			// Left operand before right; the operator itself is not visited, so a visitor sees
			// only the operands.
			exprBinary.getLeft().accept(this);
			exprBinary.getRight().accept(this);
		}
		@Override
		public void visit(ExprBoolVal exprBoolVal) {
		}
		@Override
		public void visit(ExprCast exprCast) {
			// The target type is walked before the operand, the same order ExprInstanceOf uses.
			exprCast.getTyp().accept(this);
			exprCast.getExpr().accept(this);
		}
		@Override
		public void visit(ExprClosure exprClosure) {
			// Parameters come before the implementation, so a visitor meets the closure's
			// parameter declarations before anything inside its body.
			exprClosure.getShortParameters().accept(this);
			exprClosure.getImplementation().accept(this);
		}
		@Override
		public void visit(ExprDestroy exprDestroy) {
			exprDestroy.getDestroyedObj().accept(this);
		}
		@Override
		public void visit(ExprEmpty exprEmpty) {
		}
		@Override
		public void visit(ExprFuncRef exprFuncRef) {
			// Only the referenced name is walked; no arguments are visited for a function
			// reference.
			exprFuncRef.getFuncNameId().accept(this);
		}
		@Override
		public void visit(ExprFunctionCall exprFunctionCall) {
			// Name, then explicit type arguments, then arguments; member method calls and
			// ExprNewObject use the same three-step order.
			exprFunctionCall.getFuncNameId().accept(this);
			exprFunctionCall.getTypeArgs().accept(this);
			exprFunctionCall.getArgs().accept(this);
		}
		@Override
		public void visit(ExprIfElse exprIfElse) {
			// All three parts are walked, condition first and then both branches; the walk never
			// evaluates the condition, so both branches are always visited.
			exprIfElse.getCond().accept(this);
			exprIfElse.getIfTrue().accept(this);
			exprIfElse.getIfFalse().accept(this);
		}
		@Override
		public void visit(ExprIncomplete exprIncomplete) {
		}
		@Override
		public void visit(ExprInstanceOf exprInstanceOf) {
			exprInstanceOf.getTyp().accept(this);
			exprInstanceOf.getExpr().accept(this);
		}
		@Override
		public void visit(ExprIntVal exprIntVal) {
		}
		@Override
		public void visit(ExprMemberArrayVarDot exprMemberArrayVarDot) {
			// Receiver first, then member name, then index expressions; the DotDot form below uses
			// the same order.
			exprMemberArrayVarDot.getLeft().accept(this);
			exprMemberArrayVarDot.getVarNameId().accept(this);
			exprMemberArrayVarDot.getIndexes().accept(this);
		}
		@Override
		public void visit(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot) {
			exprMemberArrayVarDotDot.getLeft().accept(this);
			exprMemberArrayVarDotDot.getVarNameId().accept(this);
			exprMemberArrayVarDotDot.getIndexes().accept(this);
		}
		@Override
		public void visit(ExprMemberMethodDot exprMemberMethodDot) {
			// Receiver, method name, type arguments, arguments; the DotDot method form below uses
			// the same order.
			exprMemberMethodDot.getLeft().accept(this);
			exprMemberMethodDot.getFuncNameId().accept(this);
			exprMemberMethodDot.getTypeArgs().accept(this);
			exprMemberMethodDot.getArgs().accept(this);
		}
		@Override
		public void visit(ExprMemberMethodDotDot exprMemberMethodDotDot) {
			exprMemberMethodDotDot.getLeft().accept(this);
			exprMemberMethodDotDot.getFuncNameId().accept(this);
			exprMemberMethodDotDot.getTypeArgs().accept(this);
			exprMemberMethodDotDot.getArgs().accept(this);
		}
		@Override
		public void visit(ExprMemberVarDot exprMemberVarDot) {
			// Receiver, then member name; unlike the array forms above there is no index step.
			exprMemberVarDot.getLeft().accept(this);
			exprMemberVarDot.getVarNameId().accept(this);
		}
		@Override
		public void visit(ExprMemberVarDotDot exprMemberVarDotDot) {
			exprMemberVarDotDot.getLeft().accept(this);
			exprMemberVarDotDot.getVarNameId().accept(this);
		}
		@Override
		public void visit(ExprNewObject exprNewObject) {
			exprNewObject.getTypeNameId().accept(this);
			exprNewObject.getTypeArgs().accept(this);
			exprNewObject.getArgs().accept(this);
		}
		@Override
		public void visit(ExprNull exprNull) {
		}
		@Override
		public void visit(ExprRealVal exprRealVal) {
		}
		@Override
		public void visit(ExprStatementsBlock exprStatementsBlock) {
			exprStatementsBlock.getBody().accept(this);
		}
		@Override
		public void visit(ExprStringVal exprStringVal) {
		}
		/**
		 * ExprSuper and ExprThis are leaves, so no child is walked for either.
		 */
		@Override
		public void visit(ExprSuper exprSuper) {
		}
		@Override
		public void visit(ExprThis exprThis) {
		}
		@Override
		public void visit(ExprTypeId exprTypeId) {
			exprTypeId.getLeft().accept(this);
		}
		@Override
		public void visit(ExprUnary exprUnary) {
			// Only the right operand is walked; the operator itself is not visited.
			exprUnary.getRight().accept(this);
		}
		@Override
		public void visit(ExprVarAccess exprVarAccess) {
			// A variable access walks only its name id, and the array form below adds the index
			// list after it.
			exprVarAccess.getVarNameId().accept(this);
		}
		@Override
		public void visit(ExprVarArrayAccess exprVarArrayAccess) {
			exprVarArrayAccess.getVarNameId().accept(this);
			exprVarArrayAccess.getIndexes().accept(this);
		}
		@Override
		public void visit(ExtensionFuncDef extensionFuncDef) {
			extensionFuncDef.getModifiers().accept(this);
			// Here the extended type comes before the name, while FuncDef goes from modifiers
			// straight to the name. After that, both walk type parameters, parameters, return type
			// and body in that order.
			extensionFuncDef.getExtendedType().accept(this);
			extensionFuncDef.getNameId().accept(this);
			extensionFuncDef.getTypeParameters().accept(this);
			extensionFuncDef.getParameters().accept(this);
			extensionFuncDef.getReturnTyp().accept(this);
			extensionFuncDef.getBody().accept(this);
		}
		@Override
		public void visit(FuncDef funcDef) {
			// Modifiers, name, type parameters, parameters, return type, body: a visitor meets a
			// function's whole signature before its body.
			funcDef.getModifiers().accept(this);
			funcDef.getNameId().accept(this);
			funcDef.getTypeParameters().accept(this);
			funcDef.getParameters().accept(this);
			funcDef.getReturnTyp().accept(this);
			funcDef.getBody().accept(this);
		}
		@Override
		public void visit(GlobalVarDef globalVarDef) {
			globalVarDef.getModifiers().accept(this);
			// The optional type comes before the name and the initial expression is last;
			// LocalVarDef uses the same order, so the initializer is always seen after the
			// declared name.
			globalVarDef.getOptTyp().accept(this);
			globalVarDef.getNameId().accept(this);
			globalVarDef.getInitialExpr().accept(this);
		}
		/**
		 * Identifier is a leaf, so a walk that reaches a node through getNameId stops there.
		 */
		@Override
		public void visit(Identifier identifier) {
		}
		@Override
		public void visit(IdentifierWithTypeArgs identifierWithTypeArgs) {
			identifierWithTypeArgs.getNameId().accept(this);
		}
		@Override
		public void visit(IdentifierWithTypeParamDefs identifierWithTypeParamDefs) {
			identifierWithTypeParamDefs.getNameId().accept(this);
		}
		@Override
		public void visit(InitBlock initBlock) {
			initBlock.getBody().accept(this);
		}
		@Override
		public void visit(InterfaceDef interfaceDef) {
			// Interface children are walked as modifiers, name, type parameters and extends list,
			// then methods, vars, constructors, module instanciations, module uses and on-destroy.
			interfaceDef.getModifiers().accept(this);
			interfaceDef.getNameId().accept(this);
			interfaceDef.getTypeParameters().accept(this);
			interfaceDef.getExtendsList().accept(this);
			interfaceDef.getMethods().accept(this);
			interfaceDef.getVars().accept(this);
			interfaceDef.getConstructors().accept(this);
			interfaceDef.getModuleInstanciations().accept(this);
			interfaceDef.getModuleUses().accept(this);
			interfaceDef.getOnDestroy().accept(this);
		}
		@Override
		public void visit(LocalVarDef localVarDef) {
			localVarDef.getModifiers().accept(this);
			localVarDef.getOptTyp().accept(this);
			localVarDef.getNameId().accept(this);
			localVarDef.getInitialExpr().accept(this);
		}
		/**
		 * The five modifier kinds ModAbstract, ModConstant, ModOverride, ModStatic and ModVararg
		 * are leaves for DefaultVisitor.
		 */
		@Override
		public void visit(ModAbstract modAbstract) {
		}
		@Override
		public void visit(ModConstant modConstant) {
		}
		@Override
		public void visit(ModOverride modOverride) {
		}
		@Override
		public void visit(ModStatic modStatic) {
		}
		@Override
		public void visit(ModVararg modVararg) {
		}
		@Override
		public void visit(ModuleDef moduleDef) {
			// ModuleDef walks the same members as ClassDef in the same order, minus the extended
			// class and the implements list.
			moduleDef.getModifiers().accept(this);
			moduleDef.getNameId().accept(this);
			moduleDef.getTypeParameters().accept(this);
			moduleDef.getInnerClasses().accept(this);
			moduleDef.getMethods().accept(this);
			moduleDef.getVars().accept(this);
			moduleDef.getConstructors().accept(this);
			moduleDef.getP_moduleInstanciations().accept(this);
			moduleDef.getModuleUses().accept(this);
			moduleDef.getOnDestroy().accept(this);
		}
		@Override
		public void visit(ModuleInstanciation moduleInstanciation) {
			// Same member order as ModuleDef, but with no type-parameter step.
			moduleInstanciation.getModifiers().accept(this);
			moduleInstanciation.getNameId().accept(this);
			moduleInstanciation.getInnerClasses().accept(this);
			moduleInstanciation.getMethods().accept(this);
			moduleInstanciation.getVars().accept(this);
			moduleInstanciation.getConstructors().accept(this);
			moduleInstanciation.getP_moduleInstanciations().accept(this);
			moduleInstanciation.getModuleUses().accept(this);
			moduleInstanciation.getOnDestroy().accept(this);
		}
		@Override
		public void visit(ModuleUse moduleUse) {
			moduleUse.getModuleNameId().accept(this);
			moduleUse.getTypeArgs().accept(this);
		}
		@Override
		public void visit(NativeFunc nativeFunc) {
			// The walk of a native function ends at its return type, because no body is walked.
			nativeFunc.getModifiers().accept(this);
			nativeFunc.getNameId().accept(this);
			nativeFunc.getParameters().accept(this);
			nativeFunc.getReturnTyp().accept(this);
		}
		@Override
		public void visit(NativeType nativeType) {
			nativeType.getModifiers().accept(this);
			nativeType.getNameId().accept(this);
			nativeType.getOptTyp().accept(this);
		}
		/**
		 * NoDefaultCase, NoExpr, NoSuperConstructorCall, NoTypeExpr and NoTypeParamConstraints are
		 * all leaves here: each of their visit methods does nothing.
		 */
		@Override
		public void visit(NoDefaultCase noDefaultCase) {
		}
		@Override
		public void visit(NoExpr noExpr) {
		}
		@Override
		public void visit(NoSuperConstructorCall noSuperConstructorCall) {
		}
		@Override
		public void visit(NoTypeExpr noTypeExpr) {
		}
		@Override
		public void visit(NoTypeParamConstraints noTypeParamConstraints) {
		}
		@Override
		public void visit(OnDestroyDef onDestroyDef) {
			onDestroyDef.getBody().accept(this);
		}
		@Override
		public void visit(SomeSuperConstructorCall someSuperConstructorCall) {
			// The super call's arguments; this is the only path by which constructor super
			// arguments reach a visitor.
			someSuperConstructorCall.getSuperArgs().accept(this);
		}
		@Override
		public void visit(StartFunctionStatement startFunctionStatement) {
		}
		@Override
		public void visit(StmtErr stmtErr) {
		}
		@Override
		public void visit(StmtExitwhen stmtExitwhen) {
			stmtExitwhen.getCond().accept(this);
		}
		@Override
		public void visit(StmtForFrom stmtForFrom) {
			// Loop variable, then the iterated expression, then the body; StmtForIn uses the same
			// order.
			stmtForFrom.getLoopVar().accept(this);
			stmtForFrom.getIn().accept(this);
			stmtForFrom.getBody().accept(this);
		}
		@Override
		public void visit(StmtForIn stmtForIn) {
			stmtForIn.getLoopVar().accept(this);
			stmtForIn.getIn().accept(this);
			stmtForIn.getBody().accept(this);
		}
		@Override
		public void visit(StmtForRangeDown stmtForRangeDown) {
			// Loop variable, bound, step, then body; the up-counting form below uses the same
			// order, so one handler shape fits both.
			stmtForRangeDown.getLoopVar().accept(this);
			stmtForRangeDown.getTo().accept(this);
			stmtForRangeDown.getStep().accept(this);
			stmtForRangeDown.getBody().accept(this);
		}
		@Override
		public void visit(StmtForRangeUp stmtForRangeUp) {
			stmtForRangeUp.getLoopVar().accept(this);
			stmtForRangeUp.getTo().accept(this);
			stmtForRangeUp.getStep().accept(this);
			stmtForRangeUp.getBody().accept(this);
		}
		@Override
		public void visit(StmtIf stmtIf) {
			// Condition, then the then-block, then the else-block; both blocks are always walked.
			stmtIf.getCond().accept(this);
			stmtIf.getThenBlock().accept(this);
			stmtIf.getElseBlock().accept(this);
		}
		@Override
		public void visit(StmtLoop stmtLoop) {
			stmtLoop.getBody().accept(this);
		}
		@Override
		public void visit(StmtReturn stmtReturn) {
			stmtReturn.getReturnedObj().accept(this);
		}
		@Override
		public void visit(StmtSet stmtSet) {
			// The updated expression is walked before the assigned value, so a visitor meets the
			// target first.
			stmtSet.getUpdatedExpr().accept(this);
			stmtSet.getRight().accept(this);
		}
		@Override
		public void visit(StmtSkip stmtSkip) {
		}
		@Override
		public void visit(StmtWhile stmtWhile) {
			// Condition before body, the same condition-first order as StmtIf.
			stmtWhile.getCond().accept(this);
			stmtWhile.getBody().accept(this);
		}
		@Override
		public void visit(SwitchCase switchCase) {
			switchCase.getExpressions().accept(this);
			switchCase.getStmts().accept(this);
		}
		@Override
		public void visit(SwitchDefaultCaseStatements switchDefaultCaseStatements) {
			switchDefaultCaseStatements.getStmts().accept(this);
		}
		@Override
		public void visit(SwitchStmt switchStmt) {
			// Switch value, then the cases in list order, then the default part, which is a leaf
			// when it is a NoDefaultCase.
			switchStmt.getExpr().accept(this);
			switchStmt.getCases().accept(this);
			switchStmt.getSwitchDefault().accept(this);
		}
		@Override
		public void visit(TupleDef tupleDef) {
			// TupleDef walks parameters and return type as a function does, but has no body step.
			tupleDef.getModifiers().accept(this);
			tupleDef.getNameId().accept(this);
			tupleDef.getParameters().accept(this);
			tupleDef.getReturnTyp().accept(this);
		}
		@Override
		public void visit(TypeExprArray typeExprArray) {
			// The base type is walked before the array size expression.
			typeExprArray.getBase().accept(this);
			typeExprArray.getArraySize().accept(this);
		}
		/**
		 * TypeExprResolved is a leaf, so nothing under it is walked.
		 */
		@Override
		public void visit(TypeExprResolved typeExprResolved) {
		}
		@Override
		public void visit(TypeExprSimple typeExprSimple) {
			// Scope type first, then type arguments; TypeExprThis below walks only its scope type.
			typeExprSimple.getScopeType().accept(this);
			typeExprSimple.getTypeArgs().accept(this);
		}
		@Override
		public void visit(TypeExprThis typeExprThis) {
			typeExprThis.getScopeType().accept(this);
		}
		@Override
		public void visit(TypeParamDef typeParamDef) {
			// Modifiers, name, then constraints; a NoTypeParamConstraints there is a leaf.
			typeParamDef.getModifiers().accept(this);
			typeParamDef.getNameId().accept(this);
			typeParamDef.getTypeParamConstraints().accept(this);
		}
		/**
		 * All five visibility node types are leaves for DefaultVisitor.
		 */
		@Override
		public void visit(VisibilityDefault visibilityDefault) {
		}
		@Override
		public void visit(VisibilityPrivate visibilityPrivate) {
		}
		@Override
		public void visit(VisibilityProtected visibilityProtected) {
		}
		@Override
		public void visit(VisibilityPublic visibilityPublic) {
		}
		@Override
		public void visit(VisibilityPublicread visibilityPublicread) {
		}
		@Override
		public void visit(WBlock wBlock) {
			wBlock.getBody().accept(this);
		}
		@Override
		public void visit(WImport wImport) {
			// Only the imported package's name id is walked.
			wImport.getPackagenameId().accept(this);
		}
		@Override
		public void visit(WPackage wPackage) {
			// Modifiers, name, imports, then the package elements, so a visitor meets all imports
			// before any declaration of the package.
			wPackage.getModifiers().accept(this);
			wPackage.getNameId().accept(this);
			wPackage.getImports().accept(this);
			wPackage.getElements().accept(this);
		}
		@Override
		public void visit(WParameter wParameter) {
			// For parameters the type comes before the name; WShortParameter uses the same order
			// with its optional type.
			wParameter.getModifiers().accept(this);
			wParameter.getTyp().accept(this);
			wParameter.getNameId().accept(this);
		}
		@Override
		public void visit(WShortParameter wShortParameter) {
			wShortParameter.getModifiers().accept(this);
			wShortParameter.getTypOpt().accept(this);
			wShortParameter.getNameId().accept(this);
		}
		/**
		 * WurstDoc is a leaf.
		 */
		@Override
		public void visit(WurstDoc wurstDoc) {
		}
		@Override
		public void visit(Arguments arguments) {
			// List nodes are walked by iteration, so for arguments (a, b) the walk finishes a's
			// whole subtree before b.accept starts; an empty list visits nothing.
			for (Expr e : arguments) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ArraySizes arraySizes) {
			for (Expr e : arraySizes) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ClassDefs classDefs) {
			for (ClassDef e : classDefs) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ConstructorDefs constructorDefs) {
			for (ConstructorDef e : constructorDefs) {
				e.accept(this);
			}
		}
		@Override
		public void visit(EnumMembers enumMembers) {
			for (EnumMember e : enumMembers) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ExprList exprList) {
			for (Expr e : exprList) {
				e.accept(this);
			}
		}
		@Override
		public void visit(FuncDefs funcDefs) {
			for (FuncDef e : funcDefs) {
				e.accept(this);
			}
		}
		@Override
		public void visit(GlobalVarDefs globalVarDefs) {
			for (GlobalVarDef e : globalVarDefs) {
				e.accept(this);
			}
		}
		@Override
		public void visit(Indexes indexes) {
			for (Expr e : indexes) {
				e.accept(this);
			}
		}
		/**
		 * A jass global block is iterated as GlobalVarDef entries, each of which the GlobalVarDef
		 * visit then walks.
		 */
		@Override
		public void visit(JassGlobalBlock jassGlobalBlock) {
			for (GlobalVarDef e : jassGlobalBlock) {
				e.accept(this);
			}
		}
		@Override
		public void visit(JassToplevelDeclarations jassToplevelDeclarations) {
			for (JassToplevelDeclaration e : jassToplevelDeclarations) {
				e.accept(this);
			}
		}
		@Override
		public void visit(Modifiers modifiers) {
			for (Modifier e : modifiers) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ModuleInstanciations moduleInstanciations) {
			for (ModuleInstanciation e : moduleInstanciations) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ModuleUses moduleUses) {
			for (ModuleUse e : moduleUses) {
				e.accept(this);
			}
		}
		@Override
		public void visit(SwitchCases switchCases) {
			for (SwitchCase e : switchCases) {
				e.accept(this);
			}
		}
		@Override
		public void visit(TopLevelDeclarations topLevelDeclarations) {
			for (TopLevelDeclaration e : topLevelDeclarations) {
				e.accept(this);
			}
		}
		@Override
		public void visit(TypeExprList typeExprList) {
			for (TypeExpr e : typeExprList) {
				e.accept(this);
			}
		}
		@Override
		public void visit(TypeParamDefs typeParamDefs) {
			for (TypeParamDef e : typeParamDefs) {
				e.accept(this);
			}
		}
		@Override
		public void visit(WEntities wEntities) {
			// Package elements are iterated as WEntity entries, and each one's accept picks the
			// visit for its concrete type.
			for (WEntity e : wEntities) {
				e.accept(this);
			}
		}
		@Override
		public void visit(WImports wImports) {
			for (WImport e : wImports) {
				e.accept(this);
			}
		}
		@Override
		public void visit(WPackages wPackages) {
			for (WPackage e : wPackages) {
				e.accept(this);
			}
		}
		@Override
		public void visit(WParameters wParameters) {
			for (WParameter e : wParameters) {
				e.accept(this);
			}
		}
		@Override
		public void visit(WShortParameters wShortParameters) {
			for (WShortParameter e : wShortParameters) {
				e.accept(this);
			}
		}
		@Override
		public void visit(WStatements wStatements) {
			for (WStatement e : wStatements) {
				e.accept(this);
			}
		}
		@Override
		public void visit(WurstModel wurstModel) {
			// Walking a WurstModel visits every CompilationUnit it iterates, so one accept on the
			// model covers all of its units.
			for (CompilationUnit e : wurstModel) {
				e.accept(this);
			}
		}
	}

	/**
	 * Each concrete node calls the case named after its own type; the generic result lets callers
	 * compute a value without casts.
	 */
	public abstract <T> T match(Matcher<T> matcher);
	/**
	 * Void form of match: exactly one MatcherVoid case runs, chosen by the concrete node type.
	 */
	public abstract void match(MatcherVoid matcher);

	/**
	 * With a DefaultVisitor, the chosen visit overload calls accept on the children in turn, which
	 * continues the walk.
	 */
	public abstract void accept(Visitor v);

	String toString();

	// attributes shared by all nodes:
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
	void addError(String msg);
	void addWarning(String msg);
	ErrorHandler getErrorHandler();
	/**
	 * The showErrors flag controls whether a failed lookup reports an error at this node.
	 */
	@Nullable TypeDef lookupType(String name, boolean showErrors);
	PackageLink lookupPackage(String name, boolean showErrors);
	NameLink lookupVar(String name, boolean showErrors);
	/**
	 * The NoConfig variants exist only for variables and functions and only with the showErrors
	 * flag; neither has a short form.
	 */
	NameLink lookupVarNoConfig(String name, boolean showErrors);
	NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
	/**
	 * Function lookups return a collection because one name may have several function links; Guava
	 * immutable collections refuse modification, so copy the links into a new collection before
	 * changing anything.
	 */
	ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	/**
	 * Member lookups take the receiver type as well as the name, so the same name can resolve
	 * differently for different receivers.
	 */
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
	/**
	 * Shorter lookup forms that take no showErrors flag.
	 */
	@Nullable TypeDef lookupType(String name);
	/**
	 * The short forms cover only type, package, variable, member variable, function and member
	 * function lookups.
	 */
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
	 * Output goes into the caller's StringBuilder, and the method returns nothing.
	 */
	void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
