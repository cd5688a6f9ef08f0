package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;

/**
 * The integer type (int in Wurst, integer in Jass); an int can be used where a real is expected.
 */
public final class WurstTypeInt extends WurstType {

	private static final WurstTypeInt INSTANCE = new WurstTypeInt();

	private WurstTypeInt() {
	}

	public static WurstTypeInt instance() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return "int";
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		return other instanceof WurstTypeInt || other instanceof WurstTypeReal;
	}

	@Override
	public boolean isCastableToInt() {
		return true;
	}
}
