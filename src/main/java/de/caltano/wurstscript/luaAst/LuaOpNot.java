package de.caltano.wurstscript.luaAst;

/**
 * Unary operator not. It carries no data, only its parent link.
 */
public interface LuaOpNot extends LuaOpUnary, Element {

	Element getParent();


	@Override
	LuaOpNot copy();

	@Override
	LuaOpNot copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
