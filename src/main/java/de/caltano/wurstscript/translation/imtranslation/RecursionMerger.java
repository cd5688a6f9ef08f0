/*
 * Builds a call graph over the functions that are not native, extern or flagged BJ, finds its
 * strongly connected components in one depth-first traversal, and merges each component of two or
 * more functions. The traversal state (index, lowLink, stack, onStack) is shared by the recursive
 * strongConnect calls. Components are only collected during the traversal and merged afterwards,
 * so the graph is not changed while it is being walked. A function that only calls itself forms a
 * component of one and is left as it is.
 */
package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImReturn;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImStmts;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVoid;
import de.caltano.wurstscript.jassIm.JassIm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Jass pass 7: Jass can only call functions defined above the caller, so functions that call each other
 * in a cycle are merged into one function that takes a function id and the parameters of all of them
 * and runs the body the id selects; calls within the cycle call the merged function, which may call
 * itself. Each original function stays as a small function that calls the merged one, for the callers
 * outside the cycle. When the functions return different types, the merged function returns nothing and
 * leaves the result in a global variable per type.
 */
final class RecursionMerger {

	private final JassLowering l;
	/**
	 * Callees of each function, limited to functions that are keys themselves; the LinkedHashSet
	 * drops repeated calls and keeps first-call order.
	 */
	private final Map<ImFunction, Set<ImFunction>> calls = new IdentityHashMap<>();
	private final Map<ImFunction, Integer> index = new IdentityHashMap<>();
	private final Map<ImFunction, Integer> lowLink = new IdentityHashMap<>();
	private final List<ImFunction> stack = new ArrayList<>();
	private final Set<ImFunction> onStack = Collections.newSetFromMap(new IdentityHashMap<>());
	private final List<List<ImFunction>> cycles = new ArrayList<>();

	RecursionMerger(JassLowering l) {
		this.l = l;
	}

	void run() {
		List<ImFunction> funcs = new ArrayList<>();
		for (ImFunction f : l.prog.getFunctions()) {
			if (!f.hasFlag(FunctionFlag.IS_NATIVE) && !f.hasFlag(FunctionFlag.IS_EXTERN) && !f.hasFlag(FunctionFlag.IS_BJ)) {
				funcs.add(f);
				calls.put(f, new LinkedHashSet<>());
			}
		}
		for (ImFunction f : funcs) {
			for (ImFunctionCall c : JassLowering.collect(f.getBody(), ImFunctionCall.class)) {
				if (calls.containsKey(c.getFunc())) {
					calls.get(f).add(c.getFunc());
				}
			}
		}
		for (ImFunction f : funcs) {
			if (!index.containsKey(f)) {
				strongConnect(f);
			}
		}
		for (List<ImFunction> cycle : cycles) {
			merge(cycle);
		}
	}

	/** Tarjan's algorithm: collects the strongly connected components with more than one function. */
	private void strongConnect(ImFunction f) {
		// Numbers are handed out in discovery order, 0, 1, 2, ..., because index only grows.
		index.put(f, index.size());
		lowLink.put(f, index.get(f));
		stack.add(f);
		onStack.add(f);
		for (ImFunction g : calls.get(f)) {
			if (!index.containsKey(g)) {
				strongConnect(g);
				lowLink.put(f, Math.min(lowLink.get(f), lowLink.get(g)));
			} else if (onStack.contains(g)) {
				lowLink.put(f, Math.min(lowLink.get(f), index.get(g)));
			}
		}
		if (lowLink.get(f).equals(index.get(f))) {
			List<ImFunction> component = new ArrayList<>();
			ImFunction g;
			do {
				// Popping down to f and inserting each function at the front gives the component
				// in push order, so f, the root, comes first and names the merged function.
				g = stack.remove(stack.size() - 1);
				onStack.remove(g);
				component.add(0, g);
			} while (g != f);
			if (component.size() > 1) {
				cycles.add(component);
			}
		}
	}

