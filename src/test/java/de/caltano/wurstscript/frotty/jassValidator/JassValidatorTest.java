/*
 * Runs JassValidator on small Jass programs built with the JassAst factory. check returns a list
 * of fault messages, each prefixed with a line, and the list is empty for a correct program.
 * validate throws IllegalStateException for a program that has faults. The tests cover order of
 * definition, where a function must be defined above its callers and above any use in a global
 * initializer. They also cover the type rules (integer widens to real, null fits handle types, a
 * type fits what it extends) and checking a JassProgs, where the declarations of earlier programs
 * count as above those of later ones.
 */
package de.caltano.wurstscript.frotty.jassValidator;

import static de.caltano.wurstscript.jassAst.JassAst.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.caltano.wurstscript.jassAst.JassExpr;
import de.caltano.wurstscript.jassAst.JassProg;
import de.caltano.wurstscript.jassAst.JassProgs;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Checking Jass programs built with the JassAst factory. */
class JassValidatorTest {

	/**
	 * Shorthand for reading a variable by name.
	 */
	private static JassExpr v(String name) {
		return JassExprVarAccess(name);
	}

	@Test
	void acceptsACorrectProgramAndReportsEachFaultOfAFaultyOne() {
		// Uses each kind of declaration: a type def, a plain global and an initialized global, a
		// native, a function with a parameter and a return value, and main with a local array, an
		// array store, an if, and a call that passes an array cell.
		JassProg good = JassProg(JassTypeDefs(JassTypeDef("unit", "handle")),
				JassVars(JassSimpleVar("unit", "hero"), JassInitializedVar("real", "speed", JassExprFunctionCall("Speed", JassExprlist()), false)),
				JassNatives(JassNative("Speed", JassSimpleVars(), "real")),
				JassFunctions(
						JassFunction("half", JassSimpleVars(JassSimpleVar("real", "x")), "real", JassVars(),
								JassStatements(JassStmtReturn(JassExprBinary(v("x"), JassOpDiv(), JassExprIntVal("2")))), false),
						JassFunction("main", JassSimpleVars(), "nothing", JassVars(JassArrayVar("integer", "a")), JassStatements(
								JassStmtSetArray("a", JassExprIntVal("0"), JassExprIntVal("1")),
								JassStmtIf(JassExprBinary(v("hero"), JassOpEquals(), JassExprNull()),
										JassStatements(JassStmtSet("speed", JassExprFunctionCall("half", JassExprlist(JassExprVarArrayAccess("a", JassExprIntVal("0")))))),
										JassStatements())), false)));
		// An empty list means no faults were found.
		assertEquals(List.of(), JassValidator.check(good));

		// Nearly every declaration and statement here carries a fault, and the expected messages
		// below follow from them in order.
		JassProg bad = JassProg(JassTypeDefs(),
				JassVars(JassSimpleVar("integer", "g"), JassInitializedVar("integer", "h", JassExprFunctionCall("f", JassExprlist()), false)),
				JassNatives(),
				JassFunctions(
						JassFunction("f", JassSimpleVars(), "integer", JassVars(JassSimpleVar("widget", "w")), JassStatements(
								JassStmtSet("g", JassExprRealVal("1.5")),
								JassStmtSet("q", JassExprIntVal("1")),
								JassStmtCall("later", JassExprlist(JassExprIntVal("1"), JassExprIntVal("2"))),
								JassStmtIf(JassExprIntVal("1"), JassStatements(), JassStatements()),
								JassStmtExitwhen(JassExprBinary(JassExprStringVal("a"), JassOpLess(), JassExprIntVal("1"))),
								JassStmtReturnVoid()), false),
						JassFunction("later", JassSimpleVars(JassSimpleVar("integer", "a")), "nothing", JassVars(), JassStatements(
								JassStmtReturn(JassExprIntVal("1")),
								JassStmtCall("nope", JassExprlist()),
								JassStmtSet("g", JassExprFunctionCall("later", JassExprlist(v("a"))))), false)));
		// Messages come in line order, and one line can give more than one: the call to later
		// comes before its definition and also passes two arguments to a one-parameter function.
		// The bare return at the end of f gives the missing-value fault, because f is declared to
		// return integer.
		assertEquals(List.of(
				"line 3: function f is defined below its use in the initializer of global h",
				"line 7: undefined type widget",
				"line 8: cannot assign to g of type integer, not real",
				"line 9: undefined variable q",
				"line 10: function later is defined below its caller f",
				"line 10: later takes 1 argument(s), but 2 are given",
				"line 11: condition must be boolean, not integer",
				"line 13: operator < cannot take string and integer",
				"line 14: function f must return a value of type integer",
				"line 18: function later returns nothing, but a value is returned",
				"line 19: undefined function nope",
				"line 20: later returns nothing, so its call has no value"), JassValidator.check(bad));
		// validate turns a non-empty fault list into an IllegalStateException.
		assertThrows(IllegalStateException.class, bad::validate);
	}

	@Test
	void integerWidensToRealNullFitsHandlesAndTypesFitWhatTheyExtend() {
		// unit extends widget and widget extends handle, so a unit fits a handle variable but not
		// the other way round.
		JassProg prog = JassProg(JassTypeDefs(JassTypeDef("widget", "handle"), JassTypeDef("unit", "widget")),
				JassVars(JassSimpleVar("unit", "u"), JassSimpleVar("handle", "h"), JassSimpleVar("real", "r"),
						JassSimpleVar("integer", "i"), JassSimpleVar("code", "c")),
				JassNatives(),
				JassFunctions(JassFunction("main", JassSimpleVars(), "nothing", JassVars(), JassStatements(
						JassStmtSet("r", JassExprIntVal("1")),
						JassStmtSet("u", JassExprNull()),
						JassStmtSet("h", v("u")),
						JassStmtSet("c", JassExprFuncRef("main")),
						JassStmtSet("u", v("h")),
						JassStmtSet("i", v("r")),
						JassStmtSet("i", JassExprNull())), false)));
		// The first four sets pass: integer into real, null into a handle type, unit into handle,
		// and a function reference into code. The last three fail: handle into unit, real into
		// integer, and null into integer.
		assertEquals(List.of(
				"line 16: cannot assign to u of type unit, not handle",
				"line 17: cannot assign to i of type integer, not real",
				"line 18: cannot assign to i of type integer, not null"), JassValidator.check(prog));
	}

	@Test
	void declarationsOfEarlierProgramsAreAboveLaterOnes() {
		// Helper calls Generated, which only the later program defines, so the call is flagged
		// even though Generated is in the list.
		JassProg declarations = JassProg(JassTypeDefs(), JassVars(), JassNatives(JassNative("Native", JassSimpleVars(), "nothing")),
				JassFunctions(JassFunction("Helper", JassSimpleVars(), "nothing", JassVars(),
						JassStatements(JassStmtCall("Generated", JassExprlist())), false)));
		JassProg generated = JassProg(JassTypeDefs(), JassVars(), JassNatives(),
				JassFunctions(JassFunction("Generated", JassSimpleVars(), "nothing", JassVars(),
						JassStatements(JassStmtCall("Native", JassExprlist()), JassStmtCall("Helper", JassExprlist())), false)));
		JassProgs progs = JassProgs(declarations, generated);
		// A message for a JassProgs is prefixed with the program it comes from as well as the
		// line.
		assertEquals(List.of("program 1, line 4: function Generated is defined below its caller Helper"), JassValidator.check(progs));
		// Checking one program that sits in a JassProgs gives the same faults as checking the
		// whole list.
		assertEquals(JassValidator.check(progs), JassValidator.check(generated));
	}
}
