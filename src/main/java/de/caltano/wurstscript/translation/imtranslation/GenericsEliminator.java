package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImAlloc;
import de.caltano.wurstscript.jassIm.ImArrayType;
import de.caltano.wurstscript.jassIm.ImArrayTypeMulti;
import de.caltano.wurstscript.jassIm.ImCast;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImDealloc;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImFuncRef;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImInstanceof;
import de.caltano.wurstscript.jassIm.ImMemberAccess;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImMethodCall;
import de.caltano.wurstscript.jassIm.ImNull;
import de.caltano.wurstscript.jassIm.ImTupleType;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeArgument;
import de.caltano.wurstscript.jassIm.ImTypeArguments;
import de.caltano.wurstscript.jassIm.ImTypeClassFunc;
import de.caltano.wurstscript.jassIm.ImTypeIdOfClass;
import de.caltano.wurstscript.jassIm.ImTypeIdOfObj;
import de.caltano.wurstscript.jassIm.ImTypeVar;
import de.caltano.wurstscript.jassIm.ImTypeVarDispatch;
import de.caltano.wurstscript.jassIm.ImTypeVarRef;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.translation.imtranslation.JassLowering.LoweringException;
import io.vavr.control.Either;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Jass pass 2: specializes generic functions and classes for each combination of type arguments they are
 * used with, starting from the non-generic functions. Calls, member accesses, allocations and types then
 * name the specialized copies, type class dispatches become direct calls of the bound implementation,
 * and no type variables are left. The method overriding relation is rebuilt between the specialized
 * classes.
 */
final class GenericsEliminator {

	/** More specializations of one function than this mean an endless chain of ever larger types. */
	private static final int MAX_SPECIALIZATIONS = 1000;

	private final JassLowering l;
	private final Map<ImFunction, Map<String, ImFunction>> funcSpecs = new IdentityHashMap<>();
	/** Specialized copy of a function -> the generic function it was made from. */
	private final Map<ImFunction, ImFunction> funcOrigin = new IdentityHashMap<>();
	private final Map<ImClass, Map<String, ImClass>> classSpecs = new IdentityHashMap<>();
	/** Specialized class -> (field of the generic class -> field of the specialized class). */
	private final Map<ImClass, Map<ImVar, ImVar>> fieldMaps = new IdentityHashMap<>();
	/** Specialized class -> (method of the generic class -> method of the specialized class). */
	private final Map<ImClass, Map<ImMethod, ImMethod>> methodMaps = new IdentityHashMap<>();
	private final Map<ImMethod, ImMethod> methodOrigin = new IdentityHashMap<>();
	/** Specialized class -> its concrete type arguments. */
	private final Map<ImClass, List<ImTypeArgument>> classArgs = new IdentityHashMap<>();
	/** Method -> the methods that override it, as translated. */
	private final Map<ImMethod, Set<ImMethod>> origSubs = new IdentityHashMap<>();
	/**
	 * Generic method (with type parameters of its own) -> the own type arguments it is called with, by key.
	 * Each is given to the methods overriding it too, so that dispatch over the family still works.
	 */
	private final Map<ImMethod, Map<String, List<ImTypeArgument>>> ownArgs = new IdentityHashMap<>();
	/** Specialized method of a generic method -> the key of its own type arguments (others: none). */
	private final Map<ImMethod, String> ownKey = new IdentityHashMap<>();
	/** Specialized class -> (generic method of the original class -> (own key -> specialized method)). */
	private final Map<ImClass, Map<ImMethod, Map<String, ImMethod>>> ownSpecs = new IdentityHashMap<>();
	private final Set<ImClass> doneNonGeneric = Collections.newSetFromMap(new IdentityHashMap<>());
	private final List<ImFunction> newFunctions = new ArrayList<>();
	private final List<ImClass> newClasses = new ArrayList<>();
	private final Deque<Runnable> work = new ArrayDeque<>();
	/** Numbers of type class functions and implementations, for specialization keys. */
	private final Map<Object, Integer> nodeIds = new IdentityHashMap<>();
	/**
	 * Generic function or class -> the type class functions that its code (and the code it reaches) may
	 * dispatch; only these bindings of a type argument distinguish its specializations.
	 */
	private final Map<Object, Set<ImTypeClassFunc>> dispatched = new IdentityHashMap<>();
	/**
	 * Generic class whose fields or superclasses need ever larger specializations -> the class writing the
	 * growing type and that type, for the error.
	 */
	private final Map<ImClass, Map.Entry<ImClass, String>> expanding = new IdentityHashMap<>();

