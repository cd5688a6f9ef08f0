package de.caltano.wurstscript.translation.lua.translation;

import de.caltano.wurstscript.jassIm.ImArrayType;
import de.caltano.wurstscript.jassIm.ImArrayTypeMulti;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.jassIm.ImMemberAccess;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImSimpleType;
import de.caltano.wurstscript.jassIm.ImStatementExpr;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImStmts;
import de.caltano.wurstscript.jassIm.ImTupleExpr;
import de.caltano.wurstscript.jassIm.ImTupleSelection;
import de.caltano.wurstscript.jassIm.ImTupleType;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeArgument;
import de.caltano.wurstscript.jassIm.ImTypeArguments;
import de.caltano.wurstscript.jassIm.ImTypeClassFunc;
import de.caltano.wurstscript.jassIm.ImTypeVar;
import de.caltano.wurstscript.jassIm.ImTypeVarRef;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarAccess;
import de.caltano.wurstscript.jassIm.ImVarArrayAccess;
import de.caltano.wurstscript.luaAst.LuaAst;
import de.caltano.wurstscript.luaAst.LuaExpr;
import de.caltano.wurstscript.luaAst.LuaExprArrayAccess;
import de.caltano.wurstscript.luaAst.LuaExprBoolVal;
import de.caltano.wurstscript.luaAst.LuaExprIntVal;
import de.caltano.wurstscript.luaAst.LuaExprNull;
import de.caltano.wurstscript.luaAst.LuaExprRealVal;
import de.caltano.wurstscript.luaAst.LuaExprStringVal;
import de.caltano.wurstscript.luaAst.LuaExprVarAccess;
import de.caltano.wurstscript.luaAst.LuaExprlist;
import de.caltano.wurstscript.luaAst.LuaFunction;
import de.caltano.wurstscript.luaAst.LuaMethod;
import de.caltano.wurstscript.luaAst.LuaStatement;
import de.caltano.wurstscript.luaAst.LuaStatements;
import de.caltano.wurstscript.luaAst.LuaTableConstructor;
import de.caltano.wurstscript.luaAst.LuaTableField;
import de.caltano.wurstscript.luaAst.LuaTableSingleField;
import de.caltano.wurstscript.luaAst.LuaVariable;
import de.caltano.wurstscript.translation.imtojass.ImAttrType;
import de.caltano.wurstscript.translation.imtranslation.FunctionFlag;
import de.caltano.wurstscript.translation.imtranslation.TypeId;
import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.vavr.control.Either;

/**
 * Translates an intermediate program into a Lua program.
 *
 * Functions and global variables become Lua globals (natives and extern functions keep their names and are
 * provided by whoever runs the script). A class is a global table that is the metatable of its objects:
 * it holds one slot per method family (a method and its overriding methods share a key) filled with the
 * implementation that dispatch picks for that class, so a method call is {@code obj:key(args)}. Objects are
 * tables of their fields. Tuples are immutable Lua sequences; setting a component builds a new tuple.
 * Arrays are tables that yield the entry type's default for unset indexes. The script ends by calling main.
 *
 * Type class dispatch passes dictionaries: a dictionary is a table mapping each type class function to the
 * Lua function that its binding calls (a bound method is called on the first argument, dispatched on it).
 * A generic function gets one dictionary per type variable as hidden parameters after its parameters; a
 * method implementation gets them only for the type variables after those of its class, which it reads from
 * the receiver instead: an object of a generic class holds the dictionary of each type variable of its class
 * and superclasses. A type argument that is a type variable passes on the caller's dictionary for it, a
 * concrete one a constant dictionary of its bindings and, under __default, its type's default value (nil when
 * it has neither). An unset variable, field or array entry of a type variable's type gets that default.
 */
public class LuaTranslator {

	/** Lua keywords and standard globals; no generated name may be one of them. */
	private static final List<String> RESERVED = Arrays.asList("and", "break", "do", "else", "elseif", "end",
			"false", "for", "function", "goto", "if", "in", "local", "nil", "not", "or", "repeat", "return", "then",
			"true", "until", "while", "_G", "_ENV", "_VERSION", "assert", "collectgarbage", "dofile", "error",
			"getmetatable", "ipairs", "load", "loadfile", "next", "pairs", "pcall", "print", "rawequal", "rawget",
			"rawlen", "rawset", "require", "select", "setmetatable", "tonumber", "tostring", "type", "xpcall",
			"coroutine", "debug", "io", "math", "os", "package", "string", "table", "utf8", "self", "arg");

