/*
 * Lowers every class of the program to integer handles. run first unions each class with its
 * superclasses, then gives each class a dispatch id and creates one global array per field. Next
 * it rewrites the nodes of every existing function body in reverse collected order, building
 * helper functions on demand. Those helpers are cached per class, method or family, appended once
 * all rewriting is done, and then erased along with everything else. Finally the types of globals,
 * parameters, locals, returns, casts and nulls become integer, and the class and method lists are
 * emptied.
 */
package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImAlloc;
import de.caltano.wurstscript.jassIm.ImArrayType;
import de.caltano.wurstscript.jassIm.ImArrayTypeMulti;
import de.caltano.wurstscript.jassIm.ImCast;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImDealloc;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImInstanceof;
import de.caltano.wurstscript.jassIm.ImMemberAccess;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImMethodCall;
import de.caltano.wurstscript.jassIm.ImNull;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImStmts;
import de.caltano.wurstscript.jassIm.ImTupleType;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeIdOfClass;
import de.caltano.wurstscript.jassIm.ImTypeIdOfObj;
import de.caltano.wurstscript.jassIm.ImTypeVarRef;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarArrayAccess;
import de.caltano.wurstscript.jassIm.ImVars;
import de.caltano.wurstscript.jassIm.ImVoid;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.translation.imtranslation.JassLowering.LoweringException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Jass pass 4: objects become integers. Classes connected by inheritance share one id space: a global
 * array with the dispatch id of each living object, a free list and a counter. Each field becomes a
 * global array indexed by the object. Allocation, deallocation, method dispatch, instanceof and type ids
 * become calls of generated functions (or array reads); class types become integer.
 */
final class ClassEliminator {

	/** Objects per id space (the first dimension of array fields). */
	private static final int MAX_OBJECTS = 32768;

	/** Classes connected by inheritance, with the globals of their id space. */
	private final class Family {
		/**
		 * The union-find representative of the family; its name and trace are used for every
		 * family global and helper.
		 */
		final ImClass rep;
		/**
		 * Per object: the dispatch id while it is alive, 0 once it is deallocated; dealloc tests
		 * and writes this 0.
		 */
		final ImVar typeId;
		/**
		 * Per free object: the next id on the free list.
		 */
		final ImVar nextFree;
		/**
		 * Head of the free list; alloc treats 0 as an empty list.
		 */
		final ImVar firstFree;
		/**
		 * The highest id alloc has handed out; it is incremented before use, so new ids are
		 * counted up from it.
		 */
		final ImVar maxIndex;
		/**
		 * Set when any class of the family got a fresh id, so type id reads must map it back
		 * through typeIdOf.
		 */
		boolean hasFreshIds;
		/**
		 * Created lazily by dealloc and typeIdOfFunction, at most one per family.
		 */
		ImFunction dealloc;
		ImFunction typeIdOf;

		Family(ImClass rep) {
			this.rep = rep;
			String n = rep.getName();
			ImType intArray = JassIm.ImArrayType(integer());
			typeId = l.addGlobal(rep.getTrace(), intArray, n + "_typeId");
			nextFree = l.addGlobal(rep.getTrace(), JassIm.ImArrayType(integer()), n + "_nextFree");
			firstFree = l.addGlobal(rep.getTrace(), integer(), n + "_firstFree");
			maxIndex = l.addGlobal(rep.getTrace(), integer(), n + "_maxIndex");
		}
	}

	private final JassLowering l;
	private final UnionFind<ImClass> unions = new UnionFind<>();
	private final Map<ImClass, Family> families = new IdentityHashMap<>();
	/**
	 * Dispatch id per class, filled by assignIds before any rewriting reads it.
	 */
	private final Map<ImClass, Integer> ids = new IdentityHashMap<>();
	/**
	 * Maps each field variable to the global array that replaces it.
	 */
	private final Map<ImVar, ImVar> fieldArrays = new IdentityHashMap<>();
	private final Map<ImClass, ImFunction> allocs = new IdentityHashMap<>();
	private final Map<ImMethod, ImFunction> dispatchers = new IdentityHashMap<>();
	private final Map<ImClass, ImFunction> instanceofs = new IdentityHashMap<>();
	/**
	 * Helpers collected here reach the program only at the end of run.
	 */
	private final List<ImFunction> newFunctions = new ArrayList<>();
	private List<ImClass> classes;

