package de.caltano.wurstscript.jassprinter;

import de.caltano.wurstscript.jassAst.JassNative;
import de.caltano.wurstscript.jassAst.JassTypeDef;

/**
 * Prints Jass programs.
 */
public final class JassPrinter {

	private JassPrinter() {
	}

	/** Appends the native declaration n to sb. */
	public static void printNative(JassNative n, StringBuilder sb, boolean withSpace) {
		throw new UnsupportedOperationException("open");
	}

	/** Appends the type definition t to sb. */
	public static void printTypeDef(JassTypeDef t, StringBuilder sb, boolean withSpace) {
		throw new UnsupportedOperationException("open");
	}
}
