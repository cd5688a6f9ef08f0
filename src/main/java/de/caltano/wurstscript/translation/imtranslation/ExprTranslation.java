package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.LExpr;
import de.caltano.wurstscript.ast.NoExpr;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImLExpr;

/**
 * Translates expressions of the source tree to intermediate expressions.
 */
public final class ExprTranslation {

	private ExprTranslation() {
	}

	/** The intermediate expression for e, inside function f. */
	public static ImExpr translate(Expr e, ImTranslator translator, ImFunction f) {
		throw new UnsupportedOperationException("open");
	}

	/** The intermediate form of an absent expression. */
	public static ImExprOpt translate(NoExpr e, ImTranslator translator, ImFunction f) {
		throw new UnsupportedOperationException("open");
	}

	/** The intermediate assignable expression for e. */
	public static ImLExpr translateLvalue(LExpr e, ImTranslator translator, ImFunction f) {
		throw new UnsupportedOperationException("open");
	}
}
