package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ModuleDef;
import de.caltano.wurstscript.ast.ModuleUse;

/**
 * Resolves the module that a module use refers to.
 */
public final class AttrModuleDef {

	public static ModuleDef calculate(ModuleUse m) {
		throw new UnsupportedOperationException("open");
	}
}
