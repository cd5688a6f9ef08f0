package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.ast.JassToplevelDeclaration;
import de.caltano.wurstscript.ast.NativeType;
import de.caltano.wurstscript.ast.TypeExprSimple;
import de.caltano.wurstscript.ast.WurstModel;
import de.caltano.wurstscript.jassAst.JassAst;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassFunctions;
import de.caltano.wurstscript.jassAst.JassProg;
import de.caltano.wurstscript.jassAst.JassSimpleVar;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.jassAst.JassStmtReturn;
import de.caltano.wurstscript.jassAst.JassTypeDef;
import de.caltano.wurstscript.jassAst.JassVar;
import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImArrayLikeType;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImFuncRef;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImSimpleType;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeVarRef;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarAccess;
import de.caltano.wurstscript.jassIm.ImVoid;
import de.caltano.wurstscript.translation.imtranslation.FunctionFlag;
import de.caltano.wurstscript.translation.imtranslation.JassLowering;
import de.caltano.wurstscript.translation.imtranslation.JassLowering.LoweringException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Translates a lowered intermediate program (see JassLowering: no classes, tuples, generics, varargs,
 * multi-dimensional arrays or statement expressions) into Jass. The result is two programs in one
 * JassProgs: first the declarations of the {@code .j} inputs (handle types, natives, their functions and
 * globals), which are used and not repeated, then the generated script with its globals and the functions
 * in an order where each stands below everything it calls or references. The function named main keeps its
 * name; all other names are made valid, unique Jass identifiers.
 */
public class ImToJassTranslator {

	private static final Set<String> KEYWORDS = Set.of("function", "takes", "returns", "nothing", "endfunction", "local",
			"set", "call", "if", "then", "else", "elseif", "endif", "loop", "endloop", "exitwhen", "return", "globals",
			"endglobals", "constant", "native", "type", "extends", "array", "and", "or", "not", "true", "false", "null",
			"debug", "integer", "real", "boolean", "string", "handle", "code");

	private final ImProg prog;
	private final List<JassTypeDef> typeDefs;
	private final Map<ImVar, String> varNames = new IdentityHashMap<>();
	private final Map<ImFunction, String> funcNames = new IdentityHashMap<>();
	private final Set<String> globalNames = new HashSet<>();
	private final List<JassFunction> helpers = new ArrayList<>();
	private final Map<String, String> helperNames = new HashMap<>();

	/** typeDefs: the handle types declared by the .j inputs. */
	public ImToJassTranslator(ImProg prog, List<JassTypeDef> typeDefs) {
		this.prog = prog;
		this.typeDefs = typeDefs;
	}

	/** The handle types (type x extends y) that the .j files of the model declare. */
	public static List<JassTypeDef> typeDefsOf(WurstModel model) {
		List<JassTypeDef> result = new ArrayList<>();
		for (CompilationUnit cu : model) {
			for (JassToplevelDeclaration d : cu.getJassDecls()) {
				if (d instanceof NativeType) {
					NativeType t = (NativeType) d;
					String ext = t.getOptTyp() instanceof TypeExprSimple ? ((TypeExprSimple) t.getOptTyp()).getTypeName() : "handle";
					result.add(JassAst.JassTypeDef(t.getName(), ext));
				}
			}
		}
		return result;
	}

