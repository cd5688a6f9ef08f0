/*
 * Lowers tuples out of the intermediate program in one pass that `run` drives. It first records
 * every variable's and function's type, splits tuple variables into component variables and
 * narrows tuple return types to their first component, then lowers each function body. Because
 * signatures change before bodies are visited, `typeOf` reads the recorded types in `origTypes`
 * and `origReturn` instead of the current ones. Statements go through `txStmt`, scalar expressions
 * through `tx`, tuple values through `txTuple`, which gives one expression per flat component, and
 * assignment targets through `txLvalue`. Temporaries are added as locals of `current`.
 */
package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImArrayType;
import de.caltano.wurstscript.jassIm.ImArrayTypeMulti;
import de.caltano.wurstscript.jassIm.ImCast;
import de.caltano.wurstscript.jassIm.ImCompiletimeExpr;
import de.caltano.wurstscript.jassIm.ImExitwhen;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImIf;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.jassIm.ImLoop;
import de.caltano.wurstscript.jassIm.ImOperatorCall;
import de.caltano.wurstscript.jassIm.ImReturn;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImStatementExpr;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImStmts;
import de.caltano.wurstscript.jassIm.ImTupleExpr;
import de.caltano.wurstscript.jassIm.ImTupleSelection;
import de.caltano.wurstscript.jassIm.ImTupleType;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarAccess;
import de.caltano.wurstscript.jassIm.ImVarArrayAccess;
import de.caltano.wurstscript.jassIm.ImVars;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.translation.imtranslation.JassLowering.LoweringException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Jass pass 5: a variable of tuple type (or array of tuples) becomes one variable per component, a
 * parameter one parameter per component. A function returning a tuple returns its first component and
 * leaves the others in global variables, which the caller copies right after the call. Every tuple
 * expression is turned into its list of component expressions, which are evaluated exactly once, in
 * order; temporaries keep that order where a component is read after later effects.
 */
final class TupleEliminator {

	/**
	 * Lowering context: its `prog` is rewritten, and its `addGlobal` creates the return globals.
	 */
	private final JassLowering l;
	/**
	 * Types of globals, parameters and locals, recorded before any variable is split.
	 */
	private final Map<ImVar, ImType> origTypes = new IdentityHashMap<>();
	/**
	 * Each tuple-typed variable mapped to its component variables in flat order; variables without
	 * tuples have no entry.
	 */
	private final Map<ImVar, List<ImVar>> parts = new IdentityHashMap<>();
	/**
	 * Return types recorded before `run` narrows tuple returns to their first component; `typeOf`
	 * for calls and `txReturn` depend on them.
	 */
	private final Map<ImFunction, ImType> origReturn = new IdentityHashMap<>();
	/**
	 * Keyed by component position and type key, so all functions share one global per pair:
	 * component 1 of integer type always uses the same `tuple_return_1` global.
	 */
	private final Map<String, ImVar> returnGlobals = new HashMap<>();
	/**
	 * Function whose body is being lowered; `temp` adds locals to it and `txReturn` reads its
	 * return type.
	 */
	private ImFunction current;

	TupleEliminator(JassLowering l) {
		this.l = l;
	}

	void run() {
		// Nothing is changed unless some tuple expression, tuple selection, or tuple-typed
		// variable or return type exists.
		boolean any = !JassLowering.collect(l.prog, ImTupleExpr.class).isEmpty()
				|| !JassLowering.collect(l.prog, ImTupleSelection.class).isEmpty();
		for (ImVar g : l.prog.getGlobals()) {
			origTypes.put(g, g.getType());
			any |= hasTuple(g.getType());
		}
		for (ImFunction f : l.prog.getFunctions()) {
			for (ImVar v : f.getParameters()) {
				origTypes.put(v, v.getType());
				any |= hasTuple(v.getType());
			}
			for (ImVar v : f.getLocals()) {
				origTypes.put(v, v.getType());
				any |= hasTuple(v.getType());
			}
			origReturn.put(f, f.getReturnType());
			any |= hasTuple(f.getReturnType());
		}
		if (!any) {
			return;
		}
		// From here on, signatures change, while the types recorded above stay available to
		// `typeOf`.
		splitVars(l.prog.getGlobals());
		for (ImFunction f : l.prog.getFunctions()) {
			splitVars(f.getParameters());
			splitVars(f.getLocals());
			if (hasTuple(f.getReturnType())) {
				List<ImType> ft = flat(f.getReturnType());
				// A return type of tuple(integer, real) becomes integer, and the real travels
				// through a return global; a tuple with no flat components becomes void.
				f.setReturnType(ft.isEmpty() ? JassIm.ImVoid() : ft.get(0));
			}
		}
		// Bodies are lowered only after every signature is split, so each call already targets
		// split parameters.
		for (ImFunction f : new ArrayList<>(l.prog.getFunctions())) {
			current = f;
			txStmts(f.getBody());
		}
	}

