/*
 * Static factory methods that build syntax tree nodes, so callers write Ast.ExprBinary(...)
 * instead of naming implementation classes. Each node factory passes its arguments unchanged and
 * in the same order to the matching Impl constructor, and returns the result typed as the
 * interface. Each list factory creates an empty Impl list and fills it. Its varargs form goes
 * through Arrays.asList and addAll, and its Iterable form uses addAll for a Collection and add for
 * each element otherwise. The class has no fields and no factory checks its arguments itself, so
 * the methods can be called in any order.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.attributes.CompilationUnitInfo;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import java.util.Arrays;
import java.util.Collection;

/** 
 * Static constructor methods for abstract syntax tree elements of class Element.
 *
 */
public class Ast {

	/**
	 * The values list is forwarded as given; the ExprList factories further down build a new one
	 * on each call and can supply it.
	 */
	public static ArrayInitializer ArrayInitializer(WPos source, ExprList values) {
		return new ArrayInitializerImpl(source, values);
	}
	
	/**
	 * All thirteen parameters have distinct static types, from WPos through OnDestroyDef, so
	 * passing two of them in swapped positions fails to compile rather than building a wrong node;
	 * this method is the one place that fixes the order for ClassDefImpl.
	 */
	public static ClassDef ClassDef(WPos source, Modifiers modifiers, Identifier nameId, TypeParamDefs typeParameters, OptTypeExpr extendedClass, TypeExprList implementsList, ClassDefs innerClasses, FuncDefs methods, GlobalVarDefs vars, ConstructorDefs constructors, ModuleInstanciations p_moduleInstanciations, ModuleUses moduleUses, OnDestroyDef onDestroy) {
		return new ClassDefImpl(source, modifiers, nameId, typeParameters, extendedClass, implementsList, innerClasses, methods, vars, constructors, p_moduleInstanciations, moduleUses, onDestroy);
	}
	
	/**
	 * Takes no WPos; the CompilationUnitInfo comes first instead, then the Jass declarations, then
	 * the packages, in the order the constructor receives them.
	 */
	public static CompilationUnit CompilationUnit(CompilationUnitInfo cuInfo, JassToplevelDeclarations jassDecls, WPackages packages) {
		return new CompilationUnitImpl(cuInfo, jassDecls, packages);
	}
	
	public static ConstructorDef ConstructorDef(WPos source, Modifiers modifiers, WParameters parameters, SuperConstructorCall superConstructorCall, WStatements body) {
		return new ConstructorDefImpl(source, modifiers, parameters, superConstructorCall, body);
	}
	
	public static EndFunctionStatement EndFunctionStatement(WPos source) {
		return new EndFunctionStatementImpl(source);
	}
	
	public static EnumDef EnumDef(WPos source, Modifiers modifiers, Identifier nameId, EnumMembers members) {
		return new EnumDefImpl(source, modifiers, nameId, members);
	}
	
	public static EnumMember EnumMember(WPos source, Modifiers modifiers, Identifier nameId) {
		return new EnumMemberImpl(source, modifiers, nameId);
	}
	
	/**
	 * Arguments follow the written order of a binary expression: left operand, operator, right
	 * operand. The op value is forwarded without any check on which operator it is.
	 */
	public static ExprBinary ExprBinary(WPos source, Expr left, WurstOperator op, Expr right) {
		return new ExprBinaryImpl(source, left, op, right);
	}
	
	/**
	 * valB is a primitive boolean, so unlike the String-valued literal factories this one cannot
	 * receive null.
	 */
	public static ExprBoolVal ExprBoolVal(WPos source, boolean valB) {
		return new ExprBoolValImpl(source, valB);
	}
	
	public static ExprCast ExprCast(WPos source, TypeExpr typ, Expr expr) {
		return new ExprCastImpl(source, typ, expr);
	}
	
	/**
	 * Besides source, a separate arrowSource position is taken; both are forwarded unchanged, with
	 * the short parameters and the implementation expression between them.
	 */
	public static ExprClosure ExprClosure(WPos source, WPos arrowSource, WShortParameters shortParameters, Expr implementation) {
		return new ExprClosureImpl(source, arrowSource, shortParameters, implementation);
	}
	