	/** Runtime helpers that the translated code calls; every name starts with __wurst_. */
	static final String PRELUDE = String.join("\n",
			"function __wurst_int(x)",
			"\treturn ((x + 2147483648) & 4294967295) - 2147483648",
			"end",
			"function __wurst_div(a, b)",
			"\tlocal q = a // b",
			"\tif q < 0 and q * b ~= a then",
			"\t\tq = q + 1",
			"\tend",
			"\treturn __wurst_int(q)",
			"end",
			"function __wurst_mod(a, b)",
			"\treturn a % math.abs(b)",
			"end",
			"function __wurst_array(default)",
			"\tif default == nil then",
			"\t\treturn {}",
			"\tend",
			"\treturn setmetatable({}, {__index = function() return default end})",
			"end",
			"function __wurst_tupleSet(t, n, i, v)",
			"\tlocal r = {}",
			"\tfor k = 1, n do",
			"\t\tr[k] = t[k]",
			"\tend",
			"\tr[i] = v",
			"\treturn r",
			"end",
			"function __wurst_instanceOf(obj, class)",
			"\treturn obj ~= nil and obj.__instanceOf[class] == true",
			"end",
			"__wurst_objectIndex = {}",
			"__wurst_indexObject = {}",
			"__wurst_objectCount = 0",
			"function __wurst_objectToIndex(obj)",
			"\tif obj == nil then",
			"\t\treturn 0",
			"\tend",
			"\tif type(obj) ~= \"table\" then",
			"\t\treturn obj",
			"\tend",
			"\tlocal i = __wurst_objectIndex[obj]",
			"\tif i == nil then",
			"\t\t__wurst_objectCount = __wurst_objectCount + 1",
			"\t\ti = __wurst_objectCount",
			"\t\t__wurst_objectIndex[obj] = i",
			"\t\t__wurst_indexObject[i] = obj",
			"\tend",
			"\treturn i",
			"end",
			"function __wurst_objectFromIndex(i)",
			"\treturn __wurst_indexObject[i]",
			"end",
			"function __wurst_dealloc(obj)",
			"\tlocal i = __wurst_objectIndex[obj]",
			"\tif i ~= nil then",
			"\t\t__wurst_objectIndex[obj] = nil",
			"\t\t__wurst_indexObject[i] = nil",
			"\tend",
			"end",
			"function __wurst_stackTrace()",
			"\tif debug ~= nil and debug.traceback ~= nil then",
			"\t\treturn debug.traceback()",
			"\tend",
			"\treturn \"\"",
			"end");

	final ImProg prog;
	private final Set<String> globalNames = new HashSet<>(RESERVED);
	private final Set<String> memberNames = new HashSet<>(RESERVED); // obj.end would not parse
	private final Map<ImFunction, LuaFunction> functions = new HashMap<>();
	private final Map<ImVar, LuaVariable> vars = new HashMap<>();
	private final Map<ImClass, LuaVariable> classes = new HashMap<>();
	private final Map<ImVar, String> fieldKeys = new HashMap<>();
	private final Map<ImMethod, ImMethod> familyParent = new HashMap<>();
	private final Map<ImMethod, LuaMethod> familyKeys = new HashMap<>();
	/** Names taken inside the function being translated (the global names included). */
	private Set<String> localNames = globalNames;
	/** Locals met in the function being translated that it does not declare. */
	private final List<LuaVariable> undeclaredLocals = new ArrayList<>();
	private ImFunction currentFunction;
	/** Per method implementation, the class whose type variables lead its own (read from the receiver). */
	private final Map<ImFunction, ImClass> implClass = new HashMap<>();
	/** The key under which an object holds the dictionary of a class type variable. */
	private final Map<ImTypeVar, String> typeVarKeys = new HashMap<>();
	private final Map<ImTypeClassFunc, String> typeClassKeys = new HashMap<>();
	/** The key under which a dictionary holds the default value of its type argument (nil: absent). */
	private static final String DEFAULT_KEY = "__default";
	/** The constant dictionaries, one per distinct binding and default, and the statements that define them. */
	private final Map<List<Object>, LuaVariable> constDicts = new HashMap<>();
	private final List<LuaStatement> constDictDefs = new ArrayList<>();
	/** The dictionaries of the type variables of the function being translated (hidden parameters or locals). */
	private final Map<ImTypeVar, LuaVariable> dicts = new HashMap<>();
	/** The type variables of the function being translated whose dictionary it reads from the receiver. */
	private final Map<ImTypeVar, String> receiverDicts = new HashMap<>();

	public LuaTranslator(ImProg prog) {
		this.prog = prog;
	}

