package de.caltano.wurstscript.luaAst;

/**
 * Break statement. It carries no data, only its parent link.
 */
public interface LuaBreak extends LuaStatement, Element {

	Element getParent();


	@Override
	LuaBreak copy();

	@Override
	LuaBreak copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
