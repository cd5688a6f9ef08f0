package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.CompoundStatement;
import de.caltano.wurstscript.ast.WStatement;
import de.caltano.wurstscript.ast.WStatements;
import java.util.List;

/**
 * Computes the control flow between statements.
 */
public final class Flow {

	public static List<WStatement> getNext(WStatement s) {
		throw new UnsupportedOperationException("open");
	}

	public static List<WStatement> getPrevious(WStatement s) {
		throw new UnsupportedOperationException("open");
	}

	/** The position of s in the statement list that holds it, or -1 when no statement list holds it. */
	public static int getListIndex(WStatement s) {
		if (s.getParent() instanceof WStatements) {
			WStatements statements = (WStatements) s.getParent();
			for (int i = 0; i < statements.size(); i++) {
				if (statements.get(i) == s) {
					return i;
				}
			}
		}
		return -1;
	}

	public static List<WStatement> getAfterBody(CompoundStatement s) {
		throw new UnsupportedOperationException("open");
	}
}
