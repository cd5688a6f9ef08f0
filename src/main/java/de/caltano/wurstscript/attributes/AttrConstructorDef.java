package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ConstructorDef;
import de.caltano.wurstscript.ast.ExprNewObject;

/**
 * Finds the constructor that a new-expression calls.
 */
public final class AttrConstructorDef {

	public static ConstructorDef calculate(ExprNewObject e) {
		throw new UnsupportedOperationException("open");
	}
}
