package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.parser.WPos;

/**
 * Computes source positions of elements.
 */
public final class AttrPos {

	public static WPos getPos(Element e) {
		throw new UnsupportedOperationException("open");
	}

	public static WPos getErrorPos(Element e) {
		throw new UnsupportedOperationException("open");
	}
}
