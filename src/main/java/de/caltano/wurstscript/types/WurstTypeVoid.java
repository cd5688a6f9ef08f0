/*
 * Singleton type of calls to functions without a return type. Only another void is its supertype,
 * and isVoid returns true, which lets the validator skip a second report on values that are
 * already reported as void.
 */
package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;

/**
 * The type of calls to functions without a return type.
 */
public final class WurstTypeVoid extends WurstType {

	private static final WurstTypeVoid INSTANCE = new WurstTypeVoid();

	private WurstTypeVoid() {
	}

	public static WurstTypeVoid instance() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return "void";
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		return other instanceof WurstTypeVoid;
	}

	@Override
	public boolean isVoid() {
		return true;
	}
}
