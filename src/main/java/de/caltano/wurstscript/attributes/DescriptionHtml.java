package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Element;

/**
 * Describes elements in HTML.
 */
public final class DescriptionHtml {

	public static String description(Element e) {
		throw new UnsupportedOperationException("open");
	}
}
