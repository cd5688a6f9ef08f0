package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.ImFunction;
import java.util.Set;

/**
 * The functions that an intermediate function uses.
 */
public final class UsedFunctions {

	private UsedFunctions() {
	}

	/** The functions used by f. */
	public static Set<ImFunction> calculate(ImFunction f) {
		throw new UnsupportedOperationException("open");
	}
}
