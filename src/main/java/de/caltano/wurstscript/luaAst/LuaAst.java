/*
 * Static factory methods, one per node kind, each returning a new implementation object behind its
 * interface. LuaAssignmentImpl and LuaBreakImpl are package-private, so code outside this package
 * builds those nodes only through these methods. Node factories pass their arguments straight to
 * the constructor, and the constructor decides how children are checked and attached. The list
 * factories start from an empty list and add the given elements in the order they are supplied;
 * each list kind has one varargs overload and one overload taking any Iterable.
 */
package de.caltano.wurstscript.luaAst;

import java.util.Arrays;
import java.util.Collection;

/** 
 * Static constructor methods for abstract syntax tree elements of class Element.
 *
 */
public class LuaAst {

	public static LuaFunction LuaFunction(String name, LuaParams params, LuaStatements body) {
		return new LuaFunctionImpl(name, params, body);
	}
	
	public static LuaMethod LuaMethod(LuaExpr receiver, String name, LuaParams params, LuaStatements body) {
		return new LuaMethodImpl(receiver, name, params, body);
	}
	
	public static LuaVariable LuaVariable(String name, LuaExprOpt initialValue) {
		return new LuaVariableImpl(name, initialValue);
	}
	
	/**
	 * The constructor throws IllegalArgumentException if either side is null. Otherwise it calls
	 * setParent on both, so a side that already belongs to another tree makes this call fail.
	 */
	public static LuaAssignment LuaAssignment(LuaExpr left, LuaExpr right) {
		return new LuaAssignmentImpl(left, right);
	}
	
	public static LuaIf LuaIf(LuaExpr cond, LuaStatements thenStmts, LuaStatements elseStmts) {
		return new LuaIfImpl(cond, thenStmts, elseStmts);
	}
	
	public static LuaWhile LuaWhile(LuaExpr cond, LuaStatements body) {
		return new LuaWhileImpl(cond, body);
	}
	
	/**
	 * Every call returns a fresh node. A single instance cannot be placed twice, because its
	 * setParent accepts only one parent at a time.
	 */
	public static LuaBreak LuaBreak() {
		return new LuaBreakImpl();
	}
	
	public static LuaReturn LuaReturn(LuaExprOpt returnValue) {
		return new LuaReturnImpl(returnValue);
	}
	
	public static LuaNoExpr LuaNoExpr() {
		return new LuaNoExprImpl();
	}
	
	public static LuaExprBinary LuaExprBinary(LuaExpr leftExpr, LuaOpBinary op, LuaExpr right) {
		return new LuaExprBinaryImpl(leftExpr, op, right);
	}
	
	public static LuaExprUnary LuaExprUnary(LuaOpUnary opU, LuaExpr right) {
		return new LuaExprUnaryImpl(opU, right);
	}
	
	public static LuaExprFunctionCall LuaExprFunctionCall(LuaFunction func, LuaExprlist arguments) {
		return new LuaExprFunctionCallImpl(func, arguments);
	}
	
	public static LuaExprFunctionCallByName LuaExprFunctionCallByName(String funcName, LuaExprlist arguments) {
		return new LuaExprFunctionCallByNameImpl(funcName, arguments);
	}
	
	public static LuaExprFunctionCallE LuaExprFunctionCallE(LuaExpr funcExpr, LuaExprlist arguments) {
		return new LuaExprFunctionCallEImpl(funcExpr, arguments);
	}
	
	public static LuaExprMethodCall LuaExprMethodCall(LuaExpr receiver, LuaMethod method, LuaExprlist arguments) {
		return new LuaExprMethodCallImpl(receiver, method, arguments);
	}
	
	public static LuaExprFunctionAbstraction LuaExprFunctionAbstraction(LuaParams params, LuaStatements body) {
		return new LuaExprFunctionAbstractionImpl(params, body);
	}
	
	public static LuaExprFieldAccess LuaExprFieldAccess(LuaExpr receiver, String fieldName) {
		return new LuaExprFieldAccessImpl(receiver, fieldName);
	}
	
	public static LuaExprArrayAccess LuaExprArrayAccess(LuaExpr left, LuaExprlist indexes) {
		return new LuaExprArrayAccessImpl(left, indexes);
	}
	
	public static LuaExprVarAccess LuaExprVarAccess(LuaVariable var) {
		return new LuaExprVarAccessImpl(var);
	}
	
	public static LuaExprFuncRef LuaExprFuncRef(LuaFunction func) {
		return new LuaExprFuncRefImpl(func);
	}
	
	/**
	 * The value stays a String here, so this factory does no parsing or range check; the same
	 * holds for the real and string factories below.
	 */
	public static LuaExprIntVal LuaExprIntVal(String valI) {
		return new LuaExprIntValImpl(valI);
	}
	
	public static LuaExprRealVal LuaExprRealVal(String valR) {
		return new LuaExprRealValImpl(valR);
	}
	
	public static LuaExprStringVal LuaExprStringVal(String valS) {
		return new LuaExprStringValImpl(valS);
	}
	
	public static LuaExprBoolVal LuaExprBoolVal(boolean valB) {
		return new LuaExprBoolValImpl(valB);
	}
	
