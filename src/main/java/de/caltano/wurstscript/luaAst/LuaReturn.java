package de.caltano.wurstscript.luaAst;

/**
 * Return statement; the returned value is a child, and LuaNoExpr stands for no value.
 */
public interface LuaReturn extends LuaStatement, Element {

	void setReturnValue(LuaExprOpt returnValue);

	LuaExprOpt getReturnValue();

	Element getParent();


	@Override
	LuaReturn copy();

	@Override
	LuaReturn copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
