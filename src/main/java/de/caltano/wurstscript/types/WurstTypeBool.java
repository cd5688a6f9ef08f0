/*
 * Singleton bool type whose subtype check accepts only bool, so a bool fits neither int nor real.
 */
package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;

/**
 * The boolean type (bool in Wurst, boolean in Jass).
 */
public final class WurstTypeBool extends WurstType {

	private static final WurstTypeBool INSTANCE = new WurstTypeBool();

	private WurstTypeBool() {
	}

	public static WurstTypeBool instance() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return "bool";
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		// The unknown type was already accepted by isSubtypeOf before this is reached.
		return other instanceof WurstTypeBool;
	}
}