	ClassEliminator(JassLowering l) {
		this.l = l;
	}

	private static ImType integer() {
		return JassLowering.simpleType("integer");
	}

	void run() {
		classes = new ArrayList<>(l.prog.getClasses());
		// Only superclasses that are themselves in the program are unioned.
		for (ImClass c : classes) {
			for (ImClassType sc : c.getSuperClasses()) {
				if (classes.contains(sc.getClassDef())) {
					unions.union(sc.getClassDef(), c);
				}
			}
		}
		// This must run after all unions, because family() is keyed by the final representative;
		// an earlier call could create globals for a representative that later changes.
		assignIds();
		for (ImClass c : classes) {
			for (ImVar f : c.getFields()) {
				fieldArrays.put(f, fieldArray(c, f));
			}
		}
		for (ImFunction f : new ArrayList<>(l.prog.getFunctions())) {
			List<Element> nodes = JassLowering.collect(f.getBody(), Element.class);
			// Reverse order, as in the other passes, so that inner nodes are rewritten before an
			// enclosing node detaches them as its receiver or argument.
			for (int i = nodes.size() - 1; i >= 0; i--) {
				replace(nodes.get(i));
			}
		}
		// The new functions are added before erasure, so their parameter and local types are
		// erased by the loop below as well.
		l.prog.getFunctions().addAll(newFunctions);
		for (ImVar g : l.prog.getGlobals()) {
			g.setType(erase(g.getType()));
		}
		for (ImFunction f : l.prog.getFunctions()) {
			for (ImVar v : f.getParameters()) {
				v.setType(erase(v.getType()));
			}
			for (ImVar v : f.getLocals()) {
				v.setType(erase(v.getType()));
			}
			f.setReturnType(erase(f.getReturnType()));
			// Casts and null literals carry types inside bodies, so they are erased too; a
			// class-typed null has already become 0 in replace.
			for (ImCast c : JassLowering.collect(f.getBody(), ImCast.class)) {
				c.setToType(erase(c.getToType()));
			}
			for (ImNull n : JassLowering.collect(f.getBody(), ImNull.class)) {
				n.setType(erase(n.getType()));
			}
		}
		// Emptied only after every rewrite and erasure is done, since those steps still read class
		// fields and method implementations.
		l.prog.getClasses().clear();
		l.prog.getMethods().clear();
	}

	private Family family(ImClass c) {
		// A family is created on the first request for any of its classes, which also creates its
		// four globals.
		return families.computeIfAbsent(unions.find(c), Family::new);
	}

	/**
	 * The dispatch id of a class is the type id of the class it was made from; specializations of one
	 * generic class that exist several times get fresh ids above all type ids.
	 */
	private void assignIds() {
		// Counts how many classes come from each original class. If a generic List has two
		// specializations, both map to List and the count is 2.
		Map<ImClass, Integer> count = new IdentityHashMap<>();
		int max = 0;
		for (ImClass c : classes) {
			count.merge(l.originalClass.getOrDefault(c, c), 1, Integer::sum);
			max = Math.max(max, l.originalTypeId(c));
		}
		for (ImClass c : classes) {
			// A class with a single specialization keeps its original type id. Each extra
			// specialization gets max + 1, max + 2 and so on, where max is the highest original
			// type id, so fresh ids never collide with original ones.
			if (count.get(l.originalClass.getOrDefault(c, c)) == 1) {
				ids.put(c, l.originalTypeId(c));
			} else {
				ids.put(c, ++max);
				family(c).hasFreshIds = true;
			}
		}
	}

	private ImVar fieldArray(ImClass c, ImVar f) {
		ImType t = erase(f.getType());
		ImType arrayType;
		// An array field gains a leading object dimension. A field of array size [5] becomes an
		// array of sizes [32768, 5], indexed first by the object.
		if (t instanceof ImArrayTypeMulti) {
			List<Integer> sizes = new ArrayList<>();
			sizes.add(MAX_OBJECTS);
			sizes.addAll(((ImArrayTypeMulti) t).getArraySize());
			arrayType = JassIm.ImArrayTypeMulti(((ImArrayTypeMulti) t).getEntryType(), sizes);
		} else if (t instanceof ImArrayType) {
			// An unsized array field cannot be nested inside a per-object array, so it is
			// rejected.
			throw new LoweringException(f.getTrace(), "array field " + f.getName() + " needs a size");
		} else {
			// A scalar field becomes a one-dimensional array indexed by the object.
			arrayType = JassIm.ImArrayType(t);
		}
		return l.addGlobal(f.getTrace(), arrayType, c.getName() + "_" + f.getName());
	}

