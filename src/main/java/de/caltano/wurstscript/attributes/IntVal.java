package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ExprIntVal;

/**
 * Reads the value of integer literals.
 */
public final class IntVal {

	public static int getValI(ExprIntVal e) {
		throw new UnsupportedOperationException("open");
	}
}
