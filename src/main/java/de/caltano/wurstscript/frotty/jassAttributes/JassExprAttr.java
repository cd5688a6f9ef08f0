package de.caltano.wurstscript.frotty.jassAttributes;

import de.caltano.wurstscript.jassAst.JassExpr;

/**
 * The Jass type name of a Jass expression.
 */
public final class JassExprAttr {

	private JassExprAttr() {
	}

	/** The name of the Jass type of e. */
	public static String getType(JassExpr e) {
		throw new UnsupportedOperationException("open");
	}
}
