/*
 * Builds the nodes of the intermediate tree through one static factory per node kind, each passing
 * its arguments unchanged and in the same order to a new instance of the matching implementation
 * class. Factories without arguments, such as those for the void type, the any type or the empty
 * expression, still create a fresh object on every call, so no instance is handed out twice. Each
 * list node kind gets two builders: a varargs one for elements written out at the call site and an
 * Iterable one for elements already held in a collection, both filling a newly created empty list.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.translation.imtranslation.CallType;
import de.caltano.wurstscript.translation.imtranslation.FunctionFlag;

import io.vavr.control.Either;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** 
 * Static constructor methods for abstract syntax tree elements of class Element.
 *
 */
public class JassIm {

	/**
	 * The program node takes the global variables, functions, methods, classes and type class
	 * functions as tree lists, plus globalInits, a plain map from each ImVar to a list of ImSet
	 * statements.
	 */
	public static ImProg ImProg(de.caltano.wurstscript.ast.Element trace, ImVars globals, ImFunctions functions, ImMethods methods, ImClasses classes, ImTypeClassFuncs typeClassFunctions, Map<ImVar, List<ImSet>> globalInits) {
		return new ImProgImpl(trace, globals, functions, methods, classes, typeClassFunctions, globalInits);
	}
	
	/**
	 * The trace argument is a node of the source syntax tree, a different Element type from this
	 * package's Element, which is why it is written with its fully qualified name.
	 */
	public static ImVar ImVar(de.caltano.wurstscript.ast.Element trace, ImType type, String name, boolean isBJ) {
		return new ImVarImpl(trace, type, name, isBJ);
	}
	
	public static ImSimpleType ImSimpleType(String typename) {
		return new ImSimpleTypeImpl(typename);
	}
	
	public static ImTupleType ImTupleType(List<ImType> types, List<String> names) {
		return new ImTupleTypeImpl(types, names);
	}
	
	/**
	 * A void type node carries no data, but a fresh instance is still needed for each use:
	 * ImVoidImpl throws from setParent when it already has a parent, so one shared instance could
	 * not sit in two places of the tree.
	 */
	public static ImVoid ImVoid() {
		return new ImVoidImpl();
	}
	
	public static ImClassType ImClassType(ImClass classDef, ImTypeArguments typeArguments) {
		return new ImClassTypeImpl(classDef, typeArguments);
	}
	
	public static ImTypeVarRef ImTypeVarRef(ImTypeVar typeVariable) {
		return new ImTypeVarRefImpl(typeVariable);
	}
	
	public static ImAnyType ImAnyType() {
		return new ImAnyTypeImpl();
	}
	
	public static ImArrayType ImArrayType(ImType entryType) {
		return new ImArrayTypeImpl(entryType);
	}
	
	/**
	 * Unlike ImArrayType, the multi-dimensional form also takes a list of integer sizes along with
	 * the entry type.
	 */
	public static ImArrayTypeMulti ImArrayTypeMulti(ImType entryType, List<Integer> arraySize) {
		return new ImArrayTypeMultiImpl(entryType, arraySize);
	}
	
	public static ImTypeVar ImTypeVar(String name) {
		return new ImTypeVarImpl(name);
	}
	
	/**
	 * Parameters and locals are separate ImVars lists and the body is an ImStmts list, while the
	 * flags are a plain Java list of FunctionFlag values rather than a tree list.
	 */
	public static ImFunction ImFunction(de.caltano.wurstscript.ast.Element trace, String name, ImTypeVars typeVariables, ImVars parameters, ImType returnType, ImVars locals, ImStmts body, List<FunctionFlag> flags) {
		return new ImFunctionImpl(trace, name, typeVariables, parameters, returnType, locals, body, flags);
	}
	
	public static ImTypeClassFunc ImTypeClassFunc(de.caltano.wurstscript.ast.Element trace, String name, ImTypeVars typeVariables, ImVars parameters, ImType returnType) {
		return new ImTypeClassFuncImpl(trace, name, typeVariables, parameters, returnType);
	}
	
