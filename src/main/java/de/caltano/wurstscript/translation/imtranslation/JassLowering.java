package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImArrayType;
import de.caltano.wurstscript.jassIm.ImArrayTypeMulti;
import de.caltano.wurstscript.jassIm.ImBoolVal;
import de.caltano.wurstscript.jassIm.ImCast;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImFuncRef;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImIntVal;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImNull;
import de.caltano.wurstscript.jassIm.ImOperatorCall;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassIm.ImRealVal;
import de.caltano.wurstscript.jassIm.ImSimpleType;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImStmts;
import de.caltano.wurstscript.jassIm.ImStringVal;
import de.caltano.wurstscript.jassIm.ImTupleSelection;
import de.caltano.wurstscript.jassIm.ImTupleType;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeVarRef;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarAccess;
import de.caltano.wurstscript.jassIm.ImVarArrayAccess;
import de.caltano.wurstscript.jassIm.ImVoid;
import de.caltano.wurstscript.jassIm.JassIm;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Removes from an intermediate program what Jass lacks, pass by pass: method calls with a single
 * implementation become function calls ({@link Devirtualizer}), generics are specialized
 * ({@link GenericsEliminator}), vararg functions get one version per argument count
 * ({@link VarargEliminator}), classes become integer ids with field arrays ({@link ClassEliminator}),
 * tuples become their components ({@link TupleEliminator}), multi-dimensional arrays become plain
 * arrays ({@link MultiArrayEliminator}), mutually recursive functions are merged
 * ({@link RecursionMerger}) and statement expressions are moved out of expressions ({@link Flatten}).
 * Afterwards only integer/real/boolean/string/code/handle types, one-dimensional arrays, plain
 * function calls and ImStmts without nested statement expressions remain.
 */
public final class JassLowering {

	/** A construct that the Jass back end cannot lower; trace is the source element it comes from. */
	public static class LoweringException extends RuntimeException {
		private final de.caltano.wurstscript.ast.Element trace;

		public LoweringException(de.caltano.wurstscript.ast.Element trace, String message) {
			super(message);
			this.trace = trace;
		}

		public de.caltano.wurstscript.ast.Element getTrace() {
			return trace;
		}
	}

	final ImProg prog;
	/** The type id of each class of the program as translated (before specialization). */
	final Map<ImClass, Integer> typeIds = new IdentityHashMap<>();
	/** The class each specialized class was made from. */
	final Map<ImClass, ImClass> originalClass = new IdentityHashMap<>();

	private JassLowering(ImProg prog) {
		this.prog = prog;
	}

	/** Lowers prog in place; throws LoweringException on a construct that cannot be lowered. */
	public static void lower(ImProg prog) {
		JassLowering l = new JassLowering(prog);
		for (ImClass c : prog.getClasses()) {
			l.typeIds.put(c, TypeId.get(c));
		}
		new Devirtualizer(l).run();
		new GenericsEliminator(l).run();
		new VarargEliminator(l).run();
		new ClassEliminator(l).run();
		new TupleEliminator(l).run();
		new MultiArrayEliminator(l).run();
		new RecursionMerger(l).run();
		for (ImFunction f : prog.getFunctions()) {
			Flatten.flattenFunc(f);
		}
		// main holds copies of the initialisations; the originals refer to variables that are gone
		prog.setGlobalInits(new LinkedHashMap<>());
	}

	/** The type id of the original class c was made from. */
	int originalTypeId(ImClass c) {
		ImClass o = originalClass.getOrDefault(c, c);
		Integer id = typeIds.get(o);
		if (id == null) {
			throw new LoweringException(c.getTrace(), "class " + c.getName() + " has no type id");
		}
		return id;
	}

	// ---------------------------------------------------------------- helpers shared by the passes

	/** All nodes of class c below and including root, in pre-order. */
	static <T> List<T> collect(Element root, Class<T> c) {
		List<T> result = new ArrayList<>();
		collect(root, c, result);
		return result;
	}

