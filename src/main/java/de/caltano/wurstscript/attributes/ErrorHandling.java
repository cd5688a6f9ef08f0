package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Element;

/**
 * Reports errors and warnings against elements.
 */
public final class ErrorHandling {

	public static void addError(Element e, String msg) {
		throw new UnsupportedOperationException("open");
	}

	public static void addWarning(Element e, String msg) {
		throw new UnsupportedOperationException("open");
	}

	public static ErrorHandler getErrorHandler(Element e) {
		throw new UnsupportedOperationException("open");
	}
}
