package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.ast.*;
import de.caltano.wurstscript.attributes.ModifiersHelper;
import de.caltano.wurstscript.attributes.TypeParamTypes;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImSimpleType;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImStmts;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeArgument;
import de.caltano.wurstscript.jassIm.ImTypeArguments;
import de.caltano.wurstscript.jassIm.ImTypeClassFunc;
import de.caltano.wurstscript.jassIm.ImTypeVar;
import de.caltano.wurstscript.jassIm.ImTypeVars;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVars;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.types.*;
import io.vavr.control.Either;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Translates a checked source program into an intermediate program. It holds the correspondence between
 * source definitions and intermediate nodes; the per-node translation lives in {@link TLDTranslation},
 * {@link FuncSkeleton}, {@link StmtTranslation} and {@link ExprTranslation}.
 */
public class ImTranslator {

	private final WurstModel model;
	private final ImProg prog;
	private final ImFunction mainFunc;

	private final Map<Element, ImFunction> functions = new HashMap<>();
	private final Map<VarDef, ImVar> vars = new HashMap<>();
	private final Map<StructureDef, ImClass> classes = new LinkedHashMap<>();
	private final Map<ImClass, StructureDef> classDefs = new HashMap<>();
	private final Map<FuncDef, ImMethod> methods = new HashMap<>();
	private final Map<ImClass, Map<String, ImMethod>> methodTables = new HashMap<>();
	private final Map<Element, ImFunction> newFuncs = new HashMap<>();
	private final Map<Element, ImFunction> constructFuncs = new HashMap<>();
	private final Map<ImClass, ImFunction> fieldInitFuncs = new HashMap<>();
	private final Map<ImClass, ImFunction> destroyFuncs = new HashMap<>();
	private final Set<ImClass> destroyBodiesDone = new HashSet<>();
	private final Map<ImFunction, ImVar> thisVars = new HashMap<>();
	private final Map<Object, Map<TypeParamDef, ImTypeVar>> typeVarScopes = new HashMap<>();
	private final Map<ImFunction, ClosureContext> closureContexts = new HashMap<>();
	private final Map<FuncDef, ImTypeClassFunc> typeClassFuncs = new HashMap<>();
	private final Map<WPackage, List<ImVar>> packageGlobals = new LinkedHashMap<>();
	private final Map<WPackage, List<ImFunction>> packageInitBlocks = new LinkedHashMap<>();
	private final Map<ImFunction, Deque<ImExprCloser>> forInClosers = new HashMap<>();
	private final Set<Element> translatedBodies = new HashSet<>();
	/** Bindings to methods whose ImMethod did not exist yet when the binding was made (set at the end). */
	private final List<Runnable> pendingBindings = new ArrayList<>();
	private int compiletimeCounter = 0;
	private int closureCounter = 0;

	/** What a closure implementation function sees of its closure object. */
	static final class ClosureContext {
		final ImClass closureClass;
		final Map<VarDef, ImVar> capturedFields = new LinkedHashMap<>();
		ImVar outerThisField;

		ClosureContext(ImClass closureClass) {
			this.closureClass = closureClass;
		}
	}

	/** Builds the statements that close the iterator of an enclosing for-in loop before a return. */
	interface ImExprCloser {
		void addCloseStatements(List<ImStmt> out);
	}

	public ImTranslator(WurstModel model) {
		this.model = model;
		this.prog = JassIm.ImProg(model, JassIm.ImVars(), JassIm.ImFunctions(), JassIm.ImMethods(), JassIm.ImClasses(),
				JassIm.ImTypeClassFuncs(), new LinkedHashMap<>());
		this.mainFunc = JassIm.ImFunction(model, "main", JassIm.ImTypeVars(), JassIm.ImVars(), JassIm.ImVoid(),
				JassIm.ImVars(), JassIm.ImStmts(), new ArrayList<>());
	}

	/** The function that runs the global initialisations and the package initialisations. */
	public ImFunction getMainFunc() {
		return mainFunc;
	}

	/** Translates the whole model and returns the program. */
	public ImProg translateProg() {
		// classes first: everything else refers to them
		for (CompilationUnit cu : model) {
			for (WPackage p : cu.getPackages()) {
				collectClasses(p.getElements());
			}
		}
		for (ImClass c : new ArrayList<>(classes.values())) {
			createFields(c);
		}
		for (CompilationUnit cu : model) {
			TLDTranslation.declareGlobals(cu, this);
		}
		for (ImClass c : new ArrayList<>(classes.values())) {
			methodTable(c);
		}
		// declarations and bodies, Jass files first
		for (CompilationUnit cu : model) {
			for (JassToplevelDeclaration d : cu.getJassDecls()) {
				TLDTranslation.translate(d, this);
			}
		}
		for (CompilationUnit cu : model) {
			for (WPackage p : cu.getPackages()) {
				TLDTranslation.translate(p, this);
			}
		}
		createMain();
		for (Runnable r : pendingBindings) {
			r.run();
		}
		pendingBindings.clear();
		for (ImFunction f : new ArrayList<>(prog.getFunctions())) {
			Flatten.flattenFunc(f);
		}
		return prog;
	}

	// ------------------------------------------------------------------ classes

	private void collectClasses(List<? extends Element> elements) {
		for (Element e : elements) {
			if (e instanceof ClassDef) {
				ClassDef c = (ClassDef) e;
				createClass(c, c.getTypeParameters());
				collectClasses(c.getInnerClasses());
				collectModuleInnerClasses(c.getP_moduleInstanciations());
			} else if (e instanceof InterfaceDef) {
				InterfaceDef i = (InterfaceDef) e;
				createClass(i, i.getTypeParameters());
			}
		}
	}