	public static ImClass ImClass(de.caltano.wurstscript.ast.Element trace, String name, ImTypeVars typeVariables, ImVars fields, ImMethods methods, ImFunctions functions, List<ImClassType> superClasses) {
		return new ImClassImpl(trace, name, typeVariables, fields, methods, functions, superClasses);
	}
	
	public static ImMethod ImMethod(de.caltano.wurstscript.ast.Element trace, ImClassType methodClass, String name, ImFunction implementation, List<ImMethod> subMethods, boolean isAbstract) {
		return new ImMethodImpl(trace, methodClass, name, implementation, subMethods, isAbstract);
	}
	
	/**
	 * Both branches are statement lists; an empty else branch can be given as ImStmts() with no
	 * arguments, which yields an empty list.
	 */
	public static ImIf ImIf(de.caltano.wurstscript.ast.Element trace, ImExpr condition, ImStmts thenBlock, ImStmts elseBlock) {
		return new ImIfImpl(trace, condition, thenBlock, elseBlock);
	}
	
	public static ImLoop ImLoop(de.caltano.wurstscript.ast.Element trace, ImStmts body) {
		return new ImLoopImpl(trace, body);
	}
	
	public static ImExitwhen ImExitwhen(de.caltano.wurstscript.ast.Element trace, ImExpr condition) {
		return new ImExitwhenImpl(trace, condition);
	}
	
	public static ImReturn ImReturn(de.caltano.wurstscript.ast.Element trace, ImExprOpt returnValue) {
		return new ImReturnImpl(trace, returnValue);
	}
	
	public static ImSet ImSet(de.caltano.wurstscript.ast.Element trace, ImLExpr left, ImExpr right) {
		return new ImSetImpl(trace, left, right);
	}
	
	public static ImVarargLoop ImVarargLoop(de.caltano.wurstscript.ast.Element trace, ImStmts body, ImVar loopVar) {
		return new ImVarargLoopImpl(trace, body, loopVar);
	}
	
	public static ImNoExpr ImNoExpr() {
		return new ImNoExprImpl();
	}
	
	public static ImGetStackTrace ImGetStackTrace() {
		return new ImGetStackTraceImpl();
	}
	
	public static ImCompiletimeExpr ImCompiletimeExpr(de.caltano.wurstscript.ast.Element trace, ImExpr expr, int executionOrderIndex) {
		return new ImCompiletimeExprImpl(trace, expr, executionOrderIndex);
	}
	
	public static ImTypeVarDispatch ImTypeVarDispatch(de.caltano.wurstscript.ast.Element trace, ImTypeClassFunc typeClassFunc, ImExprs arguments, ImTypeVar typeVariable) {
		return new ImTypeVarDispatchImpl(trace, typeClassFunc, arguments, typeVariable);
	}
	
	public static ImCast ImCast(ImExpr expr, ImType toType) {
		return new ImCastImpl(expr, toType);
	}
	
	public static ImVarAccess ImVarAccess(ImVar var) {
		return new ImVarAccessImpl(var);
	}
	
	public static ImVarArrayAccess ImVarArrayAccess(de.caltano.wurstscript.ast.Element trace, ImVar var, ImExprs indexes) {
		return new ImVarArrayAccessImpl(trace, var, indexes);
	}
	
	public static ImTupleSelection ImTupleSelection(ImExpr tupleExpr, int tupleIndex) {
		return new ImTupleSelectionImpl(tupleExpr, tupleIndex);
	}
	
	public static ImTupleExpr ImTupleExpr(ImExprs exprs) {
		return new ImTupleExprImpl(exprs);
	}
	
	public static ImStatementExpr ImStatementExpr(ImStmts statements, ImExpr expr) {
		return new ImStatementExprImpl(statements, expr);
	}
	
