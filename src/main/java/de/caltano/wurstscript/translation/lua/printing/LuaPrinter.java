/*
 * Turns a Lua syntax tree into source text by appending to a caller-supplied StringBuilder. print
 * picks the output form by node type and prints child nodes through their own print method,
 * passing the same builder and indentation level. The only layout state is the int indent passed
 * down: block bodies print one level deeper and then close with end at the caller's level.
 * Operator nodes are mapped to their Lua symbols in operator, and string literals are quoted and
 * escaped in printString.
 */
package de.caltano.wurstscript.translation.lua.printing;

import de.caltano.wurstscript.luaAst.Element;
import de.caltano.wurstscript.luaAst.LuaAssignment;
import de.caltano.wurstscript.luaAst.LuaBreak;
import de.caltano.wurstscript.luaAst.LuaExpr;
import de.caltano.wurstscript.luaAst.LuaExprArrayAccess;
import de.caltano.wurstscript.luaAst.LuaExprBinary;
import de.caltano.wurstscript.luaAst.LuaExprBoolVal;
import de.caltano.wurstscript.luaAst.LuaExprFieldAccess;
import de.caltano.wurstscript.luaAst.LuaExprFuncRef;
import de.caltano.wurstscript.luaAst.LuaExprFunctionAbstraction;
import de.caltano.wurstscript.luaAst.LuaExprFunctionCall;
import de.caltano.wurstscript.luaAst.LuaExprFunctionCallByName;
import de.caltano.wurstscript.luaAst.LuaExprFunctionCallE;
import de.caltano.wurstscript.luaAst.LuaExprIntVal;
import de.caltano.wurstscript.luaAst.LuaExprMethodCall;
import de.caltano.wurstscript.luaAst.LuaExprNull;
import de.caltano.wurstscript.luaAst.LuaExprRealVal;
import de.caltano.wurstscript.luaAst.LuaExprStringVal;
import de.caltano.wurstscript.luaAst.LuaExprUnary;
import de.caltano.wurstscript.luaAst.LuaExprVarAccess;
import de.caltano.wurstscript.luaAst.LuaExprlist;
import de.caltano.wurstscript.luaAst.LuaFunction;
import de.caltano.wurstscript.luaAst.LuaIf;
import de.caltano.wurstscript.luaAst.LuaLiteral;
import de.caltano.wurstscript.luaAst.LuaMethod;
import de.caltano.wurstscript.luaAst.LuaNoExpr;
import de.caltano.wurstscript.luaAst.LuaOpAnd;
import de.caltano.wurstscript.luaAst.LuaOpConcat;
import de.caltano.wurstscript.luaAst.LuaOpDiv;
import de.caltano.wurstscript.luaAst.LuaOpEquals;
import de.caltano.wurstscript.luaAst.LuaOpGreater;
import de.caltano.wurstscript.luaAst.LuaOpGreaterEq;
import de.caltano.wurstscript.luaAst.LuaOpLess;
import de.caltano.wurstscript.luaAst.LuaOpLessEq;
import de.caltano.wurstscript.luaAst.LuaOpMinus;
import de.caltano.wurstscript.luaAst.LuaOpMult;
import de.caltano.wurstscript.luaAst.LuaOpNot;
import de.caltano.wurstscript.luaAst.LuaOpOr;
import de.caltano.wurstscript.luaAst.LuaOpPlus;
import de.caltano.wurstscript.luaAst.LuaOpUnequals;
import de.caltano.wurstscript.luaAst.LuaParams;
import de.caltano.wurstscript.luaAst.LuaReturn;
import de.caltano.wurstscript.luaAst.LuaStatement;
import de.caltano.wurstscript.luaAst.LuaStatements;
import de.caltano.wurstscript.luaAst.LuaTableConstructor;
import de.caltano.wurstscript.luaAst.LuaTableExprField;
import de.caltano.wurstscript.luaAst.LuaTableField;
import de.caltano.wurstscript.luaAst.LuaTableFields;
import de.caltano.wurstscript.luaAst.LuaTableNamedField;
import de.caltano.wurstscript.luaAst.LuaTableSingleField;
import de.caltano.wurstscript.luaAst.LuaVariable;
import de.caltano.wurstscript.luaAst.LuaWhile;

/**
 * Prints Lua trees.
 *
 * Statements print without indentation and line end; a statement list puts each of its statements on a
 * line of its own at its indentation (one tab per level). Binary and unary expressions are always
 * parenthesised, so no precedence rules are needed.
 */
public final class LuaPrinter {

	/**
	 * Only static methods are used, so no instances are made.
	 */
	private LuaPrinter() {
	}