	private void collectModuleInnerClasses(ModuleInstanciations mis) {
		for (ModuleInstanciation mi : mis) {
			collectClasses(mi.getInnerClasses());
			collectModuleInnerClasses(mi.getP_moduleInstanciations());
		}
	}

	private void createClass(StructureDef def, TypeParamDefs tps) {
		ImTypeVars tvs = JassIm.ImTypeVars();
		Map<TypeParamDef, ImTypeVar> scope = new LinkedHashMap<>();
		for (TypeParamDef tp : tps) {
			ImTypeVar tv = JassIm.ImTypeVar(tp.getName());
			tvs.add(tv);
			scope.put(tp, tv);
		}
		ImClass c = JassIm.ImClass(def, def.getName(), tvs, JassIm.ImVars(), JassIm.ImMethods(), JassIm.ImFunctions(),
				new ArrayList<>());
		typeVarScopes.put(c, scope);
		classes.put(def, c);
		classDefs.put(c, def);
		prog.getClasses().add(c);
	}

	/** The class of a class or interface definition. */
	public ImClass getClassFor(StructureDef def) {
		ImClass c = classes.get(def);
		if (c == null) {
			throw new IllegalStateException("No class for " + def.getName());
		}
		return c;
	}

	/** The definition a class was translated from (null for closure classes). */
	public StructureDef getClassDef(ImClass c) {
		return classDefs.get(c);
	}

	/** The class type of c with its own type variables as arguments. */
	public ImClassType selfType(ImClass c) {
		return JassIm.ImClassType(c, refs(c.getTypeVariables()));
	}

	/** The class type of c, with the type variables of the given scope put for the class type variables. */
	ImClassType classTypeIn(ImClass c, List<ImTypeVar> scopeVars) {
		ImTypeArguments args = JassIm.ImTypeArguments();
		for (int i = 0; i < c.getTypeVariables().size(); i++) {
			args.add(JassIm.ImTypeArgument(JassIm.ImTypeVarRef(scopeVars.get(i)), new LinkedHashMap<>()));
		}
		return JassIm.ImClassType(c, args);
	}

	static ImTypeArguments refs(List<ImTypeVar> tvs) {
		ImTypeArguments args = JassIm.ImTypeArguments();
		for (ImTypeVar tv : tvs) {
			args.add(JassIm.ImTypeArgument(JassIm.ImTypeVarRef(tv), new LinkedHashMap<>()));
		}
		return args;
	}

	/** The vars of a class and of its module instantiations, in declaration order. */
	List<GlobalVarDef> allVars(ClassOrModuleOrModuleInstanciation c) {
		List<GlobalVarDef> result = new ArrayList<>(c.getVars());
		for (ModuleInstanciation mi : c.getP_moduleInstanciations()) {
			result.addAll(allVars(mi));
		}
		return result;
	}

	/** The methods of a class and of its module instantiations, in declaration order. */
	List<FuncDef> allMethods(ClassOrModuleOrModuleInstanciation c) {
		List<FuncDef> result = new ArrayList<>(c.getMethods());
		for (ModuleInstanciation mi : c.getP_moduleInstanciations()) {
			result.addAll(allMethods(mi));
		}
		return result;
	}

	private List<GlobalVarDef> structureVars(StructureDef def) {
		if (def instanceof ClassOrModuleOrModuleInstanciation) {
			return allVars((ClassOrModuleOrModuleInstanciation) def);
		}
		return new ArrayList<>(def.getVars());
	}

	List<FuncDef> structureMethods(StructureDef def) {
		if (def instanceof ClassOrModuleOrModuleInstanciation) {
			return allMethods((ClassOrModuleOrModuleInstanciation) def);
		}
		return new ArrayList<>(def.getMethods());
	}

	private void createFields(ImClass c) {
		StructureDef def = classDefs.get(c);
		for (GlobalVarDef v : structureVars(def)) {
			if (!ModifiersHelper.isStatic(v)) {
				ImVar field = JassIm.ImVar(v, translateType(v.attrTyp(), typeVarScopes.get(c), v), v.getName(), false);
				c.getFields().add(field);
				vars.put(v, field);
			}
		}
	}

	/** Whether v is an instance field of a class (or module instantiation). */
	boolean isField(VarDef v) {
		ImVar iv = vars.get(v);
		return iv != null && iv.getParent() != null && iv.getParent().getParent() instanceof ImClass;
	}

	/** The direct supertypes of a class definition: the extended class first, then the interfaces. */
	List<WurstTypeClassOrInterface> directSupertypes(StructureDef def) {
		WurstType t = def.attrTyp();
		if (t instanceof WurstTypeClassOrInterface) {
			return ((WurstTypeClassOrInterface) t).directSupertypes();
		}
		return new ArrayList<>();
	}

	/**
	 * The key by which methods override each other: name and number of parameters, and also the parameter
	 * types when methods of that name and number differ in a parameter type (overloads), a type parameter
	 * fitting any type.
	 */
	String methodKey(FunctionDefinition f) {
		String base = f.getNameId().getName() + "/" + f.getParameters().size();
		if (overloaded == null) {
			overloaded = new HashSet<>();
			Map<String, List<FuncDef>> seen = new HashMap<>();
			for (StructureDef def : new ArrayList<>(classDefs.values())) {
				for (FuncDef m : structureMethods(def)) {
					String b = m.getNameId().getName() + "/" + m.getParameters().size();
					List<String> types = paramTypeNames(m);
					for (FuncDef o : seen.computeIfAbsent(b, k -> new ArrayList<>())) {
						List<String> other = paramTypeNames(o);
						boolean sameBody = o.getParent() == m.getParent(); // two overloads of one class: "*" differs too
						for (int i = 0; i < types.size(); i++) {
							if (!types.get(i).equals(other.get(i)) && (sameBody || !types.get(i).equals("*") && !other.get(i).equals("*"))) {
								overloaded.add(b);
							}
						}
					}
					seen.get(b).add(m);
				}
			}
		}
		return overloaded.contains(base) ? base + "(" + String.join(";", paramTypeNames(f)) + ")" : base;
	}

