package de.caltano.wurstscript.translation.lua.translation;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.luaAst.LuaStatement;
import java.util.List;

/**
 * Translates intermediate statements to Lua.
 */
public final class StmtTranslation {

	private StmtTranslation() {
	}

	/** Appends the Lua statements for s to res. */
	public static void translate(Element s, List<LuaStatement> res, LuaTranslator translator) {
		throw new UnsupportedOperationException("open");
	}
}
