/*
 * Singleton real type. isSubtypeOfIntern accepts only another real, so here a real never fits int
 * or any other type.
 */
package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;

/**
 * The real number type.
 */
public final class WurstTypeReal extends WurstType {

	private static final WurstTypeReal INSTANCE = new WurstTypeReal();

	private WurstTypeReal() {
	}

	public static WurstTypeReal instance() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return "real";
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		return other instanceof WurstTypeReal;
	}
}
