package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import de.caltano.wurstscript.ast.WPackage;

/**
 * Computes the initialization dependencies of packages.
 */
public final class InitOrder {

	public static ImmutableList<WPackage> initDependencies(WPackage p) {
		throw new UnsupportedOperationException("open");
	}

	public static ImmutableList<WPackage> initDependenciesTransitive(WPackage p) {
		throw new UnsupportedOperationException("open");
	}

	public static ImmutableCollection<WPackage> importedPackagesTrans(WPackage p) {
		throw new UnsupportedOperationException("open");
	}
}