	/** Whether two method keys are equal, a type parameter ("*") in the first matching any type in the second. */
	static boolean keysMatch(String a, String b) {
		if (a.equals(b)) {
			return true;
		}
		int i = a.indexOf('(');
		if (i < 0 || !b.startsWith(a.substring(0, i + 1))) {
			return false;
		}
		String[] x = a.substring(i + 1, a.length() - 1).split(";", -1);
		String[] y = b.substring(i + 1, b.length() - 1).split(";", -1);
		for (int k = 0; k < x.length && k < y.length; k++) {
			if (!x[k].equals(y[k]) && !x[k].equals("*")) {
				return false;
			}
		}
		return x.length == y.length;
	}

	private Set<String> overloaded;

	private static List<String> paramTypeNames(FunctionDefinition f) {
		List<String> r = new ArrayList<>();
		for (WParameter p : f.getParameters()) {
			WurstType t = p.attrTyp();
			r.add(t instanceof WurstTypeTypeParam || t instanceof WurstTypeBoundTypeParam ? "*" : t.getName());
		}
		return r;
	}

	static final String DESTROY_KEY = "#destroy";

	/**
	 * The dispatch table of c: for each dynamic method (own or inherited) the ImMethod of c. Builds the
	 * tables of the superclasses first and links each method of a direct supertype to the method of c with
	 * the same key as a sub method.
	 */
	Map<String, ImMethod> methodTable(ImClass c) {
		Map<String, ImMethod> table = methodTables.get(c);
		if (table != null) {
			return table;
		}
		table = new LinkedHashMap<>();
		methodTables.put(c, table);
		StructureDef def = classDefs.get(c);
		List<ImClass> supers = new ArrayList<>();
		for (WurstTypeClassOrInterface st : directSupertypes(def)) {
			ImClass sc = classes.get((StructureDef) st.getDef());
			if (sc == null || supers.contains(sc)) {
				continue;
			}
			supers.add(sc);
			c.getSuperClasses().add((ImClassType) translateType(st, typeVarScopes.get(c), def));
		}
		for (FuncDef m : structureMethods(def)) {
			if (ModifiersHelper.isStatic(m)) {
				continue;
			}
			if (table.containsKey(methodKey(m))) {
				// a module's function that the class (or an outer module) defines again: the earlier one overrides it
				methods.put(m, table.get(methodKey(m)));
				continue;
			}
			ImFunction impl = getFuncFor(m);
			boolean isAbstract = m.getBody().isEmpty();
			ImMethod im = JassIm.ImMethod(m, selfType(c), m.getName(), impl, new ArrayList<>(), isAbstract);
			c.getMethods().add(im);
			methods.put(m, im);
			table.put(methodKey(m), im);
		}
		ImFunction destroyImpl = def instanceof ClassDef ? getDestroyFunc(c) : abstractDestroyFunc(c);
		ImMethod destroy = JassIm.ImMethod(def, selfType(c), "destroy", destroyImpl, new ArrayList<>(),
				!(def instanceof ClassDef));
		c.getMethods().add(destroy);
		table.put(DESTROY_KEY, destroy);
		inheritAndLink(c, table, supers, def);
		return table;
	}

	/**
	 * Completes the table of c with the methods it inherits and links them. For a key that c defines, its
	 * method becomes a sub method of the method each direct supertype has for the key. For a key that c only
	 * inherits, the table holds the most specific method among those of the direct supertypes; when several
	 * remain that do not override each other, c gets a merged method (with the implementation of the first
	 * non-abstract one, the superclass's first), which becomes their sub method.
	 */
	void inheritAndLink(ImClass c, Map<String, ImMethod> table, List<ImClass> supers, Element trace) {
		Set<String> own = new HashSet<>(table.keySet());
		Map<String, List<ImMethod>> inherited = new LinkedHashMap<>();
		for (ImClass sc : supers) {
			for (Map.Entry<String, ImMethod> e : methodTable(sc).entrySet()) {
				String seen = keySeenFrom(c, e.getValue(), e.getKey()); // Sink<int>.put(T) meets A.put(int)
				List<ImMethod> cands = inherited.computeIfAbsent(seen, k -> new ArrayList<>());
				if (!cands.contains(e.getValue())) {
					cands.add(e.getValue());
				}
			}
		}
		for (Map.Entry<String, List<ImMethod>> e : inherited.entrySet()) {
			List<ImMethod> cands = e.getValue();
			boolean linked = false;
			for (ImMethod m : cands) { // each as its supertype's type arguments make it (Sink<int>, Src<string>)
				String seen = keySeenFrom(c, m, e.getKey());
				String ownKey = own.contains(seen) ? seen
						: own.stream().filter(k -> keysMatch(k, seen)).findFirst().orElse(null);
				if (ownKey != null) {
					addSubMethod(m, table.get(ownKey));
					linked = true;
				}
			}
			if (linked) {
				continue;
			}
			List<ImMethod> specific = new ArrayList<>();
			for (ImMethod m : cands) {
				boolean overridden = false;
				for (ImMethod other : cands) {
					if (other != m && overrides(other, m, new HashSet<>())) {
						overridden = true;
					}
				}
				if (!overridden) {
					specific.add(m);
				}
			}
			if (specific.size() == 1) {
				table.put(e.getKey(), specific.get(0));
				continue;
			}
			ImMethod best = specific.get(0);
			for (ImMethod m : specific) {
				if (!m.getIsAbstract()) {
					best = m;
					break;
				}
			}
			ImMethod merged = JassIm.ImMethod(best.getTrace(), selfType(c), best.getName(), best.getImplementation(),
					new ArrayList<>(), best.getIsAbstract());
			c.getMethods().add(merged);
			table.put(e.getKey(), merged);
			for (ImMethod m : specific) {
				addSubMethod(m, merged);
			}
		}
	}

