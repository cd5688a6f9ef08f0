package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.types.WurstType;

/**
 * Computes the type of an expression.
 */
public final class AttrExprType {

	public static WurstType calculate(Expr e) {
		throw new UnsupportedOperationException("open");
	}

	public static WurstType normalizedType(Expr e) {
		throw new UnsupportedOperationException("open");
	}
}
