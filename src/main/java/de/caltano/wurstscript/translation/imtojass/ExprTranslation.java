/*
 * Turns intermediate expression nodes into Jass AST expressions. `translate` dispatches on the
 * node kind and recurses into array indexes, call arguments, casts, compile-time wrappers and
 * operator operands. Variable and function names come from the translator. `operator` lowers unary
 * and binary operators, and for modulo it builds a helper function through `translator.helper`,
 * whose parameter and local names are the constants A, B and R.
 */
package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.jassAst.JassAst;
import de.caltano.wurstscript.jassAst.JassExpr;
import de.caltano.wurstscript.jassAst.JassExprIntVal;
import de.caltano.wurstscript.jassAst.JassExprlist;
import de.caltano.wurstscript.jassAst.JassOpBinary;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.jassAst.JassVar;
import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImBoolVal;
import de.caltano.wurstscript.jassIm.ImCast;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImCompiletimeExpr;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImFuncRef;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImGetStackTrace;
import de.caltano.wurstscript.jassIm.ImIntVal;
import de.caltano.wurstscript.jassIm.ImNull;
import de.caltano.wurstscript.jassIm.ImOperatorCall;
import de.caltano.wurstscript.jassIm.ImRealVal;
import de.caltano.wurstscript.jassIm.ImSimpleType;
import de.caltano.wurstscript.jassIm.ImStringVal;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeVarRef;
import de.caltano.wurstscript.jassIm.ImVarAccess;
import de.caltano.wurstscript.jassIm.ImVarArrayAccess;
import de.caltano.wurstscript.translation.imtranslation.JassLowering.LoweringException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Translates intermediate expressions to Jass. Jass has no unary operator expressions and no modulo:
 * {@code not x} is written {@code x == false}, {@code -x} as {@code 0 - x}, and the modulo operators call
 * helper functions of the script. Where an operator would compute with integers although the intermediate
 * program widens to real (a cast to real, real division of integers), the integer is converted first.
 */
public final class ExprTranslation {

	/** Names of the parameters and the local of the modulo helpers (reserved by the translator). */
	static final String A = "modulo_a";
	static final String B = "modulo_b";
	static final String R = "modulo_r";

	/**
	 * Accepts an optional minus followed by digits with a dot, or by a dot with digits, and no
	 * exponent: "1.5", ".5" and "3." match, while "2" and "1e3" do not.
	 */
	private static final Pattern JASS_REAL = Pattern.compile("-?([0-9]+\\.[0-9]*|\\.[0-9]+)");

	private ExprTranslation() {
	}

	/** The Jass expression for e. */
	public static JassExpr translate(Element e, ImToJassTranslator translator) {
		if (e instanceof ImIntVal) {
			return intVal(((ImIntVal) e).getValI());
		} else if (e instanceof ImRealVal) {
			return JassAst.JassExprRealVal(realLiteral(((ImRealVal) e).getValR()));
		} else if (e instanceof ImStringVal) {
			return JassAst.JassExprStringVal(((ImStringVal) e).getValS());
		} else if (e instanceof ImBoolVal) {
			return JassAst.JassExprBoolVal(((ImBoolVal) e).getValB());
		} else if (e instanceof ImNull) {
			// Null of an integer, class or type-variable type is emitted as the integer 0; null of
			// any other type is emitted as the Jass null.
			ImType t = ((ImNull) e).getType();
			boolean isInteger = isSimple(t, "integer") || t instanceof ImClassType || t instanceof ImTypeVarRef;
			return isInteger ? intVal(0) : JassAst.JassExprNull();
		} else if (e instanceof ImFuncRef) {
			return JassAst.JassExprFuncRef(translator.getJassFuncName(((ImFuncRef) e).getFunc()));
		} else if (e instanceof ImVarAccess) {
			return JassAst.JassExprVarAccess(translator.getJassVarName(((ImVarAccess) e).getVar()));
		} else if (e instanceof ImVarArrayAccess) {
			ImVarArrayAccess a = (ImVarArrayAccess) e;
			// Jass arrays take exactly one index, so any other count fails with the access's own
			// trace.
			if (a.getIndexes().size() != 1) {
				throw new LoweringException(a.getTrace(), "array " + a.getVar().getName() + " needs exactly one index");
			}
			return JassAst.JassExprVarArrayAccess(translator.getJassVarName(a.getVar()), translate(a.getIndexes().get(0), translator));
		} else if (e instanceof ImFunctionCall) {
			ImFunctionCall c = (ImFunctionCall) e;
			return JassAst.JassExprFunctionCall(translator.getJassFuncName(c.getFunc()), args(c.getArguments(), translator));
		} else if (e instanceof ImOperatorCall) {
			return operator((ImOperatorCall) e, translator);
		} else if (e instanceof ImCast) {
			ImCast c = (ImCast) e;
			JassExpr inner = translate(c.getExpr(), translator);
			// The conversion happens only when the cast is a direct operand of an operator call,
			// casts to real, and wraps an integer expression; everywhere else the cast emits its
			// inner expression unchanged.
			if (c.getParent() instanceof ImExprs && c.getParent().getParent() instanceof ImOperatorCall
					&& isSimple(c.getToType(), "real") && isInteger(c.getExpr())) {
				// an operator would still compute with integers
				return toReal(inner, translator);
			}
			return inner;
		} else if (e instanceof ImCompiletimeExpr) {
			return translate(((ImCompiletimeExpr) e).getExpr(), translator);
		} else if (e instanceof ImGetStackTrace) {
			// A stack trace request is emitted as an empty string.
			return JassAst.JassExprStringVal("");
		}
		// This error has no trace, unlike the index error above.
		throw new LoweringException(null, e.getClass().getSimpleName() + " cannot be translated to Jass: " + e);
	}