	GenericsEliminator(JassLowering l) {
		this.l = l;
	}

	void run() {
		if (!hasGenerics()) {
			return;
		}
		for (ImClass c : l.prog.getClasses()) {
			for (ImMethod m : c.getMethods()) {
				Set<ImMethod> subs = Collections.newSetFromMap(new IdentityHashMap<>());
				subs.addAll(m.getSubMethods());
				origSubs.put(m, subs);
			}
		}
		computeDispatched();
		findExpandingClasses();
		Map<ImTypeVar, ImTypeArgument> none = Collections.emptyMap();
		for (ImVar g : l.prog.getGlobals()) {
			g.setType(substType(g.getType(), none));
		}
		for (ImClass c : new ArrayList<>(l.prog.getClasses())) {
			if (c.getTypeVariables().isEmpty()) {
				specializeClass(c, Collections.emptyList());
			}
		}
		for (ImFunction f : new ArrayList<>(l.prog.getFunctions())) {
			if (f.getTypeVariables().isEmpty()) {
				work.add(() -> processFunction(f, none));
			}
		}
		while (!work.isEmpty()) {
			work.poll().run();
		}
		l.prog.getFunctions().removeIf(f -> !f.getTypeVariables().isEmpty());
		l.prog.getFunctions().addAll(newFunctions);
		l.prog.getClasses().removeIf(c -> !c.getTypeVariables().isEmpty());
		l.prog.getClasses().addAll(newClasses);
		for (ImClass c : l.prog.getClasses()) {
			// the generic methods of non-generic classes; their specializations stand beside them
			c.getMethods().removeIf(m -> !m.getImplementation().getTypeVariables().isEmpty());
		}
		rebuildSubMethods();
	}

	private boolean hasGenerics() {
		for (ImFunction f : l.prog.getFunctions()) {
			if (!f.getTypeVariables().isEmpty()) {
				return true;
			}
		}
		for (ImClass c : l.prog.getClasses()) {
			if (!c.getTypeVariables().isEmpty()) {
				return true;
			}
		}
		return !JassLowering.collect(l.prog, ImTypeVarDispatch.class).isEmpty();
	}

	/** t with type variables replaced by their arguments in s and classes by their specializations. */
	private ImType substType(ImType t, Map<ImTypeVar, ImTypeArgument> s) {
		if (t instanceof ImTypeVarRef) {
			ImTypeVar tv = ((ImTypeVarRef) t).getTypeVariable();
			ImTypeArgument a = s.get(tv);
			if (a == null) {
				throw new LoweringException(l.prog.getTrace(), "type variable " + tv.getName() + " is not bound");
			}
			return a.getType();
		} else if (t instanceof ImClassType) {
			ImClassType ct = (ImClassType) t;
			ImClass c = specializeClass(ct.getClassDef(), substArgs(ct.getTypeArguments(), s));
			return JassIm.ImClassType(c, JassIm.ImTypeArguments());
		} else if (t instanceof ImTupleType) {
			List<ImType> types = new ArrayList<>();
			for (ImType c : ((ImTupleType) t).getTypes()) {
				types.add(substType(c, s));
			}
			return JassIm.ImTupleType(types, new ArrayList<>(((ImTupleType) t).getNames()));
		} else if (t instanceof ImArrayType) {
			return JassIm.ImArrayType(substType(((ImArrayType) t).getEntryType(), s));
		} else if (t instanceof ImArrayTypeMulti) {
			ImArrayTypeMulti at = (ImArrayTypeMulti) t;
			return JassIm.ImArrayTypeMulti(substType(at.getEntryType(), s), new ArrayList<>(at.getArraySize()));
		}
		return t;
	}

	/** Concrete copies of args; a type variable passes on its argument with the type class bindings. */
	private List<ImTypeArgument> substArgs(ImTypeArguments args, Map<ImTypeVar, ImTypeArgument> s) {
		List<ImTypeArgument> result = new ArrayList<>();
		for (ImTypeArgument a : args) {
			Map<ImTypeClassFunc, Either<ImMethod, ImFunction>> binding = new HashMap<>();
			if (a.getType() instanceof ImTypeVarRef && s.containsKey(((ImTypeVarRef) a.getType()).getTypeVariable())) {
				binding.putAll(s.get(((ImTypeVarRef) a.getType()).getTypeVariable()).getTypeClassBinding());
			}
			binding.putAll(a.getTypeClassBinding());
			result.add(JassIm.ImTypeArgument(substType(a.getType(), s), binding));
		}
		return result;
	}