	/** Appends e to sb at the given indentation. */
	public static void print(Element e, StringBuilder sb, int indent) {
		// Node kinds not matched by any branch below reach operator, which throws for anything
		// that is not an operator.
		if (e instanceof LuaStatements) {
			printStatements((LuaStatements) e, sb, indent);
		} else if (e instanceof LuaExprlist) {
			printList((LuaExprlist) e, sb, indent);
		} else if (e instanceof LuaParams) {
			// sep is empty before the first item, so the first name gets no leading comma; an
			// empty parameter list prints nothing, giving "()".
			String sep = "";
			for (LuaVariable v : (LuaParams) e) {
				sb.append(sep).append(v.getName());
				sep = ", ";
			}
		} else if (e instanceof LuaTableFields) {
			String sep = "";
			for (LuaTableField f : (LuaTableFields) e) {
				sb.append(sep);
				f.print(sb, indent);
				sep = ", ";
			}
		} else if (e instanceof LuaFunction) {
			LuaFunction f = (LuaFunction) e;
			// The header starts at the caller's position; for f(a) with body return a at indent 0
			// the output is "function f(a)\n\treturn a\nend".
			sb.append("function ").append(f.getName()).append("(");
			f.getParams().print(sb, indent);
			sb.append(")\n");
			printBlockEnd(f.getBody(), sb, indent);
		} else if (e instanceof LuaMethod) {
			LuaMethod m = (LuaMethod) e;
			sb.append("function ");
			// The colon form declares the method with an implicit self parameter on the receiver
			// table.
			printPrefix(m.getReceiver(), sb, indent);
			sb.append(":").append(m.getName()).append("(");
			m.getParams().print(sb, indent);
			sb.append(")\n");
			printBlockEnd(m.getBody(), sb, indent);
		} else if (e instanceof LuaVariable) {
			LuaVariable v = (LuaVariable) e;
			sb.append("local ").append(v.getName());
			// Only an expression initial value adds " = value"; otherwise a bare "local name"
			// declares the variable, which Lua sets to nil.
			if (v.getInitialValue() instanceof LuaExpr) {
				sb.append(" = ");
				v.getInitialValue().print(sb, indent);
			}
		} else if (e instanceof LuaAssignment) {
			LuaAssignment a = (LuaAssignment) e;
			a.getLeft().print(sb, indent);
			sb.append(" = ");
			a.getRight().print(sb, indent);
		} else if (e instanceof LuaIf) {
			printIf((LuaIf) e, sb, indent);
		} else if (e instanceof LuaWhile) {
			LuaWhile w = (LuaWhile) e;
			sb.append("while ");
			w.getCond().print(sb, indent);
			sb.append(" do\n");
			printBlockEnd(w.getBody(), sb, indent);
		} else if (e instanceof LuaBreak) {
			sb.append("break");
		} else if (e instanceof LuaReturn) {
			LuaReturn r = (LuaReturn) e;
			sb.append("return");
			// A return without a value prints the keyword alone.
			if (r.getReturnValue() instanceof LuaExpr) {
				sb.append(" ");
				r.getReturnValue().print(sb, indent);
			}
		} else if (e instanceof LuaNoExpr) {
			// an absent expression prints nothing
		} else if (e instanceof LuaExprBinary) {
			// Nested operators keep their grouping without precedence rules: (a + b) * c prints as
			// "((a + b) * c)".
			LuaExprBinary b = (LuaExprBinary) e;
			sb.append("(");
			b.getLeftExpr().print(sb, indent);
			sb.append(" ");
			b.getOp().print(sb, indent);
			sb.append(" ");
			b.getRight().print(sb, indent);
			sb.append(")");
		} else if (e instanceof LuaExprUnary) {
			LuaExprUnary u = (LuaExprUnary) e;
			sb.append("(");
			// The space after the symbol is needed for not, and it keeps two minus signs apart so
			// they cannot form the start of a Lua comment.
			u.getOpU().print(sb, indent);
			sb.append(" ");
			u.getRight().print(sb, indent);
			sb.append(")");
		} else if (e instanceof LuaExprFunctionCall) {
			LuaExprFunctionCall c = (LuaExprFunctionCall) e;
			sb.append(c.getFunc().getName());
			printArgs(c.getArguments(), sb, indent);
		} else if (e instanceof LuaExprFunctionCallByName) {
			LuaExprFunctionCallByName c = (LuaExprFunctionCallByName) e;
			sb.append(c.getFuncName());
			printArgs(c.getArguments(), sb, indent);
		} else if (e instanceof LuaExprFunctionCallE) {
			LuaExprFunctionCallE c = (LuaExprFunctionCallE) e;
			// The callee goes through printPrefix, so a function abstraction called in place
			// prints as "(function() ... end)()".
			printPrefix(c.getFuncExpr(), sb, indent);
			printArgs(c.getArguments(), sb, indent);
		} else if (e instanceof LuaExprMethodCall) {
			LuaExprMethodCall c = (LuaExprMethodCall) e;
			printPrefix(c.getReceiver(), sb, indent);
			sb.append(":").append(c.getMethod().getName());
			printArgs(c.getArguments(), sb, indent);
		} else if (e instanceof LuaExprFunctionAbstraction) {
			LuaExprFunctionAbstraction f = (LuaExprFunctionAbstraction) e;
			sb.append("function(");
			f.getParams().print(sb, indent);
			// Body lines go at indent + 1 and end goes at indent, so an anonymous function inside
			// a statement closes at that statement's level.
			sb.append(")\n");
			printBlockEnd(f.getBody(), sb, indent);
		} else if (e instanceof LuaExprFieldAccess) {
			LuaExprFieldAccess f = (LuaExprFieldAccess) e;
			printPrefix(f.getReceiver(), sb, indent);
			sb.append(".").append(f.getFieldName());
		} else if (e instanceof LuaExprArrayAccess) {
			LuaExprArrayAccess a = (LuaExprArrayAccess) e;
			printPrefix(a.getLeft(), sb, indent);
			// Each index gets its own brackets, so two indexes print as a[i][j].
			for (LuaExpr i : a.getIndexes()) {
				sb.append("[");
				i.print(sb, indent);
				sb.append("]");
			}
		} else if (e instanceof LuaExprVarAccess) {
			sb.append(((LuaExprVarAccess) e).getVar().getName());
		} else if (e instanceof LuaExprFuncRef) {
			sb.append(((LuaExprFuncRef) e).getFunc().getName());
		} else if (e instanceof LuaExprIntVal) {
			sb.append(((LuaExprIntVal) e).getValI());
		} else if (e instanceof LuaExprRealVal) {
			sb.append(((LuaExprRealVal) e).getValR());
		} else if (e instanceof LuaExprStringVal) {
			printString(((LuaExprStringVal) e).getValS(), sb);
		} else if (e instanceof LuaExprBoolVal) {
			sb.append(((LuaExprBoolVal) e).getValB() ? "true" : "false");
		} else if (e instanceof LuaExprNull) {
			sb.append("nil");
		} else if (e instanceof LuaLiteral) {
			// Literal code, such as the runtime helper prelude, is appended verbatim with no
			// indentation added.
			sb.append(((LuaLiteral) e).getLuaCode());
		} else if (e instanceof LuaTableConstructor) {
			// Fields are printed by the fields node with ", " between them, for example {n = 2, x,
			// y}.
			sb.append("{");
			((LuaTableConstructor) e).getTableFields().print(sb, indent);
			sb.append("}");
		} else if (e instanceof LuaTableExprField) {
			LuaTableExprField f = (LuaTableExprField) e;
			// A computed key prints in brackets, as "[k] = v".
			sb.append("[");
			f.getFieldKey().print(sb, indent);
			sb.append("] = ");
			f.getVal().print(sb, indent);
		} else if (e instanceof LuaTableNamedField) {
			LuaTableNamedField f = (LuaTableNamedField) e;
			sb.append(f.getFieldName()).append(" = ");
			f.getVal().print(sb, indent);
		} else if (e instanceof LuaTableSingleField) {
			((LuaTableSingleField) e).getVal().print(sb, indent);
		} else {
			sb.append(operator(e));
		}
	}

