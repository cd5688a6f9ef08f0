package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.NameDef;

/**
 * Tells whether a definition is a dynamic class member.
 */
public final class AttrIsClassMember {

	public static boolean calculate(NameDef def) {
		throw new UnsupportedOperationException("open");
	}
}