	public static ExprDestroy ExprDestroy(WPos source, Expr destroyedObj) {
		return new ExprDestroyImpl(source, destroyedObj);
	}
	
	public static ExprEmpty ExprEmpty(WPos source) {
		return new ExprEmptyImpl(source);
	}
	
	public static ExprFuncRef ExprFuncRef(WPos source, String scopeName, Identifier funcNameId) {
		return new ExprFuncRefImpl(source, scopeName, funcNameId);
	}
	
	public static ExprFunctionCall ExprFunctionCall(WPos source, Identifier funcNameId, TypeExprList typeArgs, Arguments args) {
		return new ExprFunctionCallImpl(source, funcNameId, typeArgs, args);
	}
	
	public static ExprIfElse ExprIfElse(WPos source, Expr cond, Expr ifTrue, Expr ifFalse) {
		return new ExprIfElseImpl(source, cond, ifTrue, ifFalse);
	}
	
	/**
	 * errorMessage is forwarded as a plain String together with the position; no other data goes
	 * into the node.
	 */
	public static ExprIncomplete ExprIncomplete(WPos source, String errorMessage) {
		return new ExprIncompleteImpl(source, errorMessage);
	}
	
	public static ExprInstanceOf ExprInstanceOf(WPos source, TypeExpr typ, Expr expr) {
		return new ExprInstanceOfImpl(source, typ, expr);
	}
	
	/**
	 * The literal stays as the raw String valIraw; nothing is parsed here, so text such as "42"
	 * reaches the node as text, not as a number.
	 */
	public static ExprIntVal ExprIntVal(WPos source, String valIraw) {
		return new ExprIntValImpl(source, valIraw);
	}
	
	/**
	 * This and the Dot variant below have identical parameter lists and differ only in the Impl
	 * class created, so calling the wrong one compiles without complaint; the same holds for the
	 * method and variable Dot/DotDot pairs that follow.
	 */
	public static ExprMemberArrayVarDotDot ExprMemberArrayVarDotDot(WPos source, Expr left, Identifier varNameId, Indexes indexes) {
		return new ExprMemberArrayVarDotDotImpl(source, left, varNameId, indexes);
	}
	
	public static ExprMemberArrayVarDot ExprMemberArrayVarDot(WPos source, Expr left, Identifier varNameId, Indexes indexes) {
		return new ExprMemberArrayVarDotImpl(source, left, varNameId, indexes);
	}
	
	public static ExprMemberMethodDotDot ExprMemberMethodDotDot(WPos source, Expr left, Identifier funcNameId, TypeExprList typeArgs, Arguments args) {
		return new ExprMemberMethodDotDotImpl(source, left, funcNameId, typeArgs, args);
	}
	
	public static ExprMemberMethodDot ExprMemberMethodDot(WPos source, Expr left, Identifier funcNameId, TypeExprList typeArgs, Arguments args) {
		return new ExprMemberMethodDotImpl(source, left, funcNameId, typeArgs, args);
	}
	
	public static ExprMemberVarDotDot ExprMemberVarDotDot(WPos source, Expr left, Identifier varNameId) {
		return new ExprMemberVarDotDotImpl(source, left, varNameId);
	}
	
	public static ExprMemberVarDot ExprMemberVarDot(WPos source, Expr left, Identifier varNameId) {
		return new ExprMemberVarDotImpl(source, left, varNameId);
	}
	
	public static ExprNewObject ExprNewObject(WPos source, Identifier typeNameId, TypeExprList typeArgs, Arguments args) {
		return new ExprNewObjectImpl(source, typeNameId, typeArgs, args);
	}
	
	public static ExprNull ExprNull(WPos source) {
		return new ExprNullImpl(source);
	}
	
	/**
	 * As with ExprIntVal, the value in valR is kept as source text rather than converted to a
	 * number here.
	 */
	public static ExprRealVal ExprRealVal(WPos source, String valR) {
		return new ExprRealValImpl(source, valR);
	}
	
	public static ExprStatementsBlock ExprStatementsBlock(WPos source, WStatements body) {
		return new ExprStatementsBlockImpl(source, body);
	}
	
