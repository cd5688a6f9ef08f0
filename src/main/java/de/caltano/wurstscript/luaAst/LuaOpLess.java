package de.caltano.wurstscript.luaAst;

/**
 * Binary operator <. It carries no data, only its parent link.
 */
public interface LuaOpLess extends LuaOpBinary, Element {

	Element getParent();


	@Override
	LuaOpLess copy();

	@Override
	LuaOpLess copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
