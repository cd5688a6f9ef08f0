package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ModuleDef;
import de.caltano.wurstscript.ast.ModuleInstanciation;

/**
 * Finds the module that a module instantiation originates from.
 */
public final class AttrModuleInstanciations {

	public static ModuleDef getModuleOrigin(ModuleInstanciation m) {
		throw new UnsupportedOperationException("open");
	}
}