	/**
	 * Translates the program. The result is the generated script; its parent JassProgs holds the
	 * declarations of the .j inputs before it.
	 */
	public JassProg translate() {
		JassProg decls = JassAst.JassProg(JassAst.JassTypeDefs(), JassAst.JassVars(), JassAst.JassNatives(),
				JassAst.JassFunctions());
		JassProg out = JassAst.JassProg(JassAst.JassTypeDefs(), JassAst.JassVars(), JassAst.JassNatives(),
				JassAst.JassFunctions());
		JassAst.JassProgs(decls, out);
		globalNames.addAll(KEYWORDS);
		globalNames.addAll(List.of(ExprTranslation.A, ExprTranslation.B, ExprTranslation.R));
		for (JassTypeDef t : typeDefs) {
			decls.getDefs().add(t);
			globalNames.add(t.getName());
		}
		// what the .j inputs declare keeps its name
		for (ImFunction f : prog.getFunctions()) {
			if (isExternal(f)) {
				funcNames.put(f, f.getName());
				globalNames.add(f.getName());
			}
		}
		for (ImVar v : prog.getGlobals()) {
			if (v.getIsBJ()) {
				varNames.put(v, v.getName());
				globalNames.add(v.getName());
			}
		}
		// main: the last one, the translator appends it after all others
		ImFunction main = null;
		for (ImFunction f : prog.getFunctions()) {
			if (!isExternal(f) && f.getName().equals("main") && f.getParameters().isEmpty() && f.getReturnType() instanceof ImVoid) {
				main = f;
			}
		}
		if (main != null) {
			funcNames.put(main, "main");
			globalNames.add("main");
		}
		List<ImFunction> functions = orderedFunctions(main);
		for (ImVar v : prog.getGlobals()) {
			if (!v.getIsBJ()) {
				varNames.put(v, uniqueName(v.getName(), globalNames));
			}
		}
		for (ImFunction f : functions) {
			if (!funcNames.containsKey(f)) {
				funcNames.put(f, uniqueName(f.getName(), globalNames));
			}
		}
		// declarations of the .j inputs
		for (ImFunction f : prog.getFunctions()) {
			if (f.hasFlag(FunctionFlag.IS_NATIVE) || f.hasFlag(FunctionFlag.IS_EXTERN)) {
				decls.getNatives().add(JassAst.JassNative(f.getName(), params(f, new HashSet<>()), returnType(f)));
			} else if (f.hasFlag(FunctionFlag.IS_BJ)) {
				decls.getFunctions().add(JassAst.JassFunction(f.getName(), params(f, new HashSet<>()), returnType(f),
						JassAst.JassVars(), JassAst.JassStatements(), false));
			}
		}
		for (ImVar v : prog.getGlobals()) {
			if (!v.getIsBJ() && !(v.getType() instanceof ImArrayLikeType)
					&& (main == null || !setInMainBeforeUse(main, v))) {
				// may be read before the program sets it: Jass globals start undefined, and reading one stops the thread
				out.getGlobals().add(withDefault(v, varNames.get(v)));
			} else {
				(v.getIsBJ() ? decls : out).getGlobals().add(var(v, varNames.get(v)));
			}
		}
		List<JassFunction> translated = new ArrayList<>();
		for (ImFunction f : functions) {
			translated.add(translateFunction(f));
		}
		JassFunctions outFunctions = out.getFunctions();
		outFunctions.addAll(helpers);
		outFunctions.addAll(translated);
		return out;
	}

	private static boolean isExternal(ImFunction f) {
		return f.hasFlag(FunctionFlag.IS_NATIVE) || f.hasFlag(FunctionFlag.IS_EXTERN) || f.hasFlag(FunctionFlag.IS_BJ);
	}

	/**
	 * The functions of the script (those reachable from main, or all when there is no main), each after
	 * the functions it calls or references.
	 */
	private List<ImFunction> orderedFunctions(ImFunction main) {
		Set<ImFunction> done = Collections.newSetFromMap(new IdentityHashMap<>());
		Set<ImFunction> visiting = Collections.newSetFromMap(new IdentityHashMap<>());
		List<ImFunction> result = new ArrayList<>();
		if (main != null) {
			visit(main, done, visiting, result);
		} else {
			for (ImFunction f : prog.getFunctions()) {
				visit(f, done, visiting, result);
			}
		}
		return result;
	}