	public static ExprStringVal ExprStringVal(WPos source, String valS) {
		return new ExprStringValImpl(source, valS);
	}
	
	public static ExprSuper ExprSuper(WPos source) {
		return new ExprSuperImpl(source);
	}
	
	public static ExprThis ExprThis(WPos source) {
		return new ExprThisImpl(source);
	}
	
	public static ExprTypeId ExprTypeId(WPos source, Expr left) {
		return new ExprTypeIdImpl(source, left);
	}
	
	public static ExprUnary ExprUnary(WPos source, WurstOperator opU, Expr right) {
		return new ExprUnaryImpl(source, opU, right);
	}
	
	public static ExprVarAccess ExprVarAccess(WPos source, Identifier varNameId) {
		return new ExprVarAccessImpl(source, varNameId);
	}
	
	public static ExtensionFuncDef ExtensionFuncDef(WPos source, Modifiers modifiers, TypeExpr extendedType, Identifier nameId, TypeParamDefs typeParameters, WParameters parameters, OptTypeExpr returnTyp, WStatements body) {
		return new ExtensionFuncDefImpl(source, modifiers, extendedType, nameId, typeParameters, parameters, returnTyp, body);
	}
	
	public static Identifier Identifier(WPos source, String name) {
		return new IdentifierImpl(source, name);
	}
	
	public static IdentifierWithTypeArgs IdentifierWithTypeArgs(WPos source, Identifier nameId, TypeExprList typeArgs) {
		return new IdentifierWithTypeArgsImpl(source, nameId, typeArgs);
	}
	
	public static IdentifierWithTypeParamDefs IdentifierWithTypeParamDefs(WPos source, Identifier nameId, TypeParamDefs typeParams) {
		return new IdentifierWithTypeParamDefsImpl(source, nameId, typeParams);
	}
	
	public static InitBlock InitBlock(WPos source, WStatements body) {
		return new InitBlockImpl(source, body);
	}
	
	/**
	 * Eleven parameters: the ClassDef list without extendedClass and innerClasses, and with
	 * extendsList taking the place of implementsList, in the same relative order.
	 */
	public static InterfaceDef InterfaceDef(WPos source, Modifiers modifiers, Identifier nameId, TypeParamDefs typeParameters, TypeExprList extendsList, FuncDefs methods, GlobalVarDefs vars, ConstructorDefs constructors, ModuleInstanciations moduleInstanciations, ModuleUses moduleUses, OnDestroyDef onDestroy) {
		return new InterfaceDefImpl(source, modifiers, nameId, typeParameters, extendsList, methods, vars, constructors, moduleInstanciations, moduleUses, onDestroy);
	}
	
	/**
	 * LocalVarDef and GlobalVarDef further down take exactly the same parameters in the same
	 * order, so only the chosen factory decides whether the variable is local or global.
	 */
	public static LocalVarDef LocalVarDef(WPos source, Modifiers modifiers, OptTypeExpr optTyp, Identifier nameId, VarInitialization initialExpr) {
		return new LocalVarDefImpl(source, modifiers, optTyp, nameId, initialExpr);
	}
	
	public static ModAbstract ModAbstract(WPos source) {
		return new ModAbstractImpl(source);
	}
	
	public static ModConstant ModConstant(WPos source) {
		return new ModConstantImpl(source);
	}
	
	public static ModOverride ModOverride(WPos source) {
		return new ModOverrideImpl(source);
	}
	
	public static ModStatic ModStatic(WPos source) {
		return new ModStaticImpl(source);
	}
	
	public static ModVararg ModVararg(WPos source) {
		return new ModVarargImpl(source);
	}
	
	/**
	 * Eleven parameters: ClassDef's list without extendedClass and implementsList;
	 * ModuleInstanciation below drops typeParameters as well, leaving ten.
	 */
	public static ModuleDef ModuleDef(WPos source, Modifiers modifiers, Identifier nameId, TypeParamDefs typeParameters, ClassDefs innerClasses, FuncDefs methods, GlobalVarDefs vars, ConstructorDefs constructors, ModuleInstanciations p_moduleInstanciations, ModuleUses moduleUses, OnDestroyDef onDestroy) {
		return new ModuleDefImpl(source, modifiers, nameId, typeParameters, innerClasses, methods, vars, constructors, p_moduleInstanciations, moduleUses, onDestroy);
	}
	
