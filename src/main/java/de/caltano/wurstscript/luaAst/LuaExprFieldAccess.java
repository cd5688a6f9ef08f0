/*
 * Declares a Lua field access node made of a receiver expression and a field name string, with
 * copy methods returning this node type.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprFieldAccess extends LuaExpr,Element {
	public void setReceiver(LuaExpr receiver);
	public LuaExpr getReceiver();
	public void setFieldName(String fieldName);
	public String getFieldName();
	
	public Element getParent();
			
	@Override LuaExprFieldAccess copy();
	@Override LuaExprFieldAccess copyWithRefs();

	@Override void clearAttributes();
	@Override void clearAttributesLocal();

	@Override public void print(StringBuilder sb, int indent);
}
