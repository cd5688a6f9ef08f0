package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Element;

/**
 * Describes the path of an element in the tree.
 */
public final class PathDescription {

	public static String get(Element e) {
		throw new UnsupportedOperationException("open");
	}
}