	public static ModuleInstanciation ModuleInstanciation(WPos source, Modifiers modifiers, Identifier nameId, ClassDefs innerClasses, FuncDefs methods, GlobalVarDefs vars, ConstructorDefs constructors, ModuleInstanciations p_moduleInstanciations, ModuleUses moduleUses, OnDestroyDef onDestroy) {
		return new ModuleInstanciationImpl(source, modifiers, nameId, innerClasses, methods, vars, constructors, p_moduleInstanciations, moduleUses, onDestroy);
	}
	
	public static ModuleUse ModuleUse(WPos source, Identifier moduleNameId, TypeExprList typeArgs) {
		return new ModuleUseImpl(source, moduleNameId, typeArgs);
	}
	
	/**
	 * NativeFunc and TupleDef further down share one parameter list, source, modifiers, nameId,
	 * parameters and returnTyp, so a mix-up between them compiles.
	 */
	public static NativeFunc NativeFunc(WPos source, Modifiers modifiers, Identifier nameId, WParameters parameters, OptTypeExpr returnTyp) {
		return new NativeFuncImpl(source, modifiers, nameId, parameters, returnTyp);
	}
	
	/**
	 * This and the next four factories take no arguments at all, not even a WPos, and each call
	 * creates a new object with new, so no instance is shared between callers.
	 */
	public static NoDefaultCase NoDefaultCase() {
		return new NoDefaultCaseImpl();
	}
	
	public static NoExpr NoExpr() {
		return new NoExprImpl();
	}
	
	public static NoSuperConstructorCall NoSuperConstructorCall() {
		return new NoSuperConstructorCallImpl();
	}
	
	public static NoTypeExpr NoTypeExpr() {
		return new NoTypeExprImpl();
	}
	
	public static NoTypeParamConstraints NoTypeParamConstraints() {
		return new NoTypeParamConstraintsImpl();
	}
	
	public static OnDestroyDef OnDestroyDef(WPos source, WStatements body) {
		return new OnDestroyDefImpl(source, body);
	}
	
	/**
	 * keywordSource is a second position next to source; superArgs is an Arguments list, which the
	 * Arguments factories below can build.
	 */
	public static SomeSuperConstructorCall SomeSuperConstructorCall(WPos source, WPos keywordSource, Arguments superArgs) {
		return new SomeSuperConstructorCallImpl(source, keywordSource, superArgs);
	}
	
	public static StartFunctionStatement StartFunctionStatement(WPos source) {
		return new StartFunctionStatementImpl(source);
	}
	
	public static StmtErr StmtErr(WPos source) {
		return new StmtErrImpl(source);
	}
	
	public static StmtExitwhen StmtExitwhen(WPos source, Expr cond) {
		return new StmtExitwhenImpl(source, cond);
	}
	
	/**
	 * StmtForFrom and StmtForIn take the same four parameters in the same order, so the loop kind
	 * is decided only by which factory is called.
	 */
	public static StmtForFrom StmtForFrom(WPos source, LocalVarDef loopVar, Expr in, WStatements body) {
		return new StmtForFromImpl(source, loopVar, in, body);
	}
	
	public static StmtForIn StmtForIn(WPos source, LocalVarDef loopVar, Expr in, WStatements body) {
		return new StmtForInImpl(source, loopVar, in, body);
	}
	
	/**
	 * The down and up range loops also share one parameter list; there is no start argument apart
	 * from loopVar, and step is a required Expr argument in both.
	 */
	public static StmtForRangeDown StmtForRangeDown(WPos source, LocalVarDef loopVar, Expr to, Expr step, WStatements body) {
		return new StmtForRangeDownImpl(source, loopVar, to, step, body);
	}
	
	public static StmtForRangeUp StmtForRangeUp(WPos source, LocalVarDef loopVar, Expr to, Expr step, WStatements body) {
		return new StmtForRangeUpImpl(source, loopVar, to, step, body);
	}
	
