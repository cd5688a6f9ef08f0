package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.jassIm.ImFunction;

/**
 * Creates the intermediate function skeletons of source functions.
 */
public final class FuncSkeleton {

	private FuncSkeleton() {
	}

	/** Fills f with the parameters and signature of e. */
	public static void create(Element e, ImTranslator translator, ImFunction f) {
		throw new UnsupportedOperationException("open");
	}
}
