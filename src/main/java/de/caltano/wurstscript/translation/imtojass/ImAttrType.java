package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImType;

/**
 * The type of intermediate expressions.
 */
public final class ImAttrType {

	private ImAttrType() {
	}

	/** The type of e. */
	public static ImType getType(Element e) {
		throw new UnsupportedOperationException("open");
	}
}
