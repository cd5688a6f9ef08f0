/*
 * Checks that JassPrinter.printProg turns trees built with the JassAst factory into Jass source
 * text, comparing whole strings. The helpers v, bin and returning build small trees, and body cuts
 * a compact print down to its statement lines, so the parenthesis cases compare one return line
 * each. In these tests the second argument of printProg picks the layout: true gives the indented,
 * spaced form and false the compact form without spaces around symbolic operators. The last test
 * checks which declarations are dropped from the output.
 */
package de.caltano.wurstscript.jassprinter;

import static de.caltano.wurstscript.jassAst.JassAst.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.caltano.wurstscript.jassAst.JassExpr;
import de.caltano.wurstscript.jassAst.JassOpBinary;
import de.caltano.wurstscript.jassAst.JassProg;

import org.junit.jupiter.api.Test;

/** Printing Jass programs built with the JassAst factory. */
class JassPrinterTest {

	private static JassExpr v(String name) {
		return JassExprVarAccess(name);
	}

	private static JassExpr bin(JassExpr l, JassOpBinary op, JassExpr r) {
		return JassExprBinary(l, op, r);
	}

	/** A program whose only function returns e. */
	private static JassProg returning(JassExpr e) {
		// Has no types, globals or natives, so the function header is the first printed line,
		// which body relies on. The trailing false keeps the function in the output; the last test
		// shows that a function flagged true is left out.
		return JassProg(JassTypeDefs(), JassVars(), JassNatives(), JassFunctions(
				JassFunction("f", JassSimpleVars(), "integer", JassVars(), JassStatements(JassStmtReturn(e)), false)));
	}

	@Test
	void printsAWholeProgramWithIndentation() {
		// The string value holds a quote, a backslash and a newline to exercise escaping, and
		// 'hfoo' is passed as raw integer text.
		JassProg prog = JassProg(JassTypeDefs(JassTypeDef("unit", "handle")),
				JassVars(JassSimpleVar("integer", "count"), JassArrayVar("unit", "units"),
						JassInitializedVar("string", "name", JassExprStringVal("a\"b\\c\n"), false)),
				JassNatives(JassNative("GetUnitX", JassSimpleVars(JassSimpleVar("unit", "u")), "real")),
				JassFunctions(
						JassFunction("twice", JassSimpleVars(JassSimpleVar("integer", "x"), JassSimpleVar("real", "y")), "integer",
								JassVars(), JassStatements(JassStmtReturn(bin(v("x"), JassOpMult(), JassExprIntVal("2")))), false),
						JassFunction("main", JassSimpleVars(), "nothing",
								JassVars(JassSimpleVar("integer", "i"), JassInitializedVar("real", "r", JassExprRealVal("0.5"), false)),
								JassStatements(
										JassStmtLoop(JassStatements(
												JassStmtExitwhen(bin(v("i"), JassOpGreaterEq(), JassExprIntVal("'hfoo'"))),
												JassStmtSetArray("units", v("i"), JassExprNull()),
												JassStmtSet("i", bin(v("i"), JassOpPlus(), JassExprIntVal("1"))))),
										JassStmtIf(JassExprBoolVal(true),
												JassStatements(JassStmtCall("twice", JassExprlist(v("i"), v("r")))),
												JassStatements(JassStmtIf(JassExprBoolVal(false),
														JassStatements(JassStmtSet("r", JassExprFunctionCall("GetUnitX",
																JassExprlist(JassExprVarArrayAccess("units", JassExprIntVal("0")))))),
														JassStatements(JassStmtReturnVoid())))),
										JassStmtSet("count", JassExprFunctionCall("twice", JassExprlist(v("i"), JassExprIntVal("1"))))),
								false)));
		// Sections print as types, then natives, then the globals block, even though the natives
		// are passed after the globals; a blank line precedes each function. The nested if in the
		// else branch prints as elseif, and the raw integer text appears verbatim.
		assertEquals("type unit extends handle\n"
				+ "native GetUnitX takes unit u returns real\n"
				+ "globals\n"
				+ "    integer count\n"
				+ "    unit array units\n"
				+ "    string name = \"a\\\"b\\\\c\\n\"\n"
				+ "endglobals\n"
				+ "\n"
				+ "function twice takes integer x, real y returns integer\n"
				+ "    return x * 2\n"
				+ "endfunction\n"
				+ "\n"
				+ "function main takes nothing returns nothing\n"
				+ "    local integer i\n"
				+ "    local real r = 0.5\n"
				+ "    loop\n"
				+ "        exitwhen i >= 'hfoo'\n"
				+ "        set units[i] = null\n"
				+ "        set i = i + 1\n"
				+ "    endloop\n"
				+ "    if true then\n"
				+ "        call twice(i, r)\n"
				+ "    elseif false then\n"
				+ "        set r = GetUnitX(units[0])\n"
				+ "    else\n"
				+ "        return\n"
				+ "    endif\n"
				+ "    set count = twice(i, 1)\n"
				+ "endfunction\n", JassPrinter.printProg(prog, true));
	}

