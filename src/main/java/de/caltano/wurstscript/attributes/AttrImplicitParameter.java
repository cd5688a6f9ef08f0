package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.OptExpr;

/**
 * Computes the implicit receiver of an expression.
 */
public final class AttrImplicitParameter {

	public static OptExpr getImplicitParameter(Expr e) {
		throw new UnsupportedOperationException("open");
	}
}
