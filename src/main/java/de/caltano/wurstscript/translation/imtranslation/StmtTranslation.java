package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImStmt;

/**
 * Translates statements of the source tree to intermediate statements.
 */
public final class StmtTranslation {

	private StmtTranslation() {
	}

	/** The intermediate statement for s, inside function f. */
	public static ImStmt translate(Element s, ImTranslator translator, ImFunction f) {
		throw new UnsupportedOperationException("open");
	}
}
