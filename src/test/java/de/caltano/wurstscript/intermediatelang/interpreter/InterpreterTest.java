/*
 * Tests the interpreter of the intermediate program on small programs built with the JassIm
 * factory. Each test adds its functions, globals and classes to the prog field through the
 * helpers. eval first attaches an expression to a holder function in prog, then evaluates it with
 * a new ProgramState and LocalState. The tests cover compile-time evaluation, the integer and
 * string operators, fault traces, dynamic method dispatch, dispatch through a type argument's
 * binding, and varargs, tuples and multi-dimensional arrays. JUnit creates a new instance for each
 * test, so prog starts empty every time.
 */
package de.caltano.wurstscript.intermediatelang.interpreter;

import static de.caltano.wurstscript.jassIm.JassIm.ImBoolVal;
import static de.caltano.wurstscript.jassIm.JassIm.ImExprs;
import static de.caltano.wurstscript.jassIm.JassIm.ImIntVal;
import static de.caltano.wurstscript.jassIm.JassIm.ImNull;
import static de.caltano.wurstscript.jassIm.JassIm.ImOperatorCall;
import static de.caltano.wurstscript.jassIm.JassIm.ImStmts;
import static de.caltano.wurstscript.jassIm.JassIm.ImStringVal;
import static de.caltano.wurstscript.jassIm.JassIm.ImTypeArguments;
import static de.caltano.wurstscript.jassIm.JassIm.ImVarAccess;
import static de.caltano.wurstscript.jassIm.JassIm.ImVars;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.ast.Ast;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.ILconstBool;
import de.caltano.wurstscript.intermediatelang.ILconstInt;
import de.caltano.wurstscript.intermediatelang.ILconstString;
import de.caltano.wurstscript.intermediatelang.ILconstTuple;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImIntVal;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassIm.ImReturn;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImSimpleType;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImTupleType;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeArgument;
import de.caltano.wurstscript.jassIm.ImTypeClassFunc;
import de.caltano.wurstscript.jassIm.ImTypeVar;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVars;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.translation.imtranslation.CallType;
import de.caltano.wurstscript.translation.imtranslation.FunctionFlag;
import io.vavr.control.Either;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The interpreter of the intermediate program, on programs built with the JassIm factory. */
class InterpreterTest {

	private static final ImSimpleType INT = JassIm.ImSimpleType("integer");
	private static final ImSimpleType STRING = JassIm.ImSimpleType("string");

	/**
	 * The last argument is the map of global initializers, read back through getGlobalInits.
	 */
	private final ImProg prog = JassIm.ImProg(Ast.NoExpr(), ImVars(), JassIm.ImFunctions(), JassIm.ImMethods(),
			JassIm.ImClasses(), JassIm.ImTypeClassFuncs(), new LinkedHashMap<>());

	private static ImVar var(String name, ImType t) {
		return JassIm.ImVar(Ast.NoExpr(), t, name, false);
	}

	/**
	 * Every function built here is added to prog, so that calls and CompiletimeEvaluation can
	 * reach it; the flags, such as IS_NATIVE, go into a mutable list.
	 */
	private ImFunction func(String name, ImVars params, ImType ret, ImVars locals, FunctionFlag... flags) {
		ImFunction f = JassIm.ImFunction(Ast.NoExpr(), name, JassIm.ImTypeVars(), params, ret, locals, ImStmts(),
				new ArrayList<>(List.of(flags)));
		prog.getFunctions().add(f);
		return f;
	}

	/**
	 * A plain call with no type arguments.
	 */
	private static ImFunctionCall call(ImFunction f, ImExpr... args) {
		return JassIm.ImFunctionCall(Ast.NoExpr(), f, ImTypeArguments(), ImExprs(args), false, CallType.NORMAL);
	}

	private static ImExpr op(WurstOperator op, ImExpr... args) {
		return JassIm.ImOperatorCall(op, ImExprs(args));
	}

	private static ImReturn ret(ImExpr e) {
		return JassIm.ImReturn(Ast.NoExpr(), e);
	}

	private static ImSet set(ImVar v, ImExpr e) {
		return JassIm.ImSet(Ast.NoExpr(), ImVarAccess(v), e);
	}