	/** The Lua program: runtime helpers, class tables, globals, functions, method slots and the call of main. */
	public LuaStatements translate() {
		LuaStatements res = LuaAst.LuaStatements();
		res.add(LuaAst.LuaLiteral(PRELUDE));
		globalNames.addAll(Arrays.asList("__wurst_int", "__wurst_div", "__wurst_mod", "__wurst_array",
				"__wurst_tupleSet", "__wurst_instanceOf", "__wurst_objectIndex", "__wurst_indexObject",
				"__wurst_objectCount", "__wurst_objectToIndex", "__wurst_objectFromIndex", "__wurst_dealloc",
				"__wurst_stackTrace"));
		for (ImFunction f : prog.getFunctions()) {
			if (isProvided(f)) {
				functions.put(f, LuaAst.LuaFunction(f.getName(), LuaAst.LuaParams(), LuaAst.LuaStatements()));
				globalNames.add(f.getName());
			}
		}
		ImFunction main = findMain();
		if (main != null) {
			globalNames.add("main");
			functions.put(main, LuaAst.LuaFunction("main", LuaAst.LuaParams(), LuaAst.LuaStatements()));
		}
		for (ImFunction f : prog.getFunctions()) {
			if (!functions.containsKey(f)) {
				functions.put(f, LuaAst.LuaFunction(uniqueName(f.getName(), globalNames), LuaAst.LuaParams(),
						LuaAst.LuaStatements()));
			}
		}
		for (ImVar v : prog.getGlobals()) {
			vars.put(v, LuaAst.LuaVariable(uniqueName(v.getName(), globalNames), LuaAst.LuaNoExpr()));
		}
		for (ImClass c : prog.getClasses()) {
			classes.put(c, LuaAst.LuaVariable(uniqueName(c.getName(), globalNames), LuaAst.LuaNoExpr()));
			for (ImMethod m : c.getMethods()) {
				for (ImMethod sub : m.getSubMethods()) {
					union(m, sub);
				}
				// a merged method reuses the implementation of a superclass: that class's type variables lead
				ImFunction impl = m.getImplementation();
				ImClass known = implClass.get(impl);
				if (impl != null && (known == null || known != c && ancestors(known, null).containsKey(c))) {
					implClass.put(impl, c);
				}
			}
		}

		for (ImClass c : prog.getClasses()) {
			LuaVariable cv = classes.get(c);
			res.add(LuaAst.LuaAssignment(LuaAst.LuaExprVarAccess(cv), LuaAst.LuaTableConstructor(LuaAst.LuaTableFields())));
			res.add(LuaAst.LuaAssignment(LuaAst.LuaExprFieldAccess(LuaAst.LuaExprVarAccess(cv), "__index"),
					LuaAst.LuaExprVarAccess(cv)));
		}
		for (ImVar v : prog.getGlobals()) {
			LuaExpr d = defaultValue(v.getType());
			// the script defines the globals of .j files, so it gives them their declared values
			List<ImSet> inits = v.getIsBJ() ? prog.getGlobalInits().getOrDefault(v, List.of()) : List.of();
			if (!inits.isEmpty()) {
				for (ImSet s : inits) {
					StmtTranslation.translate(s, res, this);
				}
			} else if (!(d instanceof LuaExprNull)) {
				res.add(LuaAst.LuaAssignment(LuaAst.LuaExprVarAccess(vars.get(v)), d));
			}
		}
		for (ImFunction f : prog.getFunctions()) {
			if (!isProvided(f)) {
				res.add(translateFunction(f));
			}
		}
		res.addAll(constDictDefs);
		for (ImClass c : prog.getClasses()) {
			translateClassSlots(c, res);
		}
		if (main != null) {
			res.add(LuaAst.LuaExprFunctionCall(functions.get(main), LuaAst.LuaExprlist()));
		}
		return res;
	}

	/** Natives and extern functions are not defined by the script: it calls them by their name. */
	private static boolean isProvided(ImFunction f) {
		return f.hasFlag(FunctionFlag.IS_NATIVE) || f.hasFlag(FunctionFlag.IS_EXTERN);
	}

	/** The last function named main without parameters that the script defines, or null. */
	private ImFunction findMain() {
		ImFunction main = null;
		for (ImFunction f : prog.getFunctions()) {
			if (f.getName().equals("main") && f.getParameters().isEmpty() && !isProvided(f)) {
				main = f;
			}
		}
		return main;
	}

	private LuaFunction translateFunction(ImFunction f) {
		LuaFunction lf = functions.get(f);
		currentFunction = f;
		localNames = new HashSet<>(globalNames);
		undeclaredLocals.clear();
		dicts.clear();
		receiverDicts.clear();
		for (ImVar p : f.getParameters()) {
			lf.getParams().add(newLocal(p));
		}
		int lead = receiverTypeVarCount(f);
		for (int i = 0; i < f.getTypeVariables().size(); i++) {
			ImTypeVar tv = f.getTypeVariables().get(i);
			if (i < lead) {
				receiverDicts.put(tv, typeVarKey(implClass.get(f).getTypeVariables().get(i)));
			} else {
				LuaVariable d = LuaAst.LuaVariable(uniqueName("dict_" + tv.getName(), localNames), LuaAst.LuaNoExpr());
				dicts.put(tv, d);
				lf.getParams().add(d);
			}
		}
		List<LuaStatement> body = new ArrayList<>();
		for (ImVar l : f.getLocals()) {
			LuaVariable v = newLocal(l);
			LuaExpr d = defaultValue(l.getType());
			if (!(d instanceof LuaExprNull)) {
				v.setInitialValue(d);
			}
			body.add(v);
		}
		translateStmts(f.getBody(), body);
		// first the dictionaries read from the receiver (a local's default may read one)
		lf.getBody().addAll(undeclaredLocals);
		lf.getBody().addAll(body);
		currentFunction = null;
		localNames = globalNames;
		return lf;
	}

