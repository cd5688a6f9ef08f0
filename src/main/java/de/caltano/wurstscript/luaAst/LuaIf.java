/*
 * Contract for a conditional statement node with a condition expression and separate then and else
 * statement lists, each with a getter and setter, plus typed copy methods.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaIf extends LuaStatement, Element {

	void setCond(LuaExpr cond);

	LuaExpr getCond();

	void setThenStmts(LuaStatements thenStmts);

	LuaStatements getThenStmts();

	void setElseStmts(LuaStatements elseStmts);

	LuaStatements getElseStmts();

	Element getParent();


	@Override
	LuaIf copy();

	@Override
	LuaIf copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	 void print(StringBuilder sb, int indent);

}
