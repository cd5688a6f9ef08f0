/*
 * Contract for an atomic expression whose content is a string of Lua code, with copy methods
 * returning LuaLiteral.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaLiteral extends LuaExprAtomic, Element {

	void setLuaCode(String luaCode);

	String getLuaCode();

	Element getParent();


	@Override
	LuaLiteral copy();

	@Override
	LuaLiteral copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