	/** The key of an inherited method as c sees it: the supertype's type arguments put into its parameter types. */
	private String keySeenFrom(ImClass c, ImMethod m, String key) {
		WurstType self = classDefs.containsKey(c) ? classDefs.get(c).attrTyp() : null; // null: a closure class
		if (key.indexOf('(') < 0 || !(m.getTrace() instanceof FuncDef) || !(self instanceof WurstTypeClassOrInterface)) {
			return key;
		}
		FuncDef f = (FuncDef) m.getTrace();
		for (WurstTypeClassOrInterface st : ((WurstTypeClassOrInterface) self).transitiveSupertypes()) {
			if (st.getDef() == f.attrNearestStructureDef()) {
				List<String> types = new ArrayList<>();
				for (WParameter p : f.getParameters()) {
					WurstType t = p.attrTyp().setTypeArgs(st.getTypeArgBinding());
					t = t instanceof WurstTypeBoundTypeParam ? ((WurstTypeBoundTypeParam) t).getBaseType() : t;
					types.add(t instanceof WurstTypeTypeParam ? "*" : t.getName());
				}
				return key.substring(0, key.indexOf('(') + 1) + String.join(";", types) + ")";
			}
		}
		return key;
	}

	private static void addSubMethod(ImMethod m, ImMethod sub) {
		if (m != sub && !m.getSubMethods().contains(sub)) {
			m.getSubMethods().add(sub);
		}
	}

	/** Whether m is reached from base through sub methods. */
	private static boolean overrides(ImMethod m, ImMethod base, Set<ImMethod> visited) {
		if (!visited.add(base)) {
			return false;
		}
		for (ImMethod sub : base.getSubMethods()) {
			if (sub == m || overrides(m, sub, visited)) {
				return true;
			}
		}
		return false;
	}

	/** The ImMethod of a dynamic method definition. */
	public ImMethod getMethodFor(FuncDef m) {
		ImMethod im = methods.get(m);
		if (im == null) {
			StructureDef s = m.attrNearestStructureDef();
			ClassDef cd = m.attrNearestClassDef();
			if (s instanceof ModuleInstanciation && cd != null) {
				methodTable(getClassFor(cd));
			} else if (s != null && classes.containsKey(s)) {
				methodTable(getClassFor(s));
			}
			im = methods.get(m);
		}
		if (im == null) {
			throw new IllegalStateException("No method for " + m.getName());
		}
		return im;
	}

	/** The destroy method of class c. */
	public ImMethod getDestroyMethod(ImClass c) {
		return methodTable(c).get(DESTROY_KEY);
	}

	/** The class that holds the structure def (a module instantiation belongs to its class). */
	StructureDef owningStructure(Element e) {
		StructureDef s = e.attrNearestStructureDef();
		if (s instanceof ModuleInstanciation || s instanceof ModuleDef) {
			ClassDef cd = e.attrNearestClassDef();
			if (cd != null) {
				return cd;
			}
		}
		return s;
	}

	// ------------------------------------------------------------------ functions

	/** The function that a definition (function, native, extension function, init block, ...) translates to. */
	public ImFunction getFuncFor(Element def) {
		ImFunction f = functions.get(def);
		if (f != null) {
			return f;
		}
		String name = functionName(def);
		List<FunctionFlag> flags = new ArrayList<>();
		f = JassIm.ImFunction(def, name, JassIm.ImTypeVars(), JassIm.ImVars(), JassIm.ImVoid(), JassIm.ImVars(),
				JassIm.ImStmts(), flags);
		functions.put(def, f);
		prog.getFunctions().add(f);
		FuncSkeleton.create(def, this, f);
		return f;
	}

	private String functionName(Element def) {
		if (def instanceof FuncDef) {
			FuncDef fd = (FuncDef) def;
			StructureDef s = owningStructure(fd);
			if (s != null) {
				return s.getName() + "_" + fd.getName();
			}
			return fd.getName();
		} else if (def instanceof ExtensionFuncDef) {
			ExtensionFuncDef ef = (ExtensionFuncDef) def;
			return ef.getExtendedType().attrTyp().getName().replaceAll("[^A-Za-z0-9_]", "_") + "_" + ef.getNameId().getName();
		} else if (def instanceof NameDef) {
			return ((NameDef) def).getNameId().getName();
		} else if (def instanceof InitBlock) {
			WPackage p = def.attrNearestPackage() instanceof WPackage ? (WPackage) def.attrNearestPackage() : null;
			return "init_" + (p == null ? "" : p.getName());
		} else if (def instanceof OnDestroyDef) {
			StructureDef s = owningStructure(def);
			return "ondestroy_" + (s == null ? "" : s.getName());
		} else if (def instanceof ConstructorDef) {
			StructureDef s = owningStructure(def);
			return "construct_" + (s == null ? "" : s.getName());
		} else if (def instanceof ExprClosure) {
			return "closure_" + closureCounter;
		}
		return "function";
	}

	/** The function of a closure that is lowered to a class (the context must be known before its skeleton). */
	ImFunction createClosureFunc(ExprClosure e, ClosureContext ctx) {
		FunctionDefinition am = e.attrClosureAbstractMethod().getDef();
		ImFunction f = JassIm.ImFunction(e, ctx.closureClass.getName() + "_" + am.getNameId().getName(), JassIm.ImTypeVars(),
				JassIm.ImVars(), JassIm.ImVoid(), JassIm.ImVars(), JassIm.ImStmts(), new ArrayList<>());
		functions.put(e, f);
		prog.getFunctions().add(f);
		setClosureContext(f, ctx);
		FuncSkeleton.create(e, this, f);
		return f;
	}

