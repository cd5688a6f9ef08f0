package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.intermediatelang.ILconst;

/**
 * The default value of an intermediate type.
 */
public final class DefaultValue {

	private DefaultValue() {
	}

	/** The default value of t. */
	public static ILconst get(ImType t) {
		throw new UnsupportedOperationException("open");
	}
}
