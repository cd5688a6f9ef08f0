package de.caltano.wurstscript.jassprinter;

import de.caltano.wurstscript.jassAst.JassExpr;

/**
 * Prints Jass expressions.
 */
public final class ExprPrinter {

	private ExprPrinter() {
	}

	/** Appends e to sb. */
	public static void print(JassExpr e, StringBuilder sb, boolean withSpace) {
		throw new UnsupportedOperationException("open");
	}
}
