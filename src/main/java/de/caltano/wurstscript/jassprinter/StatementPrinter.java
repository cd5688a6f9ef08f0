package de.caltano.wurstscript.jassprinter;

import de.caltano.wurstscript.jassAst.JassStatement;

/**
 * Prints Jass statements.
 */
public final class StatementPrinter {

	private StatementPrinter() {
	}

	/** Appends s to sb at the given indentation. */
	public static void print(JassStatement s, StringBuilder sb, int indent, boolean withSpace) {
		throw new UnsupportedOperationException("open");
	}
}
