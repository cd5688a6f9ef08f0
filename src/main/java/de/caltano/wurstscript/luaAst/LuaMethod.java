/*
 * Contract for a method definition that has a name, parameters and body like a function, plus a
 * receiver expression; copy methods are narrowed to return LuaMethod.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaMethod extends LuaDefinition, Element {

	void setReceiver(LuaExpr receiver);

	LuaExpr getReceiver();

	void setName(String name);

	String getName();

	void setParams(LuaParams params);

	LuaParams getParams();

	void setBody(LuaStatements body);

	LuaStatements getBody();

	Element getParent();


	@Override
	LuaMethod copy();

	@Override
	LuaMethod copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
