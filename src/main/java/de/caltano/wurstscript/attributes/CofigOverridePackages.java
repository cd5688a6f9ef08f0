package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableMap;
import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.ast.WurstModel;

/**
 * Maps packages to the configuration packages that override them.
 */
public final class CofigOverridePackages {

	public static ImmutableMap<WPackage, WPackage> calculate(WurstModel model) {
		throw new UnsupportedOperationException("open");
	}
}
