package de.caltano.wurstscript.jassprinter;

import de.caltano.wurstscript.jassAst.JassOp;
import de.caltano.wurstscript.jassAst.JassOpAnd;
import de.caltano.wurstscript.jassAst.JassOpBinary;
import de.caltano.wurstscript.jassAst.JassOpDiv;
import de.caltano.wurstscript.jassAst.JassOpEquals;
import de.caltano.wurstscript.jassAst.JassOpGreater;
import de.caltano.wurstscript.jassAst.JassOpGreaterEq;
import de.caltano.wurstscript.jassAst.JassOpLess;
import de.caltano.wurstscript.jassAst.JassOpLessEq;
import de.caltano.wurstscript.jassAst.JassOpMinus;
import de.caltano.wurstscript.jassAst.JassOpMult;
import de.caltano.wurstscript.jassAst.JassOpNot;
import de.caltano.wurstscript.jassAst.JassOpOr;
import de.caltano.wurstscript.jassAst.JassOpPlus;
import de.caltano.wurstscript.jassAst.JassOpUnequals;

/**
 * Prints Jass operators.
 */
public final class OpPrinter {

	/** Binding strength of the logical operators {@code and}, {@code or}. */
	static final int PREC_LOGICAL = 1;
	/** Binding strength of the comparisons. */
	static final int PREC_COMPARISON = 2;
	/** Binding strength of {@code +} and {@code -}. */
	static final int PREC_ADDITIVE = 3;
	/** Binding strength of {@code *} and {@code /}. */
	static final int PREC_MULTIPLICATIVE = 4;

	private OpPrinter() {
	}

	/** The source text of op. */
	public static String asString(JassOp op) {
		return op.match(new JassOp.Matcher<String>() {
			@Override
			public String case_JassOpLess(JassOpLess o) {
				return "<";
			}

			@Override
			public String case_JassOpMinus(JassOpMinus o) {
				return "-";
			}

			@Override
			public String case_JassOpDiv(JassOpDiv o) {
				return "/";
			}

			@Override
			public String case_JassOpPlus(JassOpPlus o) {
				return "+";
			}

			@Override
			public String case_JassOpMult(JassOpMult o) {
				return "*";
			}

			@Override
			public String case_JassOpGreater(JassOpGreater o) {
				return ">";
			}

			@Override
			public String case_JassOpGreaterEq(JassOpGreaterEq o) {
				return ">=";
			}

			@Override
			public String case_JassOpEquals(JassOpEquals o) {
				return "==";
			}

			@Override
			public String case_JassOpOr(JassOpOr o) {
				return "or";
			}

			@Override
			public String case_JassOpLessEq(JassOpLessEq o) {
				return "<=";
			}

			@Override
			public String case_JassOpNot(JassOpNot o) {
				return "not";
			}

			@Override
			public String case_JassOpAnd(JassOpAnd o) {
				return "and";
			}

			@Override
			public String case_JassOpUnequals(JassOpUnequals o) {
				return "!=";
			}
		});
	}

	/**
	 * Appends op to sb. With withSpace the operator stands between single spaces. Without it, spaces are
	 * only written where the text needs them: around the word operators ({@code and}, {@code or},
	 * {@code not}) except next to a parenthesis. useParanthesesLeft and useParanthesesRight tell whether
	 * the operand on that side is printed in parentheses.
	 */
	public static void print(JassOp op, StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight) {
		String s = asString(op);
		boolean word = Character.isLetter(s.charAt(0));
		boolean unary = op instanceof JassOpNot;
		if (!unary && (withSpace || (word && !useParanthesesLeft))) {
			sb.append(' ');
		}
		sb.append(s);
		if (withSpace || (word && !useParanthesesRight)) {
			sb.append(' ');
		}
	}

	/** The binding strength of a binary operator; a higher value binds more tightly. */
	static int precedence(JassOpBinary op) {
		if (op instanceof JassOpOr || op instanceof JassOpAnd) {
			return PREC_LOGICAL;
		} else if (op instanceof JassOpPlus || op instanceof JassOpMinus) {
			return PREC_ADDITIVE;
		} else if (op instanceof JassOpMult || op instanceof JassOpDiv) {
			return PREC_MULTIPLICATIVE;
		}
		return PREC_COMPARISON;
	}
}