	/**
	 * The class's set of ancestors (itself included) for instanceof, its type id, and a slot per method family
	 * holding the implementation of the nearest class (breadth first from c) that implements the family.
	 */
	private void translateClassSlots(ImClass c, LuaStatements res) {
		LuaVariable cv = classes.get(c);
		List<LuaTableField> supers = new ArrayList<>();
		for (ImClass a : ancestors(c, null).keySet()) {
			supers.add(LuaAst.LuaTableExprField(LuaAst.LuaExprVarAccess(classes.get(a)), LuaAst.LuaExprBoolVal(true)));
		}
		res.add(LuaAst.LuaAssignment(LuaAst.LuaExprFieldAccess(LuaAst.LuaExprVarAccess(cv), "__instanceOf"),
				LuaAst.LuaTableConstructor(LuaAst.LuaTableFields(supers))));
		res.add(LuaAst.LuaAssignment(LuaAst.LuaExprFieldAccess(LuaAst.LuaExprVarAccess(cv), "__typeId"),
				LuaAst.LuaExprIntVal("" + TypeId.get(c))));
		Set<ImMethod> filled = new HashSet<>();
		for (ImClass a : ancestors(c, null).keySet()) {
			for (ImMethod m : a.getMethods()) {
				ImMethod family = find(m);
				if (m.getIsAbstract() || m.getImplementation() == null || filled.contains(family)) {
					continue;
				}
				filled.add(family);
				res.add(LuaAst.LuaAssignment(
						LuaAst.LuaExprFieldAccess(LuaAst.LuaExprVarAccess(cv), luaMethod(m).getName()),
						LuaAst.LuaExprFuncRef(luaFunc(m.getImplementation()))));
			}
		}
	}

	/**
	 * c and its transitive superclasses in breadth first order, each with the binding of its type variables
	 * as seen from c (c's own from typeArgs, when given).
	 */
	private LinkedHashMap<ImClass, Map<ImTypeVar, ImType>> ancestors(ImClass c, ImClassType type) {
		LinkedHashMap<ImClass, Map<ImTypeVar, ImType>> res = new LinkedHashMap<>();
		Deque<ImClass> todo = new ArrayDeque<>();
		res.put(c, type == null ? new HashMap<>() : ImAttrType.binding(c.getTypeVariables(), type.getTypeArguments()));
		todo.add(c);
		while (!todo.isEmpty()) {
			ImClass x = todo.poll();
			Map<ImTypeVar, ImType> binding = res.get(x);
			for (ImClassType sup : x.getSuperClasses()) {
				ImClass s = sup.getClassDef();
				if (!res.containsKey(s)) {
					ImType st = ImAttrType.substitute(sup, binding);
					res.put(s, ImAttrType.binding(s.getTypeVariables(), ((ImClassType) st).getTypeArguments()));
					todo.add(s);
				}
			}
		}
		return res;
	}

	/** A new object of the given class: a table of the non-nil field defaults with the class as metatable. */
	LuaExpr alloc(ImClassType type) {
		ImClass c = type.getClassDef();
		List<LuaTableField> fields = new ArrayList<>();
		for (Map.Entry<ImClass, Map<ImTypeVar, ImType>> a : ancestors(c, type).entrySet()) {
			for (ImVar f : a.getKey().getFields()) {
				LuaExpr d = defaultValue(ImAttrType.substitute(f.getType(), a.getValue()));
				if (!(d instanceof LuaExprNull)) {
					fields.add(LuaAst.LuaTableNamedField(fieldKey(f), d));
				}
			}
		}
		// the dictionaries of the type variables of c and of its superclasses, as instantiated by type
		Map<ImClass, Map<ImTypeVar, LuaExpr>> classDicts = new LinkedHashMap<>();
		Deque<ImClass> todo = new ArrayDeque<>();
		classDicts.put(c, dictsFor(c.getTypeVariables(), type.getTypeArguments(), null));
		todo.add(c);
		while (!todo.isEmpty()) {
			ImClass x = todo.poll();
			for (ImClassType sup : x.getSuperClasses()) {
				if (!classDicts.containsKey(sup.getClassDef())) {
					classDicts.put(sup.getClassDef(),
							dictsFor(sup.getClassDef().getTypeVariables(), sup.getTypeArguments(), classDicts.get(x)));
					todo.add(sup.getClassDef());
				}
			}
		}
		for (Map<ImTypeVar, LuaExpr> ds : classDicts.values()) {
			for (Map.Entry<ImTypeVar, LuaExpr> d : ds.entrySet()) {
				if (!(d.getValue() instanceof LuaExprNull)) {
					fields.add(LuaAst.LuaTableNamedField(typeVarKey(d.getKey()), d.getValue().copy()));
				}
			}
		}
		return call("setmetatable", LuaAst.LuaTableConstructor(LuaAst.LuaTableFields(fields)),
				LuaAst.LuaExprVarAccess(luaClass(c)));
	}

	/** The dictionary of each of vars as instantiated by args, given the dictionaries of the type variables in scope. */
	private Map<ImTypeVar, LuaExpr> dictsFor(List<ImTypeVar> vars, ImTypeArguments args, Map<ImTypeVar, LuaExpr> scope) {
		Map<ImTypeVar, LuaExpr> res = new LinkedHashMap<>();
		for (int i = 0; i < Math.min(vars.size(), args.size()); i++) {
			res.put(vars.get(i), dict(args.get(i), scope));
		}
		return res;
	}

