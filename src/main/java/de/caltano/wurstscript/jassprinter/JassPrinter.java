package de.caltano.wurstscript.jassprinter;

import de.caltano.wurstscript.jassAst.Element;
import de.caltano.wurstscript.jassAst.JassArrayVar;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassInitializedVar;
import de.caltano.wurstscript.jassAst.JassNative;
import de.caltano.wurstscript.jassAst.JassProg;
import de.caltano.wurstscript.jassAst.JassSimpleVar;
import de.caltano.wurstscript.jassAst.JassSimpleVars;
import de.caltano.wurstscript.jassAst.JassTypeDef;
import de.caltano.wurstscript.jassAst.JassVar;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Prints Jass programs. The entry point is {@link #printProg(JassProg, boolean)}: it prints what the program
 * holds in this order: type definitions, natives, one {@code globals ... endglobals} block (left out when
 * empty), functions in list order. It leaves out the program's {@code attrIgnoredVariables} and
 * {@code attrIgnoredFunctions} and writes each entry of {@code attrComments} as {@code //} lines before its
 * element. With withSpace the output is indented by four spaces per block level, operators stand between
 * spaces and functions are separated by an empty line; without it the text is as short as Jass allows.
 */
public final class JassPrinter {

	private JassPrinter() {
	}

	/** The Jass text of the whole program. */
	public static String printProg(JassProg prog, boolean withSpace) {
		StringBuilder sb = new StringBuilder();
		printProg(prog, sb, withSpace, new PrintContext(prog.attrComments(), null));
		return sb.toString();
	}

	/**
	 * Prints prog with withSpace into a fresh text and puts into lines the 1-based line on which each type
	 * definition, native, global, function, local and statement starts.
	 */
	public static void recordLines(JassProg prog, Map<Element, Integer> lines) {
		printProg(prog, new StringBuilder(), true, new PrintContext(prog.attrComments(), lines));
	}

	private static void printProg(JassProg prog, StringBuilder sb, boolean withSpace, PrintContext ctx) {
		for (JassTypeDef t : prog.getDefs()) {
			ctx.before(t, sb, 0, withSpace);
			t.print(sb, withSpace);
			sb.append('\n');
		}
		for (JassNative n : prog.getNatives()) {
			ctx.before(n, sb, 0, withSpace);
			n.print(sb, withSpace);
			sb.append('\n');
		}
		Set<JassVar> ignoredVars = prog.attrIgnoredVariables();
		List<JassVar> globals = new ArrayList<>();
		for (JassVar v : prog.getGlobals()) {
			if (!ignoredVars.contains(v)) {
				globals.add(v);
			}
		}
		if (!globals.isEmpty()) {
			sb.append("globals\n");
			for (JassVar v : globals) {
				ctx.before(v, sb, 1, withSpace);
				PrintContext.indent(sb, 1, withSpace);
				printVar(v, sb, withSpace);
				sb.append('\n');
			}
			sb.append("endglobals\n");
		}
		Set<JassFunction> ignoredFunctions = prog.attrIgnoredFunctions();
		for (JassFunction f : prog.getFunctions()) {
			if (ignoredFunctions.contains(f)) {
				continue;
			}
			if (withSpace && sb.length() > 0) {
				sb.append('\n');
			}
			printFunction(f, sb, withSpace, ctx);
		}
	}

	private static void printFunction(JassFunction f, StringBuilder sb, boolean withSpace, PrintContext ctx) {
		ctx.before(f, sb, 0, withSpace);
		sb.append("function ").append(f.getName());
		printSignature(f.getParams(), f.getReturnType(), sb);
		sb.append('\n');
		for (JassVar l : f.getLocals()) {
			ctx.before(l, sb, 1, withSpace);
			PrintContext.indent(sb, 1, withSpace);
			sb.append("local ");
			printVar(l, sb, withSpace);
			sb.append('\n');
		}
		StatementPrinter.printAll(f.getBody(), sb, 1, withSpace, ctx);
		sb.append("endfunction\n");
	}

	/** Appends {@code type name}, {@code type array name} or {@code type name = value}. */
	private static void printVar(JassVar v, StringBuilder sb, boolean withSpace) {
		sb.append(v.getType());
		if (v instanceof JassArrayVar) {
			sb.append(" array");
		}
		sb.append(' ').append(v.getName());
		if (v instanceof JassInitializedVar) {
			sb.append(withSpace ? " = " : "=");
			((JassInitializedVar) v).getVal().print(sb, withSpace);
		}
	}

	/** Appends {@code takes ... returns ...}. */
	private static void printSignature(JassSimpleVars params, String returnType, StringBuilder sb) {
		sb.append(" takes ");
		if (params.isEmpty()) {
			sb.append("nothing");
		}
		boolean first = true;
		for (JassSimpleVar p : params) {
			if (!first) {
				sb.append(", ");
			}
			sb.append(p.getType()).append(' ').append(p.getName());
			first = false;
		}
		sb.append(" returns ").append(returnType);
	}

	/** Appends the native declaration n to sb, without a line end. */
	public static void printNative(JassNative n, StringBuilder sb, boolean withSpace) {
		sb.append("native ").append(n.getName());
		printSignature(n.getParams(), n.getReturnType(), sb);
	}

	/** Appends the type definition t to sb, without a line end. */
	public static void printTypeDef(JassTypeDef t, StringBuilder sb, boolean withSpace) {
		sb.append("type ").append(t.getName()).append(" extends ").append(t.getExt());
	}
}
