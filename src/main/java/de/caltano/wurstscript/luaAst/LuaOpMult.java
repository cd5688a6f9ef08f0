package de.caltano.wurstscript.luaAst;

/**
 * Binary operator *. It carries no data, only its parent link.
 */
public interface LuaOpMult extends LuaOpBinary, Element {

	Element getParent();


	@Override
	LuaOpMult copy();

	@Override
	LuaOpMult copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
