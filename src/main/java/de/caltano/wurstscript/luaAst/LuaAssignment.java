package de.caltano.wurstscript.luaAst;

/**
 * Assignment statement: the value right is assigned to the expression left; both are children.
 */
public interface LuaAssignment extends LuaStatement, Element {

	void setLeft(LuaExpr left);

	LuaExpr getLeft();

	void setRight(LuaExpr right);

	LuaExpr getRight();

	Element getParent();


	@Override
	LuaAssignment copy();

	@Override
	LuaAssignment copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
