/*
 * Builds the map from each configured package to its configuration package by matching package
 * names of the model; a configuration package whose base package does not exist gets an error at
 * its name and no map entry.
 */
package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableMap;

import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.ast.WurstModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps packages to the configuration packages that override them: a package named {@code X_config}
 * configures the package {@code X}.
 */
public final class CofigOverridePackages {

	public static final String CONFIG_SUFFIX = "_config";

	private CofigOverridePackages() {
	}

	public static ImmutableMap<WPackage, WPackage> calculate(WurstModel model) {
		Map<WPackage, WPackage> result = new LinkedHashMap<>();
		ImmutableMap<String, WPackage> packages = model.attrPackages();
		for (WPackage p : packages.values()) {
			String name = p.getName();
			// The length check skips a package named just "_config", which would strip to an empty
			// name; "Foo_config" (10 chars, suffix 7) strips to "Foo".
			if (name.endsWith(CONFIG_SUFFIX) && name.length() > CONFIG_SUFFIX.length()) {
				WPackage configured = packages.get(name.substring(0, name.length() - CONFIG_SUFFIX.length()));
				if (configured != null) {
					result.put(configured, p);
				} else {
					p.getNameId().addError("Could not find the package " + name.substring(0,
							name.length() - CONFIG_SUFFIX.length()) + " that " + name + " configures.");
				}
			}
		}
		// The copy keeps the insertion order, which follows the iteration order of attrPackages.
		return ImmutableMap.copyOf(result);
	}
}