	private static <T> void collect(Element e, Class<T> c, List<T> result) {
		if (c.isInstance(e)) {
			result.add(c.cast(e));
		}
		for (int i = 0; i < e.size(); i++) {
			collect(e.get(i), c, result);
		}
	}

	/** The class whose method list holds m. */
	static ImClass classOfMethod(ImMethod m) {
		Element e = m.getParent();
		while (e != null && !(e instanceof ImClass)) {
			e = e.getParent();
		}
		if (e == null) {
			throw new LoweringException(m.getTrace(), "method " + m.getName() + " belongs to no class");
		}
		return (ImClass) e;
	}

	/** The class whose field list holds v, or null when v is no field. */
	static ImClass classOfField(ImVar v) {
		Element p = v.getParent();
		if (p != null && p.getParent() instanceof ImClass && ((ImClass) p.getParent()).getFields() == p) {
			return (ImClass) p.getParent();
		}
		return null;
	}

	/** The function that e is in, or null. */
	static ImFunction functionOf(Element e) {
		while (e != null && !(e instanceof ImFunction)) {
			e = e.getParent();
		}
		return (ImFunction) e;
	}

	static ImSimpleType simpleType(String name) {
		return JassIm.ImSimpleType(name);
	}

	/** The value a variable of type t holds before it is written (t is no array). */
	public static ImExpr defaultValue(ImType t) {
		if (t instanceof ImSimpleType) {
			switch (((ImSimpleType) t).getTypename()) {
			case "integer":
				return JassIm.ImIntVal(0);
			case "real":
				return JassIm.ImRealVal("0.");
			case "boolean":
				return JassIm.ImBoolVal(false);
			default:
				return JassIm.ImNull(t);
			}
		}
		if (t instanceof ImTupleType) {
			List<ImExpr> parts = new ArrayList<>();
			for (ImType c : ((ImTupleType) t).getTypes()) {
				parts.add(defaultValue(c));
			}
			return JassIm.ImTupleExpr(JassIm.ImExprs(parts));
		}
		return JassIm.ImNull(t);
	}

	/** A new local variable of f. */
	static ImVar addLocal(ImFunction f, ImType t, String name) {
		ImVar v = JassIm.ImVar(f.getTrace(), t, name, false);
		f.getLocals().add(v);
		return v;
	}

	/** A new global variable of the program. */
	ImVar addGlobal(de.caltano.wurstscript.ast.Element trace, ImType t, String name) {
		ImVar v = JassIm.ImVar(trace, t, name, false);
		prog.getGlobals().add(v);
		return v;
	}

	/** A text that is equal for equal types; class types compare by class identity. */
	static String typeKey(ImType t) {
		StringBuilder sb = new StringBuilder();
		typeKey(t, sb, true);
		return sb.toString();
	}

	/** Part of a name made from t, e.g. integer or Box_real. */
	static String typeName(ImType t) {
		StringBuilder sb = new StringBuilder();
		typeKey(t, sb, false);
		return sb.toString();
	}

