package de.caltano.wurstscript.attributes.names;

import com.google.common.collect.ImmutableMultimap;
import de.caltano.wurstscript.ast.WPackage;

/**
 * Computes the names and type names that a package exports.
 */
public final class Exports {

	public static ImmutableMultimap<String, DefLink> exportedNameLinks(WPackage p) {
		throw new UnsupportedOperationException("open");
	}

	public static ImmutableMultimap<String, TypeLink> exportedTypeNameLinks(WPackage p) {
		throw new UnsupportedOperationException("open");
	}
}
