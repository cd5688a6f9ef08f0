package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImVar;
import java.util.Set;

/**
 * The variables that an intermediate function uses.
 */
public final class UsedVariables {

	private UsedVariables() {
	}

	/** The variables used by f. */
	public static Set<ImVar> calculate(ImFunction f) {
		throw new UnsupportedOperationException("open");
	}

	/** The variables read by f. */
	public static Set<ImVar> calculateReadVars(ImFunction f) {
		throw new UnsupportedOperationException("open");
	}
}
