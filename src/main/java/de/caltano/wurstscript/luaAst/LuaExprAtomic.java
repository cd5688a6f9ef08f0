/*
 * Narrows the expression type to eight leaf kinds, with copy methods that return this type and
 * matchers that cover only those kinds. Each case also appears in LuaExpr's matchers, so a leaf
 * node dispatches on both.
 */
package de.caltano.wurstscript.luaAst;

/**
 * Expressions without child expressions: literals and references.
 */
public interface LuaExprAtomic extends LuaExpr, Element {

	@Override
	Element getParent();


	<T> T match(LuaExprAtomic.Matcher<T> matcher);

	void match(LuaExprAtomic.MatcherVoid matcher);


	@Override
	LuaExprAtomic copy();

	/**
	 * Only the reference kinds VarAccess and FuncRef have targets that copyWithRefs can re-link.
	 */
	@Override
	LuaExprAtomic copyWithRefs();

	@Override void print(StringBuilder sb, int indent);


	/**
	 * One case per atomic kind. Adding a kind means adding a case here and in MatcherVoid.
	 */
	public static interface Matcher<T> {
		public T case_LuaExprRealVal(LuaExprRealVal e);
		public T case_LuaLiteral(LuaLiteral e);
		public T case_LuaExprVarAccess(LuaExprVarAccess e);
		public T case_LuaExprFuncRef(LuaExprFuncRef e);
		public T case_LuaExprStringVal(LuaExprStringVal e);
		public T case_LuaExprNull(LuaExprNull e);
		public T case_LuaExprBoolVal(LuaExprBoolVal e);
		public T case_LuaExprIntVal(LuaExprIntVal e);
	}

	/**
	 * Must keep the same eight cases as Matcher.
	 */
	public static interface MatcherVoid {
		public void case_LuaExprRealVal(LuaExprRealVal e);
		public void case_LuaLiteral(LuaLiteral e);
		public void case_LuaExprVarAccess(LuaExprVarAccess e);
		public void case_LuaExprFuncRef(LuaExprFuncRef e);
		public void case_LuaExprStringVal(LuaExprStringVal e);
		public void case_LuaExprNull(LuaExprNull e);
		public void case_LuaExprBoolVal(LuaExprBoolVal e);
		public void case_LuaExprIntVal(LuaExprIntVal e);
	}

}