	public static LuaExprNull LuaExprNull() {
		return new LuaExprNullImpl();
	}
	
	public static LuaLiteral LuaLiteral(String luaCode) {
		return new LuaLiteralImpl(luaCode);
	}
	
	public static LuaTableConstructor LuaTableConstructor(LuaTableFields tableFields) {
		return new LuaTableConstructorImpl(tableFields);
	}
	
	public static LuaTableExprField LuaTableExprField(LuaExpr fieldKey, LuaExpr val) {
		return new LuaTableExprFieldImpl(fieldKey, val);
	}
	
	public static LuaTableNamedField LuaTableNamedField(String fieldName, LuaExpr val) {
		return new LuaTableNamedFieldImpl(fieldName, val);
	}
	
	public static LuaTableSingleField LuaTableSingleField(LuaExpr val) {
		return new LuaTableSingleFieldImpl(val);
	}
	
	public static LuaOpOr LuaOpOr() {
		return new LuaOpOrImpl();
	}
	
	public static LuaOpAnd LuaOpAnd() {
		return new LuaOpAndImpl();
	}
	
	public static LuaOpEquals LuaOpEquals() {
		return new LuaOpEqualsImpl();
	}
	
	public static LuaOpUnequals LuaOpUnequals() {
		return new LuaOpUnequalsImpl();
	}
	
	public static LuaOpLess LuaOpLess() {
		return new LuaOpLessImpl();
	}
	
	public static LuaOpLessEq LuaOpLessEq() {
		return new LuaOpLessEqImpl();
	}
	
	public static LuaOpGreater LuaOpGreater() {
		return new LuaOpGreaterImpl();
	}
	
	public static LuaOpGreaterEq LuaOpGreaterEq() {
		return new LuaOpGreaterEqImpl();
	}
	
	public static LuaOpPlus LuaOpPlus() {
		return new LuaOpPlusImpl();
	}
	
	public static LuaOpMinus LuaOpMinus() {
		return new LuaOpMinusImpl();
	}
	
	public static LuaOpMult LuaOpMult() {
		return new LuaOpMultImpl();
	}
	
	public static LuaOpDiv LuaOpDiv() {
		return new LuaOpDivImpl();
	}
	
	public static LuaOpConcat LuaOpConcat() {
		return new LuaOpConcatImpl();
	}
	
	public static LuaOpNot LuaOpNot() {
		return new LuaOpNotImpl();
	}

	/**
	 * Arrays.asList wraps the varargs array and addAll adds the elements in argument order;
	 * calling with no arguments gives an empty list.
	 */
	public static LuaStatements LuaStatements(LuaStatement ... elements) {
		LuaStatements l = new  LuaStatementsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	/**
	 * A Collection is added with one addAll call. Any other Iterable is walked once with add. Both
	 * paths keep iteration order, so LuaStatements(List.of(a, b)) holds a then b.
	 */
	public static LuaStatements LuaStatements(Iterable<LuaStatement> elements) {
		LuaStatements l = new  LuaStatementsImpl();
		if (elements instanceof Collection<?>) {
			// The cast is unchecked; the element type is guaranteed only by the
			// Iterable<LuaStatement> parameter.
			l.addAll((Collection<? extends LuaStatement>) elements);
		} else {
			for (LuaStatement elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Expression-list counterpart of the varargs LuaStatements factory, with the same ordering.
	 */
	public static LuaExprlist LuaExprlist(LuaExpr ... elements) {
		LuaExprlist l = new  LuaExprlistImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	/**
	 * Same Collection-or-iterate split as the LuaStatements overload, applied to expressions.
	 */
	public static LuaExprlist LuaExprlist(Iterable<LuaExpr> elements) {
		LuaExprlist l = new  LuaExprlistImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends LuaExpr>) elements);
		} else {
			for (LuaExpr elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Builds a parameter list from variables in argument order; the result is passed to
	 * LuaFunction, LuaMethod or LuaExprFunctionAbstraction.
	 */
	public static LuaParams LuaParams(LuaVariable ... elements) {
		LuaParams l = new  LuaParamsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	/**
	 * Same Collection-or-iterate split, applied to parameter variables.
	 */
	public static LuaParams LuaParams(Iterable<LuaVariable> elements) {
		LuaParams l = new  LuaParamsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends LuaVariable>) elements);
		} else {
			for (LuaVariable elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}

	/**
	 * Builds the field list taken by LuaTableConstructor, in argument order.
	 */
	public static LuaTableFields LuaTableFields(LuaTableField ... elements) {
		LuaTableFields l = new  LuaTableFieldsImpl();
		l.addAll(Arrays.asList(elements));
		return l;
	}

	/**
	 * Same Collection-or-iterate split, applied to table fields.
	 */
	public static LuaTableFields LuaTableFields(Iterable<LuaTableField> elements) {
		LuaTableFields l = new  LuaTableFieldsImpl();
		if (elements instanceof Collection<?>) {
			l.addAll((Collection<? extends LuaTableField>) elements);
		} else {
			for (LuaTableField elem : elements) {
				l.add(elem);
			}
		}
		return l;
	}
}