	/** The Lua symbol of an operator node. */
	private static String operator(Element op) {
		if (op instanceof LuaOpOr) {
			return "or";
		} else if (op instanceof LuaOpAnd) {
			return "and";
		} else if (op instanceof LuaOpEquals) {
			return "==";
		} else if (op instanceof LuaOpUnequals) {
			return "~=";
		} else if (op instanceof LuaOpLess) {
			return "<";
		} else if (op instanceof LuaOpLessEq) {
			return "<=";
		} else if (op instanceof LuaOpGreater) {
			return ">";
		} else if (op instanceof LuaOpGreaterEq) {
			return ">=";
		} else if (op instanceof LuaOpPlus) {
			return "+";
		} else if (op instanceof LuaOpMinus) {
			return "-";
		} else if (op instanceof LuaOpMult) {
			return "*";
		} else if (op instanceof LuaOpDiv) {
			return "/";
		} else if (op instanceof LuaOpConcat) {
			return "..";
		} else if (op instanceof LuaOpNot) {
			return "not";
		}
		// Any node kind that is neither handled by print nor an operator ends here, with the node
		// in the message.
		throw new IllegalArgumentException("Cannot print " + op);
	}

	/**
	 * Each statement on a line of its own. A return that is not the last statement of its block is
	 * wrapped in do ... end (Lua allows return only at the end of a block), and an expression statement
	 * that starts with a parenthesis gets a leading semicolon so that it does not continue the previous line.
	 */
	private static void printStatements(LuaStatements stmts, StringBuilder sb, int indent) {
		for (int i = 0; i < stmts.size(); i++) {
			LuaStatement s = stmts.get(i);
			// start is taken after the tabs, so the check below looks at the statement's own first
			// character.
			indent(sb, indent);
			int start = sb.length();
			// Only a non-final return is wrapped: for the statements return 1 and x = 2 the output
			// lines are "do return 1 end" and "x = 2".
			boolean wrap = s instanceof LuaReturn && i < stmts.size() - 1;
			if (wrap) {
				sb.append("do ");
			}
			s.print(sb, indent);
			if (wrap) {
				sb.append(" end");
			}
			// Lua would read a line starting with "(" as a call continuing the previous
			// expression. The length check covers a statement that printed nothing. The semicolon
			// goes after the tabs, giving "\t;(...)".
			if (s instanceof LuaExpr && sb.length() > start && sb.charAt(start) == '(') {
				sb.insert(start, ';');
			}
			sb.append("\n");
		}
	}