	/**
	 * Each argument is translated in order, keeping the call's argument positions.
	 */
	static JassExprlist args(ImExprs args, ImToJassTranslator translator) {
		List<JassExpr> result = new ArrayList<>();
		for (ImExpr a : args) {
			result.add(translate(a, translator));
		}
		return JassAst.JassExprlist(result);
	}

	private static JassExpr intVal(int v) {
		// Integer.MIN_VALUE is emitted as the expression -2147483647 - 1.
		if (v == Integer.MIN_VALUE) {
			// the literal 2147483648 does not exist
			return JassAst.JassExprBinary(JassAst.JassExprIntVal("-2147483647"), JassAst.JassOpMinus(), JassAst.JassExprIntVal("1"));
		}
		return JassAst.JassExprIntVal(String.valueOf(v));
	}

	/** r written the way Jass reads reals: digits with a dot, no exponent. */
	static String realLiteral(String r) {
		if (JASS_REAL.matcher(r).matches()) {
			return r;
		}
		// Any other form goes through BigDecimal: "1E3" becomes "1000" and then "1000.", and
		// "1.5E-2" becomes "0.015", which is returned unchanged because it already has a dot.
		String plain = new BigDecimal(r).toPlainString();
		return plain.contains(".") ? plain : plain + ".";
	}

	private static boolean isInteger(ImExpr e) {
		return isSimple(e.attrTyp(), "integer");
	}

	private static boolean isSimple(ImType t, String name) {
		return t instanceof ImSimpleType && ((ImSimpleType) t).getTypename().equals(name);
	}

	/** The integer expression e as a real: I2R(e) when the natives have I2R, else e * 1.0. */
	private static JassExpr toReal(JassExpr e, ImToJassTranslator tr) {
		// An integer literal becomes a real literal directly: 5 becomes "5.", so no call or
		// multiplication is needed.
		if (e instanceof JassExprIntVal) {
			return JassAst.JassExprRealVal(((JassExprIntVal) e).getValI() + ".");
		} else if (tr.isExternal("I2R")) {
			return JassAst.JassExprFunctionCall("I2R", JassAst.JassExprlist(e));
		}
		// Without the I2R native, multiplying by the real literal 1.0 widens the value instead.
		return binary(e, JassAst.JassOpMult(), JassAst.JassExprRealVal("1.0"));
	}

	private static JassExpr binary(JassExpr l, JassOpBinary op, JassExpr r) {
		return JassAst.JassExprBinary(l, op, r);
	}

