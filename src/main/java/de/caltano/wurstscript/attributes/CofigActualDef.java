package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.NameDef;

/**
 * Finds the definition that a configuration overrides a definition with.
 */
public final class CofigActualDef {

	public static NameDef calculate(NameDef def) {
		throw new UnsupportedOperationException("open");
	}
}
