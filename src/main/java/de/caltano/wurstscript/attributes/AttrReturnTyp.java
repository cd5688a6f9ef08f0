package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.types.WurstType;

/**
 * Computes the return type of a function.
 */
public final class AttrReturnTyp {

	public static WurstType calculate(FunctionDefinition f) {
		throw new UnsupportedOperationException("open");
	}
}