	private ILconst eval(ImExpr e) {
		// attach e to a function of the program, as translated expressions are
		func("evalHolder", ImVars(), JassIm.ImVoid(), ImVars()).getBody().add(e);
		// A new ProgramState over prog and an empty LocalState are made for each call, so each
		// evaluation starts from new state.
		return EvaluateExpr.eval(e, new ProgramState(prog), new LocalState());
	}

	/** function fib(integer n) returns integer: if n < 2 then return n; return fib(n - 1) + fib(n - 2) */
	private ImFunction fib() {
		ImVar n = var("n", INT);
		ImFunction fib = func("fib", ImVars(n), INT, ImVars());
		// The base case returns n itself for 0 and 1, which makes fib(10) = 55.
		fib.getBody().add(JassIm.ImIf(Ast.NoExpr(), op(WurstOperator.LESS, ImVarAccess(n), ImIntVal(2)),
				ImStmts(ret(ImVarAccess(n))), ImStmts()));
		fib.getBody().add(ret(op(WurstOperator.PLUS,
				call(fib, op(WurstOperator.MINUS, ImVarAccess(n), ImIntVal(1))),
				call(fib, op(WurstOperator.MINUS, ImVarAccess(n), ImIntVal(2))))));
		return fib;
	}

	@Test
	void compiletimeExpressionsAreReplacedByTheirValueInIndexOrder() {
		ImFunction fib = fib();
		ImVar x = var("x", INT);
		ImVar y = var("y", INT);
		prog.getGlobals().add(x);
		prog.getGlobals().add(y);
		// y = compiletime(x + 1) runs after x = compiletime(fib(10)) and reads it; x's init has a copy in main
		ImSet initX = set(x, JassIm.ImCompiletimeExpr(Ast.NoExpr(), call(fib, ImIntVal(10)), 1));
		ImSet initY = set(y, JassIm.ImCompiletimeExpr(Ast.NoExpr(), op(WurstOperator.PLUS, ImVarAccess(x), ImIntVal(1)), 2));
		prog.getGlobalInits().put(x, List.of(initX));
		prog.getGlobalInits().put(y, List.of(initY));
		ImFunction main = func("main", ImVars(), JassIm.ImVoid(), ImVars());
		// The copy in main is a separate node, and it too must end up holding 55.
		main.getBody().add(initX.copy());

		CompiletimeEvaluation.run(prog);

		// fib(10) = 55, and y reads x after it has been replaced, so y gets 55 + 1 = 56.
		assertEquals(55, ((ImIntVal) initX.getRight()).getValI());
		assertEquals(56, ((ImIntVal) initY.getRight()).getValI());
		assertEquals(55, ((ImIntVal) ((ImSet) main.getBody().get(0)).getRight()).getValI());
	}

	@Test
	void operatorsFollowTheSpec() {
		// Integer division truncates toward zero: -7 / 2 = -3.5 gives -3.
		assertEquals(new ILconstInt(-3), eval(op(WurstOperator.DIV_INT, ImIntVal(-7), ImIntVal(2))));
		// The remainder is non-negative: -7 mod 3 gives 2, where Java's % would give -1.
		assertEquals(new ILconstInt(2), eval(op(WurstOperator.MOD_INT, ImIntVal(-7), ImIntVal(3))));
		// 5 mod Integer.MIN_VALUE keeps 5, with no overflow.
		assertEquals(new ILconstInt(5), eval(op(WurstOperator.MOD_INT, ImIntVal(5), ImIntVal(Integer.MIN_VALUE))));
		// Addition wraps like 32-bit ints: MAX_VALUE + 1 gives MIN_VALUE.
		assertEquals(new ILconstInt(Integer.MIN_VALUE), eval(op(WurstOperator.PLUS, ImIntVal(Integer.MAX_VALUE), ImIntVal(1))));
		// the null string counts as "" in a concatenation
		assertEquals(new ILconstString("a5"), eval(op(WurstOperator.PLUS,
				op(WurstOperator.PLUS, ImStringVal("a"), ImNull(STRING)), call(native_("I2S", STRING), ImIntVal(5)))));
		// AND short-circuits: the division by zero on its right is never evaluated
		assertEquals(ILconstBool.FALSE, eval(op(WurstOperator.AND, ImBoolVal(false),
				op(WurstOperator.EQ, op(WurstOperator.DIV_INT, ImIntVal(1), ImIntVal(0)), ImIntVal(0)))));
	}