	/**
	 * The key of a specialization: the types and the type class bindings of the arguments (those in relevant
	 * only, all when relevant is null).
	 */
	private String key(List<ImTypeArgument> args, Set<ImTypeClassFunc> relevant) {
		StringBuilder sb = new StringBuilder();
		for (ImTypeArgument a : args) {
			sb.append(JassLowering.typeKey(a.getType()));
			List<String> binding = new ArrayList<>();
			for (Map.Entry<ImTypeClassFunc, Either<ImMethod, ImFunction>> e : a.getTypeClassBinding().entrySet()) {
				if (relevant != null && !relevant.contains(e.getKey())) {
					continue;
				}
				Object impl = e.getValue().isLeft() ? e.getValue().getLeft() : e.getValue().get();
				binding.add(nodeId(e.getKey()) + "=" + nodeId(impl));
			}
			Collections.sort(binding);
			sb.append(binding).append(';');
		}
		return sb.toString();
	}

	/** Fills dispatched for every function and class: a fixpoint over the references between them. */
	private void computeDispatched() {
		Map<Object, List<Object>> edges = new IdentityHashMap<>();
		for (ImFunction f : l.prog.getFunctions()) {
			List<Object> out = new ArrayList<>();
			Set<ImTypeClassFunc> own = Collections.newSetFromMap(new IdentityHashMap<>());
			typeRefs(f.getReturnType(), out);
			for (Element e : JassLowering.collect(f, Element.class)) {
				if (e instanceof ImTypeVarDispatch) {
					own.add(((ImTypeVarDispatch) e).getTypeClassFunc());
				} else if (e instanceof ImVar) {
					typeRefs(((ImVar) e).getType(), out);
				} else if (e instanceof ImFunctionCall) {
					out.add(((ImFunctionCall) e).getFunc());
				} else if (e instanceof ImMethodCall) {
					methodRefs(((ImMethodCall) e).getMethod(), out);
				} else if (e instanceof ImAlloc) {
					typeRefs(((ImAlloc) e).getClazz(), out);
				} else if (e instanceof ImCast) {
					typeRefs(((ImCast) e).getToType(), out);
				} else if (e instanceof ImTypeArgument) {
					typeRefs(((ImTypeArgument) e).getType(), out);
					for (Either<ImMethod, ImFunction> impl : ((ImTypeArgument) e).getTypeClassBinding().values()) {
						if (impl.isLeft()) {
							methodRefs(impl.getLeft(), out);
						} else {
							out.add(impl.get());
						}
					}
				}
			}
			edges.put(f, out);
			dispatched.put(f, own);
		}
		for (ImClass c : l.prog.getClasses()) {
			List<Object> out = new ArrayList<>();
			for (ImMethod m : c.getMethods()) {
				methodRefs(m, out);
			}
			for (ImVar v : c.getFields()) {
				typeRefs(v.getType(), out);
			}
			for (ImClassType sc : c.getSuperClasses()) {
				typeRefs(sc, out);
			}
			edges.put(c, out);
			dispatched.put(c, Collections.newSetFromMap(new IdentityHashMap<>()));
		}
		boolean changed = true;
		while (changed) {
			changed = false;
			for (Map.Entry<Object, List<Object>> e : edges.entrySet()) {
				Set<ImTypeClassFunc> set = dispatched.get(e.getKey());
				for (Object target : e.getValue()) {
					Set<ImTypeClassFunc> other = dispatched.get(target);
					if (other != null && set.addAll(other)) {
						changed = true;
					}
				}
			}
		}
	}

