package de.caltano.wurstscript.frotty.jassAttributes;

import de.caltano.wurstscript.jassAst.JassStmtSet;
import de.caltano.wurstscript.jassAst.JassStmtSetArray;

/**
 * The statement defining the variable that a Jass set statement assigns.
 */
public final class VariableDefinition {

	private VariableDefinition() {
	}

	/** The defining statement for s. */
	public static JassStmtSet get(JassStmtSet s) {
		throw new UnsupportedOperationException("open");
	}

	/** The defining statement for s. */
	public static JassStmtSetArray get(JassStmtSetArray s) {
		throw new UnsupportedOperationException("open");
	}
}