	/**
	 * The receiver is a separate expression and is not the first entry of the argument list.
	 */
	public static ImMethodCall ImMethodCall(de.caltano.wurstscript.ast.Element trace, ImMethod method, ImTypeArguments typeArguments, ImExpr receiver, ImExprs arguments, boolean tuplesEliminated) {
		return new ImMethodCallImpl(trace, method, typeArguments, receiver, arguments, tuplesEliminated);
	}
	
	public static ImMemberAccess ImMemberAccess(de.caltano.wurstscript.ast.Element trace, ImExpr receiver, ImTypeArguments typeArguments, ImVar var, ImExprs indexes) {
		return new ImMemberAccessImpl(trace, receiver, typeArguments, var, indexes);
	}
	
	public static ImAlloc ImAlloc(de.caltano.wurstscript.ast.Element trace, ImClassType clazz) {
		return new ImAllocImpl(trace, clazz);
	}
	
	public static ImDealloc ImDealloc(de.caltano.wurstscript.ast.Element trace, ImClassType clazz, ImExpr obj) {
		return new ImDeallocImpl(trace, clazz, obj);
	}
	
	public static ImInstanceof ImInstanceof(ImExpr obj, ImClassType clazz) {
		return new ImInstanceofImpl(obj, clazz);
	}
	
	public static ImTypeIdOfObj ImTypeIdOfObj(ImExpr obj, ImClassType clazz) {
		return new ImTypeIdOfObjImpl(obj, clazz);
	}
	
	public static ImTypeIdOfClass ImTypeIdOfClass(ImClassType clazz) {
		return new ImTypeIdOfClassImpl(clazz);
	}
	
	public static ImFunctionCall ImFunctionCall(de.caltano.wurstscript.ast.Element trace, ImFunction func, ImTypeArguments typeArguments, ImExprs arguments, boolean tuplesEliminated, CallType callType) {
		return new ImFunctionCallImpl(trace, func, typeArguments, arguments, tuplesEliminated, callType);
	}
	
	public static ImOperatorCall ImOperatorCall(WurstOperator op, ImExprs arguments) {
		return new ImOperatorCallImpl(op, arguments);
	}
	
	/**
	 * Integer literals take a Java int, while ImRealVal below takes a String, so a real literal
	 * such as "1.5" reaches its node as text, with no parsing done here.
	 */
	public static ImIntVal ImIntVal(int valI) {
		return new ImIntValImpl(valI);
	}
	
	public static ImRealVal ImRealVal(String valR) {
		return new ImRealValImpl(valR);
	}
	
	public static ImStringVal ImStringVal(String valS) {
		return new ImStringValImpl(valS);
	}
	
	public static ImBoolVal ImBoolVal(boolean valB) {
		return new ImBoolValImpl(valB);
	}
	
	public static ImFuncRef ImFuncRef(de.caltano.wurstscript.ast.Element trace, ImFunction func) {
		return new ImFuncRefImpl(trace, func);
	}
	
	/**
	 * A null literal carries the type it stands for, given as an ImType.
	 */
	public static ImNull ImNull(ImType type) {
		return new ImNullImpl(type);
	}
	
	/**
	 * The binding maps type class functions either to an ImMethod, on the left side of the vavr
	 * Either, or to an ImFunction, on the right side.
	 */
	public static ImTypeArgument ImTypeArgument(ImType type, Map<ImTypeClassFunc, Either<ImMethod, ImFunction>> typeClassBinding) {
		return new ImTypeArgumentImpl(type, typeClassBinding);
	}

