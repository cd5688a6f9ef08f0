/*
 * Singleton Jass type of function references; it fits only code and admits null. WurstTypeClosure
 * treats closures without parameters as subtypes of it.
 */
package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;

/**
 * The Jass type of function references.
 */
public final class WurstTypeCode extends WurstType {

	private static final WurstTypeCode INSTANCE = new WurstTypeCode();

	private WurstTypeCode() {
	}

	public static WurstTypeCode instance() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return "code";
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		return other instanceof WurstTypeCode;
	}

	@Override
	public boolean isNullable() {
		return true;
	}
}
