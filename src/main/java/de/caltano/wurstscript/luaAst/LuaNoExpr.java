package de.caltano.wurstscript.luaAst;

/**
 * Placeholder for an absent expression. It carries no data, only its parent link.
 */
public interface LuaNoExpr extends LuaExprOpt, Element {

	Element getParent();


	@Override
	LuaNoExpr copy();

	@Override
	LuaNoExpr copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
