package de.caltano.wurstscript;

import de.caltano.wurstscript.ast.ClassOrModuleOrModuleInstanciation;
import de.caltano.wurstscript.ast.ModuleInstanciations;

/**
 * Expands the module uses of classes and modules into module instantiations.
 */
public final class ModuleExpander {

	private ModuleExpander() {
	}

	/** The module instantiations that the module uses of c expand to. */
	public static ModuleInstanciations expandModules(ClassOrModuleOrModuleInstanciation c) {
		throw new UnsupportedOperationException("open");
	}
}