	/**
	 * hasElse is passed independently of elseBlock and neither is derived from the other here, so
	 * keeping the flag in line with the else block rests with the caller.
	 */
	public static StmtIf StmtIf(WPos source, Expr cond, WStatements thenBlock, WStatements elseBlock, boolean hasElse) {
		return new StmtIfImpl(source, cond, thenBlock, elseBlock, hasElse);
	}
	
	public static StmtLoop StmtLoop(WPos source, WStatements body) {
		return new StmtLoopImpl(source, body);
	}
	
	public static StmtReturn StmtReturn(WPos source, OptExpr returnedObj) {
		return new StmtReturnImpl(source, returnedObj);
	}
	
	public static StmtSet StmtSet(WPos source, LExpr updatedExpr, Expr right) {
		return new StmtSetImpl(source, updatedExpr, right);
	}
	
	public static StmtSkip StmtSkip(WPos source) {
		return new StmtSkipImpl(source);
	}
	
	public static StmtWhile StmtWhile(WPos source, Expr cond, WStatements body) {
		return new StmtWhileImpl(source, cond, body);
	}
	
	public static SwitchCase SwitchCase(WPos source, ExprList expressions, WStatements stmts) {
		return new SwitchCaseImpl(source, expressions, stmts);
	}
	
	public static SwitchStmt SwitchStmt(WPos source, Expr expr, SwitchCases cases, SwitchDefaultCase switchDefault) {
		return new SwitchStmtImpl(source, expr, cases, switchDefault);
	}
	
	public static TupleDef TupleDef(WPos source, Modifiers modifiers, Identifier nameId, WParameters parameters, OptTypeExpr returnTyp) {
		return new TupleDefImpl(source, modifiers, nameId, parameters, returnTyp);
	}
	
	public static TypeExprArray TypeExprArray(WPos source, TypeExpr base, OptExpr arraySize) {
		return new TypeExprArrayImpl(source, base, arraySize);
	}
	
	public static TypeExprSimple TypeExprSimple(WPos source, OptTypeExpr scopeType, String typeName, TypeExprList typeArgs) {
		return new TypeExprSimpleImpl(source, scopeType, typeName, typeArgs);
	}
	
	public static TypeParamDef TypeParamDef(WPos source, Modifiers modifiers, Identifier nameId, TypeParamConstraints typeParamConstraints) {
		return new TypeParamDefImpl(source, modifiers, nameId, typeParamConstraints);
	}
	
	public static VisibilityDefault VisibilityDefault(WPos source) {
		return new VisibilityDefaultImpl(source);
	}
	
	public static VisibilityPrivate VisibilityPrivate(WPos source) {
		return new VisibilityPrivateImpl(source);
	}
	
	public static VisibilityProtected VisibilityProtected(WPos source) {
		return new VisibilityProtectedImpl(source);
	}
	
	public static VisibilityPublic VisibilityPublic(WPos source) {
		return new VisibilityPublicImpl(source);
	}
	
	public static WBlock WBlock(WPos source, WStatements body) {
		return new WBlockImpl(source, body);
	}
	
	/**
	 * isPublic and isInitLater are adjacent booleans, so swapping them compiles silently; isPublic
	 * comes first.
	 */
	public static WImport WImport(WPos source, boolean isPublic, boolean isInitLater, Identifier packagenameId) {
		return new WImportImpl(source, isPublic, isInitLater, packagenameId);
	}
	
	public static WPackage WPackage(WPos source, Modifiers modifiers, Identifier nameId, WImports imports, WEntities elements) {
		return new WPackageImpl(source, modifiers, nameId, imports, elements);
	}
	
	public static WParameter WParameter(WPos source, Modifiers modifiers, TypeExpr typ, Identifier nameId) {
		return new WParameterImpl(source, modifiers, typ, nameId);
	}
	
	public static WShortParameter WShortParameter(WPos source, Modifiers modifiers, OptTypeExpr typOpt, Identifier nameId) {
		return new WShortParameterImpl(source, modifiers, typOpt, nameId);
	}
	
	public static WurstDoc WurstDoc(WPos source, String rawComment) {
		return new WurstDocImpl(source, rawComment);
	}
	
