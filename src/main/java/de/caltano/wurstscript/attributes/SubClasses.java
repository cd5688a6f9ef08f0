package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ConstructorDef;

/**
 * Finds the super constructor that a constructor calls.
 */
public final class SubClasses {

	public static ConstructorDef getSuperConstructor(ConstructorDef c) {
		throw new UnsupportedOperationException("open");
	}
}