	/**
	 * The dictionary that type argument a passes on: for a type variable the one in scope (scope null: the
	 * current function's), else the dictionary of a's bindings and default (nil when it has neither; a shared
	 * constant unless the default reads a dictionary).
	 */
	private LuaExpr dict(ImTypeArgument a, Map<ImTypeVar, LuaExpr> scope) {
		if (a.getType() instanceof ImTypeVarRef) {
			ImTypeVar tv = ((ImTypeVarRef) a.getType()).getTypeVariable();
			LuaExpr d = scope != null ? scope.get(tv) : dictOfTypeVar(tv);
			if (d != null) {
				return d.copy();
			}
		}
		LuaExpr def = defaultValue(a.getType(), scope);
		if (a.getTypeClassBinding().isEmpty() && def instanceof LuaExprNull) {
			return LuaAst.LuaExprNull();
		}
		List<LuaTableField> entries = new ArrayList<>();
		for (Map.Entry<ImTypeClassFunc, Either<ImMethod, ImFunction>> b : a.getTypeClassBinding().entrySet()) {
			entries.add(LuaAst.LuaTableNamedField(typeClassKey(b.getKey()), boundFunction(b.getKey(), b.getValue())));
		}
		if (!(def instanceof LuaExprNull)) {
			entries.add(LuaAst.LuaTableNamedField(DEFAULT_KEY, def));
		}
		if (!isConstant(def)) {
			return LuaAst.LuaTableConstructor(LuaAst.LuaTableFields(entries));
		}
		StringBuilder defText = new StringBuilder();
		LuaPrinter.print(def, defText, 0);
		List<Object> key = List.of(new HashMap<>(a.getTypeClassBinding()), defText.toString());
		LuaVariable v = constDicts.get(key);
		if (v == null) {
			v = LuaAst.LuaVariable("__wurst_dict" + (constDicts.size() + 1), LuaAst.LuaNoExpr());
			constDicts.put(key, v);
			constDictDefs.add(LuaAst.LuaAssignment(LuaAst.LuaExprVarAccess(v),
					LuaAst.LuaTableConstructor(LuaAst.LuaTableFields(entries))));
		}
		return LuaAst.LuaExprVarAccess(v);
	}

	/** Whether x is made of literals only (a default that does not read a dictionary, so it can be shared). */
	private static boolean isConstant(LuaExpr x) {
		if (x instanceof LuaTableConstructor) {
			for (LuaTableField f : ((LuaTableConstructor) x).getTableFields()) {
				if (!(f instanceof LuaTableSingleField) || !isConstant(((LuaTableSingleField) f).getVal())) {
					return false;
				}
			}
			return true;
		}
		return x instanceof LuaExprIntVal || x instanceof LuaExprRealVal || x instanceof LuaExprBoolVal
				|| x instanceof LuaExprNull;
	}

	/**
	 * The Lua function that a dictionary holds for a binding of tcf: a bound function itself, for a bound
	 * method function(p1, ..., pn) return p1:key(p2, ..., pn) end.
	 */
	private LuaExpr boundFunction(ImTypeClassFunc tcf, Either<ImMethod, ImFunction> impl) {
		if (impl.isRight()) {
			return LuaAst.LuaExprFuncRef(luaFunc(impl.get()));
		}
		List<LuaVariable> params = new ArrayList<>();
		LuaExprlist args = LuaAst.LuaExprlist();
		for (int i = 0; i < Math.max(1, tcf.getParameters().size()); i++) {
			LuaVariable p = LuaAst.LuaVariable("p" + (i + 1), LuaAst.LuaNoExpr());
			params.add(p);
			if (i > 0) {
				args.add(LuaAst.LuaExprVarAccess(p));
			}
		}
		LuaExpr call = LuaAst.LuaExprMethodCall(LuaAst.LuaExprVarAccess(params.get(0)), luaMethod(impl.getLeft()), args);
		return LuaAst.LuaExprFunctionAbstraction(LuaAst.LuaParams(params), LuaAst.LuaStatements(LuaAst.LuaReturn(call)));
	}

	/**
	 * The dictionary of type variable tv of the function being translated, or null when it has none. One that
	 * the function reads from its receiver is read into a local on first use.
	 */
	private LuaExpr dictOfTypeVar(ImTypeVar tv) {
		LuaVariable d = dicts.get(tv);
		if (d == null && receiverDicts.containsKey(tv)) {
			LuaExpr receiver = LuaAst.LuaExprVarAccess(luaVar(currentFunction.getParameters().get(0)));
			d = newTemp("dict_" + tv.getName(), LuaAst.LuaExprFieldAccess(receiver, receiverDicts.get(tv)));
			undeclaredLocals.add(d);
			dicts.put(tv, d);
		}
		return d == null ? null : LuaAst.LuaExprVarAccess(d);
	}

