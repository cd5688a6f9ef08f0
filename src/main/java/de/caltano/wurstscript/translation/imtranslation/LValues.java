package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.ImLExpr;

/**
 * Assignment targets among intermediate expressions.
 */
public final class LValues {

	private LValues() {
	}

	/** Whether e is assigned to. */
	public static boolean isUsedAsLValue(ImLExpr e) {
		throw new UnsupportedOperationException("open");
	}
}