	/**
	 * Arrays.asList wraps the varargs array and addAll adds its elements to the new list; with no
	 * arguments, as in ImVars(), the result is an empty list.
	 */
	public static ImVars ImVars(ImVar ... elements) {
		ImVars l = new  ImVarsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	/**
	 * A List or other Collection picks this overload and is added with a single bulk addAll; any
	 * other Iterable is walked and added one element at a time. A null argument fails with a
	 * NullPointerException in the loop, because instanceof is false for null.
	 */
	public static ImVars ImVars(Iterable<ImVar> elements) {
		ImVars l = new  ImVarsImpl();
		if (elements instanceof Collection<?>) {
			// The cast only changes the static type for addAll; the parameter's declared type
			// already makes every element an ImVar.
			l.addAll((Collection<? extends ImVar>) elements);
		} else {
			for (ImVar elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Same two-overload pattern as ImVars, here for the function lists that ImProg and ImClass
	 * take.
	 */
	public static ImFunctions ImFunctions(ImFunction ... elements) {
		ImFunctions l = new  ImFunctionsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static ImFunctions ImFunctions(Iterable<ImFunction> elements) {
		ImFunctions l = new  ImFunctionsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends ImFunction>) elements);
		} else {
			for (ImFunction elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Class lists are taken only by ImProg among the factories here.
	 */
	public static ImClasses ImClasses(ImClass ... elements) {
		ImClasses l = new  ImClassesImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static ImClasses ImClasses(Iterable<ImClass> elements) {
		ImClasses l = new  ImClassesImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends ImClass>) elements);
		} else {
			for (ImClass elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Type class function lists are taken only by ImProg among the factories here.
	 */
	public static ImTypeClassFuncs ImTypeClassFuncs(ImTypeClassFunc ... elements) {
		ImTypeClassFuncs l = new  ImTypeClassFuncsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static ImTypeClassFuncs ImTypeClassFuncs(Iterable<ImTypeClassFunc> elements) {
		ImTypeClassFuncs l = new  ImTypeClassFuncsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends ImTypeClassFunc>) elements);
		} else {
			for (ImTypeClassFunc elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Type variable lists go to ImFunction, ImTypeClassFunc and ImClass.
	 */
	public static ImTypeVars ImTypeVars(ImTypeVar ... elements) {
		ImTypeVars l = new  ImTypeVarsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static ImTypeVars ImTypeVars(Iterable<ImTypeVar> elements) {
		ImTypeVars l = new  ImTypeVarsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends ImTypeVar>) elements);
		} else {
			for (ImTypeVar elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Method lists go to ImProg and ImClass.
	 */
	public static ImMethods ImMethods(ImMethod ... elements) {
		ImMethods l = new  ImMethodsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static ImMethods ImMethods(Iterable<ImMethod> elements) {
		ImMethods l = new  ImMethodsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends ImMethod>) elements);
		} else {
			for (ImMethod elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Statement lists feed function bodies, loop bodies, vararg loops, both if branches and
	 * statement expressions.
	 */
	public static ImStmts ImStmts(ImStmt ... elements) {
		ImStmts l = new  ImStmtsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static ImStmts ImStmts(Iterable<ImStmt> elements) {
		ImStmts l = new  ImStmtsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends ImStmt>) elements);
		} else {
			for (ImStmt elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Expression lists carry call arguments, array and member indexes, tuple components and
	 * dispatch arguments in the factories above.
	 */
	public static ImExprs ImExprs(ImExpr ... elements) {
		ImExprs l = new  ImExprsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static ImExprs ImExprs(Iterable<ImExpr> elements) {
		ImExprs l = new  ImExprsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends ImExpr>) elements);
		} else {
			for (ImExpr elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Type argument lists go to class types, method calls, function calls and member accesses.
	 */
	public static ImTypeArguments ImTypeArguments(ImTypeArgument ... elements) {
		ImTypeArguments l = new  ImTypeArgumentsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	/**
	 * As with the other Iterable builders, an empty collection yields an empty list, the same
	 * result as calling the varargs form with no arguments.
	 */
	public static ImTypeArguments ImTypeArguments(Iterable<ImTypeArgument> elements) {
		ImTypeArguments l = new  ImTypeArgumentsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends ImTypeArgument>) elements);
		} else {
			for (ImTypeArgument elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}
}
