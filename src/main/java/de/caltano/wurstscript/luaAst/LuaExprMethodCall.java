/*
 * Declares a method call node made of a receiver expression, a referenced LuaMethod and an
 * argument list, with copy methods returning this type so callers keep the call-specific
 * accessors.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprMethodCall extends LuaCallExpr, Element {
	
	void setReceiver(LuaExpr receiver);
	
	LuaExpr getReceiver();
	
	void setMethod(LuaMethod method);
	
	LuaMethod getMethod();
	
	
	@Override
	void setArguments(LuaExprlist arguments);
	
	@Override
	LuaExprlist getArguments();
	
	
	@Override
	Element getParent();
	
	@Override
	LuaExprMethodCall copy();
	
	@Override
	LuaExprMethodCall copyWithRefs();
	
	@Override void clearAttributes();

	@Override void clearAttributesLocal();

	@Override void print(StringBuilder sb, int indent);
	

}
