package de.caltano.wurstscript.luaAst;

/**
 * Array access: the expression left indexed by the expressions in indexes; both are children.
 */
public interface LuaExprArrayAccess extends LuaExpr, Element {

	void setLeft(LuaExpr left);

	LuaExpr getLeft();

	void setIndexes(LuaExprlist indexes);

	LuaExprlist getIndexes();

	Element getParent();


	@Override
	LuaExprArrayAccess copy();

	@Override
	LuaExprArrayAccess copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
