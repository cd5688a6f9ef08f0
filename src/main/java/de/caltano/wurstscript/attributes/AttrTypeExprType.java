package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.OptTypeExpr;
import de.caltano.wurstscript.types.WurstType;

/**
 * Computes the type that a type expression denotes.
 */
public final class AttrTypeExprType {

	public static WurstType calculate(OptTypeExpr t) {
		throw new UnsupportedOperationException("open");
	}

	public static WurstType normalizedType(OptTypeExpr t) {
		throw new UnsupportedOperationException("open");
	}
}