	/**
	 * Fills expanding: a type variable that reaches itself through the class types written in fields and
	 * superclasses, nested inside a type argument on the way, has no finite set of specializations.
	 */
	private void findExpandingClasses() {
		Map<ImTypeVar, ImClass> owner = new IdentityHashMap<>();
		Map<ImTypeVar, List<ImTypeVar>> edges = new IdentityHashMap<>();
		// nested occurrences: {from, to, the class writing the type, the type written}
		List<Object[]> nested = new ArrayList<>();
		for (ImClass c : l.prog.getClasses()) {
			for (ImTypeVar tv : c.getTypeVariables()) {
				owner.put(tv, c);
				edges.put(tv, new ArrayList<>());
			}
		}
		for (ImClass c : l.prog.getClasses()) {
			if (c.getTypeVariables().isEmpty()) {
				continue;
			}
			List<ImType> written = new ArrayList<>();
			for (ImVar f : c.getFields()) {
				written.add(f.getType());
			}
			written.addAll(c.getSuperClasses());
			for (ImType t : written) {
				List<ImType> parts = new ArrayList<>();
				typeParts(t, parts);
				for (ImType part : parts) {
					if (!(part instanceof ImClassType)) {
						continue;
					}
					ImClassType ct = (ImClassType) part;
					List<ImTypeVar> targets = ct.getClassDef().getTypeVariables();
					for (int j = 0; j < ct.getTypeArguments().size() && j < targets.size(); j++) {
						ImType a = ct.getTypeArguments().get(j).getType();
						List<ImType> inArg = new ArrayList<>();
						typeParts(a, inArg);
						for (ImType p : inArg) {
							if (!(p instanceof ImTypeVarRef)) {
								continue;
							}
							ImTypeVarRef r = (ImTypeVarRef) p;
							List<ImTypeVar> out = edges.get(r.getTypeVariable());
							if (out == null) {
								continue;
							}
							out.add(targets.get(j));
							if (a != r) {
								nested.add(new Object[] {r.getTypeVariable(), targets.get(j), c, t});
							}
						}
					}
				}
			}
		}
		for (Object[] n : nested) {
			Set<ImTypeVar> fromTarget = reachable((ImTypeVar) n[1], edges);
			if (!fromTarget.contains((ImTypeVar) n[0])) {
				continue;
			}
			Map.Entry<ImClass, String> info = Map.entry((ImClass) n[2], growingName((ImType) n[3]));
			// every class with a type variable on the cycle through this nesting
			for (ImTypeVar tv : fromTarget) {
				if (reachable(tv, edges).contains((ImTypeVar) n[0])) {
					expanding.putIfAbsent(owner.get(tv), info);
				}
			}
		}
	}

	/** t and the types within it, as types nest in class type arguments, tuples and arrays. */
	private static void typeParts(ImType t, List<ImType> out) {
		out.add(t);
		if (t instanceof ImClassType) {
			for (ImTypeArgument a : ((ImClassType) t).getTypeArguments()) {
				typeParts(a.getType(), out);
			}
		} else if (t instanceof ImTupleType) {
			for (ImType c : ((ImTupleType) t).getTypes()) {
				typeParts(c, out);
			}
		} else if (t instanceof ImArrayType) {
			typeParts(((ImArrayType) t).getEntryType(), out);
		} else if (t instanceof ImArrayTypeMulti) {
			typeParts(((ImArrayTypeMulti) t).getEntryType(), out);
		}
	}

	private static Set<ImTypeVar> reachable(ImTypeVar from, Map<ImTypeVar, List<ImTypeVar>> edges) {
		Set<ImTypeVar> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		Deque<ImTypeVar> todo = new ArrayDeque<>();
		seen.add(from);
		todo.add(from);
		while (!todo.isEmpty()) {
			for (ImTypeVar next : edges.getOrDefault(todo.poll(), Collections.emptyList())) {
				if (seen.add(next)) {
					todo.add(next);
				}
			}
		}
		return seen;
	}

	/** The written type t with its type variables shown as "...", e.g. A<A<...>>. */
	private static String growingName(ImType t) {
		if (t instanceof ImTypeVarRef) {
			return "...";
		} else if (t instanceof ImClassType) {
			ImClassType ct = (ImClassType) t;
			List<String> args = new ArrayList<>();
			for (ImTypeArgument a : ct.getTypeArguments()) {
				args.add(growingName(a.getType()));
			}
			return ct.getClassDef().getName() + (args.isEmpty() ? "" : "<" + String.join(", ", args) + ">");
		} else if (t instanceof ImArrayType) {
			return growingName(((ImArrayType) t).getEntryType()) + " array";
		} else if (t instanceof ImArrayTypeMulti) {
			return growingName(((ImArrayTypeMulti) t).getEntryType()) + " array";
		} else if (t instanceof ImTupleType) {
			List<String> parts = new ArrayList<>();
			for (ImType c : ((ImTupleType) t).getTypes()) {
				parts.add(growingName(c));
			}
			return "(" + String.join(", ", parts) + ")";
		}
		return JassLowering.typeName(t);
	}

	private static void methodRefs(ImMethod m, List<Object> out) {
		if (out.contains(m)) {
			return;
		}
		out.add(m);
		out.add(m.getImplementation());
		for (ImMethod sub : m.getSubMethods()) {
			methodRefs(sub, out);
		}
	}

