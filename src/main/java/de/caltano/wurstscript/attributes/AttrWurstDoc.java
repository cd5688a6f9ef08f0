package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Documentable;

/**
 * Extracts the documentation comment of a definition.
 */
public final class AttrWurstDoc {

	public static String getComment(Documentable d) {
		throw new UnsupportedOperationException("open");
	}
}