	/**
	 * Arrays.asList wraps the varargs array without copying it, and addAll then adds the elements
	 * in index order, so Arguments(a, b) yields a at index 0 and b at index 1. A call with no
	 * arguments returns an empty list. Passing a null array reference makes Arrays.asList throw
	 * NullPointerException. If the list class is an AsgList, each element passes through its
	 * add(int, T) one at a time, so a null element or one that already has a parent throws and no
	 * list is returned.
	 */
	public static Arguments Arguments(Expr ... elements) {
		Arguments l = new ArgumentsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	/**
	 * A Collection is added in one addAll call; any other Iterable is walked with for-each and
	 * added one element at a time. Both paths keep iteration order. The cast only changes the
	 * static type, since the parameter already fixes the elements as Expr. If the list class is an
	 * AsgList and the argument is itself an Arguments node, its elements still have that list as
	 * parent, so adding the first one throws.
	 */
	public static Arguments Arguments(Iterable<Expr> elements) {
		Arguments l = new ArgumentsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends Expr>) elements);
		} else {
			for (Expr elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Same element type as Arguments, Expr, so an array-size list is filled exactly like an
	 * argument list but ends up as a distinct list class.
	 */
	public static ArraySizes ArraySizes(Expr ... elements) {
		ArraySizes l = new ArraySizesImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static ArraySizes ArraySizes(Iterable<Expr> elements) {
		ArraySizes l = new ArraySizesImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends Expr>) elements);
		} else {
			for (Expr elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static ConstructorDefs ConstructorDefs(ConstructorDef ... elements) {
		ConstructorDefs l = new ConstructorDefsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static ConstructorDefs ConstructorDefs(Iterable<ConstructorDef> elements) {
		ConstructorDefs l = new ConstructorDefsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends ConstructorDef>) elements);
		} else {
			for (ConstructorDef elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static EnumMembers EnumMembers(EnumMember ... elements) {
		EnumMembers l = new EnumMembersImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static EnumMembers EnumMembers(Iterable<EnumMember> elements) {
		EnumMembers l = new EnumMembersImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends EnumMember>) elements);
		} else {
			for (EnumMember elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * ExprList() with no arguments returns a list of size 0, which ArrayInitializer accepts like
	 * any other ExprList.
	 */
	public static ExprList ExprList(Expr ... elements) {
		ExprList l = new ExprListImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	/**
	 * For a Collection the result follows its iterator: a LinkedHashSet gives insertion order, a
	 * HashSet an unspecified one, a List its index order.
	 */
	public static ExprList ExprList(Iterable<Expr> elements) {
		ExprList l = new ExprListImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends Expr>) elements);
		} else {
			for (Expr elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static GlobalVarDefs GlobalVarDefs(GlobalVarDef ... elements) {
		GlobalVarDefs l = new GlobalVarDefsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static GlobalVarDefs GlobalVarDefs(Iterable<GlobalVarDef> elements) {
		GlobalVarDefs l = new GlobalVarDefsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends GlobalVarDef>) elements);
		} else {
			for (GlobalVarDef elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static Indexes Indexes(Expr ... elements) {
		Indexes l = new IndexesImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static Indexes Indexes(Iterable<Expr> elements) {
		Indexes l = new IndexesImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends Expr>) elements);
		} else {
			for (Expr elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Takes the same element type as GlobalVarDefs above; the two factories differ only in the
	 * list class they create.
	 */
	public static JassGlobalBlock JassGlobalBlock(GlobalVarDef ... elements) {
		JassGlobalBlock l = new JassGlobalBlockImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static JassGlobalBlock JassGlobalBlock(Iterable<GlobalVarDef> elements) {
		JassGlobalBlock l = new JassGlobalBlockImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends GlobalVarDef>) elements);
		} else {
			for (GlobalVarDef elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static JassToplevelDeclarations JassToplevelDeclarations(JassToplevelDeclaration ... elements) {
		JassToplevelDeclarations l = new JassToplevelDeclarationsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static JassToplevelDeclarations JassToplevelDeclarations(Iterable<JassToplevelDeclaration> elements) {
		JassToplevelDeclarations l = new JassToplevelDeclarationsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends JassToplevelDeclaration>) elements);
		} else {
			for (JassToplevelDeclaration elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Modifiers are added in the given order and duplicates are not filtered here. If the list
	 * class is an AsgList, passing the same Modifier instance twice, as in Modifiers(m, m),
	 * attaches m on the first add and throws on the second, because m then already has a parent.
	 */
	public static Modifiers Modifiers(Modifier ... elements) {
		Modifiers l = new ModifiersImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static Modifiers Modifiers(Iterable<Modifier> elements) {
		Modifiers l = new ModifiersImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends Modifier>) elements);
		} else {
			for (Modifier elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static ModuleInstanciations ModuleInstanciations(ModuleInstanciation ... elements) {
		ModuleInstanciations l = new ModuleInstanciationsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static ModuleInstanciations ModuleInstanciations(Iterable<ModuleInstanciation> elements) {
		ModuleInstanciations l = new ModuleInstanciationsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends ModuleInstanciation>) elements);
		} else {
			for (ModuleInstanciation elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static ModuleUses ModuleUses(ModuleUse ... elements) {
		ModuleUses l = new ModuleUsesImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static ModuleUses ModuleUses(Iterable<ModuleUse> elements) {
		ModuleUses l = new ModuleUsesImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends ModuleUse>) elements);
		} else {
			for (ModuleUse elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Cases end up at indexes 0, 1, 2 and so on in argument order, the order in which get(i) later
	 * returns them.
	 */
	public static SwitchCases SwitchCases(SwitchCase ... elements) {
		SwitchCases l = new SwitchCasesImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static SwitchCases SwitchCases(Iterable<SwitchCase> elements) {
		SwitchCases l = new SwitchCasesImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends SwitchCase>) elements);
		} else {
			for (SwitchCase elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static TopLevelDeclarations TopLevelDeclarations(TopLevelDeclaration ... elements) {
		TopLevelDeclarations l = new TopLevelDeclarationsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static TopLevelDeclarations TopLevelDeclarations(Iterable<TopLevelDeclaration> elements) {
		TopLevelDeclarations l = new TopLevelDeclarationsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends TopLevelDeclaration>) elements);
		} else {
			for (TopLevelDeclaration elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static TypeExprList TypeExprList(TypeExpr ... elements) {
		TypeExprList l = new TypeExprListImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static TypeExprList TypeExprList(Iterable<TypeExpr> elements) {
		TypeExprList l = new TypeExprListImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends TypeExpr>) elements);
		} else {
			for (TypeExpr elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static TypeParamDefs TypeParamDefs(TypeParamDef ... elements) {
		TypeParamDefs l = new TypeParamDefsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static TypeParamDefs TypeParamDefs(Iterable<TypeParamDef> elements) {
		TypeParamDefs l = new TypeParamDefsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends TypeParamDef>) elements);
		} else {
			for (TypeParamDef elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static WEntities WEntities(WEntity ... elements) {
		WEntities l = new WEntitiesImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static WEntities WEntities(Iterable<WEntity> elements) {
		WEntities l = new WEntitiesImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends WEntity>) elements);
		} else {
			for (WEntity elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static WImports WImports(WImport ... elements) {
		WImports l = new WImportsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static WImports WImports(Iterable<WImport> elements) {
		WImports l = new WImportsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends WImport>) elements);
		} else {
			for (WImport elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static WPackages WPackages(WPackage ... elements) {
		WPackages l = new WPackagesImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static WPackages WPackages(Iterable<WPackage> elements) {
		WPackages l = new WPackagesImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends WPackage>) elements);
		} else {
			for (WPackage elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static WParameters WParameters(WParameter ... elements) {
		WParameters l = new WParametersImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static WParameters WParameters(Iterable<WParameter> elements) {
		WParameters l = new WParametersImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends WParameter>) elements);
		} else {
			for (WParameter elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static WShortParameters WShortParameters(WShortParameter ... elements) {
		WShortParameters l = new WShortParametersImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static WShortParameters WShortParameters(Iterable<WShortParameter> elements) {
		WShortParameters l = new WShortParametersImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends WShortParameter>) elements);
		} else {
			for (WShortParameter elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Statement order in the result equals argument order here; in the Iterable overload below it
	 * is the iterator order of the input.
	 */
	public static WStatements WStatements(WStatement ... elements) {
		WStatements l = new WStatementsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static WStatements WStatements(Iterable<WStatement> elements) {
		WStatements l = new WStatementsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends WStatement>) elements);
		} else {
			for (WStatement elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * The top of the tree is itself a list node, of CompilationUnit elements, built the same way
	 * as the smaller lists.
	 */
	public static WurstModel WurstModel(CompilationUnit ... elements) {
		WurstModel l = new WurstModelImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static WurstModel WurstModel(Iterable<CompilationUnit> elements) {
		WurstModel l = new WurstModelImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends CompilationUnit>) elements);
		} else {
			for (CompilationUnit elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * annotationType and annotationMessage are adjacent Strings, so swapping them compiles; the
	 * type comes first.
	 */
	public static Annotation Annotation(WPos source, String annotationType, String annotationMessage) {
		return new AnnotationImpl(source, annotationType, annotationMessage);
	}
	
	public static ExprVarArrayAccess ExprVarArrayAccess(WPos source, Identifier varNameId, Indexes indexes) {
		return new ExprVarArrayAccessImpl(source, varNameId, indexes);
	}
	
	/**
	 * The same parameters as ExtensionFuncDef without extendedType, in the same order otherwise.
	 */
	public static FuncDef FuncDef(WPos source, Modifiers modifiers, Identifier nameId, TypeParamDefs typeParameters, WParameters parameters, OptTypeExpr returnTyp, WStatements body) {
		return new FuncDefImpl(source, modifiers, nameId, typeParameters, parameters, returnTyp, body);
	}
	
	public static GlobalVarDef GlobalVarDef(WPos source, Modifiers modifiers, OptTypeExpr optTyp, Identifier nameId, VarInitialization initialExpr) {
		return new GlobalVarDefImpl(source, modifiers, optTyp, nameId, initialExpr);
	}
	
	public static NativeType NativeType(WPos source, Modifiers modifiers, Identifier nameId, OptTypeExpr optTyp) {
		return new NativeTypeImpl(source, modifiers, nameId, optTyp);
	}
	
	/**
	 * Takes an already computed WurstType instead of syntax nodes, so this type expression is
	 * built from a resolved type rather than a written name.
	 */
	public static TypeExprResolved TypeExprResolved(WPos source, WurstType resolvedType) {
		return new TypeExprResolvedImpl(source, resolvedType);
	}
	
	/**
	 * scopeType is the only argument besides the position and is an OptTypeExpr.
	 */
	public static TypeExprThis TypeExprThis(WPos source, OptTypeExpr scopeType) {
		return new TypeExprThisImpl(source, scopeType);
	}
	
	public static VisibilityPublicread VisibilityPublicread(WPos source) {
		return new VisibilityPublicreadImpl(source);
	}
	
	/**
	 * innerClasses is a required argument of ClassDef, ModuleDef and ModuleInstanciation, so a
	 * definition without inner classes receives an empty ClassDefs() from here.
	 */
	public static ClassDefs ClassDefs(ClassDef ... elements) {
		ClassDefs l = new ClassDefsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static ClassDefs ClassDefs(Iterable<ClassDef> elements) {
		ClassDefs l = new ClassDefsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends ClassDef>) elements);
		} else {
			for (ClassDef elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * A FuncDefs list fills the methods argument of ClassDef, InterfaceDef, ModuleDef and
	 * ModuleInstanciation, each of which takes it at that named position.
	 */
	public static FuncDefs FuncDefs(FuncDef ... elements) {
		FuncDefs l = new FuncDefsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static FuncDefs FuncDefs(Iterable<FuncDef> elements) {
		FuncDefs l = new FuncDefsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends FuncDef>) elements);
		} else {
			for (FuncDef elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * The stmts list is forwarded as given together with the position, the same way SwitchCase
	 * forwards its stmts.
	 */
	public static SwitchDefaultCaseStatements SwitchDefaultCaseStatements(WPos source, WStatements stmts) {
		return new SwitchDefaultCaseStatementsImpl(source, stmts);
	}
	
	// end of factory methods
}