	/** t with class types replaced by integer. */
	static ImType erase(ImType t) {
		// Type variables erase to integer as well as class types; tuples and arrays are rebuilt
		// with their components erased.
		if (t instanceof ImClassType || t instanceof ImTypeVarRef) {
			return integer();
		} else if (t instanceof ImTupleType) {
			List<ImType> types = new ArrayList<>();
			for (ImType c : ((ImTupleType) t).getTypes()) {
				types.add(erase(c));
			}
			return JassIm.ImTupleType(types, new ArrayList<>(((ImTupleType) t).getNames()));
		} else if (t instanceof ImArrayType) {
			return JassIm.ImArrayType(erase(((ImArrayType) t).getEntryType()));
		} else if (t instanceof ImArrayTypeMulti) {
			ImArrayTypeMulti at = (ImArrayTypeMulti) t;
			return JassIm.ImArrayTypeMulti(erase(at.getEntryType()), new ArrayList<>(at.getArraySize()));
		}
		return t;
	}

	private void replace(Element e) {
		if (e instanceof ImMemberAccess) {
			ImMemberAccess a = (ImMemberAccess) e;
			// A field with no array was never registered by run, meaning no class in the program
			// owns it.
			ImVar arr = fieldArrays.get(a.getVar());
			if (arr == null) {
				throw new LoweringException(a.getTrace(), "field " + a.getVar().getName() + " belongs to no class");
			}
			List<ImExpr> indexes = new ArrayList<>();
			// The receiver becomes the first index and the field's own indexes follow, so obj.f[i]
			// becomes C_f[obj][i].
			indexes.add(JassLowering.detach(a.getReceiver()));
			indexes.addAll(JassLowering.takeAll(a.getIndexes()));
			a.replaceBy(JassIm.ImVarArrayAccess(a.getTrace(), arr, JassIm.ImExprs(indexes)));
		} else if (e instanceof ImAlloc) {
			ImAlloc a = (ImAlloc) e;
			a.replaceBy(call(a.getTrace(), alloc(a.getClazz().getClassDef())));
		} else if (e instanceof ImDealloc) {
			ImDealloc d = (ImDealloc) e;
			// Deallocation goes through the family's single helper, whichever class of the family
			// is named.
			d.replaceBy(call(d.getTrace(), dealloc(family(d.getClazz().getClassDef())), JassLowering.detach(d.getObj())));
		} else if (e instanceof ImMethodCall) {
			ImMethodCall c = (ImMethodCall) e;
			List<ImExpr> args = new ArrayList<>();
			args.add(JassLowering.detach(c.getReceiver()));
			args.addAll(JassLowering.takeAll(c.getArguments()));
			// The receiver becomes the first argument of the dispatcher, matching the parameters
			// the dispatcher copies from the implementation.
			c.replaceBy(JassIm.ImFunctionCall(c.getTrace(), dispatcher(c.getMethod()), JassIm.ImTypeArguments(),
					JassIm.ImExprs(args), false, CallType.NORMAL));
		} else if (e instanceof ImInstanceof) {
			ImInstanceof io = (ImInstanceof) e;
			ImClass c = io.getClazz().getClassDef();
			ImExpr obj = JassLowering.detach(io.getObj());
			List<Integer> subIds = subclassIds(c);
			// The test is inlined only when obj is pure and there are at most two ids, because
			// idTest copies the read once per id. An impure receiver, or one with three or more
			// subclass ids, goes through the instanceof helper, which evaluates obj once.
			if (JassLowering.isPure(obj) && subIds.size() <= 2) {
				io.replaceBy(idTest(typeIdRead(family(c), obj), subIds));
			} else {
				io.replaceBy(call(c.getTrace(), instanceofFunction(c), obj));
			}
		} else if (e instanceof ImTypeIdOfObj) {
			ImTypeIdOfObj t = (ImTypeIdOfObj) e;
			Family fam = family(t.getClazz().getClassDef());
			ImExpr obj = JassLowering.detach(t.getObj());
			// When fresh ids exist, the raw stored id may not be the class's type id, so the
			// mapping helper is called instead of the array being read directly.
			t.replaceBy(fam.hasFreshIds ? call(fam.rep.getTrace(), typeIdOfFunction(fam), obj) : typeIdRead(fam, obj));
		} else if (e instanceof ImTypeIdOfClass) {
			ImTypeIdOfClass t = (ImTypeIdOfClass) e;
			// A type id taken from a class name is a constant: the original type id, never a fresh
			// dispatch id.
			t.replaceBy(JassIm.ImIntVal(l.originalTypeId(t.getClazz().getClassDef())));
		} else if (e instanceof ImNull && ((ImNull) e).getType() instanceof ImClassType) {
			// Null of a class type becomes 0, the same value dealloc leaves in the type id slot.
			e.replaceBy(JassIm.ImIntVal(0));
		}
	}