	private static void typeRefs(ImType t, List<Object> out) {
		if (t instanceof ImClassType) {
			out.add(((ImClassType) t).getClassDef());
			for (ImTypeArgument a : ((ImClassType) t).getTypeArguments()) {
				typeRefs(a.getType(), out);
			}
		} else if (t instanceof ImTupleType) {
			for (ImType c : ((ImTupleType) t).getTypes()) {
				typeRefs(c, out);
			}
		} else if (t instanceof ImArrayType) {
			typeRefs(((ImArrayType) t).getEntryType(), out);
		} else if (t instanceof ImArrayTypeMulti) {
			typeRefs(((ImArrayTypeMulti) t).getEntryType(), out);
		}
	}

	private String nodeId(Object node) {
		return "#" + nodeIds.computeIfAbsent(node, k -> nodeIds.size());
	}

	private static String nameSuffix(List<ImTypeArgument> args) {
		StringBuilder sb = new StringBuilder();
		for (ImTypeArgument a : args) {
			sb.append('_').append(JassLowering.typeName(a.getType()));
		}
		return sb.toString();
	}

	private static Map<ImTypeVar, ImTypeArgument> bind(List<ImTypeVar> tvs, List<ImTypeArgument> args) {
		Map<ImTypeVar, ImTypeArgument> s = new IdentityHashMap<>();
		for (int i = 0; i < tvs.size(); i++) {
			s.put(tvs.get(i), args.get(i));
		}
		return s;
	}

	/** The class c specialized for the concrete args; c itself when it is not generic. */
	private ImClass specializeClass(ImClass c, List<ImTypeArgument> args) {
		if (c.getTypeVariables().isEmpty()) {
			if (doneNonGeneric.add(c)) {
				Map<ImTypeVar, ImTypeArgument> none = Collections.emptyMap();
				for (ImVar f : c.getFields()) {
					f.setType(substType(f.getType(), none));
				}
				List<ImClassType> supers = new ArrayList<>();
				for (ImClassType sc : c.getSuperClasses()) {
					supers.add((ImClassType) substType(sc, none));
				}
				c.setSuperClasses(supers);
				classArgs.put(c, Collections.emptyList());
			}
			return c;
		}
		if (args.size() != c.getTypeVariables().size()) {
			throw new LoweringException(c.getTrace(), "class " + c.getName() + " needs " + c.getTypeVariables().size()
					+ " type arguments, but has " + args.size());
		}
		Map.Entry<ImClass, String> growing = expanding.get(c);
		if (growing != null) {
			throw new LoweringException(growing.getKey().getTrace(), "class " + growing.getKey().getName()
					+ " is specialized with ever larger type arguments (" + growing.getValue()
					+ ") and cannot be written in Jass");
		}
		Map<String, ImClass> specs = classSpecs.computeIfAbsent(c, k -> new HashMap<>());
		String key = key(args, dispatched.get(c));
		ImClass existing = specs.get(key);
		if (existing != null) {
			return existing;
		}
		ImClass c2 = JassIm.ImClass(c.getTrace(), c.getName() + nameSuffix(args), JassIm.ImTypeVars(), JassIm.ImVars(),
				JassIm.ImMethods(), JassIm.ImFunctions(), new ArrayList<>());
		specs.put(key, c2);
		l.originalClass.put(c2, c);
		newClasses.add(c2);
		Map<ImTypeVar, ImTypeArgument> s = bind(c.getTypeVariables(), args);
		classArgs.put(c2, args);
		Map<ImVar, ImVar> fields = new IdentityHashMap<>();
		fieldMaps.put(c2, fields);
		for (ImVar f : c.getFields()) {
			ImVar f2 = JassIm.ImVar(f.getTrace(), substType(f.getType(), s), f.getName(), false);
			c2.getFields().add(f2);
			fields.put(f, f2);
		}
		List<ImClassType> supers = new ArrayList<>();
		for (ImClassType sc : c.getSuperClasses()) {
			supers.add((ImClassType) substType(sc, s));
		}
		c2.setSuperClasses(supers);
		Map<ImMethod, ImMethod> methods = new IdentityHashMap<>();
		methodMaps.put(c2, methods);
		for (ImMethod m : c.getMethods()) {
			ImFunction impl = m.getImplementation();
			int n = impl.getTypeVariables().size();
			if (n != 0 && n != args.size()) {
				// a generic method: it gets one method per own type arguments it is called with (below)
				continue;
			}
			ImMethod m2 = JassIm.ImMethod(m.getTrace(), JassIm.ImClassType(c2, JassIm.ImTypeArguments()), m.getName(),
					specializeFunction(impl, n == 0 ? Collections.emptyList() : args), new ArrayList<>(), m.getIsAbstract());
			c2.getMethods().add(m2);
			methods.put(m, m2);
			methodOrigin.put(m2, m);
		}
		for (ImMethod m : c.getMethods()) {
			for (Map.Entry<String, List<ImTypeArgument>> e : ownArgs.getOrDefault(m, Collections.emptyMap()).entrySet()) {
				addOwnSpecialization(c2, m, e.getKey(), e.getValue());
			}
		}
		return c2;
	}

