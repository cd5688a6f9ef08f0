/*
 * Runs the Lua back end end to end: each test builds an intermediate program, LuaTranslator
 * translates it, the printed script is fed to lua5.3 through standard input behind RUNNER, and the
 * test compares what it prints. func registers every function it builds in the instance's prog, so
 * what a test creates is what gets translated; JUnit makes a new instance per test, so each test
 * starts from a program that holds only the writeln and I2S natives. Statements are filled in
 * after a function exists, which lets bodies call functions made later. The tests are skipped when
 * /usr/bin/lua5.3 is not executable.
 */
package de.caltano.wurstscript.translation.lua;

import static de.caltano.wurstscript.jassIm.JassIm.ImExprs;
import static de.caltano.wurstscript.jassIm.JassIm.ImIntVal;
import static de.caltano.wurstscript.jassIm.JassIm.ImStmts;
import static de.caltano.wurstscript.jassIm.JassIm.ImStringVal;
import static de.caltano.wurstscript.jassIm.JassIm.ImTypeArguments;
import static de.caltano.wurstscript.jassIm.JassIm.ImVarAccess;
import static de.caltano.wurstscript.jassIm.JassIm.ImVars;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.ast.Ast;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImTupleType;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVars;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.translation.imtranslation.CallType;
import de.caltano.wurstscript.translation.imtranslation.FunctionFlag;
import de.caltano.wurstscript.translation.lua.translation.LuaTranslator;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The Lua back end: intermediate programs built with the JassIm factory are translated, printed, and run
 * under lua5.3 after a line that defines the native writeln; the test compares what they print.
 */
class LuaBackendTest {

	private static final ImType INT = JassIm.ImSimpleType("integer");
	private static final ImType STRING = JassIm.ImSimpleType("string");
	/**
	 * Supplies Lua bodies for writeln and I2S, the two functions declared with IS_NATIVE below.
	 */
	private static final String RUNNER = "function writeln(s) print(s) end\nfunction I2S(i) return tostring(i) end\n";

	/**
	 * Must be declared before writeln and i2s: field initializers run in order, and func adds to
	 * this program.
	 */
	private final ImProg prog = JassIm.ImProg(Ast.NoExpr(), ImVars(), JassIm.ImFunctions(), JassIm.ImMethods(),
			JassIm.ImClasses(), JassIm.ImTypeClassFuncs(), new LinkedHashMap<>());
	/**
	 * Native declarations give the translated calls a target; their bodies come from RUNNER.
	 */
	private final ImFunction writeln = func("writeln", ImVars(var("s", STRING)), JassIm.ImVoid(), ImVars(), FunctionFlag.IS_NATIVE);
	private final ImFunction i2s = func("I2S", ImVars(var("i", INT)), STRING, ImVars(), FunctionFlag.IS_NATIVE);

	private static ImVar var(String name, ImType t) {
		return JassIm.ImVar(Ast.NoExpr(), t, name, false);
	}

	private ImFunction func(String name, ImVars params, ImType ret, ImVars locals, FunctionFlag... flags) {
		// The flags are copied into an ArrayList so the function's flag list can change; the
		// function is added to prog before it is returned.
		ImFunction f = JassIm.ImFunction(Ast.NoExpr(), name, JassIm.ImTypeVars(), params, ret, locals, ImStmts(),
				new ArrayList<>(List.of(flags)));
		prog.getFunctions().add(f);
		return f;
	}

	private static ImExpr call(ImFunction f, ImExpr... args) {
		return JassIm.ImFunctionCall(Ast.NoExpr(), f, ImTypeArguments(), ImExprs(args), false, CallType.NORMAL);
	}

	private static ImExpr op(WurstOperator op, ImExpr... args) {
		return JassIm.ImOperatorCall(op, ImExprs(args));
	}

	private static ImSet set(ImLExpr left, ImExpr e) {
		return JassIm.ImSet(Ast.NoExpr(), left, e);
	}

	private static ImStmt ret(ImExpr e) {
		return JassIm.ImReturn(Ast.NoExpr(), e);
	}

	private ImStmt write(ImExpr s) {
		// The call expression is used directly as a statement.
		return call(writeln, s);
	}

	private ImStmt writeInt(ImExpr i) {
		// Integers are converted with the I2S native before printing.
		return call(writeln, call(i2s, i));
	}

	private static ImClass clazz(String name, ImVars fields, ImClassType... supers) {
		return JassIm.ImClass(Ast.NoExpr(), name, JassIm.ImTypeVars(), fields, JassIm.ImMethods(), JassIm.ImFunctions(),
				new ArrayList<>(List.of(supers)));
	}

	private static ImClassType type(ImClass c) {
		return JassIm.ImClassType(c, ImTypeArguments());
	}

