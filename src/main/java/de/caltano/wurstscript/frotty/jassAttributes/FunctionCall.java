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

	/** The function called by the expression; null when it calls a native or an undefined name. */
	public static JassFunction get(JassExprFunctionCall e) {
		return e.attrFuncDef();
	}

	/** The function called by the statement; null when it calls a native or an undefined name. */
	public static JassFunction get(JassStmtCall s) {
		return s.attrFuncDef();
	}
}
