/*
 * Declares a Lua boolean literal node whose only data is a boolean value, with copy methods
 * returning this node type.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprBoolVal extends LuaExprAtomic,Element {
	public void setValB(boolean valB);
	public boolean getValB();
	
	public Element getParent();
			
	@Override LuaExprBoolVal copy();
	@Override LuaExprBoolVal copyWithRefs();

	@Override void clearAttributes();
	@Override void clearAttributesLocal();

	@Override public void print(StringBuilder sb, int indent);
}
