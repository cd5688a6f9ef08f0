package de.caltano.wurstscript.luaAst;

/**
 * Operator of a unary expression. It is a child node of that expression.
 */
public interface LuaOpUnary extends Element {

	@Override
	Element getParent();

	@Override
	LuaOpUnary copy();

	@Override
	LuaOpUnary copyWithRefs();

	@Override
	void print(StringBuilder sb, int indent);

}