	/** Registers f as a function of the program (for functions that have no source definition of their own). */
	ImFunction newFunction(Element trace, String name, ImType returnType) {
		ImFunction f = JassIm.ImFunction(trace, name, JassIm.ImTypeVars(), JassIm.ImVars(), returnType, JassIm.ImVars(),
				JassIm.ImStmts(), new ArrayList<>());
		prog.getFunctions().add(f);
		return f;
	}

	/** Whether the body of def was translated (each body is translated once). */
	boolean markBodyTranslated(Element def) {
		return translatedBodies.add(def);
	}

	/** The receiver parameter of f, or null. */
	public ImVar getThisVar(ImFunction f) {
		return thisVars.get(f);
	}

	void setThisVar(ImFunction f, ImVar v) {
		thisVars.put(f, v);
	}

	/** The type variables visible in f, by the source type parameter they stand for. */
	Map<TypeParamDef, ImTypeVar> scope(ImFunction f) {
		return typeVarScopes.computeIfAbsent(f, k -> new LinkedHashMap<>());
	}

	Map<TypeParamDef, ImTypeVar> scope(ImClass c) {
		return typeVarScopes.computeIfAbsent(c, k -> new LinkedHashMap<>());
	}

	/** Gives f copies of the class type variables of c, in order, and returns them. */
	List<ImTypeVar> addClassTypeVars(ImFunction f, ImClass c) {
		List<ImTypeVar> result = new ArrayList<>();
		Map<TypeParamDef, ImTypeVar> cs = scope(c);
		Map<TypeParamDef, ImTypeVar> fs = scope(f);
		for (ImTypeVar ctv : c.getTypeVariables()) {
			ImTypeVar tv = JassIm.ImTypeVar(ctv.getName());
			f.getTypeVariables().add(tv);
			result.add(tv);
			for (Map.Entry<TypeParamDef, ImTypeVar> e : cs.entrySet()) {
				if (e.getValue() == ctv) {
					fs.put(e.getKey(), tv);
				}
			}
		}
		return result;
	}

	/** Gives f a type variable for each type parameter. */
	void addTypeVars(ImFunction f, TypeParamDefs tps) {
		Map<TypeParamDef, ImTypeVar> fs = scope(f);
		for (TypeParamDef tp : tps) {
			ImTypeVar tv = JassIm.ImTypeVar(tp.getName());
			f.getTypeVariables().add(tv);
			fs.put(tp, tv);
		}
	}

	/** The parameter of f for the source parameter p (created and added to f). */
	ImVar addParam(ImFunction f, VarDef p, ImType type) {
		ImVar v = JassIm.ImVar(p, type, p.getName(), false);
		f.getParameters().add(v);
		vars.put(p, v);
		return v;
	}

	/** The local of f for the local variable definition v (created and added to f). */
	ImVar addLocal(ImFunction f, VarDef v) {
		ImVar iv = JassIm.ImVar(v, translateType(v.attrTyp(), f), v.getName(), false);
		f.getLocals().add(iv);
		vars.put(v, iv);
		return iv;
	}

	/** A new local of f. */
	ImVar newLocal(ImFunction f, Element trace, ImType type, String name) {
		ImVar v = JassIm.ImVar(trace, type, name, false);
		f.getLocals().add(v);
		return v;
	}

	/** The variable of a global, field, parameter or local definition. */
	public ImVar getVarFor(VarDef v) {
		ImVar iv = vars.get(v);
		if (iv == null) {
			if (v instanceof GlobalVarDef && v.attrNearestFuncDef() == null) {
				// a global that is used before its declaration was translated
				TLDTranslation.translateGlobal((GlobalVarDef) v, this);
				iv = vars.get(v);
			}
			if (iv == null) {
				throw new IllegalStateException("No variable for " + v.getName());
			}
		}
		return iv;
	}

	boolean hasVarFor(VarDef v) {
		return vars.containsKey(v);
	}

	void putVar(VarDef v, ImVar iv) {
		vars.put(v, iv);
	}

	/** Registers a global of the program for the package it is declared in (null for Jass files). */
	void addGlobal(ImVar v, WPackage p) {
		prog.getGlobals().add(v);
		if (p != null) {
			packageGlobals.computeIfAbsent(p, k -> new ArrayList<>()).add(v);
		}
	}

	/** Adds an initialisation of a global. */
	void addGlobalInit(ImVar v, ImSet s) {
		prog.getGlobalInits().computeIfAbsent(v, k -> new ArrayList<>()).add(s);
	}

	void addInitBlock(WPackage p, ImFunction f) {
		packageInitBlocks.computeIfAbsent(p, k -> new ArrayList<>()).add(f);
	}

	ClosureContext getClosureContext(ImFunction f) {
		return closureContexts.get(f);
	}

	void setClosureContext(ImFunction f, ClosureContext ctx) {
		closureContexts.put(f, ctx);
	}

	int nextClosureNumber() {
		return ++closureCounter;
	}

	int nextCompiletimeIndex() {
		return compiletimeCounter++;
	}

	Deque<ImExprCloser> forInClosers(ImFunction f) {
		return forInClosers.computeIfAbsent(f, k -> new ArrayDeque<>());
	}

	// ------------------------------------------------------------------ constructors and destruction

