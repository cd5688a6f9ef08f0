/*
 * Singleton string type. It is a subtype only of another string, and isNullable returns true, so
 * the null type's subtype check accepts string as a target.
 */
package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;

/**
 * The string type; null is a string value.
 */
public final class WurstTypeString extends WurstType {

	private static final WurstTypeString INSTANCE = new WurstTypeString();

	private WurstTypeString() {
	}

	public static WurstTypeString instance() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return "string";
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		return other instanceof WurstTypeString;
	}

	@Override
	public boolean isNullable() {
		return true;
	}
}