	/** The hidden dictionary arguments of a call of f with type arguments args (see receiverTypeVarCount). */
	void addDictArguments(ImFunction f, ImTypeArguments args, LuaExprlist res) {
		if (f == null || isProvided(f)) {
			return;
		}
		for (int i = receiverTypeVarCount(f); i < Math.min(f.getTypeVariables().size(), args.size()); i++) {
			res.add(dict(args.get(i), null));
		}
	}

	/**
	 * The number of leading type variables of f whose dictionaries f reads from its receiver: for a method
	 * implementation those of its class, else none.
	 */
	private int receiverTypeVarCount(ImFunction f) {
		ImClass c = implClass.get(f);
		return c == null || f.getParameters().isEmpty() ? 0 : Math.min(c.getTypeVariables().size(), f.getTypeVariables().size());
	}

	/** The call of the implementation bound to d's type class function by the dictionary of d's type variable. */
	LuaExpr typeVarDispatch(ImTypeVar tv, ImTypeClassFunc tcf, ImExprs args) {
		LuaExpr d = dictOfTypeVar(tv);
		if (d == null) {
			throw new IllegalStateException("Type class dispatch on type variable " + tv.getName()
					+ ", which is not one of function " + currentFunction.getName() + ".");
		}
		return LuaAst.LuaExprFunctionCallE(LuaAst.LuaExprFieldAccess(d, typeClassKey(tcf)), arguments(null, 0, args));
	}

	private String typeVarKey(ImTypeVar tv) {
		return typeVarKeys.computeIfAbsent(tv, x -> "__tv" + (typeVarKeys.size() + 1));
	}

	private String typeClassKey(ImTypeClassFunc tcf) {
		return typeClassKeys.computeIfAbsent(tcf, x -> memberKey(x.getName()));
	}

	private ImMethod find(ImMethod m) {
		ImMethod p = familyParent.get(m);
		if (p == null) {
			return m;
		}
		ImMethod r = find(p);
		familyParent.put(m, r);
		return r;
	}

	private void union(ImMethod a, ImMethod b) {
		ImMethod ra = find(a);
		ImMethod rb = find(b);
		if (ra != rb) {
			familyParent.put(rb, ra);
		}
	}

	/**
	 * The Lua value of type t that an unset variable of that type holds (nil for objects, strings, handles);
	 * for a type variable the default that its dictionary in the current function holds.
	 */
	LuaExpr defaultValue(ImType t) {
		return defaultValue(t, null);
	}

	/** The default of t, the dictionaries of its type variables taken from scope (null: the current function's). */
	private LuaExpr defaultValue(ImType t, Map<ImTypeVar, LuaExpr> scope) {
		if (t instanceof ImTypeVarRef) {
			ImTypeVar tv = ((ImTypeVarRef) t).getTypeVariable();
			LuaExpr d = scope != null ? scope.get(tv) : dictOfTypeVar(tv);
			if (d == null || d instanceof LuaExprNull) {
				return LuaAst.LuaExprNull();
			}
			return LuaAst.LuaExprBinary(d.copy(), LuaAst.LuaOpAnd(), LuaAst.LuaExprFieldAccess(d.copy(), DEFAULT_KEY));
		}
		if (t instanceof ImSimpleType) {
			switch (((ImSimpleType) t).getTypename()) {
			case "integer":
				return LuaAst.LuaExprIntVal("0");
			case "real":
				return LuaAst.LuaExprRealVal("0.0");
			case "boolean":
				return LuaAst.LuaExprBoolVal(false);
			default:
				return LuaAst.LuaExprNull();
			}
		} else if (t instanceof ImTupleType) {
			List<LuaTableField> fields = new ArrayList<>();
			for (ImType x : ((ImTupleType) t).getTypes()) {
				fields.add(LuaAst.LuaTableSingleField(defaultValue(x, scope)));
			}
			return LuaAst.LuaTableConstructor(LuaAst.LuaTableFields(fields));
		} else if (t instanceof ImArrayType || t instanceof ImArrayTypeMulti) {
			ImType entry = t instanceof ImArrayType ? ((ImArrayType) t).getEntryType() : ((ImArrayTypeMulti) t).getEntryType();
			return call("__wurst_array", defaultValue(entry, scope));
		}
		return LuaAst.LuaExprNull();
	}

	/** The Lua function of f (natives included: a name to call). */
	LuaFunction luaFunc(ImFunction f) {
		LuaFunction lf = functions.get(f);
		if (lf == null) {
			throw new IllegalStateException("Function " + f.getName() + " is not part of the program.");
		}
		return lf;
	}

	/** The Lua variable of v; a local that its function does not declare is declared at the function's start. */
	LuaVariable luaVar(ImVar v) {
		LuaVariable lv = vars.get(v);
		if (lv == null) {
			lv = newLocal(v);
			undeclaredLocals.add(lv);
		}
		return lv;
	}

	LuaVariable luaClass(ImClass c) {
		LuaVariable lv = classes.get(c);
		if (lv == null) {
			throw new IllegalStateException("Class " + c.getName() + " is not part of the program.");
		}
		return lv;
	}

	/** The key of field f in its objects. */
	String fieldKey(ImVar f) {
		return fieldKeys.computeIfAbsent(f, x -> memberKey(x.getName()));
	}

