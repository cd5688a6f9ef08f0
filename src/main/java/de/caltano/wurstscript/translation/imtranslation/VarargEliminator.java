package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImArrayType;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImExitwhen;
import de.caltano.wurstscript.jassIm.ImFuncRef;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImLoop;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImMethodCall;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarAccess;
import de.caltano.wurstscript.jassIm.ImVarargLoop;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.translation.imtranslation.JassLowering.LoweringException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Jass pass 3: a vararg function gets one copy per number of trailing arguments it is called with. The
 * copy takes the trailing arguments as ordinary parameters, and each vararg loop in it is unrolled: once
 * per parameter, the loop variable is set to it and the loop body runs. When the body leaves the loop
 * with exitwhen, the unrolled statements stand in a loop that ends after the last one. A vararg method
 * called through dispatch gets, per argument count, a method family of such copies beside its own.
 */
final class VarargEliminator {

	private final JassLowering l;
	private final Map<ImFunction, Map<Integer, ImFunction>> specs = new IdentityHashMap<>();
	private final Map<ImMethod, Map<Integer, ImMethod>> methodSpecs = new IdentityHashMap<>();
	/** Copy -> the vararg function it was made from (calls of itself in a copy name the copy). */
	private final Map<ImFunction, ImFunction> origin = new IdentityHashMap<>();
	private final List<ImFunction> newFunctions = new ArrayList<>();
	private final Deque<ImFunction> todo = new ArrayDeque<>();

	VarargEliminator(JassLowering l) {
		this.l = l;
	}

	static boolean isVararg(ImFunction f) {
		return !f.hasFlag(FunctionFlag.IS_NATIVE) && !f.hasFlag(FunctionFlag.IS_EXTERN) && !f.getParameters().isEmpty()
				&& f.getParameters().get(f.getParameters().size() - 1).getType() instanceof ImArrayType;
	}

	void run() {
		boolean any = false;
		for (ImFunction f : l.prog.getFunctions()) {
			if (isVararg(f)) {
				any = true;
			} else {
				todo.add(f);
			}
		}
		if (!any) {
			return;
		}
		while (!todo.isEmpty()) {
			ImFunction f = todo.poll();
			for (ImFunctionCall c : JassLowering.collect(f.getBody(), ImFunctionCall.class)) {
				ImFunction g = origin.getOrDefault(c.getFunc(), c.getFunc());
				if (isVararg(g)) {
					int n = c.getArguments().size() - (g.getParameters().size() - 1);
					if (n < 0) {
						throw new LoweringException(c.getTrace(), "too few arguments for " + g.getName());
					}
					c.setFunc(specialize(g, n));
				}
			}
			for (ImFuncRef r : JassLowering.collect(f.getBody(), ImFuncRef.class)) {
				if (isVararg(r.getFunc())) {
					throw new LoweringException(r.getTrace(), "reference to vararg function " + r.getFunc().getName());
				}
			}
			for (ImMethodCall c : JassLowering.collect(f.getBody(), ImMethodCall.class)) {
				ImMethod m = c.getMethod();
				if (isVararg(m.getImplementation())) {
					// the receiver is the implementation's first parameter
					int n = c.getArguments().size() + 1 - (m.getImplementation().getParameters().size() - 1);
					if (n < 0) {
						throw new LoweringException(c.getTrace(), "too few arguments for " + m.getName());
					}
					c.setMethod(specializeMethod(m, n));
				}
			}
		}
		l.prog.getFunctions().removeIf(VarargEliminator::isVararg);
		l.prog.getFunctions().addAll(newFunctions);
		for (ImClass c : l.prog.getClasses()) {
			c.getMethods().removeIf(m -> isVararg(m.getImplementation()));
			for (ImMethod m : c.getMethods()) {
				m.getSubMethods().removeIf(sub -> isVararg(sub.getImplementation()));
			}
		}
	}

