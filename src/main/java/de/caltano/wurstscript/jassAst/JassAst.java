/*
 * Builds Jass syntax tree nodes through static methods named after the interfaces they return.
 * Each method hands its arguments to the matching package-private implementation constructor, so
 * callers outside the package never name an implementation class. Single-node builders construct
 * one node each. The paired list builders create an empty list implementation and fill it either
 * from varargs or from any Iterable. Expressions passed in can become children of the new node, as
 * JassExprVarArrayAccessImpl does with its index, so they must not already belong to another tree.
 */
package de.caltano.wurstscript.jassAst;

import java.util.Arrays;
import java.util.Collection;

/** 
 * Static constructor methods for abstract syntax tree elements of class Element.
 *
 */
public class JassAst {

	public static JassProg JassProg(JassTypeDefs defs, JassVars globals, JassNatives natives, JassFunctions functions) {
		return new JassProgImpl(defs, globals, natives, functions);
	}
	
	public static JassTypeDef JassTypeDef(String name, String ext) {
		return new JassTypeDefImpl(name, ext);
	}
	
	public static JassSimpleVar JassSimpleVar(String type, String name) {
		return new JassSimpleVarImpl(type, name);
	}
	
	public static JassArrayVar JassArrayVar(String type, String name) {
		return new JassArrayVarImpl(type, name);
	}
	
	public static JassInitializedVar JassInitializedVar(String type, String name, JassExpr val, boolean isBj) {
		return new JassInitializedVarImpl(type, name, val, isBj);
	}
	
	public static JassNative JassNative(String name, JassSimpleVars params, String returnType) {
		return new JassNativeImpl(name, params, returnType);
	}
	
	public static JassFunction JassFunction(String name, JassSimpleVars params, String returnType, JassVars locals, JassStatements body, boolean isCompiletimeNative) {
		return new JassFunctionImpl(name, params, returnType, locals, body, isCompiletimeNative);
	}
	
	public static JassStmtIf JassStmtIf(JassExpr cond, JassStatements thenBlock, JassStatements elseBlock) {
		return new JassStmtIfImpl(cond, thenBlock, elseBlock);
	}
	
	public static JassStmtLoop JassStmtLoop(JassStatements body) {
		return new JassStmtLoopImpl(body);
	}
	
	public static JassStmtExitwhen JassStmtExitwhen(JassExpr cond) {
		return new JassStmtExitwhenImpl(cond);
	}
	
	public static JassStmtReturn JassStmtReturn(JassExpr returnValue) {
		return new JassStmtReturnImpl(returnValue);
	}
	
	public static JassStmtReturnVoid JassStmtReturnVoid() {
		return new JassStmtReturnVoidImpl();
	}
	
	/**
	 * The assigned variable is named by a string rather than linked as a node, so only right is an
	 * expression here.
	 */
	public static JassStmtSet JassStmtSet(String left, JassExpr right) {
		return new JassStmtSetImpl(left, right);
	}
	
	/**
	 * As in JassStmtSet, the array is named by a string, while index and right are expressions.
	 */
	public static JassStmtSetArray JassStmtSetArray(String left, JassExpr index, JassExpr right) {
		return new JassStmtSetArrayImpl(left, index, right);
	}
	
	public static JassStmtCall JassStmtCall(String funcName, JassExprlist arguments) {
		return new JassStmtCallImpl(funcName, arguments);
	}
	
	public static JassExprBinary JassExprBinary(JassExpr leftExpr, JassOpBinary op, JassExpr right) {
		return new JassExprBinaryImpl(leftExpr, op, right);
	}
	
	public static JassExprFunctionCall JassExprFunctionCall(String funcName, JassExprlist arguments) {
		return new JassExprFunctionCallImpl(funcName, arguments);
	}
	
	/**
	 * The integer is given as its source text and kept unparsed. A null string throws
	 * IllegalArgumentException, but an empty one is accepted. The text is compared exactly, so
	 * nodes built from "010" and "10" are not structurally equal.
	 */
	public static JassExprIntVal JassExprIntVal(String valI) {
		return new JassExprIntValImpl(valI);
	}
	
	public static JassExprRealVal JassExprRealVal(String valR) {
		return new JassExprRealValImpl(valR);
	}
	
	public static JassExprStringVal JassExprStringVal(String valS) {
		return new JassExprStringValImpl(valS);
	}
	
	public static JassExprBoolVal JassExprBoolVal(boolean valB) {
		return new JassExprBoolValImpl(valB);
	}
	
	public static JassExprFuncRef JassExprFuncRef(String funcName) {
		return new JassExprFuncRefImpl(funcName);
	}
	
	public static JassExprNull JassExprNull() {
		return new JassExprNullImpl();
	}
	
	/**
	 * Only the name is stored, and whether it refers to a declared variable is not checked when
	 * the node is built. A null name throws IllegalArgumentException.
	 */
	public static JassExprVarAccess JassExprVarAccess(String varName) {
		return new JassExprVarAccessImpl(varName);
	}
	
