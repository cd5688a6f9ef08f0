/*
 * Variable-reference expression category whose matchers declare a single case, LuaExprVarAccess;
 * copy methods keep the LuaExprVarRef type.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprVarRef extends LuaExprAtomic, Element {

	void setVar(LuaVariable var);

	LuaVariable getVar();

	Element getParent();


	public <T> T match(Matcher<T> matcher);

	public interface Matcher<T> {
		T case_LuaExprVarAccess(LuaExprVarAccess object);
	}

	public void match(MatcherVoid matcher);

	public interface MatcherVoid {
		void case_LuaExprVarAccess(LuaExprVarAccess object);
	}

	@Override
	LuaExprVarRef copy();

	@Override
	LuaExprVarRef copyWithRefs();

	@Override
	 void print(StringBuilder sb, int indent);

}