	private static ImExpr call(de.caltano.wurstscript.ast.Element trace, ImFunction f, ImExpr... args) {
		return JassIm.ImFunctionCall(trace, f, JassIm.ImTypeArguments(), JassIm.ImExprs(args), false, CallType.NORMAL);
	}

	private static ImExpr read(ImVar v) {
		return JassIm.ImVarAccess(v);
	}

	private static ImVarArrayAccess arrayAt(de.caltano.wurstscript.ast.Element trace, ImVar arr, ImExpr... indexes) {
		return JassIm.ImVarArrayAccess(trace, arr, JassIm.ImExprs(indexes));
	}

	private static ImExpr op(WurstOperator op, ImExpr... args) {
		return JassIm.ImOperatorCall(op, JassIm.ImExprs(args));
	}

	private static ImStmt set(de.caltano.wurstscript.ast.Element trace, ImVar v, ImExpr value) {
		return JassIm.ImSet(trace, JassIm.ImVarAccess(v), value);
	}

	private ImExpr typeIdRead(Family fam, ImExpr obj) {
		return arrayAt(fam.rep.getTrace(), fam.typeId, obj);
	}

	/** t == ids[0] or t == ids[1] ...; t is copied for each test. */
	private static ImExpr idTest(ImExpr t, List<Integer> idList) {
		ImExpr result = null;
		for (int id : idList) {
			// The first test uses t itself and each later test uses a copy, so every test gets its
			// own tree. For ids [3, 5] the result is t == 3 or t' == 5, and an empty list gives
			// false.
			ImExpr test = op(WurstOperator.EQ, result == null ? t : t.copy(), JassIm.ImIntVal(id));
			result = result == null ? test : op(WurstOperator.OR, result, test);
		}
		return result == null ? JassIm.ImBoolVal(false) : result;
	}

	/** The classes of c's family that are c or a subclass of c. */
	private List<ImClass> subclasses(ImClass c) {
		List<ImClass> result = new ArrayList<>();
		for (ImClass x : classes) {
			// Only classes in c's family are considered; c itself is included along with every
			// class that has c among its superclasses.
			if (unions.find(x) == unions.find(c) && (x == c || GenericsEliminator.superClassesOf(x).contains(c))) {
				result.add(x);
			}
		}
		return result;
	}

	private List<Integer> subclassIds(ImClass c) {
		List<Integer> result = new ArrayList<>();
		for (ImClass x : subclasses(c)) {
			result.add(ids.get(x));
		}
		return result;
	}

	/** c and its superclasses, each after all classes nearer to c. */
	private static List<ImClass> selfAndSupers(ImClass c) {
		// Breadth-first from c, so nearer classes come before farther ones, and the seen set keeps
		// a class reached by two paths from appearing twice.
		List<ImClass> result = new ArrayList<>();
		Set<ImClass> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		Deque<ImClass> todo = new ArrayDeque<>();
		todo.add(c);
		seen.add(c);
		while (!todo.isEmpty()) {
			ImClass x = todo.poll();
			result.add(x);
			for (ImClassType sc : x.getSuperClasses()) {
				if (seen.add(sc.getClassDef())) {
					todo.add(sc.getClassDef());
				}
			}
		}
		return result;
	}

