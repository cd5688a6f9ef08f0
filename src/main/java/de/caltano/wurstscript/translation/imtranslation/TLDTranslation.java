package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.ast.Element;

/**
 * Translates top-level declarations of the source tree.
 */
public final class TLDTranslation {

	private TLDTranslation() {
	}

	/** Translates the declaration e into the program of translator. */
	public static void translate(Element e, ImTranslator translator) {
		throw new UnsupportedOperationException("open");
	}
}
