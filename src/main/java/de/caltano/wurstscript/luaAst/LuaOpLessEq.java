package de.caltano.wurstscript.luaAst;

/**
 * Binary operator <=. It carries no data, only its parent link.
 */
public interface LuaOpLessEq extends LuaOpBinary, Element {

	Element getParent();


	@Override
	LuaOpLessEq copy();

	@Override
	LuaOpLessEq copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
