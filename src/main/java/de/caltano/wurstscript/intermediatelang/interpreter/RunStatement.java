/*
 * Runs intermediate-language statements for the interpreter by dispatching on the concrete node
 * type and recursing into nested blocks. Expressions are handed to EvaluateExpr. Globals and
 * objects live in the ProgramState, and the current function's locals live in the LocalState. Both
 * are passed unchanged through every recursive call, so an inner block writes to the same local
 * scope as the block around it.
 */
package de.caltano.wurstscript.intermediatelang.interpreter;

import de.caltano.wurstscript.intermediatelang.ILaddress;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.ILconstArray;
import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImExitwhen;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImIf;
import de.caltano.wurstscript.jassIm.ImLoop;
import de.caltano.wurstscript.jassIm.ImReturn;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImStmts;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarargLoop;
import de.caltano.wurstscript.jassIm.ImVars;

/**
 * Executes intermediate statements in the interpreter. A return and an exitwhen whose condition holds
 * leave through a ControlSignal, caught by the function call and the innermost loop.
 */
public final class RunStatement {

	/**
	 * Only static methods are offered, so no instance is ever created.
	 */
	private RunStatement() {
	}

	/** Executes s (a statement, a statement list or an expression standing as a statement). */
	public static void run(Element s, ProgramState globalState, LocalState localState) {
		ProgramState gs = globalState;
		LocalState ls = localState;
		if (s instanceof ImStmts stmts) {
			for (ImStmt x : stmts) {
				run(x, gs, ls);
			}
		} else if (s instanceof ImSet set) {
			// The target address is resolved before the right side is evaluated. Side effects of
			// index or receiver expressions on the left therefore happen before those on the
			// right.
			ILaddress target = EvaluateExpr.evaluateLvalue(set.getLeft(), gs, ls);
			target.set(EvaluateExpr.eval(set.getRight(), gs, ls));
		} else if (s instanceof ImIf imIf) {
			if (EvaluateExpr.toBool(EvaluateExpr.eval(imIf.getCondition(), gs, ls), gs, imIf)) {
				run(imIf.getThenBlock(), gs, ls);
			} else {
				run(imIf.getElseBlock(), gs, ls);
			}
		} else if (s instanceof ImLoop loop) {
			// The body repeats until an exit signal arrives. Without an exitwhen that fires, or a
			// return or exception, this never ends.
			while (true) {
				try {
					run(loop.getBody(), gs, ls);
				} catch (ControlSignal sig) {
					// Only the exit signal is consumed here, so an exitwhen inside nested loops
					// leaves just the innermost one.
					if (sig.isExit()) {
						break;
					}
					// Any other signal, such as a return, is rethrown so it reaches the enclosing
					// function call. Exceptions that are not ControlSignal are not caught at all.
					throw sig;
				}
			}
		} else if (s instanceof ImExitwhen ew) {
			if (EvaluateExpr.toBool(EvaluateExpr.eval(ew.getCondition(), gs, ls), gs, ew)) {
				throw ControlSignal.EXIT;
			}
		} else if (s instanceof ImReturn r) {
			// A return without an expression carries null as its value.
			ILconst value = r.getReturnValue() instanceof ImExpr e ? EvaluateExpr.eval(e, gs, ls) : null;
			throw ControlSignal.ret(value);
		} else if (s instanceof ImVarargLoop vl) {
			runVarargLoop(vl, gs, ls);
		} else if (s instanceof ImExpr e) {
			EvaluateExpr.eval(e, gs, ls);
		} else {
			// Node types not listed above fail at once instead of being skipped silently.
			throw new IllegalArgumentException("Not a statement: " + s.getClass().getSimpleName());
		}
	}

	/** Runs the body once per trailing argument of the current vararg call, with the loop variable set to it. */
	private static void runVarargLoop(ImVarargLoop vl, ProgramState gs, LocalState ls) {
		// The vararg values are read from the last parameter of the current function. A missing
		// function, an empty parameter list or a last parameter not holding an ILconstArray all
		// end in the fault below.
		ImFunction f = ls.getFunction();
		ImVars params = f == null ? null : f.getParameters();
		ILconst rest = params == null || params.isEmpty() ? null : ls.get(params.get(params.size() - 1));
		if (!(rest instanceof ILconstArray args)) {
			throw gs.fault(vl, "Vararg loop outside of a function with varargs.");
		}
		ImVar loopVar = vl.getLoopVar();
		// If the last parameter holds an array of length 3, the body runs three times with the
		// loop variable set to elements 0, 1 and 2. An empty array runs it zero times.
		for (int i = 0; i < args.length(); i++) {
			// The loop variable is an ordinary local in ls, so after the loop it still holds the
			// last value assigned to it.
			ls.set(loopVar, args.get(new int[] { i }));
			try {
				run(vl.getBody(), gs, ls);
			} catch (ControlSignal sig) {
				if (sig.isExit()) {
					break;
				}
				throw sig;
			}
		}
	}
}
