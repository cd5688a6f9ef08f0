package de.caltano.wurstscript.translation.lua.translation;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.luaAst.LuaExpr;

/**
 * Translates intermediate expressions to Lua.
 */
public final class ExprTranslation {

	private ExprTranslation() {
	}

	/** The Lua expression for e. */
	public static LuaExpr translate(Element e, LuaTranslator translator) {
		throw new UnsupportedOperationException("open");
	}
}