	@Test
	void parenthesesKeepTheTreesGrouping() {
		// a - (b - c) and (a - b) - c
		assertEquals("return a-(b-c)\n", body(returning(bin(v("a"), JassOpMinus(), bin(v("b"), JassOpMinus(), v("c"))))));
		// A left-nested minus needs no parentheses because same-level operators group to the left,
		// while the right-nested one above must keep them.
		assertEquals("return a-b-c\n", body(returning(bin(bin(v("a"), JassOpMinus(), v("b")), JassOpMinus(), v("c")))));
		// lower binding operand on either side; tighter binding operand needs none
		assertEquals("return (a+b)*c/(d-e)\n", body(returning(
				bin(bin(bin(v("a"), JassOpPlus(), v("b")), JassOpMult(), v("c")), JassOpDiv(), bin(v("d"), JassOpMinus(), v("e"))))));
		// The tighter multiplication on the right of a plus needs no parentheses, unlike the lower
		// plus and minus operands in the line above.
		assertEquals("return a+b*c\n", body(returning(bin(v("a"), JassOpPlus(), bin(v("b"), JassOpMult(), v("c"))))));
		// comparisons do not chain; and/or always grouped when they meet
		assertEquals("return (a==b)!=c\n", body(returning(bin(bin(v("a"), JassOpEquals(), v("b")), JassOpUnequals(), v("c")))));
		// A word operator after a closing parenthesis is printed without a space, because no name
		// needs separating there.
		assertEquals("return (a or b)and c\n", body(returning(bin(bin(v("a"), JassOpOr(), v("b")), JassOpAnd(), v("c")))));
		// "or" is followed directly by "(" for the same reason, and mixed and/or are always
		// grouped.
		assertEquals("return a or(b and c)\n", body(returning(bin(v("a"), JassOpOr(), bin(v("b"), JassOpAnd(), v("c"))))));
		// The same word operator chained to the left prints without any parentheses.
		assertEquals("return a and b and c\n", body(returning(bin(bin(v("a"), JassOpAnd(), v("b")), JassOpAnd(), v("c")))));
	}

	/** The statement lines of the compact print of prog's single function. */
	private static String body(JassProg prog) {
		String text = JassPrinter.printProg(prog, false);
		// The first newline ends the function header and lastIndexOf drops the closing keyword, so
		// a print of "function f ...\nreturn a-b-c\nendfunction\n" yields "return a-b-c\n".
		return text.substring(text.indexOf('\n') + 1, text.lastIndexOf("endfunction"));
	}

	@Test
	void leavesOutGlobalsOfJInputsAndCompiletimeNatives() {
		// The global is flagged true and is the only one, so no globals block is printed at all.
		JassProg prog = JassProg(JassTypeDefs(),
				JassVars(JassInitializedVar("integer", "bj_MAX", JassExprIntVal("12"), true)),
				JassNatives(),
				JassFunctions(JassFunction("compiletimeOnly", JassSimpleVars(), "nothing", JassVars(), JassStatements(), true),
						JassFunction("kept", JassSimpleVars(), "nothing", JassVars(), JassStatements(), false)));
		// Only the function flagged false survives, so the output holds no globals block and only
		// "kept".
		assertEquals("function kept takes nothing returns nothing\nendfunction\n", JassPrinter.printProg(prog, true));
	}
}