	// ---------------------------------------------------------------- types

	static boolean hasTuple(ImType t) {
		// Arrays count as tuple types when their entry type holds a tuple, however deeply nested.
		if (t instanceof ImTupleType) {
			return true;
		} else if (t instanceof ImArrayType) {
			return hasTuple(((ImArrayType) t).getEntryType());
		} else if (t instanceof ImArrayTypeMulti) {
			return hasTuple(((ImArrayTypeMulti) t).getEntryType());
		}
		return false;
	}

	/** The component types of t, nested tuples flattened; [t] when t holds no tuple. */
	static List<ImType> flat(ImType t) {
		// Example: tuple(integer, tuple(real, boolean)) gives [integer, real, boolean]; an array
		// of tuple(integer, real) gives [array integer, array real]; multi arrays keep a copy of
		// their size list.
		List<ImType> result = new ArrayList<>();
		if (t instanceof ImTupleType) {
			for (ImType c : ((ImTupleType) t).getTypes()) {
				result.addAll(flat(c));
			}
		} else if (t instanceof ImArrayType) {
			for (ImType c : flat(((ImArrayType) t).getEntryType())) {
				result.add(JassIm.ImArrayType(c));
			}
		} else if (t instanceof ImArrayTypeMulti) {
			ImArrayTypeMulti at = (ImArrayTypeMulti) t;
			for (ImType c : flat(at.getEntryType())) {
				result.add(JassIm.ImArrayTypeMulti(c, new ArrayList<>(at.getArraySize())));
			}
		} else {
			result.add(t);
		}
		return result;
	}

	/** The type e had before this pass; null when it cannot be a tuple. */
	private ImType typeOf(ImExpr e) {
		if (e instanceof ImVarAccess) {
			ImVar v = ((ImVarAccess) e).getVar();
			return origTypes.getOrDefault(v, v.getType());
		} else if (e instanceof ImVarArrayAccess) {
			ImVar v = ((ImVarArrayAccess) e).getVar();
			ImType t = origTypes.getOrDefault(v, v.getType());
			// An array access has the entry type of the array; a variable that is no array gives
			// null.
			if (t instanceof ImArrayType) {
				return ((ImArrayType) t).getEntryType();
			} else if (t instanceof ImArrayTypeMulti) {
				return ((ImArrayTypeMulti) t).getEntryType();
			}
			return null;
		} else if (e instanceof ImFunctionCall) {
			ImFunction f = ((ImFunctionCall) e).getFunc();
			return origReturn.getOrDefault(f, f.getReturnType());
		} else if (e instanceof ImTupleExpr) {
			// The type of a tuple literal is rebuilt from its components; components of unknown
			// type become the any type, and names are left empty.
			List<ImType> types = new ArrayList<>();
			List<String> names = new ArrayList<>();
			for (ImExpr c : ((ImTupleExpr) e).getExprs()) {
				ImType t = typeOf(c);
				types.add(t == null ? JassIm.ImAnyType() : t);
				names.add("");
			}
			return JassIm.ImTupleType(types, names);
		} else if (e instanceof ImTupleSelection) {
			ImTupleSelection ts = (ImTupleSelection) e;
			ImType t = typeOf(ts.getTupleExpr());
			return t instanceof ImTupleType ? ((ImTupleType) t).getTypes().get(ts.getTupleIndex()) : null;
		} else if (e instanceof ImStatementExpr) {
			return typeOf(((ImStatementExpr) e).getExpr());
		} else if (e instanceof ImCast) {
			// A cast has its target type, so a cast to a tuple type counts as a tuple.
			return ((ImCast) e).getToType();
		} else if (e instanceof ImCompiletimeExpr) {
			return typeOf(((ImCompiletimeExpr) e).getExpr());
		}
		return null;
	}

