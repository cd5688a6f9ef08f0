package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassAst.JassExpr;

/**
 * Translates intermediate expressions to Jass.
 */
public final class ExprTranslation {

	private ExprTranslation() {
	}

	/** The Jass expression for e. */
	public static JassExpr translate(Element e, ImToJassTranslator translator) {
		throw new UnsupportedOperationException("open");
	}
}
