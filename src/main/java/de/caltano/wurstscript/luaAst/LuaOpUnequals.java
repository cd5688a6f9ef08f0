package de.caltano.wurstscript.luaAst;

/**
 * Binary operator ~=. It carries no data, only its parent link.
 */
public interface LuaOpUnequals extends LuaOpBinary, Element {

	Element getParent();


	@Override
	LuaOpUnequals copy();

	@Override
	LuaOpUnequals copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
