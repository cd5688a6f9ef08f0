package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.intermediatelang.ILconst;

/**
 * Computes the constant value of an expression.
 */
public final class AttrConstantValue {

	public static ILconst calculate(Expr e) {
		throw new UnsupportedOperationException("open");
	}
}
