package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.FunctionDefinition;

/**
 * Finds the function that a definition actually refers to.
 */
public final class OverriddenFunctions {

	public static FunctionDefinition getRealFuncDef(FunctionDefinition f) {
		throw new UnsupportedOperationException("open");
	}
}
