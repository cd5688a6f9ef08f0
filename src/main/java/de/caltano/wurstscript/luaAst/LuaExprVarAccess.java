/*
 * Contract for an expression that reads a LuaVariable, with copy methods narrowed to return the
 * same node type.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprVarAccess extends LuaExprVarRef, Element {

	void setVar(LuaVariable var);

	LuaVariable getVar();

	Element getParent();


	@Override
	LuaExprVarAccess copy();

	@Override
	LuaExprVarAccess copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
