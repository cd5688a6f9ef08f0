package de.caltano.wurstscript.translation.imtranslation.purity;

import de.caltano.wurstscript.jassIm.Element;

/**
 * The purity of intermediate expressions and statements.
 */
public final class PurityLevels {

	private PurityLevels() {
	}

	/** The purity level of e. */
	public static PurityLevel calculate(Element e) {
		throw new UnsupportedOperationException("open");
	}
}
