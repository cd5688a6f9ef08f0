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
			if (b == 0) {
				throw gs.fault(call, "Division by zero.");
			}
			return new ILconstInt(a / b);
		case MOD_INT:
			if (b == 0) {
				throw gs.fault(call, "Modulo by zero.");
			}
			return new ILconstInt(Math.floorMod(a, Math.abs(b)));
		case LESS:
			return ILconstBool.of(a < b);
		case LESS_EQ:
			return ILconstBool.of(a <= b);
		case GREATER:
			return ILconstBool.of(a > b);
		case GREATER_EQ:
			return ILconstBool.of(a >= b);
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
			if (b == 0) {
				throw gs.fault(call, "Division by zero.");
			}
			return new ILconstReal(a / b);
		case MOD_REAL: {
			if (b == 0) {
				throw gs.fault(call, "Modulo by zero.");
			}
			float m = Math.abs(b);
			return new ILconstReal(a - m * (float) Math.floor(a / m));
		}
		case LESS:
			return ILconstBool.of(a < b);
		case LESS_EQ:
			return ILconstBool.of(a <= b);
		case GREATER:
			return ILconstBool.of(a > b);
		case GREATER_EQ:
			return ILconstBool.of(a >= b);
		default:
			throw gs.fault(call, "Operator " + op + " cannot be applied to reals.");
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
