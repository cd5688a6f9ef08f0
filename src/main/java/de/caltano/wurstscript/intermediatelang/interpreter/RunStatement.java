package de.caltano.wurstscript.intermediatelang.interpreter;

import de.caltano.wurstscript.jassIm.Element;

/**
 * Executes intermediate statements in the interpreter.
 */
public final class RunStatement {

	private RunStatement() {
	}

	/** Executes s. */
	public static void run(Element s, ProgramState globalState, LocalState localState) {
		throw new UnsupportedOperationException("open");
	}
}