	private void visit(ImFunction f, Set<ImFunction> done, Set<ImFunction> visiting, List<ImFunction> result) {
		if (isExternal(f) || done.contains(f) || !visiting.add(f)) {
			return;
		}
		for (ImFunction g : usedFunctions(f)) {
			visit(g, done, visiting, result);
		}
		visiting.remove(f);
		done.add(f);
		result.add(f);
	}

	private static Set<ImFunction> usedFunctions(ImFunction f) {
		Set<ImFunction> result = new LinkedHashSet<>();
		collectUsed(f.getBody(), result);
		return result;
	}

	private static void collectUsed(Element e, Set<ImFunction> result) {
		if (e instanceof ImFunctionCall) {
			result.add(((ImFunctionCall) e).getFunc());
		} else if (e instanceof ImFuncRef) {
			result.add(((ImFuncRef) e).getFunc());
		}
		for (int i = 0; i < e.size(); i++) {
			collectUsed(e.get(i), result);
		}
	}

	/** name made a valid Jass identifier that is not in used, then added to used. */
	private static String uniqueName(String name, Set<String> used) {
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			sb.append(c < 128 && (Character.isLetterOrDigit(c) || c == '_') ? c : '_');
		}
		String base = sb.toString();
		if (base.isEmpty() || !Character.isLetter(base.charAt(0))) {
			base = "w" + base;
		}
		if (base.endsWith("_")) {
			base = base + "x";
		}
		String result = base;
		for (int i = 2; used.contains(result); i++) {
			result = base + "_" + i;
		}
		used.add(result);
		return result;
	}

	/** The Jass type name of t (for arrays: of an entry). */
	static String jassType(ImType t) {
		if (t instanceof ImArrayLikeType) {
			return jassType(((ImArrayLikeType) t).getEntryType());
		} else if (t instanceof ImSimpleType) {
			return ((ImSimpleType) t).getTypename();
		} else if (t instanceof ImClassType || t instanceof ImTypeVarRef) {
			return "integer";
		} else if (t instanceof ImVoid) {
			return "nothing";
		}
		throw new LoweringException(null, "type " + t + " has no Jass form");
	}

	private static String returnType(ImFunction f) {
		return jassType(f.getReturnType());
	}

	private de.caltano.wurstscript.jassAst.JassSimpleVars params(ImFunction f, Set<String> localNames) {
		List<JassSimpleVar> params = new ArrayList<>();
		for (ImVar p : f.getParameters()) {
			if (p.getType() instanceof ImArrayLikeType) {
				throw new LoweringException(f.getTrace(), "array parameter " + p.getName() + " of " + f.getName());
			}
			String n = isExternal(f) ? p.getName() : localName(p, localNames);
			params.add(JassAst.JassSimpleVar(jassType(p.getType()), n));
		}
		return JassAst.JassSimpleVars(params);
	}

	private String localName(ImVar v, Set<String> localNames) {
		Set<String> used = new HashSet<>(globalNames);
		used.addAll(localNames);
		String n = uniqueName(v.getName(), used);
		localNames.add(n);
		varNames.put(v, n);
		return n;
	}

	private static JassVar var(ImVar v, String name) {
		String t = jassType(v.getType());
		return v.getType() instanceof ImArrayLikeType ? JassAst.JassArrayVar(t, name) : JassAst.JassSimpleVar(t, name);
	}

	/** The declaration of v named name, holding the default value of its type. */
	private JassVar withDefault(ImVar v, String name) {
		return JassAst.JassInitializedVar(jassType(v.getType()), name,
				ExprTranslation.translate(JassLowering.defaultValue(v.getType()), this), false);
	}

	private JassFunction translateFunction(ImFunction f) {
		Set<String> localNames = new HashSet<>();
		de.caltano.wurstscript.jassAst.JassSimpleVars params = params(f, localNames);
		List<JassVar> locals = new ArrayList<>();
		for (ImVar v : f.getLocals()) {
			String n = localName(v, localNames);
			if (!(v.getType() instanceof ImArrayLikeType) && readBeforeSet(f, v)) {
				// Jass locals start undefined; reading one stops the thread
				locals.add(withDefault(v, n));
			} else {
				locals.add(var(v, n));
			}
		}
		JassFunction jf = JassAst.JassFunction(funcNames.get(f), params, returnType(f), JassAst.JassVars(locals),
				JassAst.JassStatements(), false);
		List<JassStatement> body = new ArrayList<>();
		for (ImStmt s : f.getBody()) {
			StatementTranslation.translate(s, body, jf, this);
		}
		if (!(f.getReturnType() instanceof ImVoid) && (body.isEmpty() || !(body.get(body.size() - 1) instanceof JassStmtReturn))) {
			// Jass wants a return at the end even when all paths returned before
			body.add(JassAst.JassStmtReturn(ExprTranslation.translate(JassLowering.defaultValue(f.getReturnType()), this)));
		}
		jf.getBody().addAll(body);
		return jf;
	}

	/**
	 * Whether v may be read before it is set: false only when a top-level statement sets it before any
	 * other statement mentions it.
	 */
	private static boolean readBeforeSet(ImFunction f, ImVar v) {
		for (ImStmt s : f.getBody()) {
			if (sets(s, v)) {
				return mentions(((ImSet) s).getRight(), v);
			}
			if (mentions(s, v)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether a top-level statement of main sets v before any other statement mentions it or calls or
	 * references a function.
	 */
	private static boolean setInMainBeforeUse(ImFunction main, ImVar v) {
		for (ImStmt s : main.getBody()) {
			Set<ImFunction> called = new HashSet<>();
			collectUsed(s, called);
			if (sets(s, v)) {
				return !mentions(((ImSet) s).getRight(), v) && called.isEmpty();
			}
			if (mentions(s, v) || !called.isEmpty()) {
				return false;
			}
		}
		return false;
	}

	/** Whether s sets the variable v itself. */
	private static boolean sets(ImStmt s, ImVar v) {
		return s instanceof ImSet && ((ImSet) s).getLeft() instanceof ImVarAccess
				&& ((ImVarAccess) ((ImSet) s).getLeft()).getVar() == v;
	}

	private static boolean mentions(Element e, ImVar v) {
		if (e instanceof ImVarAccess && ((ImVarAccess) e).getVar() == v) {
			return true;
		}
		for (int i = 0; i < e.size(); i++) {
			if (mentions(e.get(i), v)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the .j inputs declare a native or function of that name. */
	boolean isExternal(String name) {
		for (ImFunction f : prog.getFunctions()) {
			if (isExternal(f) && f.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** The Jass name of the variable v. */
	public String getJassVarName(ImVar v) {
		String n = varNames.get(v);
		if (n == null) {
			throw new LoweringException(v.getTrace(), "variable " + v.getName() + " is not declared");
		}
		return n;
	}

	/** The Jass name of the function f. */
	public String getJassFuncName(ImFunction f) {
		String n = funcNames.get(f);
		if (n == null) {
			throw new LoweringException(f.getTrace(), "function " + f.getName() + " is not part of the program");
		}
		return n;
	}

	/**
	 * The name of a helper function that the script needs, e.g. for the modulo operators; it is defined
	 * from the given parts on first use and placed above all other functions.
	 */
	String helper(String name, String[] paramNames, String[] paramTypes, String returnType, List<JassVar> locals,
			List<JassStatement> body) {
		String existing = helperNames.get(name);
		if (existing != null) {
			return existing;
		}
		String n = uniqueName(name, globalNames);
		helperNames.put(name, n);
		List<JassSimpleVar> params = new ArrayList<>();
		for (int i = 0; i < paramTypes.length; i++) {
			params.add(JassAst.JassSimpleVar(paramTypes[i], paramNames[i]));
		}
		helpers.add(JassAst.JassFunction(n, JassAst.JassSimpleVars(params), returnType, JassAst.JassVars(locals),
				JassAst.JassStatements(body), false));
		return n;
	}
}
