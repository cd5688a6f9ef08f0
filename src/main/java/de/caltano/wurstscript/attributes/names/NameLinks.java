package de.caltano.wurstscript.attributes.names;

import com.google.common.collect.ImmutableMultimap;
import de.caltano.wurstscript.ast.WScope;

/**
 * Computes the names that a scope defines.
 */
public final class NameLinks {

	public static ImmutableMultimap<String, DefLink> calculate(WScope scope) {
		throw new UnsupportedOperationException("open");
	}
}