	/** The output of the translated program under lua5.3. */
	private String run() throws IOException, InterruptedException {
		// Checks a fixed path but starts "lua5.3" as found on the path.
		assumeTrue(new File("/usr/bin/lua5.3").canExecute(), "lua5.3 is not installed");
		StringBuilder sb = new StringBuilder(RUNNER);
		new LuaTranslator(prog).translate().print(sb, 0);
		// "-" makes Lua read the script from standard input, and merged stderr puts any Lua error
		// into the output.
		Process p = new ProcessBuilder("lua5.3", "-").redirectErrorStream(true).start();
		// Closing standard input ends the script, and only then does Lua run it.
		try (OutputStream in = p.getOutputStream()) {
			in.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The output is read fully before waitFor, so a full pipe cannot stall the process; a
		// nonzero exit shows the script and output.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor(), sb + "\n" + out);
		return out;
	}

	@Test
	void controlFlowStatementExpressionsAndNameClashes() throws Exception {
		// a function named like a Lua keyword, with a loop and dead code after its return
		ImVar i = var("i", INT);
		// A function named "end" loads only if the translator renames it. With 3: 3, 6, 12, then
		// 12 >= 10 exits and 12 is returned, so "dead" never prints.
		ImFunction end = func("end", ImVars(i), INT, ImVars());
		end.getBody().addAll(List.of(
				JassIm.ImLoop(Ast.NoExpr(), ImStmts(
						JassIm.ImExitwhen(Ast.NoExpr(), op(WurstOperator.GREATER_EQ, ImVarAccess(i), ImIntVal(10))),
						set(ImVarAccess(i), op(WurstOperator.MULT, ImVarAccess(i), ImIntVal(2))))),
				ret(ImVarAccess(i)),
				write(ImStringVal("dead"))));
		// a function named like the native it calls
		ImVar s = var("s", STRING);
		// A user function shares the native's name, and the two must stay distinct in Lua; it
		// prints with the prefix "user:" and returns true.
		ImFunction userWriteln = func("writeln", ImVars(s), JassIm.ImSimpleType("boolean"), ImVars());
		userWriteln.getBody().addAll(List.of(write(op(WurstOperator.PLUS, ImStringVal("user:"), ImVarAccess(s))),
				ret(JassIm.ImBoolVal(true))));
		ImVar v = var("v", INT);
		ImFunction main = func("main", ImVars(), JassIm.ImVoid(), ImVars(v));
		// Short-circuiting: false and skips the call, true and runs it ("user:and"), true or skips
		// it, and false or runs it ("user:or").
		main.getBody().addAll(List.of(
				writeInt(call(end, ImIntVal(3))),
				op(WurstOperator.AND, JassIm.ImBoolVal(false), call(userWriteln, ImStringVal("no"))),
				op(WurstOperator.AND, JassIm.ImBoolVal(true), call(userWriteln, ImStringVal("and"))),
				op(WurstOperator.OR, JassIm.ImBoolVal(true), call(userWriteln, ImStringVal("no"))),
				op(WurstOperator.OR, JassIm.ImBoolVal(false), call(userWriteln, ImStringVal("or"))),
				writeInt(op(WurstOperator.MULT, JassIm.ImStatementExpr(ImStmts(set(ImVarAccess(v), ImIntVal(5))), ImVarAccess(v)),
						ImIntVal(3))),
				JassIm.ImIf(Ast.NoExpr(), op(WurstOperator.EQ, ImVarAccess(v), ImIntVal(4)), ImStmts(write(ImStringVal("four"))),
						ImStmts(JassIm.ImIf(Ast.NoExpr(), op(WurstOperator.EQ, ImVarAccess(v), ImIntVal(5)),
								ImStmts(write(ImStringVal("five"))), ImStmts(write(ImStringVal("other"))))))));

		assertEquals("12\nuser:and\nuser:or\n15\nfive\n", run());
	}

	@Test
	void varargsArraysNestedTuplesAndObjectIndexes() throws Exception {
		// function sum(integer array rest) returns integer: the sum of the trailing arguments
		ImVar rest = var("rest", JassIm.ImArrayType(INT));
		ImVar each = var("each", INT);
		ImVar total = var("total", INT);
		// The vararg loop binds each trailing argument to each: sum(1, 2, 3) gives 6, and sum()
		// gives 0.
		ImFunction sum = func("sum", ImVars(rest), INT, ImVars(each, total));
		sum.getBody().addAll(List.of(
				JassIm.ImVarargLoop(Ast.NoExpr(), ImStmts(set(ImVarAccess(total),
						op(WurstOperator.PLUS, ImVarAccess(total), ImVarAccess(each)))), each),
				ret(ImVarAccess(total))));
		// A 2 by 3 array: after [1][0] = 7, reading [1][0] + [0][1] prints 7, so the unset entry
		// reads as 0.
		ImVar grid = var("grid", JassIm.ImArrayTypeMulti(INT, List.of(2, 3)));
		prog.getGlobals().add(grid);
		// The nested tuple type (p: (a, b), s) backs both t and u.
		ImTupleType inner = JassIm.ImTupleType(List.of(INT, INT), List.of("a", "b"));
		ImTupleType outer = JassIm.ImTupleType(List.of(inner, STRING), List.of("p", "s"));
		ImVar t = var("t", outer);
		ImVar u = var("u", outer);
		ImClass a = clazz("A", ImVars());
		prog.getClasses().add(a);
		ImVar obj = var("obj", type(a));
		ImFunction main = func("main", ImVars(), JassIm.ImVoid(), ImVars(t, u, obj));
		// t.p.b = 9 and u = ((0, 9), null) compare "equal", so t's unset fields equal 0 and null.
		// Assigning u = t and then setting u.p.a = 1 makes them "differ", so the assignment copied
		// t. t.p.a + t.p.b then prints 0 + 9 = 9. A null A cast to integer prints 0, and obj
		// survives a round trip through integer and passes instanceof.
		main.getBody().addAll(List.of(
				writeInt(call(sum, ImIntVal(1), ImIntVal(2), ImIntVal(3))),
				writeInt(call(sum)),
				set(JassIm.ImVarArrayAccess(Ast.NoExpr(), grid, ImExprs(ImIntVal(1), ImIntVal(0))), ImIntVal(7)),
				writeInt(op(WurstOperator.PLUS, JassIm.ImVarArrayAccess(Ast.NoExpr(), grid, ImExprs(ImIntVal(1), ImIntVal(0))),
						JassIm.ImVarArrayAccess(Ast.NoExpr(), grid, ImExprs(ImIntVal(0), ImIntVal(1))))),
				set(JassIm.ImTupleSelection(JassIm.ImTupleSelection(ImVarAccess(t), 0), 1), ImIntVal(9)),
				set(ImVarAccess(u), JassIm.ImTupleExpr(ImExprs(JassIm.ImTupleExpr(ImExprs(ImIntVal(0), ImIntVal(9))),
						JassIm.ImNull(STRING)))),
				JassIm.ImIf(Ast.NoExpr(), op(WurstOperator.EQ, ImVarAccess(t), ImVarAccess(u)), ImStmts(write(ImStringVal("equal"))), ImStmts()),
				set(ImVarAccess(u), ImVarAccess(t)),
				set(JassIm.ImTupleSelection(JassIm.ImTupleSelection(ImVarAccess(u), 0), 0), ImIntVal(1)),
				JassIm.ImIf(Ast.NoExpr(), op(WurstOperator.NOTEQ, ImVarAccess(t), ImVarAccess(u)), ImStmts(write(ImStringVal("differ"))), ImStmts()),
				writeInt(op(WurstOperator.PLUS, JassIm.ImTupleSelection(JassIm.ImTupleSelection(ImVarAccess(t), 0), 0),
						JassIm.ImTupleSelection(JassIm.ImTupleSelection(ImVarAccess(t), 0), 1))),
				set(ImVarAccess(obj), JassIm.ImAlloc(Ast.NoExpr(), type(a))),
				writeInt(JassIm.ImCast(JassIm.ImNull(type(a)), INT)),
				JassIm.ImIf(Ast.NoExpr(), op(WurstOperator.AND,
						op(WurstOperator.EQ, JassIm.ImCast(JassIm.ImCast(ImVarAccess(obj), INT), type(a)), ImVarAccess(obj)),
						JassIm.ImInstanceof(ImVarAccess(obj), type(a))), ImStmts(write(ImStringVal("same object"))), ImStmts())));

		assertEquals("6\n0\n7\nequal\ndiffer\n9\n0\nsame object\n", run());
	}

	/** The globals of .j files are defined by the script with their declared values, in declaration order. */
	@Test
	void jassGlobalsGetTheirDeclaredValues() throws Exception {
		// Globals flagged true, like those of .j files, are the ones whose initializers the script
		// defines.
		ImVar max = JassIm.ImVar(Ast.NoExpr(), INT, "bj_MAX", true);
		ImVar next = JassIm.ImVar(Ast.NoExpr(), INT, "bj_next", true);
		prog.getGlobals().addAll(List.of(max, next));
		// bj_next's initializer reads bj_MAX, so 13 is printed only if bj_MAX is set first.
		prog.getGlobalInits().put(max, List.of(set(ImVarAccess(max), ImIntVal(12))));
		prog.getGlobalInits().put(next, List.of(set(ImVarAccess(next), op(WurstOperator.PLUS, ImVarAccess(max), ImIntVal(1)))));
		func("main", ImVars(), JassIm.ImVoid(), ImVars()).getBody().addAll(List.of(writeInt(ImVarAccess(max)),
				writeInt(ImVarAccess(next))));
		assertEquals("12\n13\n", run());
	}
}
