/*
 * Declares a binary Lua expression node made of a left operand, an operator and a right operand.
 * Its copy methods return this node type, and it also declares attribute clearing and printing.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprBinary extends LuaExpr,Element {
	public void setLeftExpr(LuaExpr leftExpr);
	public LuaExpr getLeftExpr();
	public void setOp(LuaOpBinary op);
	public LuaOpBinary getOp();
	public void setRight(LuaExpr right);
	public LuaExpr getRight();
	
	public Element getParent();
			
	@Override LuaExprBinary copy();
	@Override LuaExprBinary copyWithRefs();

	@Override void clearAttributes();
	@Override void clearAttributesLocal();

	@Override public void print(StringBuilder sb, int indent);
}
