package de.caltano.wurstscript.luaAst;

/**
 * Call expressions. Each has an argument list as a child; they differ in how the callee is given.
 */
public interface LuaCallExpr extends LuaExpr, Element {

	/**
	 * The argument list is a child of the call, so it must not already belong to another tree.
	 */
	void setArguments(LuaExprlist arguments);

	LuaExprlist getArguments();

	@Override
	Element getParent();


	<T> T match(LuaCallExpr.Matcher<T> matcher);

	void match(LuaCallExpr.MatcherVoid matcher);


	@Override
	LuaCallExpr copy();

	@Override
	LuaCallExpr copyWithRefs();

	@Override void print(StringBuilder sb, int indent);


	/**
	 * One case per call kind. Adding a kind means adding a case here and in MatcherVoid.
	 */
	public static interface Matcher<T> {
		public T case_LuaExprFunctionCallE(LuaExprFunctionCallE e);
		public T case_LuaExprFunctionCall(LuaExprFunctionCall e);
		public T case_LuaExprFunctionCallByName(LuaExprFunctionCallByName e);
		public T case_LuaExprMethodCall(LuaExprMethodCall e);
	}

	/**
	 * Void counterpart of Matcher with the same cases; keep the two lists in step.
	 */
	public static interface MatcherVoid {
		public void case_LuaExprFunctionCallE(LuaExprFunctionCallE e);
		public void case_LuaExprFunctionCall(LuaExprFunctionCall e);
		public void case_LuaExprFunctionCallByName(LuaExprFunctionCallByName e);
		public void case_LuaExprMethodCall(LuaExprMethodCall e);
	}

}