	private boolean isTuple(ImExpr e) {
		return typeOf(e) instanceof ImTupleType;
	}

	/** Where component index of a tuple of type t starts among the flat components, and how many it has. */
	private static int[] range(ImTupleType t, int index) {
		// Example: for tuple(integer, tuple(real, boolean), string), index 1 gives start 1 and
		// length 2, and index 2 gives start 1 + 2 = 3 and length 1.
		int start = 0;
		for (int i = 0; i < index; i++) {
			start += flat(t.getTypes().get(i)).size();
		}
		return new int[] {start, flat(t.getTypes().get(index)).size()};
	}

	// ---------------------------------------------------------------- variables

	private void splitVars(ImVars vars) {
		boolean any = false;
		for (ImVar v : vars) {
			any |= hasTuple(v.getType());
		}
		if (!any) {
			return;
		}
		// The list is cleared and refilled, so each tuple variable's parts take its place: `v` of
		// tuple(integer, real) becomes `v_0` integer and `v_1` real.
		List<ImVar> old = new ArrayList<>(vars);
		vars.clear();
		for (ImVar v : old) {
			if (!hasTuple(v.getType())) {
				vars.add(v);
				continue;
			}
			List<ImVar> ps = new ArrayList<>();
			List<ImType> ft = flat(v.getType());
			for (int i = 0; i < ft.size(); i++) {
				// Parts keep the trace and BJ flag of the variable they replace.
				ImVar p = JassIm.ImVar(v.getTrace(), ft.get(i), v.getName() + "_" + i, v.getIsBJ());
				ps.add(p);
				vars.add(p);
			}
			parts.put(v, ps);
		}
	}

	private List<ImVar> partsOf(ImVar v, de.caltano.wurstscript.ast.Element trace) {
		List<ImVar> ps = parts.get(v);
		if (ps == null) {
			// Reached when a tuple value is read from a variable that was never split.
			throw new LoweringException(trace, "variable " + v.getName() + " is no tuple");
		}
		return ps;
	}

	private ImVar returnGlobal(int i, ImType t) {
		// Created lazily on first use at that position and type.
		return returnGlobals.computeIfAbsent(i + ";" + JassLowering.typeKey(t),
				k -> l.addGlobal(l.prog.getTrace(), t, "tuple_return_" + i));
	}

	private ImVar temp(ImType t) {
		return JassLowering.addLocal(current, t, "tuple_temp");
	}

	private static ImStmt set(ImVar v, ImExpr e) {
		return JassIm.ImSet(v.getTrace(), JassIm.ImVarAccess(v), e);
	}

	// ---------------------------------------------------------------- statements

	private void txStmts(ImStmts stmts) {
		// All statements are taken out and the lowered lists appended, because one statement may
		// turn into several or into none.
		List<ImStmt> old = JassLowering.takeAll(stmts);
		for (ImStmt s : old) {
			stmts.addAll(txStmt(s));
		}
	}

	private List<ImStmt> txStmt(ImStmt s) {
		if (s instanceof ImSet) {
			return txSet((ImSet) s);
		} else if (s instanceof ImIf) {
			ImIf i = (ImIf) s;
			txAt(i.getCondition());
			txStmts(i.getThenBlock());
			txStmts(i.getElseBlock());
		} else if (s instanceof ImLoop) {
			txStmts(((ImLoop) s).getBody());
		} else if (s instanceof ImExitwhen) {
			txAt(((ImExitwhen) s).getCondition());
		} else if (s instanceof ImReturn) {
			return txReturn((ImReturn) s);
		} else if (s instanceof ImExpr) {
			ImExpr e = (ImExpr) s;
			// A tuple used as a statement becomes its components as statements; pure components
			// are dropped because they do nothing.
			if (isTuple(e)) {
				List<ImStmt> result = new ArrayList<>();
				for (ImExpr c : txTuple(e)) {
					if (!JassLowering.isPure(c)) {
						result.add(c);
					}
				}
				return result;
			}
			return Collections.singletonList(tx(e));
		}
		// Loops, exitwhen and if statements have had their parts lowered in place above; anything
		// else stays unchanged.
		return Collections.singletonList(s);
	}

