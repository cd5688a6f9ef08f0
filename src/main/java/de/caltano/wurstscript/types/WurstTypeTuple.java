/*
 * Type of a tuple's values, built anew for each use. Two tuple types are subtypes of each other
 * only when they hold the very same TupleDef, compared by identity rather than by name.
 */
package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.TupleDef;

/**
 * The type of the values of a tuple.
 */
public class WurstTypeTuple extends WurstType {

	private final TupleDef tupleDef;

	public WurstTypeTuple(TupleDef tupleDef) {
		this.tupleDef = tupleDef;
	}

	public TupleDef getTupleDef() {
		return tupleDef;
	}

	@Override
	public String getName() {
		return tupleDef.getName();
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		return other instanceof WurstTypeTuple && ((WurstTypeTuple) other).tupleDef == tupleDef;
	}
}