	/** The function that allocates and constructs an object with constructor k (null: the implicit one). */
	public ImFunction getNewFunc(ClassDef c, ConstructorDef k) {
		Element key = k != null ? k : c;
		ImFunction f = newFuncs.get(key);
		if (f != null) {
			return f;
		}
		ImClass ic = getClassFor(c);
		f = newFunction(key, "new_" + c.getName(), JassIm.ImVoid());
		newFuncs.put(key, f);
		List<ImTypeVar> tvs = addClassTypeVars(f, ic);
		ImClassType t = classTypeIn(ic, tvs);
		f.setReturnType(t);
		ImFunction construct = getConstructFunc(c, k);
		ImExprs args = JassIm.ImExprs();
		ImVar obj = newLocal(f, key, t, "this");
		args.add(JassIm.ImVarAccess(obj));
		if (k != null) {
			for (WParameter p : k.getParameters()) {
				ImVar pv = JassIm.ImVar(p, translateType(p.attrTyp(), f), p.getName(), false);
				f.getParameters().add(pv);
				args.add(JassIm.ImVarAccess(pv));
			}
		}
		f.getBody().add(JassIm.ImSet(key, JassIm.ImVarAccess(obj), JassIm.ImAlloc(key, t.copy())));
		f.getBody().add(JassIm.ImFunctionCall(key, construct, refs(tvs), args, false, CallType.NORMAL));
		f.getBody().add(JassIm.ImReturn(key, JassIm.ImVarAccess(obj)));
		return f;
	}

	/** The function that initialises a new object with constructor k (null: the implicit one). */
	public ImFunction getConstructFunc(ClassDef c, ConstructorDef k) {
		Element key = k != null ? k : c;
		ImFunction f = constructFuncs.get(key);
		if (f != null) {
			return f;
		}
		if (k != null) {
			f = getFuncFor(k);
		} else {
			f = newFunction(c, "construct_" + c.getName(), JassIm.ImVoid());
			ImClass ic = getClassFor(c);
			List<ImTypeVar> tvs = addClassTypeVars(f, ic);
			ImVar thisVar = JassIm.ImVar(c, classTypeIn(ic, tvs), "this", false);
			f.getParameters().add(thisVar);
			setThisVar(f, thisVar);
		}
		constructFuncs.put(key, f);
		return f;
	}

	/** The function that initialises the fields of a new object of c, or null when there is nothing to do. */
	ImFunction getFieldInitFunc(ClassDef c) {
		ImClass ic = getClassFor(c);
		if (fieldInitFuncs.containsKey(ic)) {
			return fieldInitFuncs.get(ic);
		}
		fieldInitFuncs.put(ic, null);
		ImFunction f = newFunction(c, "initFields_" + c.getName(), JassIm.ImVoid());
		List<ImTypeVar> tvs = addClassTypeVars(f, ic);
		ImVar thisVar = JassIm.ImVar(c, classTypeIn(ic, tvs), "this", false);
		f.getParameters().add(thisVar);
		setThisVar(f, thisVar);
		StmtTranslation.translateFieldInits(c, this, f);
		if (f.getBody().isEmpty()) {
			prog.getFunctions().remove(f);
			return null;
		}
		fieldInitFuncs.put(ic, f);
		return f;
	}

	/** The implementation of the destroy method of class c: runs the ondestroy blocks, then deallocates. */
	ImFunction getDestroyFunc(ImClass c) {
		ImFunction f = destroyFuncs.get(c);
		if (f != null) {
			return f;
		}
		StructureDef def = classDefs.get(c);
		f = newFunction(def != null ? def : c.getTrace(), "destroy_" + c.getName(), JassIm.ImVoid());
		destroyFuncs.put(c, f);
		List<ImTypeVar> tvs = addClassTypeVars(f, c);
		ImVar thisVar = JassIm.ImVar(f.getTrace(), classTypeIn(c, tvs), "this", false);
		f.getParameters().add(thisVar);
		setThisVar(f, thisVar);
		if (!(def instanceof ClassDef)) {
			addDealloc(f);
		}
		return f;
	}

	/**
	 * Fills the destroy function of a source class (once): its body calls source code, so it is translated
	 * with the other bodies, after all dispatch tables exist.
	 */
	void translateDestroyBody(ClassDef cd) {
		ImClass c = getClassFor(cd);
		ImFunction f = getDestroyFunc(c);
		if (!destroyBodiesDone.add(c)) {
			return;
		}
		StmtTranslation.translateDestroyBody(cd, this, f);
		addDealloc(f);
	}

	private void addDealloc(ImFunction f) {
		ImVar thisVar = getThisVar(f);
		f.getBody().add(JassIm.ImDealloc(f.getTrace(), (ImClassType) thisVar.getType(), JassIm.ImVarAccess(thisVar)));
	}

	/** A function with the signature of a destroy method and no body, for interfaces. */
	private ImFunction abstractDestroyFunc(ImClass c) {
		ImFunction f = destroyFuncs.get(c);
		if (f != null) {
			return f;
		}
		f = newFunction(classDefs.get(c), "destroy_" + c.getName(), JassIm.ImVoid());
		destroyFuncs.put(c, f);
		List<ImTypeVar> tvs = addClassTypeVars(f, c);
		ImVar thisVar = JassIm.ImVar(f.getTrace(), classTypeIn(c, tvs), "this", false);
		f.getParameters().add(thisVar);
		setThisVar(f, thisVar);
		return f;
	}

	/** Registers a class that does not come from a source definition (closures). */
	ImClass newClass(Element trace, String name) {
		ImClass c = JassIm.ImClass(trace, name, JassIm.ImTypeVars(), JassIm.ImVars(), JassIm.ImMethods(),
				JassIm.ImFunctions(), new ArrayList<>());
		prog.getClasses().add(c);
		return c;
	}