	private List<ImStmt> txSet(ImSet s) {
		ImLExpr left = s.getLeft();
		ImExpr right = s.getRight();
		List<ImStmt> out = new ArrayList<>();
		if (!isTuple(left)) {
			// Assigning one scalar component of a tuple: with an impure value, indexes are fixed
			// in temporaries first, so the value's effects cannot change which slot is written.
			if (left instanceof ImTupleSelection) {
				List<ImLExpr> lv = txLvalue(JassLowering.detach(left), out, !JassLowering.isPure(right));
				out.add(JassIm.ImSet(s.getTrace(), lv.get(0), txd(right)));
				return out;
			}
			// Ordinary scalar assignment: index expressions and the value are lowered in place;
			// the list is copied because `txAt` may replace children.
			for (Element c : new ArrayList<>(childExprs(left))) {
				txAt((ImExpr) c);
			}
			txAt(right);
			out.add(s);
			return out;
		}
		List<ImType> ft = flat(typeOf(left));
		// Several targets also force index temporaries, because each index is copied into every
		// target and must name the same slot after earlier components are assigned.
		List<ImLExpr> lvals = txLvalue(JassLowering.detach(left), out, !JassLowering.isPure(right) || ft.size() > 1);
		List<ImExpr> rvals = txTuple(JassLowering.detach(right));
		if (lvals.size() != rvals.size()) {
			throw new LoweringException(s.getTrace(), "tuple assignment with " + lvals.size() + " targets and "
					+ rvals.size() + " values");
		}
		// Components are assigned directly when there is only one, or when no later value reads a
		// written variable or has effects.
		if (rvals.size() == 1 || !needsTemps(lvals, rvals)) {
			for (int i = 0; i < lvals.size(); i++) {
				out.add(JassIm.ImSet(s.getTrace(), lvals.get(i), rvals.get(i)));
			}
		} else {
			// Otherwise all values go into temporaries before any assignment: (a, b) = (b, a)
			// becomes t0 = b; t1 = a; a = t0; b = t1.
			List<ImVar> temps = new ArrayList<>();
			for (int i = 0; i < rvals.size(); i++) {
				// Flat types of an array tuple are array types, but each value is a single
				// element.
				ImVar t = temp(elementType(ft.get(i)));
				temps.add(t);
				out.add(set(t, rvals.get(i)));
			}
			for (int i = 0; i < lvals.size(); i++) {
				out.add(JassIm.ImSet(s.getTrace(), lvals.get(i), JassIm.ImVarAccess(temps.get(i))));
			}
		}
		return out;
	}

	private static ImType elementType(ImType t) {
		if (t instanceof ImArrayType) {
			return ((ImArrayType) t).getEntryType();
		} else if (t instanceof ImArrayTypeMulti) {
			return ((ImArrayTypeMulti) t).getEntryType();
		}
		return t;
	}

	/**
	 * Whether assigning the values one after another could change a value not yet evaluated (the first
	 * value is evaluated before any assignment).
	 */
	private static boolean needsTemps(List<ImLExpr> lvals, List<ImExpr> rvals) {
		// Only variables written through plain or array access are tracked; array writes conflict
		// with any read of the same array variable, whatever the index.
		Set<ImVar> written = Collections.newSetFromMap(new IdentityHashMap<>());
		for (ImLExpr lv : lvals) {
			if (lv instanceof ImVarAccess) {
				written.add(((ImVarAccess) lv).getVar());
			} else if (lv instanceof ImVarArrayAccess) {
				written.add(((ImVarArrayAccess) lv).getVar());
			}
		}
		// The first value is skipped, since it is evaluated before any assignment takes place.
		for (ImExpr r : rvals.subList(1, rvals.size())) {
			if (!JassLowering.isPure(r)) {
				return true;
			}
			for (ImVarAccess a : JassLowering.collect(r, ImVarAccess.class)) {
				if (written.contains(a.getVar())) {
					return true;
				}
			}
			for (ImVarArrayAccess a : JassLowering.collect(r, ImVarArrayAccess.class)) {
				if (written.contains(a.getVar())) {
					return true;
				}
			}
		}
		return false;
	}

