package de.caltano.wurstscript.translation.lua.translation;

/**
 * Translates an intermediate program into a Lua program.
 */
public class LuaTranslator {
}
