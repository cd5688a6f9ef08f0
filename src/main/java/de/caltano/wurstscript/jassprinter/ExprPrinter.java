package de.caltano.wurstscript.jassprinter;

import de.caltano.wurstscript.jassAst.JassExpr;
import de.caltano.wurstscript.jassAst.JassExprBinary;
import de.caltano.wurstscript.jassAst.JassExprBoolVal;
import de.caltano.wurstscript.jassAst.JassExprFuncRef;
import de.caltano.wurstscript.jassAst.JassExprFunctionCall;
import de.caltano.wurstscript.jassAst.JassExprIntVal;
import de.caltano.wurstscript.jassAst.JassExprNull;
import de.caltano.wurstscript.jassAst.JassExprRealVal;
import de.caltano.wurstscript.jassAst.JassExprStringVal;
import de.caltano.wurstscript.jassAst.JassExprVarAccess;
import de.caltano.wurstscript.jassAst.JassExprVarArrayAccess;
import de.caltano.wurstscript.jassAst.JassExprlist;
import de.caltano.wurstscript.jassAst.JassOpAnd;
import de.caltano.wurstscript.jassAst.JassOpBinary;

/**
 * Prints Jass expressions. Integer and real literals are printed as the tree holds them (decimal,
 * {@code 'abcd'} rawcodes, hexadecimal); string values are quoted and escaped. A binary operand is put in
 * parentheses when the tree's grouping would otherwise be read differently: when it binds less tightly
 * than its parent, when it stands right of an operator of the same strength, when both are comparisons
 * (which do not chain), and when {@code and} and {@code or} meet.
 */
public final class ExprPrinter {

	private ExprPrinter() {
	}

	/** Appends e to sb. */
	public static void print(JassExpr e, StringBuilder sb, boolean withSpace) {
		e.match(new JassExpr.MatcherVoid() {
			@Override
			public void case_JassExprBinary(JassExprBinary b) {
				JassOpBinary op = b.getOp();
				boolean parLeft = needsParentheses(b.getLeftExpr(), op, false);
				boolean parRight = needsParentheses(b.getRight(), op, true);
				printOperand(b.getLeftExpr(), parLeft, sb, withSpace);
				op.print(sb, withSpace, parLeft, parRight);
				printOperand(b.getRight(), parRight, sb, withSpace);
			}

			@Override
			public void case_JassExprFunctionCall(JassExprFunctionCall c) {
				sb.append(c.getFuncName());
				printArguments(c.getArguments(), sb, withSpace);
			}

			@Override
			public void case_JassExprIntVal(JassExprIntVal i) {
				sb.append(i.getValI());
			}

			@Override
			public void case_JassExprNull(JassExprNull n) {
				sb.append("null");
			}

			@Override
			public void case_JassExprBoolVal(JassExprBoolVal b) {
				sb.append(b.getValB() ? "true" : "false");
			}

			@Override
			public void case_JassExprVarAccess(JassExprVarAccess v) {
				sb.append(v.getVarName());
			}

			@Override
			public void case_JassExprStringVal(JassExprStringVal s) {
				printString(s.getValS(), sb);
			}

			@Override
			public void case_JassExprRealVal(JassExprRealVal r) {
				sb.append(r.getValR());
			}

			@Override
			public void case_JassExprVarArrayAccess(JassExprVarArrayAccess a) {
				sb.append(a.getVarName()).append('[');
				a.getIndex().print(sb, withSpace);
				sb.append(']');
			}

			@Override
			public void case_JassExprFuncRef(JassExprFuncRef f) {
				sb.append("function ").append(f.getFuncName());
			}
		});
	}

	/** Appends {@code (a, b, ...)} to sb. */
	static void printArguments(JassExprlist args, StringBuilder sb, boolean withSpace) {
		sb.append('(');
		boolean first = true;
		for (JassExpr a : args) {
			if (!first) {
				sb.append(withSpace ? ", " : ",");
			}
			a.print(sb, withSpace);
			first = false;
		}
		sb.append(')');
	}

	private static void printOperand(JassExpr e, boolean parentheses, StringBuilder sb, boolean withSpace) {
		if (parentheses) {
			sb.append('(');
		}
		e.print(sb, withSpace);
		if (parentheses) {
			sb.append(')');
		}
	}

	/** Whether the operand e of parentOp must be put in parentheses to keep the tree's grouping. */
	static boolean needsParentheses(JassExpr e, JassOpBinary parentOp, boolean isRight) {
		if (!(e instanceof JassExprBinary)) {
			return false;
		}
		JassOpBinary op = ((JassExprBinary) e).getOp();
		int prec = OpPrinter.precedence(op);
		int parentPrec = OpPrinter.precedence(parentOp);
		if (prec != parentPrec) {
			return prec < parentPrec;
		}
		if (prec == OpPrinter.PREC_COMPARISON) {
			return true;
		}
		if (prec == OpPrinter.PREC_LOGICAL && (op instanceof JassOpAnd) != (parentOp instanceof JassOpAnd)) {
			return true;
		}
		return isRight;
	}

	/** Appends s as a quoted Jass string literal. */
	static void printString(String s, StringBuilder sb) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\f':
				sb.append("\\f");
				break;
			default:
				sb.append(c);
			}
		}
		sb.append('"');
	}
}