	private List<ImStmt> txReturn(ImReturn r) {
		// A return without a value is left as it is.
		if (!(r.getReturnValue() instanceof ImExpr)) {
			return Collections.singletonList(r);
		}
		ImExpr e = (ImExpr) r.getReturnValue();
		ImType rt = origReturn.getOrDefault(current, current.getReturnType());
		if (!(rt instanceof ImTupleType)) {
			txAt(e);
			return Collections.singletonList(r);
		}
		List<ImType> ft = flat(rt);
		List<ImExpr> comps = txTuple(JassLowering.detach(e));
		List<ImStmt> out = new ArrayList<>();
		// Example: return (f(), x) becomes t = f(); tuple_return_1 = x; return t.
		if (comps.size() > 1) {
			boolean restPure = true;
			for (int i = 1; i < comps.size(); i++) {
				restPure &= JassLowering.isPure(comps.get(i));
			}
			for (int i = 0; i < comps.size(); i++) {
				ImExpr c = comps.get(i);
				// The first component is evaluated first but returned last, so unless constant it
				// always goes into a temporary; the others do so only when some later component
				// has effects.
				if (!JassLowering.isConstant(c) && (!restPure || i == 0)) {
					ImVar t = temp(ft.get(i));
					out.add(set(t, c));
					comps.set(i, JassIm.ImVarAccess(t));
				}
			}
			for (int i = 1; i < comps.size(); i++) {
				// Components 1 onward go into the shared return globals, which the caller copies
				// right after the call.
				out.add(JassIm.ImSet(r.getTrace(), JassIm.ImVarAccess(returnGlobal(i, ft.get(i))), comps.get(i)));
			}
		}
		// A tuple with no components returns no value.
		out.add(JassIm.ImReturn(r.getTrace(), comps.isEmpty() ? JassIm.ImNoExpr() : comps.get(0)));
		return out;
	}

	// ---------------------------------------------------------------- expressions

	/** The expression children of e (and the elements of its expression lists). */
	private static List<Element> childExprs(Element e) {
		// Elements of expression lists count as children, so call arguments and array indexes are
		// reached.
		List<Element> result = new ArrayList<>();
		for (int i = 0; i < e.size(); i++) {
			Element c = e.get(i);
			if (c instanceof ImExpr) {
				result.add(c);
			} else if (c instanceof ImExprs) {
				result.addAll((ImExprs) c);
			}
		}
		return result;
	}

	/** Lowers the attached scalar expression e where it stands. */
	private void txAt(ImExpr e) {
		ImExpr r = tx(e);
		// Only a new node has to be put in place of the old one.
		if (r != e) {
			e.replaceBy(r);
		}
	}

	/** tx(e), detached from the parent that the caller drops. */
	private ImExpr txd(ImExpr e) {
		return JassLowering.detach(tx(e));
	}

