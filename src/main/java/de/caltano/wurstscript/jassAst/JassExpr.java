package de.caltano.wurstscript.jassAst;

/**
 * Common type of all expressions; match dispatches on the concrete expression kind.
 */
public interface JassExpr extends Element {

	@Override
	Element getParent();

	/**
	 * One case per expression kind, atomic or not. Adding a kind means adding a case here and in
	 * MatcherVoid, and every matcher must handle it.
	 */
	public interface Matcher<T> {
		public T case_JassExprBinary(JassExprBinary jassExprBinary);
		public T case_JassExprFunctionCall(JassExprFunctionCall jassExprFunctionCall);
		public T case_JassExprIntVal(JassExprIntVal jassExprIntVal);
		public T case_JassExprNull(JassExprNull jassExprNull);
		public T case_JassExprBoolVal(JassExprBoolVal jassExprBoolVal);
		public T case_JassExprVarAccess(JassExprVarAccess jassExprVarAccess);
		public T case_JassExprStringVal(JassExprStringVal jassExprStringVal);
		public T case_JassExprRealVal(JassExprRealVal jassExprRealVal);
		public T case_JassExprVarArrayAccess(JassExprVarArrayAccess jassExprVarArrayAccess);
		public T case_JassExprFuncRef(JassExprFuncRef jassExprFuncRef);
	}

	/**
	 * The same cases as Matcher, for dispatch that returns nothing.
	 */
	public interface MatcherVoid {
		public void case_JassExprBinary(JassExprBinary jassExprBinary);
		public void case_JassExprFunctionCall(JassExprFunctionCall jassExprFunctionCall);
		public void case_JassExprIntVal(JassExprIntVal jassExprIntVal);
		public void case_JassExprNull(JassExprNull jassExprNull);
		public void case_JassExprBoolVal(JassExprBoolVal jassExprBoolVal);
		public void case_JassExprVarAccess(JassExprVarAccess jassExprVarAccess);
		public void case_JassExprStringVal(JassExprStringVal jassExprStringVal);
		public void case_JassExprRealVal(JassExprRealVal jassExprRealVal);
		public void case_JassExprVarArrayAccess(JassExprVarArrayAccess jassExprVarArrayAccess);
		public void case_JassExprFuncRef(JassExprFuncRef jassExprFuncRef);
	}

	public abstract <T> T match(Matcher<T> matcher);

	public abstract void match(MatcherVoid matcher);

	/**
	 * Produces a copy of the ast.
	 */
	@Override
	public JassExpr copy();

	/**
	 * Produces a copy of the ast, but keeps all Element-references
	 */
	@Override
	public JassExpr copyWithRefs();

	/**
	 * attribute type: String
	 * 
	 * 
	 */
	public abstract String getType();

	/**
	 * attribute line: int
	 * 
	 * 
	 */
	@Override
	public abstract int getLine();

	/**
	 * attribute prog: JassProg
	 * 
	 * 
	 */
	@Override
	public abstract JassProg getProg();

	/**
	 * Translates the ast element into a string.
	 */
	public void print(StringBuilder sb, boolean withSpace);

}
