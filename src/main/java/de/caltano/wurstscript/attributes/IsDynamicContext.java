package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Element;

/**
 * Tells whether an element is in a dynamic context.
 */
public final class IsDynamicContext {

	public static boolean calculate(Element e) {
		throw new UnsupportedOperationException("open");
	}
}