	/** Builds the dispatch table of a closure class that implements the interface type it extends. */
	void closureMethodTable(ImClass c, String key, ImMethod impl, ImFunction destroyImpl) {
		Map<String, ImMethod> table = new LinkedHashMap<>();
		methodTables.put(c, table);
		table.put(key, impl);
		c.getMethods().add(impl);
		ImMethod destroy = JassIm.ImMethod(c.getTrace(), selfType(c), "destroy", destroyImpl, new ArrayList<>(), false);
		c.getMethods().add(destroy);
		table.put(DESTROY_KEY, destroy);
		List<ImClass> supers = new ArrayList<>();
		for (ImClassType st : c.getSuperClasses()) {
			supers.add(st.getClassDef());
		}
		inheritAndLink(c, table, supers, c.getTrace());
	}

	// ------------------------------------------------------------------ types

	/** The intermediate type of t inside function f. */
	public ImType translateType(WurstType t, ImFunction f) {
		return translateType(t, scope(f), f.getTrace());
	}

	/**
	 * The intermediate type of t, with the type parameters of the given scope. The type arguments of a class
	 * type carry the type class bindings of their type parameters' constraints, with the extension functions
	 * seen at location (where t is used).
	 */
	public ImType translateType(WurstType t, Map<TypeParamDef, ImTypeVar> scope, Element location) {
		if (t instanceof WurstTypeBoundTypeParam) {
			return translateType(((WurstTypeBoundTypeParam) t).getBaseType(), scope, location);
		} else if (t instanceof WurstTypeInt || t instanceof WurstTypeEnum) {
			return JassIm.ImSimpleType("integer");
		} else if (t instanceof WurstTypeReal) {
			return JassIm.ImSimpleType("real");
		} else if (t instanceof WurstTypeString) {
			return JassIm.ImSimpleType("string");
		} else if (t instanceof WurstTypeBool) {
			return JassIm.ImSimpleType("boolean");
		} else if (t instanceof WurstTypeCode) {
			return JassIm.ImSimpleType("code");
		} else if (t instanceof WurstTypeHandle) {
			return JassIm.ImSimpleType(t.getName());
		} else if (t instanceof WurstTypeVoid) {
			return JassIm.ImVoid();
		} else if (t instanceof WurstTypeClassOrInterface) {
			WurstTypeClassOrInterface ct = (WurstTypeClassOrInterface) t;
			ImClass c = classes.get((StructureDef) ct.getDef());
			if (c == null) {
				return JassIm.ImSimpleType("integer");
			}
			ImTypeArguments args = JassIm.ImTypeArguments();
			List<WurstType> targs = ct.getTypeArgs();
			List<TypeParamDef> tps = ExprTranslation.typeParams((StructureDef) ct.getDef());
			for (int i = 0; i < c.getTypeVariables().size(); i++) {
				WurstType ta = i < targs.size() ? targs.get(i) : null;
				ImType at = ta != null ? translateType(ta, scope, location) : JassIm.ImAnyType();
				args.add(JassIm.ImTypeArgument(at, typeClassBinding(ta, at, i < tps.size() ? tps.get(i) : null, location)));
			}
			return JassIm.ImClassType(c, args);
		} else if (t instanceof WurstTypeModule) {
			// thistype of a module definition: module definitions are translated only as instantiations
			return JassIm.ImAnyType();
		} else if (t instanceof WurstTypeTuple) {
			TupleDef td = ((WurstTypeTuple) t).getTupleDef();
			List<ImType> types = new ArrayList<>();
			List<String> names = new ArrayList<>();
			for (WParameter p : td.getParameters()) {
				types.add(translateType(p.attrTyp(), scope, location));
				names.add(p.getName());
			}
			return JassIm.ImTupleType(types, names);
		} else if (t instanceof WurstTypeArray) {
			WurstTypeArray at = (WurstTypeArray) t;
			ImType base = translateType(at.getBaseType(), scope, location);
			boolean sized = false;
			for (Integer s : at.getSizes()) {
				if (s != null && s > 0) {
					sized = true;
				}
			}
			if (sized || at.getDimensions() > 1) {
				return JassIm.ImArrayTypeMulti(base, new ArrayList<>(at.getSizes()));
			}
			return JassIm.ImArrayType(base);
		} else if (t instanceof WurstTypeTypeParam) {
			ImTypeVar tv = scope.get(((WurstTypeTypeParam) t).getDef());
			if (tv != null) {
				return JassIm.ImTypeVarRef(tv);
			}
			return JassIm.ImAnyType();
		}
		// null, unknown and closure types have no values of their own
		return JassIm.ImAnyType();
	}

	/** e converted to the target type where the source language converts implicitly (int to real). */
	public static ImExpr convert(ImExpr e, ImType target) {
		if (target instanceof ImSimpleType && ((ImSimpleType) target).getTypename().equals("real")) {
			ImType t = e.attrTyp();
			if (t instanceof ImSimpleType && ((ImSimpleType) t).getTypename().equals("integer")) {
				if (e instanceof de.caltano.wurstscript.jassIm.ImIntVal) {
					return JassIm.ImRealVal(((de.caltano.wurstscript.jassIm.ImIntVal) e).getValI() + ".0");
				}
				return JassIm.ImCast(e, JassIm.ImSimpleType("real"));
			}
		}
		return e;
	}

	/**
	 * The type argument for type parameter tp (may be null) given the source type argument t, translated in
	 * function f, with the implementations of the type class functions of tp's constraints.
	 */
	ImTypeArgument typeArgument(WurstType t, TypeParamDef tp, Element location, ImFunction f) {
		ImType it = t == null ? JassIm.ImAnyType() : translateType(t, f);
		return JassIm.ImTypeArgument(it, typeClassBinding(t, it, tp, location));
	}

