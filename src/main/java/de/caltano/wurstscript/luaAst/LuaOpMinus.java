package de.caltano.wurstscript.luaAst;

/**
 * Operator -, both binary and unary, so this one node type appears in both positions. It carries no data, only its parent link.
 */
public interface LuaOpMinus extends LuaOpBinary, LuaOpUnary, Element {

	Element getParent();


	@Override
	LuaOpMinus copy();

	@Override
	LuaOpMinus copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
