/*
 * Folds an expression into a constant value when it can be computed without running the program,
 * and gives null otherwise. Literals map directly to constants. Names resolve through nameValue,
 * and casts pass their operand's value through unchanged. Unary and binary operators first recurse
 * through attrConstantValue on their operands and then combine the results in binary and compare,
 * so a single non-constant operand makes the whole expression non-constant.
 */
package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.ast.EnumDef;
import de.caltano.wurstscript.ast.EnumMember;
import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.ExprBinary;
import de.caltano.wurstscript.ast.ExprBoolVal;
import de.caltano.wurstscript.ast.ExprCast;
import de.caltano.wurstscript.ast.ExprIntVal;
import de.caltano.wurstscript.ast.ExprMemberVarDot;
import de.caltano.wurstscript.ast.ExprNull;
import de.caltano.wurstscript.ast.ExprRealVal;
import de.caltano.wurstscript.ast.ExprStringVal;
import de.caltano.wurstscript.ast.ExprUnary;
import de.caltano.wurstscript.ast.ExprVarAccess;
import de.caltano.wurstscript.ast.GlobalVarDef;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.ILconstBool;
import de.caltano.wurstscript.intermediatelang.ILconstInt;
import de.caltano.wurstscript.intermediatelang.ILconstNull;
import de.caltano.wurstscript.intermediatelang.ILconstReal;
import de.caltano.wurstscript.intermediatelang.ILconstString;

/**
 * Computes the constant value of an expression: literals, constant global variables, enum members (their
 * position), and operators applied to constant values. Null when the expression is not constant.
 */
public final class AttrConstantValue {

	private AttrConstantValue() {
	}

	public static ILconst calculate(Expr e) {
		if (e instanceof ExprIntVal) {
			return new ILconstInt(((ExprIntVal) e).getValI());
		} else if (e instanceof ExprRealVal) {
			try {
				// Text that Float.parseFloat cannot read gives null, meaning "not constant",
				// instead of throwing an exception.
				return new ILconstReal(Float.parseFloat(((ExprRealVal) e).getValR()));
			} catch (NumberFormatException ex) {
				return null;
			}
		} else if (e instanceof ExprStringVal) {
			return new ILconstString(((ExprStringVal) e).getValS());
		} else if (e instanceof ExprBoolVal) {
			return new ILconstBool(((ExprBoolVal) e).getValB());
		} else if (e instanceof ExprNull) {
			return ILconstNull.INSTANCE;
		} else if (e instanceof ExprVarAccess || e instanceof ExprMemberVarDot) {
			// Both accepted expression kinds are name references, so the cast holds. Their value
			// is the value of whatever definition the name resolves to.
			return nameValue(((NameRef) e).attrNameDef());
		} else if (e instanceof ExprCast) {
			// A cast does not convert the value: for example, an int 3 under a cast to real stays
			// ILconstInt 3.
			return ((ExprCast) e).getExpr().attrConstantValue();
		} else if (e instanceof ExprUnary) {
			ILconst v = ((ExprUnary) e).getRight().attrConstantValue();
			switch (((ExprUnary) e).getOpU()) {
			case NOT:
				return v instanceof ILconstBool ? new ILconstBool(!((ILconstBool) v).val()) : null;
			case UNARY_MINUS:
				if (v instanceof ILconstInt) {
					// Negation uses Java int arithmetic, so negating Integer.MIN_VALUE gives
					// Integer.MIN_VALUE again.
					return new ILconstInt(-((ILconstInt) v).val());
				}
				return v instanceof ILconstReal ? new ILconstReal(-((ILconstReal) v).val()) : null;
			default:
				return null;
			}
		} else if (e instanceof ExprBinary) {
			ExprBinary b = (ExprBinary) e;
			return binary(b, b.getLeft().attrConstantValue(), b.getRight().attrConstantValue());
		}
		return null;
	}

	private static ILconst nameValue(NameDef def) {
		if (def instanceof EnumMember) {
			// An enum member's value is its position in the member list of the EnumDef two levels
			// up; for example, the third member gives 2.
			return new ILconstInt(((EnumDef) def.getParent().getParent()).getMembers().indexOf(def));
		}
		// Only globals marked constant that have an initial expression count. Their value is the
		// folded value of that expression.
		if (def instanceof GlobalVarDef && ModifiersHelper.isConstant(def)
				&& ((GlobalVarDef) def).getInitialExpr() instanceof Expr) {
			return ((Expr) ((GlobalVarDef) def).getInitialExpr()).attrConstantValue();
		}
		return null;
	}

