package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.types.WurstType;

/**
 * Computes the type that the context of an expression expects.
 */
public final class AttrExprExpectedType {

	public static WurstType calculate(Expr e) {
		throw new UnsupportedOperationException("open");
	}

	public static WurstType normalizedType(Expr e) {
		throw new UnsupportedOperationException("open");
	}

	public static WurstType afterOverloading(Expr e) {
		throw new UnsupportedOperationException("open");
	}
}
