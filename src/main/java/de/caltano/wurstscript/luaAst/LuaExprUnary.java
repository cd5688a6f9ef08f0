/*
 * Contract for a unary expression node that pairs a LuaOpUnary operator with one operand
 * expression; copy methods are narrowed to return this type.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprUnary extends LuaExpr, Element {

	void setOpU(LuaOpUnary opU);

	LuaOpUnary getOpU();

	void setRight(LuaExpr right);

	LuaExpr getRight();

	Element getParent();


	@Override
	LuaExprUnary copy();

	@Override
	LuaExprUnary copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