	/** A name holder for the method key of m's family: calls print as receiver:key(args). */
	LuaMethod luaMethod(ImMethod m) {
		return familyKeys.computeIfAbsent(find(m), x -> LuaAst.LuaMethod(LuaAst.LuaExprNull(), memberKey(x.getName()),
				LuaAst.LuaParams(), LuaAst.LuaStatements()));
	}

	/** Member keys are distinct over the whole program and never start with an underscore. */
	private String memberKey(String name) {
		String n = sanitize(name);
		if (n.startsWith("_")) {
			n = "m" + n;
		}
		return uniqueName(n, memberNames);
	}

	private LuaVariable newLocal(ImVar v) {
		LuaVariable lv = LuaAst.LuaVariable(uniqueName(v.getName(), localNames), LuaAst.LuaNoExpr());
		vars.put(v, lv);
		return lv;
	}

	/** A fresh local named after base, not yet placed in the tree. */
	LuaVariable newTemp(String base, LuaExpr init) {
		return LuaAst.LuaVariable(uniqueName(base, localNames), init);
	}

	ImFunction getCurrentFunction() {
		return currentFunction;
	}

	private static String sanitize(String name) {
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			sb.append(c < 128 && (Character.isLetterOrDigit(c) || c == '_') ? c : '_');
		}
		if (sb.length() == 0 || Character.isDigit(sb.charAt(0))) {
			sb.insert(0, '_');
		}
		return sb.toString();
	}

	/**
	 * name (made a Lua identifier, never starting like a runtime helper) or name_N, whichever is free in taken
	 * first; it is then taken.
	 */
	private static String uniqueName(String name, Set<String> taken) {
		String base = sanitize(name);
		if (base.startsWith("__wurst_")) {
			base = "u" + base;
		}
		String n = base;
		for (int i = 1; taken.contains(n); i++) {
			n = base + "_" + i;
		}
		taken.add(n);
		return n;
	}

	/** Appends the Lua statements of each statement of stmts to res. */
	void translateStmts(ImStmts stmts, List<LuaStatement> res) {
		for (ImStmt s : stmts) {
			s.translateStmtToLua(res, this);
		}
	}

	/** The Lua expression of e. */
	LuaExpr expr(ImExpr e) {
		return e.translateToLua(this);
	}

	/**
	 * The Lua expression of e when it is the first thing a statement evaluates: the statements of a
	 * statement expression go to res before it.
	 */
	LuaExpr exprFirst(ImExpr e, List<LuaStatement> res) {
		while (e instanceof ImStatementExpr) {
			translateStmts(((ImStatementExpr) e).getStatements(), res);
			e = ((ImStatementExpr) e).getExpr();
		}
		return expr(e);
	}

	/** A call of the Lua function (or runtime helper) called name. */
	static LuaExpr call(String name, LuaExpr... args) {
		return LuaAst.LuaExprFunctionCallByName(name, LuaAst.LuaExprlist(args));
	}

	/**
	 * The arguments of a call of f (whose parameters start at firstParam): a vararg function (last parameter
	 * of array type) gets its trailing arguments packed in a table {n = count, ...}, unless a single array
	 * is passed on for them.
	 */
	LuaExprlist arguments(ImFunction f, int firstParam, ImExprs args) {
		LuaExprlist res = LuaAst.LuaExprlist();
		int fixed = f == null ? args.size() : f.getParameters().size() - firstParam;
		boolean vararg = f != null && !f.getParameters().isEmpty()
				&& f.getParameters().get(f.getParameters().size() - 1).getType() instanceof ImArrayType;
		if (!vararg || (args.size() == fixed && args.get(fixed - 1).attrTyp() instanceof ImArrayType)) {
			for (ImExpr a : args) {
				res.add(expr(a));
			}
			return res;
		}
		for (int i = 0; i < fixed - 1; i++) {
			res.add(expr(args.get(i)));
		}
		List<LuaTableField> packed = new ArrayList<>();
		packed.add(LuaAst.LuaTableNamedField("n", LuaAst.LuaExprIntVal("" + (args.size() - fixed + 1))));
		for (int i = fixed - 1; i < args.size(); i++) {
			packed.add(LuaAst.LuaTableSingleField(expr(args.get(i))));
		}
		res.add(LuaAst.LuaTableConstructor(LuaAst.LuaTableFields(packed)));
		return res;
	}

	/** The Lua index of an array access: the index itself, or for a multi-dimensional array the row-major offset. */
	LuaExpr arrayIndex(ImType arrayType, ImExprs indexes, List<LuaStatement> stable) {
		LuaExpr res = stabilize(expr(indexes.get(0)), stable);
		if (arrayType instanceof ImArrayTypeMulti) {
			List<Integer> sizes = ((ImArrayTypeMulti) arrayType).getArraySize();
			for (int i = 1; i < indexes.size(); i++) {
				res = LuaAst.LuaExprBinary(
						LuaAst.LuaExprBinary(res, LuaAst.LuaOpMult(), LuaAst.LuaExprIntVal("" + sizes.get(i))),
						LuaAst.LuaOpPlus(), stabilize(expr(indexes.get(i)), stable));
			}
		}
		return res;
	}

	/**
	 * x itself when stable is null or x has no effects and cannot change (a variable or a constant);
	 * otherwise a fresh local declared in stable that holds x.
	 */
	LuaExpr stabilize(LuaExpr x, List<LuaStatement> stable) {
		if (stable == null || x instanceof LuaExprVarAccess || x instanceof LuaExprIntVal
				|| x instanceof LuaExprRealVal || x instanceof LuaExprStringVal || x instanceof LuaExprBoolVal
				|| x instanceof LuaExprNull) {
			return x;
		}
		LuaVariable tmp = newTemp("tmp", x);
		stable.add(tmp);
		return LuaAst.LuaExprVarAccess(tmp);
	}

	/** The Lua expression of a member access; with stable given, receiver and indexes are evaluated into locals. */
	LuaExpr memberAccess(ImMemberAccess ma, List<LuaStatement> stable) {
		LuaExpr res = LuaAst.LuaExprFieldAccess(stabilize(expr(ma.getReceiver()), stable), fieldKey(ma.getVar()));
		if (!ma.getIndexes().isEmpty()) {
			res = LuaAst.LuaExprArrayAccess(res, LuaAst.LuaExprlist(arrayIndex(ma.getVar().getType(), ma.getIndexes(), stable)));
		}
		return res;
	}

	/** The Lua place (assignable expression) of a variable, array element or member. */
	private LuaExpr place(ImLExpr e, List<LuaStatement> res, List<LuaStatement> stable) {
		if (e instanceof ImVarAccess) {
			return LuaAst.LuaExprVarAccess(luaVar(((ImVarAccess) e).getVar()));
		} else if (e instanceof ImVarArrayAccess) {
			ImVarArrayAccess va = (ImVarArrayAccess) e;
			return LuaAst.LuaExprArrayAccess(LuaAst.LuaExprVarAccess(luaVar(va.getVar())),
					LuaAst.LuaExprlist(arrayIndex(va.getVar().getType(), va.getIndexes(), stable)));
		} else if (e instanceof ImMemberAccess) {
			return memberAccess((ImMemberAccess) e, stable);
		} else if (e instanceof ImStatementExpr) {
			translateStmts(((ImStatementExpr) e).getStatements(), res);
			return place(lexpr(((ImStatementExpr) e).getExpr()), res, stable);
		}
		throw new IllegalArgumentException("Not an assignable place: " + e);
	}

	private static ImLExpr lexpr(ImExpr e) {
		if (!(e instanceof ImLExpr)) {
			throw new IllegalArgumentException("Not an assignable expression: " + e);
		}
		return (ImLExpr) e;
	}

	/** Appends to res the statements that assign value to left. */
	void assign(ImLExpr left, LuaExpr value, List<LuaStatement> res) {
		if (left instanceof ImTupleExpr) {
			LuaVariable tmp = newTemp("tuple", value);
			res.add(tmp);
			int i = 1;
			for (ImExpr c : ((ImTupleExpr) left).getExprs()) {
				assign(lexpr(c), LuaAst.LuaExprArrayAccess(LuaAst.LuaExprVarAccess(tmp),
						LuaAst.LuaExprlist(LuaAst.LuaExprIntVal("" + i))), res);
				i++;
			}
		} else if (left instanceof ImTupleSelection) {
			List<Integer> path = new ArrayList<>();
			List<Integer> sizes = new ArrayList<>();
			ImExpr root = left;
			while (root instanceof ImTupleSelection) {
				ImTupleSelection ts = (ImTupleSelection) root;
				path.add(0, ts.getTupleIndex());
				sizes.add(0, ((ImTupleType) ts.getTupleExpr().attrTyp()).getTypes().size());
				root = ts.getTupleExpr();
			}
			while (root instanceof ImTupleExpr && !path.isEmpty()) {
				root = ((ImTupleExpr) root).getExprs().get(path.remove(0));
				sizes.remove(0);
			}
			if (path.isEmpty()) {
				assign(lexpr(root), value, res);
				return;
			}
			LuaExpr place = place(lexpr(root), res, res);
			res.add(LuaAst.LuaAssignment(place, tupleWith(place, path, sizes, 0, value)));
		} else {
			res.add(LuaAst.LuaAssignment(place(left, res, null), value));
		}
	}

	/** The tuple at place[path[0]]..[path[k-1]] with the component at path[k]... set to value. */
	private LuaExpr tupleWith(LuaExpr place, List<Integer> path, List<Integer> sizes, int k, LuaExpr value) {
		LuaExpr current = place.copy();
		for (int i = 0; i < k; i++) {
			current = LuaAst.LuaExprArrayAccess(current, LuaAst.LuaExprlist(LuaAst.LuaExprIntVal("" + (path.get(i) + 1))));
		}
		LuaExpr component = k == path.size() - 1 ? value : tupleWith(place, path, sizes, k + 1, value);
		return call("__wurst_tupleSet", current, LuaAst.LuaExprIntVal("" + sizes.get(k)),
				LuaAst.LuaExprIntVal("" + (path.get(k) + 1)), component);
	}
}
