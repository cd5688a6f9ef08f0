package de.caltano.wurstscript.luaAst;

/**
 * Binary operator >=. It carries no data, only its parent link.
 */
public interface LuaOpGreaterEq extends LuaOpBinary, Element {

	Element getParent();


	@Override
	LuaOpGreaterEq copy();

	@Override
	LuaOpGreaterEq copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