	/** A new function with an empty body, one of the functions this pass adds to the program. */
	private ImFunction newFunction(de.caltano.wurstscript.ast.Element tr, String name, ImVars params, ImType returnType) {
		ImFunction f = JassIm.ImFunction(tr, name, JassIm.ImTypeVars(), params, returnType, JassIm.ImVars(), JassIm.ImStmts(),
				new ArrayList<>());
		newFunctions.add(f);
		return f;
	}

	/** alloc_C: takes an id from the free list (or a new one), sets the type id and resets all fields. */
	private ImFunction alloc(ImClass c) {
		// Each allocator is built once per class and reused by later allocations.
		ImFunction existing = allocs.get(c);
		if (existing != null) {
			return existing;
		}
		Family fam = family(c);
		de.caltano.wurstscript.ast.Element tr = c.getTrace();
		ImFunction f = newFunction(tr, "alloc_" + c.getName(), JassIm.ImVars(), integer());
		allocs.put(c, f);
		ImVar obj = JassLowering.addLocal(f, integer(), "this");
		ImStmts body = f.getBody();
		// With an empty free list a new id is maxIndex + 1: maxIndex 4 gives object 5. Otherwise
		// the head is popped: firstFree 7 with nextFree[7] = 3 gives object 7 and leaves firstFree
		// at 3.
		body.add(JassIm.ImIf(tr, op(WurstOperator.EQ, read(fam.firstFree), JassIm.ImIntVal(0)),
				JassIm.ImStmts(set(tr, fam.maxIndex, op(WurstOperator.PLUS, read(fam.maxIndex), JassIm.ImIntVal(1))),
						set(tr, obj, read(fam.maxIndex))),
				JassIm.ImStmts(set(tr, obj, read(fam.firstFree)),
						set(tr, fam.firstFree, arrayAt(tr, fam.nextFree, read(obj))))));
		// Writing the dispatch id marks the object as alive; dealloc checks this slot.
		body.add(JassIm.ImSet(tr, arrayAt(tr, fam.typeId, read(obj)), JassIm.ImIntVal(ids.get(c))));
		// A reused id still holds the previous object's values, so every field of c and of all its
		// superclasses is reset.
		for (ImClass x : selfAndSupers(c)) {
			for (ImVar field : x.getFields()) {
				resetField(f, obj, field, fieldArrays.get(field));
			}
		}
		body.add(JassIm.ImReturn(tr, read(obj)));
		return f;
	}

	/** Appends to f's body the statements that set the field of obj to its default value. */
	private void resetField(ImFunction f, ImVar obj, ImVar field, ImVar arr) {
		de.caltano.wurstscript.ast.Element tr = field.getTrace();
		ImType t = erase(field.getType());
		// A non-array field needs only one store at the object's index.
		if (!(t instanceof ImArrayTypeMulti)) {
			f.getBody().add(JassIm.ImSet(tr, arrayAt(tr, arr, read(obj)), JassLowering.defaultValue(t)));
			return;
		}
		// one loop per dimension of the array field
		ImArrayTypeMulti at = (ImArrayTypeMulti) t;
		// The index list starts with the object and then has one counter per array dimension.
		List<ImExpr> indexes = new ArrayList<>();
		indexes.add(read(obj));
		List<ImVar> counters = new ArrayList<>();
		for (int i = 0; i < at.getArraySize().size(); i++) {
			ImVar counter = JassLowering.addLocal(f, integer(), "i" + i);
			counters.add(counter);
			indexes.add(read(counter));
		}
		ImStmts inner = JassIm.ImStmts(JassIm.ImSet(tr, JassIm.ImVarArrayAccess(tr, arr, JassIm.ImExprs(indexes)),
				JassLowering.defaultValue(at.getEntryType())));
		// Loops are wrapped from the last dimension outward. For sizes [3, 4] the i1 loop wraps
		// the store and the i0 loop wraps that loop; each sets its counter to 0, exits at the
		// size, runs its body and adds 1.
		for (int i = counters.size() - 1; i >= 0; i--) {
			ImVar counter = counters.get(i);
			ImStmts loopBody = JassIm.ImStmts(
					JassIm.ImExitwhen(tr, op(WurstOperator.GREATER_EQ, read(counter), JassIm.ImIntVal(at.getArraySize().get(i)))));
			// takeAll moves the statements out of the previous wrapper so that each has only one
			// parent.
			loopBody.addAll(JassLowering.takeAll(inner));
			loopBody.add(set(tr, counter, op(WurstOperator.PLUS, read(counter), JassIm.ImIntVal(1))));
			inner = JassIm.ImStmts(set(tr, counter, JassIm.ImIntVal(0)), JassIm.ImLoop(tr, loopBody));
		}
		f.getBody().addAll(JassLowering.takeAll(inner));
	}

