package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImLExpr;

/**
 * Flattens intermediate expressions into statements and a side-effect free rest.
 */
public final class Flatten {

	private Flatten() {
	}

	/** Flattens e inside function f. */
	public static Result flatten(Element e, ImTranslator translator, ImFunction f) {
		throw new UnsupportedOperationException("open");
	}

	/** Flattens the assignable expression e inside function f. */
	public static ResultL flattenL(ImLExpr e, ImTranslator translator, ImFunction f) {
		throw new UnsupportedOperationException("open");
	}

	/** Flattens the body of f. */
	public static void flattenFunc(ImFunction f, ImTranslator translator) {
		throw new UnsupportedOperationException("open");
	}

	/** The statements that a flattened expression needs, and the side-effect free expression left. */
	public static class Result {
	}

	/** Like {@link Result}, for an assignable expression. */
	public static class ResultL {
	}
}
