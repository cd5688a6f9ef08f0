package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableCollection;
import de.caltano.wurstscript.ast.ClassOrModule;
import de.caltano.wurstscript.ast.ModuleDef;

/**
 * Computes the modules that a class or module uses.
 */
public final class AttrUsedModules {

	public static ImmutableCollection<ModuleDef> calculate(ClassOrModule c) {
		throw new UnsupportedOperationException("open");
	}
}
