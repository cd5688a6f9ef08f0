package de.caltano.wurstscript.attributes.names;

import com.google.common.collect.ImmutableMultimap;
import de.caltano.wurstscript.ast.WScope;

/**
 * Computes the type names that a scope defines.
 */
public final class TypeNameLinks {

	public static ImmutableMultimap<String, TypeLink> calculate(WScope scope) {
		throw new UnsupportedOperationException("open");
	}
}
