package de.caltano.wurstscript.luaAst;

/**
 * Binary operator .. (string concatenation). It carries no data, only its parent link.
 */
public interface LuaOpConcat extends LuaOpBinary, Element {

	Element getParent();


	@Override
	LuaOpConcat copy();

	@Override
	LuaOpConcat copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
