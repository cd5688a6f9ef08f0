package de.caltano.wurstscript.translation.lua.printing;

import de.caltano.wurstscript.luaAst.Element;

/**
 * Prints Lua trees.
 */
public final class LuaPrinter {

	private LuaPrinter() {
	}

	/** Appends e to sb at the given indentation. */
	public static void print(Element e, StringBuilder sb, int indent) {
		throw new UnsupportedOperationException("open");
	}
}
