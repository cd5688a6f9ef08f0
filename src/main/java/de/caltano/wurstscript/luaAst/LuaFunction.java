/*
 * Contract for a named function definition with a parameter list and a statement body, each
 * settable and readable, plus copy methods returning LuaFunction.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaFunction extends LuaDefinition, Element {

	void setName(String name);

	String getName();

	void setParams(LuaParams params);

	LuaParams getParams();

	void setBody(LuaStatements body);

	LuaStatements getBody();

	Element getParent();


	@Override
	LuaFunction copy();

	@Override
	LuaFunction copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
