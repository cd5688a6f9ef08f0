package de.caltano.wurstscript.luaAst;

/**
 * Binary operator / (float division). It carries no data, only its parent link.
 */
public interface LuaOpDiv extends LuaOpBinary, Element {

	Element getParent();


	@Override
	LuaOpDiv copy();

	@Override
	LuaOpDiv copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