	/**
	 * The specialization of the generic method m of class cl for the own type arguments own, in the
	 * specialization c2 of cl; made in every specialization of cl and of the classes overriding m.
	 */
	private ImMethod ownSpecialization(ImClass c2, ImMethod m, List<ImTypeArgument> own) {
		String k = key(own, null);
		requestOwn(m, k, own);
		return ownSpecs.get(c2).get(m).get(k);
	}

	private void requestOwn(ImMethod m, String k, List<ImTypeArgument> own) {
		Map<String, List<ImTypeArgument>> requested = ownArgs.computeIfAbsent(m, x -> new HashMap<>());
		if (requested.containsKey(k)) {
			return;
		}
		requested.put(k, own);
		ImClass cl = JassLowering.classOfMethod(m);
		List<ImClass> specs = cl.getTypeVariables().isEmpty() ? List.of(cl)
				: new ArrayList<>(classSpecs.getOrDefault(cl, Collections.emptyMap()).values());
		for (ImClass c2 : specs) {
			addOwnSpecialization(c2, m, k, own);
		}
		for (ImMethod sub : origSubs.getOrDefault(m, Collections.emptySet())) {
			requestOwn(sub, k, own);
		}
	}

	private void addOwnSpecialization(ImClass c2, ImMethod m, String k, List<ImTypeArgument> own) {
		List<ImTypeArgument> all = new ArrayList<>(classArgs.get(c2));
		all.addAll(own);
		ImMethod m2 = JassIm.ImMethod(m.getTrace(), JassIm.ImClassType(c2, JassIm.ImTypeArguments()),
				m.getName() + nameSuffix(own), specializeFunction(m.getImplementation(), all), new ArrayList<>(),
				m.getIsAbstract());
		c2.getMethods().add(m2);
		ownSpecs.computeIfAbsent(c2, x -> new IdentityHashMap<>()).computeIfAbsent(m, x -> new HashMap<>()).put(k, m2);
		methodOrigin.put(m2, m);
		ownKey.put(m2, k);
	}

	/** The function f specialized for the concrete args; f itself when it is not generic. */
	private ImFunction specializeFunction(ImFunction f, List<ImTypeArgument> args) {
		f = funcOrigin.getOrDefault(f, f);
		if (f.getTypeVariables().isEmpty()) {
			return f;
		}
		if (args.size() != f.getTypeVariables().size()) {
			throw new LoweringException(f.getTrace(), "function " + f.getName() + " needs " + f.getTypeVariables().size()
					+ " type arguments, but has " + args.size());
		}
		Map<String, ImFunction> specs = funcSpecs.computeIfAbsent(f, k -> new HashMap<>());
		String key = key(args, dispatched.get(f));
		ImFunction existing = specs.get(key);
		if (existing != null) {
			return existing;
		}
		if (specs.size() >= MAX_SPECIALIZATIONS) {
			throw new LoweringException(f.getTrace(), "function " + f.getName()
					+ " is used with too many type arguments (generic recursion with growing types?)");
		}
		ImFunction f2 = f.copyWithRefs();
		f2.setName(f.getName() + nameSuffix(args));
		Map<ImTypeVar, ImTypeArgument> s = bind(f.getTypeVariables(), args);
		s.putAll(bind(f2.getTypeVariables(), args));
		f2.setTypeVariables(JassIm.ImTypeVars());
		specs.put(key, f2);
		funcOrigin.put(f2, f);
		newFunctions.add(f2);
		work.add(() -> processFunction(f2, s));
		return f2;
	}

	/** Replaces the types and generic uses in f's signature and body by specialized ones. */
	private void processFunction(ImFunction f, Map<ImTypeVar, ImTypeArgument> s) {
		for (ImVar v : f.getParameters()) {
			v.setType(substType(v.getType(), s));
		}
		for (ImVar v : f.getLocals()) {
			v.setType(substType(v.getType(), s));
		}
		f.setReturnType(substType(f.getReturnType(), s));
		List<Element> nodes = JassLowering.collect(f.getBody(), Element.class);
		for (int i = nodes.size() - 1; i >= 0; i--) {
			processNode(nodes.get(i), s);
		}
	}

