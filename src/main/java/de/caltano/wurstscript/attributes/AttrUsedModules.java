/*
 * Lists the distinct modules that a class or module uses directly, in the order of their first
 * use. Uses that do not resolve are skipped, and a module used twice appears once.
 */
package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.ast.ClassOrModule;
import de.caltano.wurstscript.ast.ModuleDef;
import de.caltano.wurstscript.ast.ModuleUse;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the modules that a class or module uses directly.
 */
public final class AttrUsedModules {

	private AttrUsedModules() {
	}

	public static ImmutableCollection<ModuleDef> calculate(ClassOrModule c) {
		List<ModuleDef> result = new ArrayList<>();
		for (ModuleUse u : c.getModuleUses()) {
			ModuleDef m = u.attrModuleDef();
			// The null test drops uses whose module could not be resolved; contains keeps only the
			// first use of each module.
			if (m != null && !result.contains(m)) {
				result.add(m);
			}
		}
		return ImmutableList.copyOf(result);
	}
}
