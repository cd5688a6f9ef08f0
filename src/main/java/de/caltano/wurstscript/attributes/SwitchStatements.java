package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.SwitchStmt;
import java.util.List;

/**
 * Checks whether switch statements handle all cases.
 */
public final class SwitchStatements {

	public static boolean handlesAllCases(SwitchStmt s) {
		throw new UnsupportedOperationException("open");
	}

	public static List<String> unhandledCases(SwitchStmt s) {
		throw new UnsupportedOperationException("open");
	}
}