	/**
	 * The method for n trailing arguments made from the vararg method m: it sits in m's class next to m,
	 * its implementation is the copy of m's for n, and the methods overriding it are those made in the same
	 * way from the methods overriding m, so a call dispatches over the same classes.
	 */
	private ImMethod specializeMethod(ImMethod m, int n) {
		Map<Integer, ImMethod> byCount = methodSpecs.computeIfAbsent(m, k -> new HashMap<>());
		ImMethod existing = byCount.get(n);
		if (existing != null) {
			return existing;
		}
		ImClass c = JassLowering.classOfMethod(m);
		ImMethod m2 = JassIm.ImMethod(m.getTrace(), JassIm.ImClassType(c, JassIm.ImTypeArguments()), m.getName() + "_" + n,
				specialize(m.getImplementation(), n), new ArrayList<>(), m.getIsAbstract());
		byCount.put(n, m2);
		c.getMethods().add(m2);
		for (ImMethod sub : m.getSubMethods()) {
			m2.getSubMethods().add(specializeMethod(sub, n));
		}
		return m2;
	}

	/** The copy of the vararg function f for n trailing arguments. */
	private ImFunction specialize(ImFunction f, int n) {
		Map<Integer, ImFunction> byCount = specs.computeIfAbsent(f, k -> new HashMap<>());
		ImFunction existing = byCount.get(n);
		if (existing != null) {
			return existing;
		}
		ImFunction g = f.copyWithRefs();
		g.setName(f.getName() + "_" + n);
		ImVar rest = g.getParameters().remove(g.getParameters().size() - 1);
		ImType entry = ((ImArrayType) rest.getType()).getEntryType();
		List<ImVar> params = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			ImVar p = JassIm.ImVar(rest.getTrace(), entry, rest.getName() + "_" + i, false);
			params.add(p);
			g.getParameters().add(p);
		}
		byCount.put(n, g);
		origin.put(g, f);
		newFunctions.add(g);
		todo.add(g);
		while (true) {
			List<ImVarargLoop> loops = JassLowering.collect(g.getBody(), ImVarargLoop.class);
			if (loops.isEmpty()) {
				break;
			}
			unroll(g, loops.get(0), params);
		}
		return g;
	}

	private void unroll(ImFunction g, ImVarargLoop loop, List<ImVar> params) {
		ImVar loopVar = loop.getLoopVar();
		if (JassLowering.functionOf(loopVar) != g) {
			// not declared as a local of this copy: give the copy its own variable
			ImVar v = JassLowering.addLocal(g, loopVar.getType(), loopVar.getName());
			for (ImVarAccess a : JassLowering.collect(g.getBody(), ImVarAccess.class)) {
				if (a.getVar() == loopVar) {
					a.setVar(v);
				}
			}
			loopVar = v;
		}
		List<ImStmt> stmts = new ArrayList<>();
		for (ImVar p : params) {
			stmts.add(JassIm.ImSet(loop.getTrace(), JassIm.ImVarAccess(loopVar), JassIm.ImVarAccess(p)));
			for (ImStmt s : loop.getBody()) {
				stmts.add(s.copy());
			}
		}
		if (leavesLoop(loop.getBody())) {
			stmts.add(JassIm.ImExitwhen(loop.getTrace(), JassIm.ImBoolVal(true)));
			loop.replaceBy(JassIm.ImLoop(loop.getTrace(), JassIm.ImStmts(stmts)));
		} else {
			JassLowering.replaceStmt(loop, stmts);
		}
	}

	/** Whether e holds an exitwhen that is not inside a nested loop. */
	private static boolean leavesLoop(Element e) {
		if (e instanceof ImExitwhen) {
			return true;
		}
		if (e instanceof ImLoop || e instanceof ImVarargLoop) {
			return false;
		}
		for (int i = 0; i < e.size(); i++) {
			if (leavesLoop(e.get(i))) {
				return true;
			}
		}
		return false;
	}
}