	/**
	 * The implementations of the type class functions of tp's constraints for the source type argument t
	 * (translated: it), with the extension functions seen at location; empty when t is a type variable.
	 */
	private Map<ImTypeClassFunc, Either<ImMethod, ImFunction>> typeClassBinding(WurstType t, ImType it,
			TypeParamDef tp, Element location) {
		Map<ImTypeClassFunc, Either<ImMethod, ImFunction>> binding = new LinkedHashMap<>();
		if (tp != null && t != null && tp.getTypeParamConstraints() instanceof TypeExprList
				&& !(it instanceof de.caltano.wurstscript.jassIm.ImTypeVarRef)) {
			WurstType nt = t.normalize();
			if (nt instanceof WurstTypeBoundTypeParam) {
				nt = ((WurstTypeBoundTypeParam) nt).getBaseType();
			}
			for (TypeExpr ce : (TypeExprList) tp.getTypeParamConstraints()) {
				WurstType ct = ce.attrTyp();
				if (!(ct instanceof WurstTypeInterface)) {
					continue;
				}
				InterfaceDef idef = ((WurstTypeInterface) ct).getDef();
				for (FuncDef m : idef.getMethods()) {
					if (ModifiersHelper.isStatic(m)) {
						continue;
					}
					ImTypeClassFunc tcf = getTypeClassFunc(m);
					if (nt instanceof WurstTypeClassOrInterface) {
						ImMethod im = methods.get(m);
						if (im != null) {
							binding.put(tcf, Either.left(im));
						} else {
							// types are translated before the method tables exist (fields, signatures)
							pendingBindings.add(() -> binding.put(tcf, Either.left(getMethodFor(m))));
						}
					} else if (location != null) {
						FunctionDefinition impl = TypeParamTypes.typeClassImplementation(location, nt, m,
								(WurstTypeInterface) ct);
						if (impl != null) {
							binding.put(tcf, Either.right(getFuncFor(impl)));
						}
					}
				}
			}
		}
		return binding;
	}

	/** The type class function that stands for interface method m in constrained generic code. */
	public ImTypeClassFunc getTypeClassFunc(FuncDef m) {
		ImTypeClassFunc tcf = typeClassFuncs.get(m);
		if (tcf != null) {
			return tcf;
		}
		ImTypeVar tv = JassIm.ImTypeVar("T");
		Map<TypeParamDef, ImTypeVar> sc = new HashMap<>();
		StructureDef s = m.attrNearestStructureDef();
		tcf = JassIm.ImTypeClassFunc(m, (s == null ? "" : s.getName() + "_") + m.getName(), JassIm.ImTypeVars(tv),
				JassIm.ImVars(JassIm.ImVar(m, JassIm.ImTypeVarRef(tv), "this", false)), JassIm.ImVoid());
		// registered before its signature is translated: the signature's class types may bind it again
		typeClassFuncs.put(m, tcf);
		prog.getTypeClassFunctions().add(tcf);
		for (WParameter p : m.getParameters()) {
			tcf.getParameters().add(JassIm.ImVar(p, translateType(p.attrTyp(), sc, p), p.getName(), false));
		}
		tcf.setReturnType(translateType(m.attrReturnTyp(), sc, m));
		return tcf;
	}

	// ------------------------------------------------------------------ main

	/** The packages in initialisation order: each package after the packages it depends on. */
	List<WPackage> initOrder() {
		List<WPackage> result = new ArrayList<>();
		Set<WPackage> visited = new HashSet<>();
		for (CompilationUnit cu : model) {
			for (WPackage p : cu.getPackages()) {
				visitInitOrder(p, visited, result);
			}
		}
		return result;
	}

	private void visitInitOrder(WPackage p, Set<WPackage> visited, List<WPackage> result) {
		if (!visited.add(p)) {
			return;
		}
		for (WPackage dep : p.attrInitDependencies()) {
			visitInitOrder(dep, visited, result);
		}
		result.add(p);
	}

	private void createMain() {
		ImStmts body = mainFunc.getBody();
		// the globals of .j files are initialised by their own declarations
		List<ImVar> order = new ArrayList<>();
		List<WPackage> packages = initOrder();
		for (WPackage p : packages) {
			order.addAll(packageGlobals.getOrDefault(p, new ArrayList<>()));
		}
		for (ImVar v : order) {
			for (ImSet s : prog.getGlobalInits().getOrDefault(v, new ArrayList<>())) {
				body.add(s.copy());
			}
		}
		for (WPackage p : packages) {
			List<ImFunction> inits = packageInitBlocks.get(p);
			if (inits == null || inits.isEmpty()) {
				continue;
			}
			ImFunction init;
			if (inits.size() == 1) {
				init = inits.get(0);
			} else {
				init = newFunction(p, "init_" + p.getName(), JassIm.ImVoid());
				for (ImFunction ib : inits) {
					init.getBody().add(JassIm.ImFunctionCall(p, ib, JassIm.ImTypeArguments(), JassIm.ImExprs(), false,
							CallType.NORMAL));
				}
			}
			body.add(JassIm.ImFunctionCall(p, init, JassIm.ImTypeArguments(), JassIm.ImExprs(), false, CallType.NORMAL));
		}
		prog.getFunctions().add(mainFunc);
	}

	/** The operator for op when the source result type is resultType: integer division and modulo for int. */
	static WurstOperator intOperator(WurstOperator op, WurstType resultType) {
		WurstType t = resultType.normalize();
		if (t instanceof WurstTypeBoundTypeParam) {
			t = ((WurstTypeBoundTypeParam) t).getBaseType();
		}
		boolean isInt = t instanceof WurstTypeInt;
		if (op == WurstOperator.DIV_REAL && isInt) {
			return WurstOperator.DIV_INT;
		}
		if (op == WurstOperator.MOD_REAL && isInt) {
			return WurstOperator.MOD_INT;
		}
		return op;
	}
}