	private static void typeKey(ImType t, StringBuilder sb, boolean unique) {
		if (t instanceof ImSimpleType) {
			sb.append(((ImSimpleType) t).getTypename());
		} else if (t instanceof ImClassType) {
			ImClassType ct = (ImClassType) t;
			sb.append(ct.getClassDef().getName());
			if (unique) {
				sb.append('#').append(System.identityHashCode(ct.getClassDef()));
			}
			if (!ct.getTypeArguments().isEmpty()) {
				sb.append(unique ? "<" : "_");
				for (int i = 0; i < ct.getTypeArguments().size(); i++) {
					if (i > 0) {
						sb.append(unique ? "," : "_");
					}
					typeKey(ct.getTypeArguments().get(i).getType(), sb, unique);
				}
				sb.append(unique ? ">" : "");
			}
		} else if (t instanceof ImTupleType) {
			sb.append(unique ? "(" : "tuple_");
			List<ImType> types = ((ImTupleType) t).getTypes();
			for (int i = 0; i < types.size(); i++) {
				if (i > 0) {
					sb.append(unique ? "," : "_");
				}
				typeKey(types.get(i), sb, unique);
			}
			sb.append(unique ? ")" : "");
		} else if (t instanceof ImArrayType) {
			typeKey(((ImArrayType) t).getEntryType(), sb, unique);
			sb.append(unique ? "[]" : "_array");
		} else if (t instanceof ImArrayTypeMulti) {
			typeKey(((ImArrayTypeMulti) t).getEntryType(), sb, unique);
			sb.append(unique ? ((ImArrayTypeMulti) t).getArraySize().toString() : "_array");
		} else if (t instanceof ImTypeVarRef) {
			ImTypeVarRef r = (ImTypeVarRef) t;
			sb.append(r.getTypeVariable().getName());
			if (unique) {
				sb.append('#').append(System.identityHashCode(r.getTypeVariable()));
			}
		} else if (t instanceof ImVoid) {
			sb.append("void");
		} else {
			sb.append("any");
		}
	}

	/** Whether evaluating e has no effect and cannot fail other than by a division. */
	static boolean isPure(ImExpr e) {
		if (e instanceof ImIntVal || e instanceof ImRealVal || e instanceof ImStringVal || e instanceof ImBoolVal
				|| e instanceof ImNull || e instanceof ImFuncRef || e instanceof ImVarAccess) {
			return true;
		}
		if (e instanceof ImVarArrayAccess) {
			return allPure(((ImVarArrayAccess) e).getIndexes());
		}
		if (e instanceof ImOperatorCall) {
			return allPure(((ImOperatorCall) e).getArguments());
		}
		if (e instanceof ImCast) {
			return isPure(((ImCast) e).getExpr());
		}
		if (e instanceof ImTupleSelection) {
			return isPure(((ImTupleSelection) e).getTupleExpr());
		}
		if (e instanceof de.caltano.wurstscript.jassIm.ImTupleExpr) {
			return allPure(((de.caltano.wurstscript.jassIm.ImTupleExpr) e).getExprs());
		}
		return false;
	}

	private static boolean allPure(ImExprs es) {
		for (ImExpr a : es) {
			if (!isPure(a)) {
				return false;
			}
		}
		return true;
	}

	/** Whether e is a literal (its value cannot change). */
	static boolean isConstant(ImExpr e) {
		return e instanceof ImIntVal || e instanceof ImRealVal || e instanceof ImStringVal || e instanceof ImBoolVal
				|| e instanceof ImNull || e instanceof ImFuncRef;
	}

	/** Detaches e from its parent, which the caller drops. */
	static <T extends Element> T detach(T e) {
		e.setParent(null);
		return e;
	}

	/** Removes and returns all expressions of list. */
	static List<ImExpr> takeAll(ImExprs list) {
		List<ImExpr> result = new ArrayList<>(list);
		list.clear();
		return result;
	}

	/** Removes and returns all statements of list. */
	static List<ImStmt> takeAll(ImStmts list) {
		List<ImStmt> result = new ArrayList<>(list);
		list.clear();
		return result;
	}

	/** Replaces the statement s, which stands in a statement list, by stmts. */
	static void replaceStmt(ImStmt s, List<ImStmt> stmts) {
		ImStmts parent = (ImStmts) s.getParent();
		int i = indexOf(parent, s);
		parent.remove(i);
		parent.addAll(i, stmts);
	}

	static int indexOf(List<?> list, Object o) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == o) {
				return i;
			}
		}
		throw new IllegalStateException("element not in list");
	}

	/** stmts followed by e as one expression; e itself when stmts is empty. */
	static ImExpr withStmts(List<ImStmt> stmts, ImExpr e) {
		if (stmts.isEmpty()) {
			return e;
		}
		return JassIm.ImStatementExpr(JassIm.ImStmts(stmts), e);
	}
}