	private static JassExpr operator(ImOperatorCall oc, ImToJassTranslator tr) {
		ImExprs args = oc.getArguments();
		// The first operand is translated before the operator is known, so a negated literal is
		// translated here even though the folded branch below does not use the result.
		JassExpr a = translate(args.get(0), tr);
		if (oc.getOp() == WurstOperator.NOT) {
			return binary(a, JassAst.JassOpEquals(), JassAst.JassExprBoolVal(false));
		} else if (oc.getOp() == WurstOperator.UNARY_MINUS) {
			// A negated literal is folded. Negating MIN_VALUE overflows back to MIN_VALUE in Java,
			// and intVal then emits it as the subtraction form.
			if (args.get(0) instanceof ImIntVal) {
				return intVal(-((ImIntVal) args.get(0)).getValI());
			}
			// Any other negation is written as 0 - a. The literal 0 is an integer even when a is
			// real.
			return binary(JassAst.JassExprIntVal("0"), JassAst.JassOpMinus(), a);
		}
		// The second operand is read only after the unary cases have returned, so those need just
		// one argument.
		JassExpr b = translate(args.get(1), tr);
		switch (oc.getOp()) {
		case OR:
			return binary(a, JassAst.JassOpOr(), b);
		case AND:
			return binary(a, JassAst.JassOpAnd(), b);
		case EQ:
			return binary(a, JassAst.JassOpEquals(), b);
		case NOTEQ:
			return binary(a, JassAst.JassOpUnequals(), b);
		case LESS:
			return binary(a, JassAst.JassOpLess(), b);
		case LESS_EQ:
			return binary(a, JassAst.JassOpLessEq(), b);
		case GREATER:
			return binary(a, JassAst.JassOpGreater(), b);
		case GREATER_EQ:
			return binary(a, JassAst.JassOpGreaterEq(), b);
		case PLUS:
			return binary(a, JassAst.JassOpPlus(), b);
		case MINUS:
			return binary(a, JassAst.JassOpMinus(), b);
		case MULT:
			return binary(a, JassAst.JassOpMult(), b);
		case DIV_INT:
			return binary(a, JassAst.JassOpDiv(), b);
		case DIV_REAL:
			// Only the left operand is widened, and only when both operands are integers: 7 / 2 is
			// emitted as 7. / 2 instead of the integer division 7 / 2.
			if (isInteger(args.get(0)) && isInteger(args.get(1))) {
				a = toReal(a, tr);
			}
			return binary(a, JassAst.JassOpDiv(), b);
		case MOD_INT:
			// The modulo operators become a call to the helper named by moduloHelper, with the two
			// translated operands as its arguments.
			return JassAst.JassExprFunctionCall(moduloHelper(tr, "integer"), JassAst.JassExprlist(a, b));
		case MOD_REAL:
			return JassAst.JassExprFunctionCall(moduloHelper(tr, "real"), JassAst.JassExprlist(a, b));
		default:
			// Any operator not listed above fails here, even when it has two operands.
			throw new LoweringException(null, "operator " + oc.getOp() + " with two operands");
		}
	}

	/**
	 * modulo_integer / modulo_real (a, b): the remainder of a / b in 0 .. |b| (exclusive). The real
	 * version truncates with the natives R2I and I2R.
	 */
	private static String moduloHelper(ImToJassTranslator tr, String type) {
		// For integers, the Jass division a / b truncates; this truncated quotient is the base of
		// the remainder.
		JassExpr quotient = binary(JassAst.JassExprVarAccess(A), JassAst.JassOpDiv(), JassAst.JassExprVarAccess(B));
		// For reals, the quotient is truncated by R2I and then turned back into a real by I2R, so
		// a - q * b stays a real expression.
		if (type.equals("real")) {
			quotient = JassAst.JassExprFunctionCall("I2R", JassAst.JassExprlist(JassAst.JassExprFunctionCall("R2I",
					JassAst.JassExprlist(quotient))));
		}
		// This is the truncated remainder. For a = -7 and b = 3, q = -2 and r = -7 + 6 = -1.
		JassExpr r = binary(JassAst.JassExprVarAccess(A), JassAst.JassOpMinus(),
				binary(quotient, JassAst.JassOpMult(), JassAst.JassExprVarAccess(B)));
		List<JassVar> locals = List.of(JassAst.JassInitializedVar(type, R, r, false));
		List<JassStatement> body = new ArrayList<>();
		// A negative remainder is moved into range by adding |b|: with b > 0, r + b turns -1 into
		// 2, and with b < 0, r - b is used. A remainder of zero or more is returned unchanged.
		body.add(JassAst.JassStmtIf(binary(JassAst.JassExprVarAccess(R), JassAst.JassOpLess(), JassAst.JassExprIntVal("0")),
				JassAst.JassStatements(JassAst.JassStmtIf(
						binary(JassAst.JassExprVarAccess(B), JassAst.JassOpLess(), JassAst.JassExprIntVal("0")),
						JassAst.JassStatements(JassAst.JassStmtSet(R,
								binary(JassAst.JassExprVarAccess(R), JassAst.JassOpMinus(), JassAst.JassExprVarAccess(B)))),
						JassAst.JassStatements(JassAst.JassStmtSet(R,
								binary(JassAst.JassExprVarAccess(R), JassAst.JassOpPlus(), JassAst.JassExprVarAccess(B)))))),
				JassAst.JassStatements()));
		body.add(JassAst.JassStmtReturn(JassAst.JassExprVarAccess(R)));
		// The string returned by tr.helper is the function name that the operator call is built
		// with.
		return tr.helper("modulo_" + type, new String[] {A, B}, new String[] {type, type}, type, locals, body);
	}
}