	/**
	 * A native with one integer parameter and no body, marked by IS_NATIVE.
	 */
	private ImFunction native_(String name, ImType ret) {
		return func(name, ImVars(var("i", INT)), ret, ImVars(), FunctionFlag.IS_NATIVE);
	}

	@Test
	void faultsCarryTheSourceElementOfTheFaultingCode() {
		ImFunction f = func("f", ImVars(), INT, ImVars());
		ImReturn r = ret(op(WurstOperator.DIV_INT, ImIntVal(1), ImIntVal(0)));
		f.getBody().add(r);
		InterpreterException ex = assertThrows(InterpreterException.class, () -> eval(call(f)));
		assertEquals("Division by zero.", ex.getMessage());
		// The exception carries the trace of the return statement whose expression failed, and the
		// stack lists the functions entered, here just f.
		assertSame(r.getTrace(), ex.getTrace());
		assertEquals(List.of("f"), ex.getStack());

		ImFunction unknown = native_("CreateTimer", INT);
		// A native the interpreter cannot run fails, and its name is in the message.
		ex = assertThrows(InterpreterException.class, () -> eval(call(unknown, ImIntVal(0))));
		assertTrue(ex.getMessage().contains("CreateTimer"), ex.getMessage());
	}

	@Test
	void methodCallsDispatchOnTheDynamicClass() {
		// class A { function m() returns 1 }, class B extends A { function m() returns 2 }
		ImClass a = JassIm.ImClass(Ast.NoExpr(), "A", JassIm.ImTypeVars(), ImVars(), JassIm.ImMethods(), JassIm.ImFunctions(), new ArrayList<>());
		ImClassType aType = JassIm.ImClassType(a, ImTypeArguments());
		ImClass b = JassIm.ImClass(Ast.NoExpr(), "B", JassIm.ImTypeVars(), ImVars(), JassIm.ImMethods(), JassIm.ImFunctions(),
				new ArrayList<>(List.of(aType)));
		ImClassType bType = JassIm.ImClassType(b, ImTypeArguments());
		prog.getClasses().add(a);
		prog.getClasses().add(b);
		ImFunction mA = func("A_m", ImVars(var("this", aType)), INT, ImVars());
		mA.getBody().add(ret(ImIntVal(1)));
		ImFunction mB = func("B_m", ImVars(var("this", bType)), INT, ImVars());
		mB.getBody().add(ret(ImIntVal(2)));
		// methodB is built first so it can be listed as a sub-method of methodA, which ties the
		// override to the method it overrides.
		ImMethod methodB = JassIm.ImMethod(Ast.NoExpr(), bType, "m", mB, new ArrayList<>(), false);
		ImMethod methodA = JassIm.ImMethod(Ast.NoExpr(), aType, "m", mA, new ArrayList<>(List.of(methodB)), false);
		a.getMethods().add(methodA);
		b.getMethods().add(methodB);

		// Calling A's method on a B object runs B_m and gives 2; on an A object, A_m runs and
		// gives 1.
		assertEquals(new ILconstInt(2), eval(JassIm.ImMethodCall(Ast.NoExpr(), methodA, ImTypeArguments(),
				JassIm.ImAlloc(Ast.NoExpr(), bType), ImExprs(), false)));
		assertEquals(new ILconstInt(1), eval(JassIm.ImMethodCall(Ast.NoExpr(), methodA, ImTypeArguments(),
				JassIm.ImAlloc(Ast.NoExpr(), aType), ImExprs(), false)));
		// instanceof follows B's extends list: a B is an A, but an A is not a B.
		assertEquals(ILconstBool.TRUE, eval(JassIm.ImInstanceof(JassIm.ImAlloc(Ast.NoExpr(), bType), aType)));
		assertEquals(ILconstBool.FALSE, eval(JassIm.ImInstanceof(JassIm.ImAlloc(Ast.NoExpr(), aType), bType)));
		// Calling a method on null fails with an InterpreterException instead of picking an
		// implementation.
		assertThrows(InterpreterException.class, () -> eval(JassIm.ImMethodCall(Ast.NoExpr(), methodA, ImTypeArguments(),
				ImNull(aType), ImExprs(), false)));
	}