	private static ILconst binary(ExprBinary e, ILconst l, ILconst r) {
		if (l == null || r == null) {
			return null;
		}
		WurstOperator op = e.getOp();
		// Equality is folded only for two operands of the same class among int, bool and string.
		// For example, 1 == 1.0 falls through to the numeric branch, where compare returns null
		// for EQ.
		if ((op == WurstOperator.EQ || op == WurstOperator.NOTEQ) && l.getClass() == r.getClass()
				&& (l instanceof ILconstInt || l instanceof ILconstBool || l instanceof ILconstString)) {
			// For NOTEQ the equality test is inverted: with 2 != 3, isEqualTo gives false and op
			// == EQ is false, so the result is true.
			return new ILconstBool(l.isEqualTo(r) == (op == WurstOperator.EQ));
		}
		if (l instanceof ILconstInt && r instanceof ILconstInt) {
			int a = ((ILconstInt) l).val();
			int b = ((ILconstInt) r).val();
			switch (op) {
			case PLUS:
				// The result wraps on overflow, as Java int arithmetic does.
				return new ILconstInt(a + b);
			case MINUS:
				return new ILconstInt(a - b);
			case MULT:
				return new ILconstInt(a * b);
			case DIV_INT:
			case DIV_REAL:
				// Both division operators give truncated integer division on two ints, for example
				// 7 / 2 gives 3 and -7 / 2 gives -3. A zero divisor makes the result non-constant.
				return b == 0 ? null : new ILconstInt(a / b);
			case MOD_INT:
			case MOD_REAL:
				// floorMod gives a result with the sign of the divisor: for example, -7 mod 3
				// gives 2, not -1.
				return b == 0 ? null : new ILconstInt(Math.floorMod(a, b));
			default:
				return compare(op, a, b);
			}
		}
		if ((l instanceof ILconstInt || l instanceof ILconstReal) && (r instanceof ILconstInt || r instanceof ILconstReal)) {
			// An int operand is widened to float, so 1 + 0.5 gives ILconstReal 1.5. On mixed
			// operands, integer division and both modulo operators reach the default branch and
			// give null.
			float a = l instanceof ILconstInt ? ((ILconstInt) l).val() : ((ILconstReal) l).val();
			float b = r instanceof ILconstInt ? ((ILconstInt) r).val() : ((ILconstReal) r).val();
			switch (op) {
			case PLUS:
				return new ILconstReal(a + b);
			case MINUS:
				return new ILconstReal(a - b);
			case MULT:
				return new ILconstReal(a * b);
			case DIV_REAL:
				return b == 0 ? null : new ILconstReal(a / b);
			default:
				// All other operators go to compare, which gives null for anything that is not
				// relational.
				return compare(op, a, b);
			}
		}
		if (l instanceof ILconstBool && r instanceof ILconstBool) {
			boolean a = ((ILconstBool) l).val();
			boolean b = ((ILconstBool) r).val();
			switch (op) {
			case AND:
				// EQ and NOTEQ on two bools were already handled above, so only AND and OR remain
				// here.
				return new ILconstBool(a && b);
			case OR:
				return new ILconstBool(a || b);
			default:
				return null;
			}
		}
		if (l instanceof ILconstString && r instanceof ILconstString && op == WurstOperator.PLUS) {
			// Two strings can only be concatenated; a string combined with any non-string gives
			// null.
			return new ILconstString(((ILconstString) l).val() + ((ILconstString) r).val());
		}
		return null;
	}

	/**
	 * A relational operator applied to two numbers (ints and floats widen to double exactly, so the result is
	 * that of the same operator on them); null for another operator.
	 */
	private static ILconst compare(WurstOperator op, double a, double b) {
		switch (op) {
		case LESS:
			return new ILconstBool(a < b);
		case LESS_EQ:
			return new ILconstBool(a <= b);
		case GREATER:
			return new ILconstBool(a > b);
		case GREATER_EQ:
			return new ILconstBool(a >= b);
		default:
			return null;
		}
	}
}
