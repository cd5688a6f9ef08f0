package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassStatement;
import java.util.List;

/**
 * Translates intermediate statements to Jass.
 */
public final class StatementTranslation {

	private StatementTranslation() {
	}

	/** Appends the Jass statements for s to stmts. */
	public static void translate(Element s, List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator) {
		throw new UnsupportedOperationException("open");
	}
}
