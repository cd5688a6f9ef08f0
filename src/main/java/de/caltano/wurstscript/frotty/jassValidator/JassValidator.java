package de.caltano.wurstscript.frotty.jassValidator;

import de.caltano.wurstscript.jassAst.JassProg;

/**
 * Checks a Jass program for errors.
 */
public final class JassValidator {

	private JassValidator() {
	}

	/** Validates prog. */
	public static void validate(JassProg prog) {
		throw new UnsupportedOperationException("open");
	}
}