	private void merge(List<ImFunction> members) {
		ImFunction first = members.get(0);
		de.caltano.wurstscript.ast.Element tr = first.getTrace();
		boolean sameReturn = true;
		for (ImFunction m : members) {
			sameReturn &= JassLowering.typeKey(m.getReturnType()).equals(JassLowering.typeKey(first.getReturnType()));
		}
		ImVar funcId = JassIm.ImVar(tr, JassLowering.simpleType("integer"), "funcId", false);
		ImFunction merged = JassIm.ImFunction(tr, "merged_" + first.getName(), JassIm.ImTypeVars(), JassIm.ImVars(funcId),
				sameReturn ? first.getReturnType() : JassIm.ImVoid(), JassIm.ImVars(), JassIm.ImStmts(), new ArrayList<>());
		Map<String, ImVar> results = new HashMap<>();
		Map<ImFunction, Integer> ids = new IdentityHashMap<>();
		Map<ImFunction, List<ImType>> paramTypes = new IdentityHashMap<>();
		List<List<ImStmt>> bodies = new ArrayList<>();
		for (ImFunction m : members) {
			// Ids start at 1 and follow the member order, matching members.indexOf(g) + 1 in
			// mergedCall.
			ids.put(m, ids.size() + 1);
			List<ImType> types = new ArrayList<>();
			for (ImVar p : m.getParameters()) {
				types.add(p.getType());
			}
			paramTypes.put(m, types);
			// The parameter objects themselves move to the merged function, so the moved body
			// still refers to them; m gets fresh parameters of the same types and names, which its
			// forwarding call passes on.
			List<ImVar> params = new ArrayList<>(m.getParameters());
			m.getParameters().clear();
			merged.getParameters().addAll(params);
			for (ImVar p : params) {
				m.getParameters().add(JassIm.ImVar(p.getTrace(), p.getType(), p.getName(), false));
			}
			List<ImVar> locals = new ArrayList<>(m.getLocals());
			m.getLocals().clear();
			merged.getLocals().addAll(locals);
			ImStmts body = JassIm.ImStmts(JassLowering.takeAll(m.getBody()));
			// With differing return types, each return with a value becomes a set of this type's
			// result global followed by an empty return; for example, return x + 1 becomes
			// merged_result = x + 1; return.
			if (!sameReturn && !(m.getReturnType() instanceof ImVoid)) {
				ImVar result = resultGlobal(results, m.getReturnType());
				for (ImReturn r : JassLowering.collect(body, ImReturn.class)) {
					if (r.getReturnValue() instanceof ImExpr) {
						ImExpr v = (ImExpr) JassLowering.detach(r.getReturnValue());
						JassLowering.replaceStmt(r, List.of(JassIm.ImSet(r.getTrace(), JassIm.ImVarAccess(result), v),
								JassIm.ImReturn(r.getTrace(), JassIm.ImNoExpr())));
					}
				}
			}
			bodies.add(JassLowering.takeAll(body));
		}
		// the branches: if funcId == 1 then body1 elseif ... else bodyN
		ImStmts chain = JassIm.ImStmts(bodies.get(bodies.size() - 1));
		// Built from the last body backwards, so for three members the result is if funcId == 1
		// then body1 else (if funcId == 2 then body2 else body3); the last body runs for any id
		// that is not tested.
		for (int i = members.size() - 2; i >= 0; i--) {
			ImExpr test = JassIm.ImOperatorCall(WurstOperator.EQ, JassIm.ImExprs(JassIm.ImVarAccess(funcId), JassIm.ImIntVal(i + 1)));
			chain = JassIm.ImStmts(JassIm.ImIf(tr, test, JassIm.ImStmts(bodies.get(i)), chain));
		}
		merged.getBody().addAll(JassLowering.takeAll(chain));
		// A closing return of the default value gives the non-void merged function a return after
		// the chain.
		if (!(merged.getReturnType() instanceof ImVoid)) {
			merged.getBody().add(JassIm.ImReturn(tr, JassLowering.defaultValue(merged.getReturnType())));
		}
		// calls within the cycle go to the merged function
		for (ImFunctionCall c : JassLowering.collect(merged.getBody(), ImFunctionCall.class)) {
			ImFunction g = c.getFunc();
			if (!ids.containsKey(g)) {
				continue;
			}
			ImExpr call = mergedCall(merged, members, paramTypes, g, JassLowering.takeAll(c.getArguments()));
			// The call is wrapped in a statement expression that runs it and then reads the global
			// holding g's result.
			if (!sameReturn && !(g.getReturnType() instanceof ImVoid)) {
				call = JassIm.ImStatementExpr(JassIm.ImStmts(call), JassIm.ImVarAccess(resultGlobal(results, g.getReturnType())));
			}
			c.replaceBy(call);
		}
		// each original function calls the merged one
		for (ImFunction m : members) {
			List<ImExpr> args = new ArrayList<>();
			for (ImVar p : m.getParameters()) {
				args.add(JassIm.ImVarAccess(p));
			}
			ImExpr call = mergedCall(merged, members, paramTypes, m, args);
			if (m.getReturnType() instanceof ImVoid) {
				m.getBody().add(call);
			} else if (sameReturn) {
				m.getBody().add(JassIm.ImReturn(tr, call));
			} else {
				m.getBody().add(call);
				m.getBody().add(JassIm.ImReturn(tr, JassIm.ImVarAccess(resultGlobal(results, m.getReturnType()))));
			}
		}
		l.prog.getFunctions().add(merged);
	}

	/** merged(id of g, default values..., args..., default values...). */
	private static ImExpr mergedCall(ImFunction merged, List<ImFunction> members, Map<ImFunction, List<ImType>> paramTypes,
			ImFunction g, List<ImExpr> args) {
		// The argument layout follows the members in order. For example, with members A(int a) and
		// B(real r, boolean b), a call of B with x, y gives merged(2, 0, x, y): the id, A's
		// parameter filled with its default, then B's arguments.
		List<ImExpr> all = new ArrayList<>();
		all.add(JassIm.ImIntVal(members.indexOf(g) + 1));
		for (ImFunction m : members) {
			if (m == g) {
				all.addAll(args);
			} else {
				for (ImType t : paramTypes.get(m)) {
					all.add(JassLowering.defaultValue(t));
				}
			}
		}
		return JassIm.ImFunctionCall(merged.getTrace(), merged, JassIm.ImTypeArguments(), JassIm.ImExprs(all), false,
				CallType.NORMAL);
	}

	private ImVar resultGlobal(Map<String, ImVar> results, ImType t) {
		// One global per distinct return type, shared by all members that return that type; the
		// map is created anew in each merge, so separate cycles get separate globals.
		return results.computeIfAbsent(JassLowering.typeKey(t), k -> l.addGlobal(l.prog.getTrace(), t, "merged_result"));
	}
}
