package de.caltano.wurstscript.jassprinter;

import de.caltano.wurstscript.jassAst.JassOp;

/**
 * Prints Jass operators.
 */
public final class OpPrinter {

	private OpPrinter() {
	}

	/** The source text of op. */
	public static String asString(JassOp op) {
		throw new UnsupportedOperationException("open");
	}

	/** Appends op to sb. */
	public static void print(JassOp op, StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight) {
		throw new UnsupportedOperationException("open");
	}
}
