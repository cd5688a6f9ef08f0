package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.jassIm.ImConst;

/**
 * Value equality of intermediate constants.
 */
public final class Equality {

	private Equality() {
	}

	/** Whether a and b denote the same value. */
	public static boolean equalValue(ImConst a, ImConst b) {
		throw new UnsupportedOperationException("open");
	}
}
