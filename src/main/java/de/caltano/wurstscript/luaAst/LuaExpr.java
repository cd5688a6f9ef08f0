/*
 * Declares the common type for expression nodes: it narrows copy and copyWithRefs to return
 * LuaExpr and adds two matchers that dispatch on the concrete node kind. Each implementation
 * answers match by calling its own case; LuaExprArrayAccessImpl, for example, calls
 * case_LuaExprArrayAccess. Because an expression is also a LuaStatement and a LuaExprOpt, every
 * implementation carries match methods for those matchers and for Element's as well, and all of
 * them call the same case.
 */
package de.caltano.wurstscript.luaAst;

/**
 * Every expression kind. An expression can also stand as a statement, and wherever an optional expression is expected.
 */
public interface LuaExpr extends LuaStatement, LuaExprOpt, Element {

	/**
	 * Any Element may be the parent; implementations reject a second parent until the old one is
	 * set to null.
	 */
	@Override
	Element getParent();


	<T> T match(LuaExpr.Matcher<T> matcher);

	void match(LuaExpr.MatcherVoid matcher);


	/**
	 * The copy has no parent and owns fresh children, so it can be attached anywhere at once.
	 */
	@Override
	LuaExpr copy();

	/**
	 * Only references that point into the copied subtree are redirected to the copy's nodes;
	 * others stay shared.
	 */
	@Override
	LuaExpr copyWithRefs();

	@Override void print(StringBuilder sb, int indent);


	/**
	 * One case per expression kind; LuaNoExpr is not an expression, so only LuaExprOpt has a case for it. Adding a kind means adding a case here and in MatcherVoid.
	 */
	public static interface Matcher<T> {
		/**
		 * Lists 18 cases; the four call cases repeat LuaCallExpr's, and the eight atomic cases
		 * repeat LuaExprAtomic's.
		 */
		public T case_LuaExprRealVal(LuaExprRealVal e);
		public T case_LuaLiteral(LuaLiteral e);
		public T case_LuaExprFunctionCallE(LuaExprFunctionCallE e);
		public T case_LuaExprFieldAccess(LuaExprFieldAccess e);
		public T case_LuaTableConstructor(LuaTableConstructor e);
		public T case_LuaExprVarAccess(LuaExprVarAccess e);
		public T case_LuaExprFunctionAbstraction(LuaExprFunctionAbstraction e);
		public T case_LuaExprFunctionCall(LuaExprFunctionCall e);
		public T case_LuaExprFuncRef(LuaExprFuncRef e);
		public T case_LuaExprStringVal(LuaExprStringVal e);
		public T case_LuaExprNull(LuaExprNull e);
		public T case_LuaExprBinary(LuaExprBinary e);
		public T case_LuaExprBoolVal(LuaExprBoolVal e);
		public T case_LuaExprFunctionCallByName(LuaExprFunctionCallByName e);
		public T case_LuaExprMethodCall(LuaExprMethodCall e);
		public T case_LuaExprIntVal(LuaExprIntVal e);
		public T case_LuaExprUnary(LuaExprUnary e);
		public T case_LuaExprArrayAccess(LuaExprArrayAccess e);
	}

	/**
	 * Must list the same 18 cases as Matcher, or implementations cannot dispatch to it.
	 */
	public static interface MatcherVoid {
		public void case_LuaExprRealVal(LuaExprRealVal e);
		public void case_LuaLiteral(LuaLiteral e);
		public void case_LuaExprFunctionCallE(LuaExprFunctionCallE e);
		public void case_LuaExprFieldAccess(LuaExprFieldAccess e);
		public void case_LuaTableConstructor(LuaTableConstructor e);
		public void case_LuaExprVarAccess(LuaExprVarAccess e);
		public void case_LuaExprFunctionAbstraction(LuaExprFunctionAbstraction e);
		public void case_LuaExprFunctionCall(LuaExprFunctionCall e);
		public void case_LuaExprFuncRef(LuaExprFuncRef e);
		public void case_LuaExprStringVal(LuaExprStringVal e);
		public void case_LuaExprNull(LuaExprNull e);
		public void case_LuaExprBinary(LuaExprBinary e);
		public void case_LuaExprBoolVal(LuaExprBoolVal e);
		public void case_LuaExprFunctionCallByName(LuaExprFunctionCallByName e);
		public void case_LuaExprMethodCall(LuaExprMethodCall e);
		public void case_LuaExprIntVal(LuaExprIntVal e);
		public void case_LuaExprUnary(LuaExprUnary e);
		public void case_LuaExprArrayAccess(LuaExprArrayAccess e);
	}

}
