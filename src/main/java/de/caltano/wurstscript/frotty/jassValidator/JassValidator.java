package de.caltano.wurstscript.frotty.jassValidator;

import de.caltano.wurstscript.attributes.JassAttributes;
import de.caltano.wurstscript.frotty.jassAttributes.JassExprAttr;
import de.caltano.wurstscript.jassAst.Element;
import de.caltano.wurstscript.jassAst.JassArrayVar;
import de.caltano.wurstscript.jassAst.JassExpr;
import de.caltano.wurstscript.jassAst.JassExprBinary;
import de.caltano.wurstscript.jassAst.JassExprFuncRef;
import de.caltano.wurstscript.jassAst.JassExprFunctionCall;
import de.caltano.wurstscript.jassAst.JassExprVarAccess;
import de.caltano.wurstscript.jassAst.JassExprVarArrayAccess;
import de.caltano.wurstscript.jassAst.JassExprlist;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassFunctionOrNative;
import de.caltano.wurstscript.jassAst.JassInitializedVar;
import de.caltano.wurstscript.jassAst.JassNative;
import de.caltano.wurstscript.jassAst.JassProg;
import de.caltano.wurstscript.jassAst.JassSimpleVar;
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
import de.caltano.wurstscript.jassAst.JassTypeDef;
import de.caltano.wurstscript.jassAst.JassVar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Checks Jass programs for the faults that would make the printed script invalid: undefined variables,
 * functions and types; type mismatches in set statements, call arguments, returns, conditions and
 * initializers; wrong argument counts; arrays used without index and plain variables with one; calls and
 * function references of functions defined below the caller; globals used in an initializer above their
 * declaration.
 *
 * <p>Entry points: {@link #check(List)} checks several programs as one script (a program sees the
 * declarations of all programs of the list; those of earlier programs count as above it), e.g. the
 * declarations of the {@code .j} inputs followed by the generated program, and RETURNS the list of fault
 * messages (empty when the script is valid). {@link #check(JassProg)} does the same for a program and the
 * other programs of its JassProgs. {@link #validate(JassProg)} (what {@code JassProg.validate()} calls)
 * THROWS an IllegalStateException whose message lists the faults, one per line.
 *
 * <p>Each message reads {@code line N: text}, N being the line in the program as JassPrinter prints it;
 * when several programs are checked, {@code program K, line N: text} (K counted from 1). Compiletime
 * natives ({@code attrIgnoredFunctions}) are not in the script, so calls of them are undefined.
 * Type rules: integer is assignable to real, null to string, code and handle types, a type to each type
 * it extends.
 */
public final class JassValidator {

	private static final Set<String> BUILTIN_TYPES = Set.of("integer", "real", "boolean", "string", "code", "handle");

	private final List<JassProg> progs;
	private final List<String> messages = new ArrayList<>();
	private final Map<String, String> extendsMap = new HashMap<>();
	private final Map<String, JassFunctionOrNative> functions = new HashMap<>();
	private final Map<String, JassVar> globals = new HashMap<>();
	/** Place of each declaration: program index, section (0 types, 1 natives, 2 globals, 3 functions), index. */
	private final Map<Element, int[]> places = new IdentityHashMap<>();

	private JassValidator(List<JassProg> progs) {
		this.progs = progs;
	}

	/** Validates prog; throws IllegalStateException listing the faults when there are any. */
	public static void validate(JassProg prog) {
		List<String> faults = check(prog);
		if (!faults.isEmpty()) {
			throw new IllegalStateException(String.join("\n", faults));
		}
	}

	/** The faults of prog, checked together with the other programs of its JassProgs. */
	public static List<String> check(JassProg prog) {
		return check(JassAttributes.programsOf(prog));
	}

	/** The faults of the programs, checked as one script in list order. */
	public static List<String> check(List<JassProg> progs) {
		JassValidator v = new JassValidator(progs);
		v.collectDeclarations();
		v.checkAll();
		return v.messages;
	}

	private void collectDeclarations() {
		for (int p = 0; p < progs.size(); p++) {
			JassProg prog = progs.get(p);
			int i = 0;
			for (JassTypeDef t : prog.getDefs()) {
				extendsMap.putIfAbsent(t.getName(), t.getExt());
				places.put(t, new int[] {p, 0, i++});
			}
			i = 0;
			for (JassNative n : prog.getNatives()) {
				functions.putIfAbsent(n.getName(), n);
				places.put(n, new int[] {p, 1, i++});
			}
			i = 0;
			for (JassVar g : prog.getGlobals()) {
				globals.putIfAbsent(g.getName(), g);
				places.put(g, new int[] {p, 2, i++});
			}
			i = 0;
			Set<JassFunction> ignored = prog.attrIgnoredFunctions();
			for (JassFunction f : prog.getFunctions()) {
				if (!ignored.contains(f)) {
					functions.putIfAbsent(f.getName(), f);
					places.put(f, new int[] {p, 3, i++});
				}
			}
		}
	}

	private void checkAll() {
		for (JassProg prog : progs) {
			for (JassTypeDef t : prog.getDefs()) {
				if (!isHandleType(t.getExt())) {
					error(t, "type " + t.getName() + " extends " + t.getExt() + ", which is no handle type");
				}
			}
			for (JassNative n : prog.getNatives()) {
				checkSignature(n);
			}
			for (JassVar g : prog.getGlobals()) {
				checkVarDecl(g, new Context(null, g, new HashMap<>()));
			}
			Set<JassFunction> ignored = prog.attrIgnoredFunctions();
			for (JassFunction f : prog.getFunctions()) {
				if (!ignored.contains(f)) {
					checkFunction(f);
				}
			}
		}
	}

	/** Where names are looked up and which declaration uses them. */
	private static final class Context {
		final JassFunction function;
		final Element user;
		final Map<String, JassVar> locals;

		Context(JassFunction function, Element user, Map<String, JassVar> locals) {
			this.function = function;
			this.user = user;
			this.locals = locals;
		}
	}

	private void checkSignature(JassFunctionOrNative f) {
		for (JassSimpleVar p : f.getParams()) {
			checkTypeName(p, p.getType());
		}
		if (!f.getReturnType().equals("nothing")) {
			checkTypeName(f, f.getReturnType());
		}
	}

	private void checkFunction(JassFunction f) {
		checkSignature(f);
		Context ctx = new Context(f, f, new HashMap<>());
		for (JassSimpleVar p : f.getParams()) {
			ctx.locals.put(p.getName(), p);
		}
		for (JassVar l : f.getLocals()) {
			checkVarDecl(l, ctx);
			ctx.locals.put(l.getName(), l);
		}
		checkStatements(f.getBody(), ctx);
	}

	private void checkVarDecl(JassVar v, Context ctx) {
		checkTypeName(v, v.getType());
		if (v instanceof JassInitializedVar) {
			JassExpr val = ((JassInitializedVar) v).getVal();
			checkAssignable(val, exprType(val, ctx), v.getType(), "cannot initialize " + v.getName() + " of type " + v.getType());
		}
	}

	private void checkTypeName(Element e, String type) {
		if (!BUILTIN_TYPES.contains(type) && !extendsMap.containsKey(type)) {
			error(e, "undefined type " + type);
		}
	}

	private void checkStatements(JassStatements stmts, Context ctx) {
		for (JassStatement s : stmts) {
			checkStatement(s, ctx);
		}
	}

	private void checkStatement(JassStatement s, Context ctx) {
		s.match(new JassStatement.MatcherVoid() {
			@Override
			public void case_JassStmtIf(JassStmtIf stmt) {
				checkCondition(stmt.getCond(), ctx);
				checkStatements(stmt.getThenBlock(), ctx);
				checkStatements(stmt.getElseBlock(), ctx);
			}

			@Override
			public void case_JassStmtReturn(JassStmtReturn stmt) {
				String returnType = ctx.function.getReturnType();
				String t = exprType(stmt.getReturnValue(), ctx);
				if (returnType.equals("nothing")) {
					error(stmt, "function " + ctx.function.getName() + " returns nothing, but a value is returned");
				} else {
					checkAssignable(stmt, t, returnType, "cannot return from " + ctx.function.getName() + ", which returns " + returnType);
				}
			}

			@Override
			public void case_JassStmtLoop(JassStmtLoop stmt) {
				checkStatements(stmt.getBody(), ctx);
			}

			@Override
			public void case_JassStmtExitwhen(JassStmtExitwhen stmt) {
				checkCondition(stmt.getCond(), ctx);
			}

			@Override
			public void case_JassStmtSetArray(JassStmtSetArray stmt) {
				String t = exprType(stmt.getRight(), ctx);
				JassVar v = variable(stmt, stmt.getLeft(), ctx);
				checkIndex(stmt.getIndex(), ctx);
				if (v == null) {
					return;
				}
				if (!(v instanceof JassArrayVar)) {
					error(stmt, v.getName() + " is not an array");
				} else {
					checkAssignable(stmt, t, v.getType(), "cannot assign to " + v.getName() + ", an array of " + v.getType());
				}
			}

			@Override
			public void case_JassStmtCall(JassStmtCall stmt) {
				call(stmt, stmt.getFuncName(), stmt.getArguments(), ctx);
			}

			@Override
			public void case_JassStmtSet(JassStmtSet stmt) {
				String t = exprType(stmt.getRight(), ctx);
				JassVar v = variable(stmt, stmt.getLeft(), ctx);
				if (v == null) {
					return;
				}
				if (v instanceof JassArrayVar) {
					error(stmt, "array " + v.getName() + " is assigned without index");
				} else {
					checkAssignable(stmt, t, v.getType(), "cannot assign to " + v.getName() + " of type " + v.getType());
				}
			}

			@Override
			public void case_JassStmtReturnVoid(JassStmtReturnVoid stmt) {
				String returnType = ctx.function.getReturnType();
				if (!returnType.equals("nothing")) {
					error(stmt, "function " + ctx.function.getName() + " must return a value of type " + returnType);
				}
			}
		});
	}

	private void checkCondition(JassExpr cond, Context ctx) {
		String t = exprType(cond, ctx);
		if (t != null && !t.equals("boolean")) {
			error(cond, "condition must be boolean, not " + t);
		}
	}

	private void checkIndex(JassExpr index, Context ctx) {
		String t = exprType(index, ctx);
		if (t != null && !t.equals("integer")) {
			error(index, "array index must be integer, not " + t);
		}
	}

	/** The type of e, reporting the faults inside e; null when unknown (a fault was reported). */
	private String exprType(JassExpr e, Context ctx) {
		return e.match(new JassExprAttr.TypeMatcher() {
			@Override
			public String case_JassExprBinary(JassExprBinary b) {
				String left = exprType(b.getLeftExpr(), ctx);
				String right = exprType(b.getRight(), ctx);
				if (left == null || right == null) {
					return null;
				}
				String t = JassExprAttr.binaryType(b.getOp(), left, right);
				if (t == null) {
					error(b, "operator " + b.getOp().asString() + " cannot take " + left + " and " + right);
				}
				return t;
			}

			@Override
			public String case_JassExprFunctionCall(JassExprFunctionCall c) {
				JassFunctionOrNative f = call(c, c.getFuncName(), c.getArguments(), ctx);
				if (f == null) {
					return null;
				}
				if (f.getReturnType().equals("nothing")) {
					error(c, f.getName() + " returns nothing, so its call has no value");
					return null;
				}
				return f.getReturnType();
			}

			@Override
			public String case_JassExprVarAccess(JassExprVarAccess a) {
				JassVar v = variable(a, a.getVarName(), ctx);
				if (v == null) {
					return null;
				}
				if (v instanceof JassArrayVar) {
					error(a, "array " + v.getName() + " is used without index");
					return null;
				}
				return v.getType();
			}

			@Override
			public String case_JassExprVarArrayAccess(JassExprVarArrayAccess a) {
				checkIndex(a.getIndex(), ctx);
				JassVar v = variable(a, a.getVarName(), ctx);
				if (v == null) {
					return null;
				}
				if (!(v instanceof JassArrayVar)) {
					error(a, v.getName() + " is not an array");
					return null;
				}
				return v.getType();
			}

			@Override
			public String case_JassExprFuncRef(JassExprFuncRef r) {
				function(r, r.getFuncName(), ctx);
				return "code";
			}
		});
	}

	/** The variable named name as seen from ctx, reporting it when undefined or declared below. */
	private JassVar variable(Element use, String name, Context ctx) {
		JassVar v = ctx.locals.get(name);
		if (v != null) {
			return v;
		}
		v = globals.get(name);
		if (v == null) {
			error(use, "undefined variable " + name);
			return null;
		}
		if (ctx.function == null && !isAbove(v, ctx.user)) {
			error(use, "global " + name + " is used above its declaration");
		}
		return v;
	}

	/** The function or native named name, reporting it when undefined or defined below the user. */
	private JassFunctionOrNative function(Element use, String name, Context ctx) {
		JassFunctionOrNative f = functions.get(name);
		if (f == null) {
			error(use, "undefined function " + name);
			return null;
		}
		if (f != ctx.user && !isAbove(f, ctx.user)) {
			error(use, "function " + name + " is defined below " + describe(ctx.user));
		}
		return f;
	}

	/** Checks a call's function, argument count and argument types; returns the callee or null. */
	private JassFunctionOrNative call(Element use, String name, JassExprlist args, Context ctx) {
		List<String> argTypes = new ArrayList<>();
		for (JassExpr a : args) {
			argTypes.add(exprType(a, ctx));
		}
		JassFunctionOrNative f = function(use, name, ctx);
		if (f == null) {
			return null;
		}
		if (f.getParams().size() != args.size()) {
			error(use, name + " takes " + f.getParams().size() + " argument(s), but " + args.size() + " are given");
			return f;
		}
		for (int i = 0; i < args.size(); i++) {
			String paramType = f.getParams().get(i).getType();
			checkAssignable(args.get(i), argTypes.get(i), paramType, "argument " + (i + 1) + " of " + name + " must be " + paramType);
		}
		return f;
	}

	private void checkAssignable(Element e, String from, String to, String what) {
		if (from != null && !isAssignable(from, to)) {
			error(e, what + ", not " + from);
		}
	}

	/** Whether a value of type from may stand where type to is expected. */
	private boolean isAssignable(String from, String to) {
		if (from.equals(to)) {
			return true;
		}
		if (from.equals("integer") && to.equals("real")) {
			return true;
		}
		if (from.equals(JassExprAttr.NULL_TYPE)) {
			return JassExprAttr.isNullable(to);
		}
		Set<String> seen = new HashSet<>();
		for (String t = extendsMap.get(from); t != null && seen.add(t); t = extendsMap.get(t)) {
			if (t.equals(to)) {
				return true;
			}
		}
		return false;
	}

	private boolean isHandleType(String type) {
		return type.equals("handle") || isAssignable(type, "handle") && !type.equals(JassExprAttr.NULL_TYPE);
	}

	private boolean isAbove(Element declaration, Element user) {
		int[] d = places.get(declaration);
		int[] u = places.get(user);
		for (int i = 0; i < 3; i++) {
			if (d[i] != u[i]) {
				return d[i] < u[i];
			}
		}
		return false;
	}

	private static String describe(Element user) {
		if (user instanceof JassFunction) {
			return "its caller " + ((JassFunction) user).getName();
		}
		return "its use in the initializer of global " + ((JassVar) user).getName();
	}

	private void error(Element e, String text) {
		String where = "line " + e.getLine();
		if (progs.size() > 1) {
			where = "program " + (progs.indexOf(e.getProg()) + 1) + ", " + where;
		}
		messages.add(where + ": " + text);
	}
}
