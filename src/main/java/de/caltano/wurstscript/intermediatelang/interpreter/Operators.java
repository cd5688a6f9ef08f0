package de.caltano.wurstscript.intermediatelang.interpreter;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.ILconstBool;
import de.caltano.wurstscript.intermediatelang.ILconstInt;
import de.caltano.wurstscript.intermediatelang.ILconstNull;
import de.caltano.wurstscript.intermediatelang.ILconstReal;
import de.caltano.wurstscript.intermediatelang.ILconstString;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImOperatorCall;

/**
 * The operators of ImOperatorCall: integers wrap at 32 bits, an integer meeting a real is widened, PLUS
 * concatenates when an operand is a string (the null string counting as ""), integer division truncates
 * toward zero and MOD_INT / MOD_REAL yield a value in 0..|b|. Dividing by zero is a fault.
 */
final class Operators {

	private Operators() {
	}

	static ILconst eval(ImOperatorCall call, ProgramState gs, LocalState ls) {
		WurstOperator op = call.getOp();
		ImExprs args = call.getArguments();
		switch (op) {
		case OR:
			return ILconstBool.of(bool(call, args, 0, gs, ls) || bool(call, args, 1, gs, ls));
		case AND:
			return ILconstBool.of(bool(call, args, 0, gs, ls) && bool(call, args, 1, gs, ls));
		case NOT:
			return ILconstBool.of(!bool(call, args, 0, gs, ls));
		case UNARY_MINUS: {
			ILconst v = EvaluateExpr.eval(args.get(0), gs, ls);
			if (v instanceof ILconstInt i) {
				return new ILconstInt(-i.val());
			} else if (v instanceof ILconstReal r) {
				return new ILconstReal(-r.val());
			}
			throw gs.fault(call, "Cannot negate " + v + ".");
		}
		default:
			break;
		}
		ILconst a = EvaluateExpr.eval(args.get(0), gs, ls);
		ILconst b = EvaluateExpr.eval(args.get(1), gs, ls);
		switch (op) {
		case EQ:
			return ILconstBool.of(a.isEqualTo(b));
		case NOTEQ:
			return ILconstBool.of(!a.isEqualTo(b));
		case PLUS:
			if (isStringLike(a) && isStringLike(b) && (a instanceof ILconstString || b instanceof ILconstString
					|| a instanceof ILconstNull && b instanceof ILconstNull)) {
				return new ILconstString(str(a) + str(b));
			}
			break;
		case LESS:
		case LESS_EQ:
		case GREATER:
		case GREATER_EQ:
			if (isNumber(a) && isNumber(b)) {
				return compare(op, a, b);
			}
			break;
		default:
			break;
		}
		if (a instanceof ILconstInt x && b instanceof ILconstInt y) {
			return intOp(call, op, x.val(), y.val(), gs);
		}
		if (isNumber(a) && isNumber(b)) {
			return realOp(call, op, real(a), real(b), gs);
		}
		throw gs.fault(call, "Operator " + op + " cannot be applied to " + a + " and " + b + ".");
	}

	private static ILconst intOp(ImOperatorCall call, WurstOperator op, int a, int b, ProgramState gs) {
		switch (op) {
		case PLUS:
			return new ILconstInt(a + b);
		case MINUS:
			return new ILconstInt(a - b);
		case MULT:
			return new ILconstInt(a * b);
		case DIV_INT:
			checkDivisor(call, op, b == 0, gs);
			return new ILconstInt(a / b);
		case MOD_INT:
			checkDivisor(call, op, b == 0, gs);
			return new ILconstInt((int) Math.floorMod(a, Math.abs((long) b)));
		default:
			return realOp(call, op, a, b, gs);
		}
	}

	private static ILconst realOp(ImOperatorCall call, WurstOperator op, float a, float b, ProgramState gs) {
		switch (op) {
		case PLUS:
			return new ILconstReal(a + b);
		case MINUS:
			return new ILconstReal(a - b);
		case MULT:
			return new ILconstReal(a * b);
		case DIV_REAL:
			checkDivisor(call, op, b == 0, gs);
			return new ILconstReal(a / b);
		case MOD_REAL: {
			checkDivisor(call, op, b == 0, gs);
			float m = Math.abs(b);
			return new ILconstReal(a - m * (float) Math.floor(a / m));
		}
		default:
			throw gs.fault(call, "Operator " + op + " cannot be applied to reals.");
		}
	}

	/** Faults when the divisor of a division or modulo op is zero. */
	private static void checkDivisor(ImOperatorCall call, WurstOperator op, boolean zero, ProgramState gs) {
		if (zero) {
			throw gs.fault(call, op == WurstOperator.DIV_INT || op == WurstOperator.DIV_REAL ? "Division by zero."
					: "Modulo by zero.");
		}
	}

	/**
	 * The comparison op (LESS, LESS_EQ, GREATER, GREATER_EQ) of two numbers: two integers compare as integers,
	 * else both as reals (an integer widened). Integers and reals widen to double exactly, so comparing the
	 * doubles gives the result of the original type.
	 */
	private static ILconst compare(WurstOperator op, ILconst a, ILconst b) {
		boolean ints = a instanceof ILconstInt && b instanceof ILconstInt;
		double x = ints ? ((ILconstInt) a).val() : real(a);
		double y = ints ? ((ILconstInt) b).val() : real(b);
		switch (op) {
		case LESS:
			return ILconstBool.of(x < y);
		case LESS_EQ:
			return ILconstBool.of(x <= y);
		case GREATER:
			return ILconstBool.of(x > y);
		default:
			return ILconstBool.of(x >= y);
		}
	}

	private static boolean bool(ImOperatorCall call, ImExprs args, int i, ProgramState gs, LocalState ls) {
		return EvaluateExpr.toBool(EvaluateExpr.eval(args.get(i), gs, ls), gs, call);
	}

	private static boolean isStringLike(ILconst v) {
		return v instanceof ILconstString || v instanceof ILconstNull;
	}

	private static String str(ILconst v) {
		return v instanceof ILconstString s ? s.val() : "";
	}

	private static boolean isNumber(ILconst v) {
		return v instanceof ILconstInt || v instanceof ILconstReal;
	}

	private static float real(ILconst v) {
		return v instanceof ILconstInt i ? i.val() : ((ILconstReal) v).val();
	}
}