	/** dealloc_R: clears the type id of a living object and puts its id on the free list. */
	private ImFunction dealloc(Family fam) {
		if (fam.dealloc != null) {
			return fam.dealloc;
		}
		de.caltano.wurstscript.ast.Element tr = fam.rep.getTrace();
		ImVar obj = JassIm.ImVar(tr, integer(), "this", false);
		ImFunction f = newFunction(tr, "dealloc_" + fam.rep.getName(), JassIm.ImVars(obj), JassIm.ImVoid());
		fam.dealloc = f;
		// The guard makes a second dealloc of the same id do nothing, so the id cannot be pushed
		// onto the free list twice.
		f.getBody().add(JassIm.ImIf(tr, op(WurstOperator.NOTEQ, arrayAt(tr, fam.typeId, read(obj)), JassIm.ImIntVal(0)),
				JassIm.ImStmts(JassIm.ImSet(tr, arrayAt(tr, fam.typeId, read(obj)), JassIm.ImIntVal(0)),
						JassIm.ImSet(tr, arrayAt(tr, fam.nextFree, read(obj)), read(fam.firstFree)),
						set(tr, fam.firstFree, read(obj))),
				JassIm.ImStmts()));
		return f;
	}

	/** The function a call of m runs: its only implementation, or a function choosing by dispatch id. */
	private ImFunction dispatcher(ImMethod m) {
		ImFunction existing = dispatchers.get(m);
		if (existing != null) {
			return existing;
		}
		// Groups subclass ids by the function they run; LinkedHashMap keeps the order in which
		// subclasses lists them.
		Map<ImFunction, List<Integer>> groups = new LinkedHashMap<>();
		for (ImClass x : subclasses(JassLowering.classOfMethod(m))) {
			ImMethod impl = implementation(m, x);
			if (impl != null) {
				groups.computeIfAbsent(impl.getImplementation(), k -> new ArrayList<>()).add(ids.get(x));
			}
		}
		// If every subclass runs the same function, that function itself is the dispatcher and no
		// helper is created.
		if (groups.size() == 1) {
			ImFunction f = groups.keySet().iterator().next();
			dispatchers.put(m, f);
			return f;
		}
		ImFunction proto = m.getImplementation();
		de.caltano.wurstscript.ast.Element tr = m.getTrace();
		List<ImVar> params = new ArrayList<>();
		for (ImVar p : proto.getParameters()) {
			// Fresh parameter variables with the prototype's names and types; their types are
			// erased later in run.
			params.add(JassIm.ImVar(p.getTrace(), p.getType(), p.getName(), false));
		}
		ImFunction f = newFunction(tr, "dispatch_" + JassLowering.classOfMethod(m).getName() + "_" + m.getName(),
				JassIm.ImVars(params), proto.getReturnType());
		dispatchers.put(m, f);
		boolean returns = !(proto.getReturnType() instanceof ImVoid);
		if (groups.isEmpty()) {
			// no class implements m: nothing can be called
			if (returns) {
				f.getBody().add(JassIm.ImReturn(tr, JassLowering.defaultValue(erase(proto.getReturnType()))));
			}
			return f;
		}
		ImVar t = JassLowering.addLocal(f, integer(), "typeId");
		// The first parameter is the receiver, so its stored type id selects the branch.
		f.getBody().add(set(tr, t, typeIdRead(family(JassLowering.classOfMethod(m)), read(params.get(0)))));
		List<Map.Entry<ImFunction, List<Integer>>> entries = new ArrayList<>(groups.entrySet());
		ImStmts chain = null;
		// The chain is built from the last group backward, and the last group runs untested.
		// Groups A: [3], B: [5, 6], C: [7] give: if t == 3 then A, else if t == 5 or t == 6 then
		// B, else C.
		for (int i = entries.size() - 1; i >= 0; i--) {
			ImFunction impl = entries.get(i).getKey();
			List<ImExpr> args = new ArrayList<>();
			for (ImVar p : params) {
				args.add(read(p));
			}
			ImExpr c = JassIm.ImFunctionCall(tr, impl, JassIm.ImTypeArguments(), JassIm.ImExprs(args), false,
					CallType.NORMAL);
			// A void method's call is used as a statement, while a value-returning one is
			// returned.
			ImStmts branch = JassIm.ImStmts(returns ? JassIm.ImReturn(tr, c) : c);
			if (chain == null) {
				chain = branch;
			} else {
				chain = JassIm.ImStmts(JassIm.ImIf(tr, idTest(read(t), entries.get(i).getValue()), branch, chain));
			}
		}
		f.getBody().addAll(JassLowering.takeAll(chain));
		return f;
	}

