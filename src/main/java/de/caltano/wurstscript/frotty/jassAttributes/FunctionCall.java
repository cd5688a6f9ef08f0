package de.caltano.wurstscript.frotty.jassAttributes;

import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassExprFunctionCall;
import de.caltano.wurstscript.jassAst.JassStmtCall;

/**
 * The function that a Jass call names.
 */
public final class FunctionCall {

	private FunctionCall() {
	}

	/** The function called by the expression. */
	public static JassFunction get(JassExprFunctionCall e) {
		throw new UnsupportedOperationException("open");
	}

	/** The function called by the statement. */
	public static JassFunction get(JassStmtCall s) {
		throw new UnsupportedOperationException("open");
	}
}
