package de.caltano.wurstscript.intermediatelang.interpreter;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImCompiletimeExpr;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.ILaddress;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Evaluates intermediate expressions in the interpreter.
 */
public final class EvaluateExpr {

	private EvaluateExpr() {
	}

	/** The value of e. */
	public static ILconst eval(Element e, ProgramState globalState, LocalState localState) {
		throw new UnsupportedOperationException("open");
	}

	/** The address that e denotes. */
	public static ILaddress evaluateLvalue(ImLExpr e, ProgramState globalState, LocalState localState) {
		throw new UnsupportedOperationException("open");
	}

	/** The holder of the result of a compile-time expression. */
	public static AtomicReference<ILconst> compiletimeEvaluationResult(ImCompiletimeExpr e) {
		throw new UnsupportedOperationException("open");
	}
}
