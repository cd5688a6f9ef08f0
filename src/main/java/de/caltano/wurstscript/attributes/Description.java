package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Element;

/**
 * Describes elements in plain text.
 */
public final class Description {

	public static String description(Element e) {
		throw new UnsupportedOperationException("open");
	}
}
