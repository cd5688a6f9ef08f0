/*
 * Every statement goes through the five-argument print, which first hands the statement to the
 * context and then writes the indentation, so comment lines and line records come before the
 * statement's text. The public print passes PrintContext.NONE, so statements printed alone get no
 * comments and no recorded lines. Whole-program printing calls printAll, which prints each
 * statement in list order and shares one context. Loop and if bodies call printAll again with
 * indent + 1. printIf turns a run of nested ifs into one chain with a single endif by looping over
 * the chain instead of recursing into it.
 */
package de.caltano.wurstscript.jassprinter;

import de.caltano.wurstscript.jassAst.JassExpr;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.jassAst.JassStatements;
import de.caltano.wurstscript.jassAst.JassStmtCall;
import de.caltano.wurstscript.jassAst.JassStmtExitwhen;
import de.caltano.wurstscript.jassAst.JassStmtIf;
import de.caltano.wurstscript.jassAst.JassStmtLoop;
import de.caltano.wurstscript.jassAst.JassStmtReturn;
import de.caltano.wurstscript.jassAst.JassStmtReturnVoid;
import de.caltano.wurstscript.jassAst.JassStmtSet;
import de.caltano.wurstscript.jassAst.JassStmtSetArray;

/**
 * Prints Jass statements as whole lines: each line starts with the indentation (four spaces per level
 * with withSpace) and ends with a newline. An if whose else block is exactly one if is printed as
 * {@code elseif}.
 */
public final class StatementPrinter {

	private StatementPrinter() {
	}

	/** Appends s to sb at the given indentation. */
	public static void print(JassStatement s, StringBuilder sb, int indent, boolean withSpace) {
		// NONE has neither a comment map nor a line map, so before does nothing and hasComment is
		// false for every statement; every else block that holds a single if is then folded into
		// elseif.
		print(s, sb, indent, withSpace, PrintContext.NONE);
	}

	static void printAll(JassStatements stmts, StringBuilder sb, int indent, boolean withSpace, PrintContext ctx) {
		for (JassStatement s : stmts) {
			print(s, sb, indent, withSpace, ctx);
		}
	}

	static void print(JassStatement s, StringBuilder sb, int indent, boolean withSpace, PrintContext ctx) {
		// This runs before the indentation because comment lines bring their own indentation and
		// line end; if the indentation came first, the first comment would follow stray spaces on
		// the same line.
		ctx.before(s, sb, indent, withSpace);
		PrintContext.indent(sb, indent, withSpace);
		// Gives "a = 1" with withSpace and "a=1" without it, for both kinds of set.
		String eq = withSpace ? " = " : "=";
		s.match(new JassStatement.MatcherVoid() {
			@Override
			public void case_JassStmtIf(JassStmtIf stmt) {
				printIf(stmt, sb, indent, withSpace, ctx);
			}

			@Override
			public void case_JassStmtReturn(JassStmtReturn stmt) {
				printLine(sb, "return ", stmt.getReturnValue(), withSpace);
			}

			@Override
			public void case_JassStmtLoop(JassStmtLoop stmt) {
				sb.append("loop\n");
				// The body is printed one level deeper; endloop needs its own indentation, since
				// the indentation written before the match covers only the loop line.
				printAll(stmt.getBody(), sb, indent + 1, withSpace, ctx);
				PrintContext.indent(sb, indent, withSpace);
				sb.append("endloop\n");
			}

			@Override
			public void case_JassStmtExitwhen(JassStmtExitwhen stmt) {
				printLine(sb, "exitwhen ", stmt.getCond(), withSpace);
			}

			@Override
			public void case_JassStmtSetArray(JassStmtSetArray stmt) {
				sb.append("set ").append(stmt.getLeft()).append('[');
				stmt.getIndex().print(sb, withSpace);
				// Closes the index and writes the right side, for example "set a[i] = x" with
				// withSpace or "set a[i]=x" without it.
				printLine(sb, "]" + eq, stmt.getRight(), withSpace);
			}

			@Override
			public void case_JassStmtCall(JassStmtCall stmt) {
				sb.append("call ").append(stmt.getFuncName());
				ExprPrinter.printArguments(stmt.getArguments(), sb, withSpace);
				sb.append('\n');
			}

			@Override
			public void case_JassStmtSet(JassStmtSet stmt) {
				printLine(sb, "set " + stmt.getLeft() + eq, stmt.getRight(), withSpace);
			}

			@Override
			public void case_JassStmtReturnVoid(JassStmtReturnVoid stmt) {
				sb.append("return\n");
			}
		});
	}

	/** Prints head, then e, then the line end. */
	private static void printLine(StringBuilder sb, String head, JassExpr e, boolean withSpace) {
		sb.append(head);
		e.print(sb, withSpace);
		sb.append('\n');
	}

	/** Prints the if chain starting at s; the indentation of the first line is already written. */
	private static void printIf(JassStmtIf s, StringBuilder sb, int indent, boolean withSpace, PrintContext ctx) {
		sb.append("if ");
		JassStmtIf current = s;
		while (true) {
			current.getCond().print(sb, withSpace);
			sb.append(" then\n");
			printAll(current.getThenBlock(), sb, indent + 1, withSpace, ctx);
			JassStatements elseBlock = current.getElseBlock();
			// An else block is folded only when it holds exactly one statement, that statement is
			// an if and it has no comment. A nested if with a comment is printed inside a plain
			// else block, so its comment lines stand on their own lines before it.
			if (elseBlock.size() == 1 && elseBlock.get(0) instanceof JassStmtIf && !ctx.hasComment(elseBlock.get(0))) {
				current = (JassStmtIf) elseBlock.get(0);
				// Because the folded if has no comment, this call only records the elseif line as
				// the line of the nested if.
				ctx.before(current, sb, indent, withSpace);
				PrintContext.indent(sb, indent, withSpace);
				sb.append("elseif ");
				// The next pass prints the nested condition right after "elseif ". For example, if
				// a with an else block holding only if b, whose else block holds x, prints: if a
				// then, elseif b then, else, x, endif.
				continue;
			}
			// An empty else block prints nothing, so no bare else line appears.
			if (!elseBlock.isEmpty()) {
				PrintContext.indent(sb, indent, withSpace);
				sb.append("else\n");
				printAll(elseBlock, sb, indent + 1, withSpace, ctx);
			}
			break;
		}
		// Only one endif is written for the whole chain, however many elseif branches it has.
		PrintContext.indent(sb, indent, withSpace);
		sb.append("endif\n");
	}
}