	/** The lowered form of the scalar expression e: e itself (changed inside) or a new, detached node. */
	private ImExpr tx(ImExpr e) {
		if (e instanceof ImTupleSelection) {
			ImTupleSelection ts = (ImTupleSelection) e;
			// The whole tuple is lowered and one flat component picked; components not picked
			// still run when they have effects.
			ImType tt = typeOf(ts.getTupleExpr());
			if (!(tt instanceof ImTupleType)) {
				throw new LoweringException(current.getTrace(), "selection from a value that is no tuple");
			}
			List<ImType> ft = flat(tt);
			int[] r = range((ImTupleType) tt, ts.getTupleIndex());
			List<ImExpr> comps = txTuple(JassLowering.detach(ts.getTupleExpr()));
			// A scalar selection covers exactly one flat component.
			return pick(comps, ft, r[0], r[1]).get(0);
		} else if (e instanceof ImOperatorCall) {
			ImOperatorCall oc = (ImOperatorCall) e;
			// Tuple equality is recognised by the type of the left argument.
			if ((oc.getOp() == WurstOperator.EQ || oc.getOp() == WurstOperator.NOTEQ) && isTuple(oc.getArguments().get(0))) {
				return tupleEquality(oc);
			}
		} else if (e instanceof ImFunctionCall) {
			txArgs(((ImFunctionCall) e).getArguments());
			return e;
		} else if (e instanceof ImStatementExpr) {
			// Inner statements are lowered before the result expression.
			txStmts(((ImStatementExpr) e).getStatements());
			txAt(((ImStatementExpr) e).getExpr());
			return e;
		}
		// Any other expression has its children lowered in place.
		for (Element c : childExprs(e)) {
			txAt((ImExpr) c);
		}
		return e;
	}

	/** Replaces each tuple argument by its components. */
	private void txArgs(ImExprs args) {
		// Example: a call f(p) with p of tuple(integer, real) becomes f(p_0, p_1), matching the
		// split parameters.
		List<ImExpr> old = JassLowering.takeAll(args);
		for (ImExpr a : old) {
			if (isTuple(a)) {
				args.addAll(txTuple(a));
			} else {
				args.add(txd(a));
			}
		}
	}

	/** The detached component expressions of the tuple expression e, whose parent the caller drops. */
	private List<ImExpr> txTuple(ImExpr e) {
		List<ImExpr> result = new ArrayList<>();
		if (e instanceof ImTupleExpr) {
			// Nested tuple literals are flattened into one component list.
			for (ImExpr c : JassLowering.takeAll(((ImTupleExpr) e).getExprs())) {
				if (isTuple(c)) {
					result.addAll(txTuple(c));
				} else {
					result.add(txd(c));
				}
			}
		} else if (e instanceof ImVarAccess) {
			for (ImVar p : partsOf(((ImVarAccess) e).getVar(), current.getTrace())) {
				result.add(JassIm.ImVarAccess(p));
			}
		} else if (e instanceof ImVarArrayAccess) {
			ImVarArrayAccess a = (ImVarArrayAccess) e;
			List<ImStmt> pre = new ArrayList<>();
			List<ImExpr> indexes = new ArrayList<>();
			// Impure indexes go into integer temporaries, so they run once even though they are
			// copied into every part: a[g()] of a pair gives t = g(), then a_0[t] and a_1[t].
			for (ImExpr i : JassLowering.takeAll(a.getIndexes())) {
				ImExpr i2 = txd(i);
				if (!JassLowering.isPure(i2)) {
					ImVar t = temp(JassLowering.simpleType("integer"));
					pre.add(set(t, i2));
					i2 = JassIm.ImVarAccess(t);
				}
				indexes.add(i2);
			}
			for (ImVar p : partsOf(a.getVar(), a.getTrace())) {
				List<ImExpr> is = new ArrayList<>();
				for (ImExpr i : indexes) {
					is.add(i.copy());
				}
				result.add(JassIm.ImVarArrayAccess(a.getTrace(), p, JassIm.ImExprs(is)));
			}
			// The index statements are attached to the first component, so they run where that
			// component is evaluated.
			result.set(0, JassLowering.withStmts(pre, result.get(0)));
		} else if (e instanceof ImFunctionCall) {
			ImFunctionCall c = (ImFunctionCall) e;
			List<ImType> ft = flat(typeOf(c));
			txArgs(c.getArguments());
			// A call with a single flat component is the value itself.
			if (ft.size() == 1) {
				result.add(c);
			} else {
				List<ImStmt> stmts = new ArrayList<>();
				// The first component is saved and the return globals are copied into temporaries
				// right after the call, before a later call could overwrite them.
				ImVar t0 = temp(ft.get(0));
				stmts.add(set(t0, c));
				// Placeholder, replaced once the statements for the first component are complete.
				result.add(null);
				for (int i = 1; i < ft.size(); i++) {
					ImVar t = temp(ft.get(i));
					stmts.add(set(t, JassIm.ImVarAccess(returnGlobal(i, ft.get(i)))));
					result.add(JassIm.ImVarAccess(t));
				}
				result.set(0, JassLowering.withStmts(stmts, JassIm.ImVarAccess(t0)));
			}
		} else if (e instanceof ImStatementExpr) {
			ImStatementExpr se = (ImStatementExpr) e;
			txStmts(se.getStatements());
			// The statements of a statement expression move in front of its first component.
			List<ImStmt> stmts = JassLowering.takeAll(se.getStatements());
			result.addAll(txTuple(JassLowering.detach(se.getExpr())));
			if (result.isEmpty()) {
				throw new LoweringException(current.getTrace(), "empty tuple");
			}
			result.set(0, JassLowering.withStmts(stmts, result.get(0)));
		} else if (e instanceof ImTupleSelection) {
			ImTupleSelection ts = (ImTupleSelection) e;
			ImTupleType tt = (ImTupleType) typeOf(ts.getTupleExpr());
			List<ImType> ft = flat(tt);
			int[] r = range(tt, ts.getTupleIndex());
			result.addAll(pick(txTuple(JassLowering.detach(ts.getTupleExpr())), ft, r[0], r[1]));
		} else if (e instanceof ImCast) {
			// Casts and compile-time wrappers add nothing to the components of the value inside
			// them.
			result.addAll(txTuple(JassLowering.detach(((ImCast) e).getExpr())));
		} else if (e instanceof ImCompiletimeExpr) {
			result.addAll(txTuple(JassLowering.detach(((ImCompiletimeExpr) e).getExpr())));
		} else {
			throw new LoweringException(current.getTrace(), "cannot lower tuple expression " + e.getClass().getSimpleName());
		}
		return result;
	}

