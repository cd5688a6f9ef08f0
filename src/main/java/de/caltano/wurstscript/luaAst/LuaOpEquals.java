package de.caltano.wurstscript.luaAst;

/**
 * Binary operator ==. It carries no data, only its parent link.
 */
public interface LuaOpEquals extends LuaOpBinary, Element {

	Element getParent();


	@Override
	LuaOpEquals copy();

	@Override
	LuaOpEquals copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
