/*
 * Singleton type of the null literal. It is a subtype of exactly the types whose isNullable
 * returns true, and it is nullable itself, so null also fits null.
 */
package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;

/**
 * The type of null, which fits every nullable type.
 */
public final class WurstTypeNull extends WurstType {

	private static final WurstTypeNull INSTANCE = new WurstTypeNull();

	private WurstTypeNull() {
	}

	public static WurstTypeNull instance() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return "null";
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		return other.isNullable();
	}

	@Override
	public boolean isNullable() {
		return true;
	}
}
