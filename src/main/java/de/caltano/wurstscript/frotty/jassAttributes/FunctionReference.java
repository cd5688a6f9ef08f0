package de.caltano.wurstscript.frotty.jassAttributes;

import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassExprFuncRef;

/**
 * The function that a Jass function reference names.
 */
public final class FunctionReference {

	private FunctionReference() {
	}

	/** The function referenced by e; null when e names no function. */
	public static JassFunction get(JassExprFuncRef e) {
		return e.attrFuncDef();
	}
}