	/**
	 * The index becomes the node's only child and is given this node as its parent, so it must not
	 * already sit in another tree. Pass index.copy() to reuse an expression, or the constructor's
	 * setParent call throws an Error.
	 */
	public static JassExprVarArrayAccess JassExprVarArrayAccess(String varName, JassExpr index) {
		return new JassExprVarArrayAccessImpl(varName, index);
	}
	
	/**
	 * Each operator builder takes no arguments and returns a fresh instance on every call rather
	 * than a shared one.
	 */
	public static JassOpOr JassOpOr() {
		return new JassOpOrImpl();
	}
	
	public static JassOpAnd JassOpAnd() {
		return new JassOpAndImpl();
	}
	
	public static JassOpEquals JassOpEquals() {
		return new JassOpEqualsImpl();
	}
	
	public static JassOpUnequals JassOpUnequals() {
		return new JassOpUnequalsImpl();
	}
	
	public static JassOpLessEq JassOpLessEq() {
		return new JassOpLessEqImpl();
	}
	
	public static JassOpLess JassOpLess() {
		return new JassOpLessImpl();
	}
	
	public static JassOpGreaterEq JassOpGreaterEq() {
		return new JassOpGreaterEqImpl();
	}
	
	public static JassOpGreater JassOpGreater() {
		return new JassOpGreaterImpl();
	}
	
	public static JassOpPlus JassOpPlus() {
		return new JassOpPlusImpl();
	}
	
	public static JassOpMinus JassOpMinus() {
		return new JassOpMinusImpl();
	}
	
	public static JassOpMult JassOpMult() {
		return new JassOpMultImpl();
	}
	
	public static JassOpDiv JassOpDiv() {
		return new JassOpDivImpl();
	}
	
	public static JassOpNot JassOpNot() {
		return new JassOpNotImpl();
	}

	/**
	 * Elements are added in argument order, and with no arguments the list comes back empty. A
	 * null array makes Arrays.asList throw NullPointerException. A List argument resolves to the
	 * Iterable overload below, not to this one.
	 */
	public static JassProgs JassProgs(JassProg ... elements) {
		JassProgs l = new  JassProgsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	/**
	 * The instanceof test guards the unchecked cast, so a Collection goes through a single addAll.
	 * Any other Iterable is walked once and each element is added in iteration order.
	 */
	public static JassProgs JassProgs(Iterable<JassProg> elements) {
		JassProgs l = new  JassProgsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends JassProg>) elements);
		} else {
			for (JassProg elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static JassTypeDefs JassTypeDefs(JassTypeDef ... elements) {
		JassTypeDefs l = new  JassTypeDefsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static JassTypeDefs JassTypeDefs(Iterable<JassTypeDef> elements) {
		JassTypeDefs l = new  JassTypeDefsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends JassTypeDef>) elements);
		} else {
			for (JassTypeDef elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static JassVars JassVars(JassVar ... elements) {
		JassVars l = new  JassVarsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static JassVars JassVars(Iterable<JassVar> elements) {
		JassVars l = new  JassVarsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends JassVar>) elements);
		} else {
			for (JassVar elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * This is the list type that the native and function builders take for their parameters.
	 */
	public static JassSimpleVars JassSimpleVars(JassSimpleVar ... elements) {
		JassSimpleVars l = new  JassSimpleVarsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static JassSimpleVars JassSimpleVars(Iterable<JassSimpleVar> elements) {
		JassSimpleVars l = new  JassSimpleVarsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends JassSimpleVar>) elements);
		} else {
			for (JassSimpleVar elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	public static JassNatives JassNatives(JassNative ... elements) {
		JassNatives l = new  JassNativesImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static JassNatives JassNatives(Iterable<JassNative> elements) {
		JassNatives l = new  JassNativesImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends JassNative>) elements);
		} else {
			for (JassNative elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Each vararg is added in argument order. An empty call gives a program with no functions once
	 * passed to JassProg.
	 */
	public static JassFunctions JassFunctions(JassFunction ... elements) {
		JassFunctions l = new  JassFunctionsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static JassFunctions JassFunctions(Iterable<JassFunction> elements) {
		JassFunctions l = new  JassFunctionsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends JassFunction>) elements);
		} else {
			for (JassFunction elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Statement lists serve as function bodies, loop bodies and both branches of if statements.
	 */
	public static JassStatements JassStatements(JassStatement ... elements) {
		JassStatements l = new  JassStatementsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	public static JassStatements JassStatements(Iterable<JassStatement> elements) {
		JassStatements l = new  JassStatementsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends JassStatement>) elements);
		} else {
			for (JassStatement elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Argument lists built here are used by both call statements and function call expressions.
	 */
	public static JassExprlist JassExprlist(JassExpr ... elements) {
		JassExprlist l = new  JassExprlistImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	/**
	 * The fill rules match the other Iterable builders. A one-shot Iterable is consumed exactly
	 * once here, so it does not need to support iterating again.
	 */
	public static JassExprlist JassExprlist(Iterable<JassExpr> elements) {
		JassExprlist l = new  JassExprlistImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends JassExpr>) elements);
		} else {
			for (JassExpr elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}
}