	/** The block at indent + 1, then `end` at indent. */
	private static void printBlockEnd(LuaStatements body, StringBuilder sb, int indent) {
		// The body prints its own lines, each ending with a newline, so end starts on a fresh
		// line.
		body.print(sb, indent + 1);
		indent(sb, indent);
		sb.append("end");
	}

	private static void printIf(LuaIf s, StringBuilder sb, int indent) {
		sb.append("if ");
		s.getCond().print(sb, indent);
		sb.append(" then\n");
		s.getThenStmts().print(sb, indent + 1);
		LuaStatements elseStmts = s.getElseStmts();
		// An else branch whose only statement is an if is flattened into elseif, repeatedly. For
		// example, if a then x else (if b then y else z) prints if, elseif and else at one level
		// with a single end.
		while (elseStmts.size() == 1 && elseStmts.get(0) instanceof LuaIf) {
			LuaIf elseIf = (LuaIf) elseStmts.get(0);
			indent(sb, indent);
			sb.append("elseif ");
			elseIf.getCond().print(sb, indent);
			sb.append(" then\n");
			elseIf.getThenStmts().print(sb, indent + 1);
			elseStmts = elseIf.getElseStmts();
		}
		// An empty final else branch prints no else line at all.
		if (!elseStmts.isEmpty()) {
			indent(sb, indent);
			sb.append("else\n");
			elseStmts.print(sb, indent + 1);
		}
		indent(sb, indent);
		sb.append("end");
	}

	private static void printList(LuaExprlist list, StringBuilder sb, int indent) {
		String sep = "";
		for (LuaExpr a : list) {
			sb.append(sep);
			a.print(sb, indent);
			sep = ", ";
		}
	}

	private static void printArgs(LuaExprlist args, StringBuilder sb, int indent) {
		// An empty argument list still prints "()".
		sb.append("(");
		args.print(sb, indent);
		sb.append(")");
	}

	/**
	 * e where Lua needs a prefix expression (before a call, a field or an index): names, field and index
	 * accesses, calls and the always parenthesised operator expressions print as they are, anything
	 * else in parentheses.
	 */
	private static void printPrefix(LuaExpr e, StringBuilder sb, int indent) {
		// Binary and unary expressions count as plain because they already carry parentheses. A
		// table constructor or literal needs them added, as in "({x, y})[1]".
		boolean plain = e instanceof LuaExprVarAccess || e instanceof LuaExprFuncRef
				|| e instanceof LuaExprFieldAccess || e instanceof LuaExprArrayAccess
				|| e instanceof LuaExprFunctionCall || e instanceof LuaExprFunctionCallByName
				|| e instanceof LuaExprFunctionCallE || e instanceof LuaExprMethodCall
				|| e instanceof LuaExprBinary || e instanceof LuaExprUnary;
		if (!plain) {
			sb.append("(");
		}
		e.print(sb, indent);
		if (!plain) {
			sb.append(")");
		}
	}

	/** A Lua string literal in double quotes; a null string prints as nil. */
	private static void printString(String s, StringBuilder sb) {
		// A null Java string becomes nil rather than a quoted text.
		if (s == null) {
			sb.append("nil");
			return;
		}
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			// Quotes, backslashes and common control characters get their Lua backslash escapes so
			// the literal stays on one line and ends at the right quote.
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
			default:
				// Other control characters and DEL become three-digit decimal escapes, for example
				// character 1 becomes \001. Lua reads up to three digits, so the padding keeps a
				// following digit out of the escape.
				if (c < 32 || c == 127) {
					sb.append(String.format("\\%03d", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	private static void indent(StringBuilder sb, int indent) {
		// One tab per indentation level; indent 0 appends nothing.
		for (int i = 0; i < indent; i++) {
			sb.append('\t');
		}
	}
}
