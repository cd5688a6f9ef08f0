package de.caltano.wurstscript.luaAst;

/**
 * Binary operator or (short-circuit). It carries no data, only its parent link.
 */
public interface LuaOpOr extends LuaOpBinary, Element {

	Element getParent();


	@Override
	LuaOpOr copy();

	@Override
	LuaOpOr copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
