package de.caltano.wurstscript.attributes.names;

import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.ast.WScope;

/**
 * Link to a function definition.
 */
public class FuncLink extends DefLink {

	public static FuncLink create(FunctionDefinition func, WScope definedIn) {
		throw new UnsupportedOperationException("open");
	}
}