	/**
	 * The method run for m on an object of class x: among m and the methods overriding it, the one with
	 * an implementation in x or its nearest superclass; null when there is none.
	 */
	private static ImMethod implementation(ImMethod m, ImClass x) {
		// Collects every non-abstract method in m's override tree, keyed by the class it belongs
		// to; the seen set stops a method from being processed twice.
		Map<ImClass, ImMethod> byClass = new HashMap<>();
		Deque<ImMethod> todo = new ArrayDeque<>();
		todo.add(m);
		Set<ImMethod> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		while (!todo.isEmpty()) {
			ImMethod n = todo.poll();
			if (!seen.add(n)) {
				continue;
			}
			if (!n.getIsAbstract()) {
				byClass.put(JassLowering.classOfMethod(n), n);
			}
			todo.addAll(n.getSubMethods());
		}
		// The first class, walking from x outward, that has an entry decides, so the nearest
		// override wins.
		for (ImClass c : selfAndSupers(x)) {
			ImMethod n = byClass.get(c);
			if (n != null) {
				return n;
			}
		}
		return null;
	}

	private ImFunction instanceofFunction(ImClass c) {
		ImFunction existing = instanceofs.get(c);
		if (existing != null) {
			return existing;
		}
		de.caltano.wurstscript.ast.Element tr = c.getTrace();
		ImVar obj = JassIm.ImVar(tr, integer(), "obj", false);
		ImFunction f = newFunction(tr, "instanceof_" + c.getName(), JassIm.ImVars(obj), JassLowering.simpleType("boolean"));
		instanceofs.put(c, f);
		ImVar t = JassLowering.addLocal(f, integer(), "typeId");
		f.getBody().add(set(tr, t, typeIdRead(family(c), read(obj))));
		f.getBody().add(JassIm.ImReturn(tr, idTest(read(t), subclassIds(c))));
		return f;
	}

	/** typeIdOf_R: the type id of an object of a family where some dispatch ids are fresh. */
	private ImFunction typeIdOfFunction(Family fam) {
		if (fam.typeIdOf != null) {
			return fam.typeIdOf;
		}
		de.caltano.wurstscript.ast.Element tr = fam.rep.getTrace();
		ImVar obj = JassIm.ImVar(tr, integer(), "obj", false);
		ImFunction f = newFunction(tr, "typeIdOf_" + fam.rep.getName(), JassIm.ImVars(obj), integer());
		fam.typeIdOf = f;
		ImVar t = JassLowering.addLocal(f, integer(), "typeId");
		f.getBody().add(set(tr, t, typeIdRead(fam, read(obj))));
		// Adds one check per family class whose dispatch id differs from its original type id.
		// Dispatch id 12 for original type 4 gives: if t == 12 return 4. Unchanged ids pass
		// through to the final return.
		for (ImClass c : classes) {
			int orig = l.originalTypeId(c);
			if (unions.find(c) == fam.rep && ids.get(c) != orig) {
				f.getBody().add(JassIm.ImIf(tr, op(WurstOperator.EQ, read(t), JassIm.ImIntVal(ids.get(c))),
						JassIm.ImStmts(JassIm.ImReturn(tr, JassIm.ImIntVal(orig))), JassIm.ImStmts()));
			}
		}
		f.getBody().add(JassIm.ImReturn(tr, read(t)));
		return f;
	}
}
