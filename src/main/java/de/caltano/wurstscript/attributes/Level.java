package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.StructureDef;

/**
 * Computes the nesting level of structure definitions: 1 for a structure at package level, one more for each
 * structure around it.
 */
public final class Level {

	private Level() {
	}

	public static int get(StructureDef s) {
		int level = 0;
		for (Element x = s; x != null; x = x.getParent()) {
			if (x instanceof StructureDef) {
				level++;
			}
		}
		return level;
	}
}