	@Test
	void typeVarDispatchUsesTheBindingOfTheCallersTypeArgument() {
		// function show<T>(T x) returns string: return T.toStr(x); called as show<integer>(7) with toStr = I2S
		ImTypeVar t = JassIm.ImTypeVar("T");
		ImVar x = var("x", JassIm.ImTypeVarRef(t));
		ImTypeClassFunc toStr = JassIm.ImTypeClassFunc(Ast.NoExpr(), "toStr", JassIm.ImTypeVars(), ImVars(var("v", JassIm.ImTypeVarRef(t))), STRING);
		// show is added to prog directly, because it needs the type variable t and func takes no
		// type variables.
		ImFunction show = JassIm.ImFunction(Ast.NoExpr(), "show", JassIm.ImTypeVars(t), ImVars(x), STRING, ImVars(),
				ImStmts(ret(JassIm.ImTypeVarDispatch(Ast.NoExpr(), toStr, ImExprs(ImVarAccess(x)), t))), new ArrayList<>());
		prog.getFunctions().add(show);
		// The binding maps the type-class function toStr to a concrete function, here the native
		// I2S. The dispatch on T inside show uses the binding given at the call where T is
		// integer, so it runs I2S(7).
		Map<ImTypeClassFunc, Either<ImMethod, ImFunction>> binding = new HashMap<>();
		binding.put(toStr, Either.right(native_("I2S", STRING)));
		ImTypeArgument intArg = JassIm.ImTypeArgument(INT, binding);
		ImFunctionCall c = JassIm.ImFunctionCall(Ast.NoExpr(), show, ImTypeArguments(intArg), ImExprs(ImIntVal(7)), false, CallType.NORMAL);
		assertEquals(new ILconstString("7"), eval(c));
	}

	@Test
	void varargsTuplesAndArraysKeepTheirValues() {
		// function sum(integer array rest) returns (integer, integer): the count and the sum of the arguments,
		// kept in the tuple variable acc; a multi-dimensional array cell holds the result
		ImTupleType pair = JassIm.ImTupleType(List.of(INT, INT), List.of("count", "total"));
		ImVar rest = var("rest", JassIm.ImArrayType(INT));
		ImVar each = var("each", INT);
		ImVar acc = var("acc", pair);
		ImFunction sum = func("sum", ImVars(rest), pair, ImVars(each, acc));
		// grid has 2 by 3 cells, and each cell holds a pair.
		ImVar grid = var("grid", JassIm.ImArrayTypeMulti(pair, List.of(2, 3)));
		prog.getGlobals().add(grid);
		ImStmt countUp = JassIm.ImSet(Ast.NoExpr(), JassIm.ImTupleSelection(ImVarAccess(acc), 0),
				op(WurstOperator.PLUS, JassIm.ImTupleSelection(ImVarAccess(acc), 0), ImIntVal(1)));
		ImStmt addUp = JassIm.ImSet(Ast.NoExpr(), JassIm.ImTupleSelection(ImVarAccess(acc), 1),
				op(WurstOperator.PLUS, JassIm.ImTupleSelection(ImVarAccess(acc), 1), ImVarAccess(each)));
		// The vararg loop runs its body once for each argument passed into rest, with each set to
		// that argument.
		sum.getBody().add(JassIm.ImVarargLoop(Ast.NoExpr(), ImStmts(countUp, addUp), each));
		// acc is stored in grid[1][2] and then read back, so the returned value passes through the
		// array cell.
		sum.getBody().add(JassIm.ImSet(Ast.NoExpr(),
				JassIm.ImVarArrayAccess(Ast.NoExpr(), grid, ImExprs(ImIntVal(1), ImIntVal(2))), ImVarAccess(acc)));
		sum.getBody().add(ret(JassIm.ImVarArrayAccess(Ast.NoExpr(), grid, ImExprs(ImIntVal(1), ImIntVal(2)))));

		// For 4, 5, 6 the count is 3 and the total is 4 + 5 + 6 = 15.
		ILconstTuple result = (ILconstTuple) eval(call(sum, ImIntVal(4), ImIntVal(5), ImIntVal(6)));
		assertEquals(new ILconstInt(3), result.get(0));
		assertEquals(new ILconstInt(15), result.get(1));
		// With no arguments the loop body never runs, and acc comes back as (0, 0).
		assertEquals(new ILconstTuple(List.of(new ILconstInt(0), new ILconstInt(0))), eval(call(sum)));
		// index 3 is outside the second dimension (size 3)
		assertThrows(InterpreterException.class, () -> eval(JassIm.ImVarArrayAccess(Ast.NoExpr(), grid,
				ImExprs(ImIntVal(0), ImIntVal(3)))));
	}
}