	private void processNode(Element e, Map<ImTypeVar, ImTypeArgument> s) {
		if (e instanceof ImFunctionCall) {
			ImFunctionCall c = (ImFunctionCall) e;
			c.setFunc(specializeFunction(c.getFunc(), substArgs(c.getTypeArguments(), s)));
			c.getTypeArguments().clear();
		} else if (e instanceof ImFuncRef) {
			ImFunction f = ((ImFuncRef) e).getFunc();
			if (!f.getTypeVariables().isEmpty()) {
				throw new LoweringException(f.getTrace(), "reference to generic function " + f.getName());
			}
		} else if (e instanceof ImMethodCall) {
			ImMethodCall c = (ImMethodCall) e;
			ImMethod m = c.getMethod();
			ImClass cl = JassLowering.classOfMethod(m);
			List<ImTypeArgument> args = substArgs(c.getTypeArguments(), s);
			int n = cl.getTypeVariables().size();
			if (args.size() > n) {
				// a generic method that is overridden
				ImClass c2 = specializeClass(cl, args.subList(0, n));
				c.setMethod(ownSpecialization(c2, m, args.subList(n, args.size())));
			} else if (n > 0) {
				ImClass c2 = specializeClass(cl, args);
				ImMethod m2 = methodMaps.get(c2).get(m);
				if (m2 == null) {
					throw new LoweringException(c.getTrace(), "method " + m.getName() + " cannot be dispatched");
				}
				c.setMethod(m2);
			}
			c.getTypeArguments().clear();
		} else if (e instanceof ImMemberAccess) {
			ImMemberAccess a = (ImMemberAccess) e;
			ImClass cl = JassLowering.classOfField(a.getVar());
			if (cl == null) {
				throw new LoweringException(a.getTrace(), a.getVar().getName() + " is no field");
			}
			if (!cl.getTypeVariables().isEmpty()) {
				ImClass c2 = specializeClass(cl, substArgs(a.getTypeArguments(), s));
				a.setVar(fieldMaps.get(c2).get(a.getVar()));
			}
			a.getTypeArguments().clear();
		} else if (e instanceof ImAlloc) {
			((ImAlloc) e).setClazz((ImClassType) substType(((ImAlloc) e).getClazz(), s));
		} else if (e instanceof ImDealloc) {
			((ImDealloc) e).setClazz((ImClassType) substType(((ImDealloc) e).getClazz(), s));
		} else if (e instanceof ImInstanceof) {
			((ImInstanceof) e).setClazz((ImClassType) substType(((ImInstanceof) e).getClazz(), s));
		} else if (e instanceof ImTypeIdOfObj) {
			((ImTypeIdOfObj) e).setClazz((ImClassType) substType(((ImTypeIdOfObj) e).getClazz(), s));
		} else if (e instanceof ImTypeIdOfClass) {
			((ImTypeIdOfClass) e).setClazz((ImClassType) substType(((ImTypeIdOfClass) e).getClazz(), s));
		} else if (e instanceof ImNull) {
			((ImNull) e).setType(substType(((ImNull) e).getType(), s));
		} else if (e instanceof ImCast) {
			((ImCast) e).setToType(substType(((ImCast) e).getToType(), s));
		} else if (e instanceof ImTypeVarDispatch) {
			dispatch((ImTypeVarDispatch) e, s);
		}
	}

