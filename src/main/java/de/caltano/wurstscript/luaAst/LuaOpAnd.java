package de.caltano.wurstscript.luaAst;

/**
 * Binary operator and (short-circuit). It carries no data, only its parent link.
 */
public interface LuaOpAnd extends LuaOpBinary, Element {

	Element getParent();


	@Override
	LuaOpAnd copy();

	@Override
	LuaOpAnd copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
