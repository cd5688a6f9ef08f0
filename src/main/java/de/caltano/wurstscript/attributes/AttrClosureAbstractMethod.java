package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.attributes.names.FuncLink;

/**
 * Finds the abstract method that a closure implements.
 */
public final class AttrClosureAbstractMethod {

	public static FuncLink calculate(ExprClosure e) {
		throw new UnsupportedOperationException("open");
	}
}
