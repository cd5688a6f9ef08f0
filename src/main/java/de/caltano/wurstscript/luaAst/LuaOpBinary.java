package de.caltano.wurstscript.luaAst;

/**
 * Operator of a binary expression. It is a child node of that expression.
 */
public interface LuaOpBinary extends Element {

	@Override
	Element getParent();

	@Override
	LuaOpBinary copy();

	@Override
	LuaOpBinary copyWithRefs();

	@Override
	void print(StringBuilder sb, int indent);

}