	/**
	 * The components start..start+len-1 of comps; the others are still evaluated in their place when
	 * they have effects.
	 */
	private List<ImExpr> pick(List<ImExpr> comps, List<ImType> types, int start, int len) {
		// Effects of components before the selection run first, and effects after it are kept too.
		List<ImStmt> before = new ArrayList<>();
		for (int i = 0; i < start; i++) {
			if (!JassLowering.isPure(comps.get(i))) {
				before.add(comps.get(i));
			}
		}
		List<ImStmt> after = new ArrayList<>();
		for (int i = start + len; i < comps.size(); i++) {
			if (!JassLowering.isPure(comps.get(i))) {
				after.add(comps.get(i));
			}
		}
		List<ImExpr> sel = new ArrayList<>(comps.subList(start, start + len));
		// With no later effects, earlier effects are simply put in front of the selection.
		if (after.isEmpty()) {
			sel.set(0, JassLowering.withStmts(before, sel.get(0)));
			return sel;
		}
		// Otherwise the selected values go into temporaries before the later effects run: picking
		// the middle of (f(), g(), h()) gives f(); t = g(); h(); and the value t.
		List<ImStmt> stmts = new ArrayList<>(before);
		for (int i = 0; i < sel.size(); i++) {
			ImVar t = temp(types.get(start + i));
			stmts.add(set(t, sel.get(i)));
			sel.set(i, JassIm.ImVarAccess(t));
		}
		stmts.addAll(after);
		sel.set(0, JassLowering.withStmts(stmts, sel.get(0)));
		return sel;
	}

