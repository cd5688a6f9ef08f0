package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.StructureDef;

/**
 * Computes the nesting level of structure definitions.
 */
public final class Level {

	public static int get(StructureDef s) {
		throw new UnsupportedOperationException("open");
	}
}