	/** Replaces a type class dispatch by a call of the implementation bound to its type variable. */
	private void dispatch(ImTypeVarDispatch d, Map<ImTypeVar, ImTypeArgument> s) {
		ImTypeArgument a = s.get(d.getTypeVariable());
		Either<ImMethod, ImFunction> impl = a == null ? null : a.getTypeClassBinding().get(d.getTypeClassFunc());
		if (impl == null) {
			throw new LoweringException(d.getTrace(), "no implementation of " + d.getTypeClassFunc().getName() + " for "
					+ d.getTypeVariable().getName());
		}
		List<ImExpr> args = JassLowering.takeAll(d.getArguments());
		if (impl.isRight()) {
			ImFunction g = impl.get();
			if (!g.getTypeVariables().isEmpty()) {
				// a generic extension function: its type arguments follow from its receiver type
				Map<ImTypeVar, ImTypeArgument> found = new IdentityHashMap<>();
				if (!g.getParameters().isEmpty()) {
					match(g.getParameters().get(0).getType(), a, found);
				}
				List<ImTypeArgument> gArgs = new ArrayList<>();
				for (ImTypeVar tv : g.getTypeVariables()) {
					if (!found.containsKey(tv)) {
						throw new LoweringException(d.getTrace(), "type argument " + tv.getName() + " of " + g.getName()
								+ " cannot be found for " + JassLowering.typeName(a.getType()));
					}
					gArgs.add(found.get(tv));
				}
				g = specializeFunction(g, gArgs);
			}
			d.replaceBy(JassIm.ImFunctionCall(d.getTrace(), g, JassIm.ImTypeArguments(), JassIm.ImExprs(args), false,
					CallType.NORMAL));
			return;
		}
		ImMethod m = impl.getLeft();
		ImClass cl = JassLowering.classOfMethod(m);
		if (!cl.getTypeVariables().isEmpty()) {
			ImType t = a.getType();
			ImMethod m2 = null;
			if (t instanceof ImClassType) {
				// the specialization of m's class among the type argument's class and its superclasses
				List<ImClass> candidates = new ArrayList<>();
				candidates.add(((ImClassType) t).getClassDef());
				candidates.addAll(superClassesOf(candidates.get(0)));
				for (ImClass cand : candidates) {
					if (l.originalClass.get(cand) == cl) {
						m2 = methodMaps.get(cand).get(m);
						break;
					}
				}
			}
			if (m2 == null) {
				throw new LoweringException(d.getTrace(), "implementation " + m.getName() + " of "
						+ d.getTypeClassFunc().getName() + " cannot be found for " + JassLowering.typeName(t));
			}
			m = m2;
		}
		ImExpr receiver = args.remove(0);
		if (origSubs.getOrDefault(methodOrigin.getOrDefault(m, m), Collections.emptySet()).isEmpty()
				&& !m.getIsAbstract()) {
			args.add(0, receiver);
			d.replaceBy(JassIm.ImFunctionCall(d.getTrace(), m.getImplementation(), JassIm.ImTypeArguments(),
					JassIm.ImExprs(args), false, CallType.NORMAL));
		} else {
			d.replaceBy(JassIm.ImMethodCall(d.getTrace(), m, JassIm.ImTypeArguments(), receiver, JassIm.ImExprs(args), false));
		}
	}

	/**
	 * Binds the type variables in the generic type pattern to the parts of the concrete (specialized) type
	 * argument a that stand at their places.
	 */
	private void match(ImType pattern, ImTypeArgument a, Map<ImTypeVar, ImTypeArgument> found) {
		ImType t = a.getType();
		if (pattern instanceof ImTypeVarRef) {
			found.put(((ImTypeVarRef) pattern).getTypeVariable(), a);
		} else if (pattern instanceof ImClassType && t instanceof ImClassType) {
			ImClassType p = (ImClassType) pattern;
			ImClass c2 = ((ImClassType) t).getClassDef();
			List<ImTypeArgument> args = classArgs.get(c2);
			if (l.originalClass.getOrDefault(c2, c2) == p.getClassDef() && args != null
					&& args.size() == p.getTypeArguments().size()) {
				for (int i = 0; i < args.size(); i++) {
					match(p.getTypeArguments().get(i).getType(), args.get(i), found);
				}
			}
		}
	}

	/** Sets the sub methods of every method of the final classes from the original overriding relation. */
	private void rebuildSubMethods() {
		List<ImClass> classes = l.prog.getClasses();
		for (ImClass c : classes) {
			for (ImMethod m : c.getMethods()) {
				m.setSubMethods(new ArrayList<>());
			}
		}
		for (ImClass c : classes) {
			for (ImClass sup : superClassesOf(c)) {
				for (ImMethod ms : sup.getMethods()) {
					Set<ImMethod> subs = origSubs.get(methodOrigin.getOrDefault(ms, ms));
					if (subs == null) {
						continue;
					}
					for (ImMethod mc : c.getMethods()) {
						if (subs.contains(methodOrigin.getOrDefault(mc, mc))
								&& ownKey.getOrDefault(ms, "").equals(ownKey.getOrDefault(mc, ""))) {
							ms.getSubMethods().add(mc);
						}
					}
				}
			}
		}
	}

	/** The direct and indirect superclasses of c. */
	static Set<ImClass> superClassesOf(ImClass c) {
		Set<ImClass> result = Collections.newSetFromMap(new IdentityHashMap<>());
		Deque<ImClass> todo = new ArrayDeque<>();
		todo.add(c);
		while (!todo.isEmpty()) {
			for (ImClassType sc : todo.poll().getSuperClasses()) {
				if (result.add(sc.getClassDef())) {
					todo.add(sc.getClassDef());
				}
			}
		}
		return result;
	}
}