	/** a == b for tuples: all components equal; a != b: some component differs. */
	private ImExpr tupleEquality(ImOperatorCall oc) {
		boolean eq = oc.getOp() == WurstOperator.EQ;
		List<ImExpr> args = JassLowering.takeAll(oc.getArguments());
		List<ImType> ft = flat(typeOf(args.get(0)));
		List<ImExpr> a = txTuple(args.get(0));
		List<ImExpr> b = txTuple(args.get(1));
		List<ImStmt> stmts = new ArrayList<>();
		boolean pure = true;
		for (ImExpr c : a) {
			pure &= JassLowering.isPure(c);
		}
		for (ImExpr c : b) {
			pure &= JassLowering.isPure(c);
		}
		// With any effect on either side, every non-constant component of a and then of b is saved
		// in a temporary, so each effect runs once, in order, before any comparison.
		if (!pure) {
			for (List<ImExpr> side : List.of(a, b)) {
				for (int i = 0; i < side.size(); i++) {
					if (JassLowering.isConstant(side.get(i))) {
						continue;
					}
					ImVar t = temp(ft.get(i));
					stmts.add(set(t, side.get(i)));
					side.set(i, JassIm.ImVarAccess(t));
				}
			}
		}
		ImExpr result = null;
		// (a, b) == (c, d) becomes a == c and b == d; with != it becomes a != c or b != d.
		for (int i = 0; i < a.size(); i++) {
			ImExpr test = JassIm.ImOperatorCall(eq ? WurstOperator.EQ : WurstOperator.NOTEQ, JassIm.ImExprs(a.get(i), b.get(i)));
			result = result == null ? test
					: JassIm.ImOperatorCall(eq ? WurstOperator.AND : WurstOperator.OR, JassIm.ImExprs(result, test));
		}
		// With no components, tuples compare as equal: == gives true and != gives false.
		if (result == null) {
			result = JassIm.ImBoolVal(eq);
		}
		return JassLowering.withStmts(stmts, result);
	}

	/**
	 * The scalar targets of the assignable expression e; index temporaries go to out. With tempIndexes
	 * (the assigned value has effects, or there are several targets) indexes that are not constant are
	 * fixed in temporaries first.
	 */
	private List<ImLExpr> txLvalue(ImLExpr e, List<ImStmt> out, boolean tempIndexes) {
		List<ImLExpr> result = new ArrayList<>();
		if (e instanceof ImVarAccess) {
			ImVar v = ((ImVarAccess) e).getVar();
			// A variable that was not split stays a single target.
			if (parts.containsKey(v)) {
				for (ImVar p : parts.get(v)) {
					result.add(JassIm.ImVarAccess(p));
				}
			} else {
				result.add(e);
			}
		} else if (e instanceof ImVarArrayAccess) {
			ImVarArrayAccess a = (ImVarArrayAccess) e;
			List<ImExpr> indexes = new ArrayList<>();
			for (ImExpr i : JassLowering.takeAll(a.getIndexes())) {
				ImExpr i2 = txd(i);
				// Constant indexes never need a temporary; pure ones get one only when
				// `tempIndexes` asks for it.
				if (!JassLowering.isConstant(i2) && (tempIndexes || !JassLowering.isPure(i2))) {
					ImVar t = temp(JassLowering.simpleType("integer"));
					out.add(set(t, i2));
					i2 = JassIm.ImVarAccess(t);
				}
				indexes.add(i2);
			}
			// An array that was not split gives one target with the lowered indexes.
			List<ImVar> ps = parts.containsKey(a.getVar()) ? parts.get(a.getVar()) : List.of(a.getVar());
			for (ImVar p : ps) {
				List<ImExpr> is = new ArrayList<>();
				for (ImExpr i : indexes) {
					is.add(i.copy());
				}
				result.add(JassIm.ImVarArrayAccess(a.getTrace(), p, JassIm.ImExprs(is)));
			}
		} else if (e instanceof ImTupleSelection) {
			ImTupleSelection ts = (ImTupleSelection) e;
			ImTupleType tt = (ImTupleType) typeOf(ts.getTupleExpr());
			int[] r = range(tt, ts.getTupleIndex());
			// The whole tuple target is lowered and the range of the selected component is taken
			// from it.
			List<ImLExpr> inner = txLvalue((ImLExpr) JassLowering.detach(ts.getTupleExpr()), out, tempIndexes);
			result.addAll(inner.subList(r[0], r[0] + r[1]));
		} else if (e instanceof ImTupleExpr) {
			// A tuple literal as target contributes the targets of each of its elements, in order.
			for (ImExpr c : JassLowering.takeAll(((ImTupleExpr) e).getExprs())) {
				result.addAll(txLvalue((ImLExpr) c, out, tempIndexes));
			}
		} else {
			throw new LoweringException(current.getTrace(), "cannot assign to " + e.getClass().getSimpleName());
		}
		return result;
	}
}
