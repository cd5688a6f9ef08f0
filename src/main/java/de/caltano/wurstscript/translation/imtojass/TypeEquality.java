package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.jassIm.ImType;

/**
 * Equality of intermediate types.
 */
public final class TypeEquality {

	private TypeEquality() {
	}

	/** Whether a and b are the same type. */
	public static boolean isEqualType(ImType a, ImType b) {
		throw new UnsupportedOperationException("open");
	}
}
