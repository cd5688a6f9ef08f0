/*
 * Declares a Lua function reference node that holds a LuaFunction target, with copy methods
 * returning this node type.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprFuncRef extends LuaExprAtomic,Element {
	public void setFunc(LuaFunction func);
	public LuaFunction getFunc();

		
	public Element getParent();
			
	@Override LuaExprFuncRef copy();
	@Override LuaExprFuncRef copyWithRefs();

	@Override void clearAttributes();
	@Override void clearAttributesLocal();

	@Override public void print(StringBuilder sb, int indent);
}
