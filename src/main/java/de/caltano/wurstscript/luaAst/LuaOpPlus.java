package de.caltano.wurstscript.luaAst;

/**
 * Binary operator +. It carries no data, only its parent link.
 */
public interface LuaOpPlus extends LuaOpBinary, Element {

	Element getParent();


	@Override
	LuaOpPlus copy();

	@Override
	LuaOpPlus copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
