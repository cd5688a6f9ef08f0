package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;

/**
 * The type of an expression whose type could not be determined; an error was reported for it already. It
 * fits everywhere, so that one error does not cause more.
 */
public final class WurstTypeUnknown extends WurstType {

	private static final WurstTypeUnknown INSTANCE = new WurstTypeUnknown("unknown");

	private final String name;

	public WurstTypeUnknown(String name) {
		this.name = name;
	}

	public static WurstTypeUnknown instance() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		return true;
	}

	@Override
	public boolean isNullable() {
		return true;
	}
}
