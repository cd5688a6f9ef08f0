package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.Element;

/**
 * Prints intermediate trees.
 */
public final class ImPrinter {

	private ImPrinter() {
	}

	/** Appends e to sb at the given indentation. */
	public static void print(Element e, Appendable sb, int indent) {
		throw new UnsupportedOperationException("open");
	}

	/** The printed form of e. */
	public static String asString(Element e) {
		throw new UnsupportedOperationException("open");
	}
}
