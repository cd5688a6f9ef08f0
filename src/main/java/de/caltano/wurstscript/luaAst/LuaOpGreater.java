package de.caltano.wurstscript.luaAst;

/**
 * Binary operator >. It carries no data, only its parent link.
 */
public interface LuaOpGreater extends LuaOpBinary, Element {

	Element getParent();


	@Override
	LuaOpGreater copy();

	@Override
	LuaOpGreater copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
