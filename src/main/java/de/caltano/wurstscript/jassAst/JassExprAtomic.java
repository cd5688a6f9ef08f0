package de.caltano.wurstscript.jassAst;

/**
 * Atomic expressions are the expression kinds listed in the matchers below. Each one is also a
 * JassExpr, so callers can dispatch at either level.
 */
public interface JassExprAtomic extends Element,JassExpr {
	/**
	 * There is one case per atomic kind. Every class that implements JassExprAtomic needs a case
	 * here and in MatcherVoid, or its match methods have nothing to call.
	 */
	public interface Matcher<T> {
		public T case_JassExprIntVal(JassExprIntVal intVal);
		public T case_JassExprNull(JassExprNull nullExpr);
		public T case_JassExprBoolVal(JassExprBoolVal boolVal);
		public T case_JassExprVarAccess(JassExprVarAccess varAccess);
		public T case_JassExprStringVal(JassExprStringVal stringVal);
		public T case_JassExprRealVal(JassExprRealVal realVal);
		public T case_JassExprVarArrayAccess(JassExprVarArrayAccess varArrayAccess);
		public T case_JassExprFuncRef(JassExprFuncRef funcRef);
	}

	/**
	 * These are the same eight cases as Matcher, for dispatch that returns nothing.
	 */
	public interface MatcherVoid {
		public void case_JassExprIntVal(JassExprIntVal intVal);
		public void case_JassExprNull(JassExprNull nullExpr);
		public void case_JassExprBoolVal(JassExprBoolVal boolVal);
		public void case_JassExprVarAccess(JassExprVarAccess varAccess);
		public void case_JassExprStringVal(JassExprStringVal stringVal);
		public void case_JassExprRealVal(JassExprRealVal realVal);
		public void case_JassExprVarArrayAccess(JassExprVarArrayAccess varArrayAccess);
		public void case_JassExprFuncRef(JassExprFuncRef funcRef);
	}

	/**
	 * In the implementations shown, this is null until the node is attached with setParent.
	 */
	@Override
	Element getParent();

	/**
	 * Use a pattern matcher to distinguish between all classes which implement
	 * this interface.
	 *
	 * Example usage:
	 *
	 * x.match(new Matcher<Integer>() {
	 *
	 *  @Override
	 *  public Integer case_A(A a) {
	 *   return 0;
	 *  }
	 *
	 *  @Override
	 *  public Integer case_B(B b) {
	 *   return 1;
	 *  }
	 *
	 * });
	 */
	public abstract <T> T match(Matcher<T> matcher);

	/**
	 * Use a pattern matcher to distinguish between all classes which implement
	 * this interface.
	 *
	 * Example usage:
	 *
	 * x.match(new MatcherVoid() {
	 *
	 *  @Override
	 * public void case_A(A a) {
	 *   System.out.println("a");
	 *  }
	 *
	 *  @Override
	 * public void case_B(B b) {
	 *   System.out.println("b");
	 *  }
	 *
	 * });
	 */
	public abstract void match(MatcherVoid matcher);

	/**
	 * Produces a copy of the ast.
	 */
	@Override
	public JassExprAtomic copy();

	/**
	 * Produces a copy of the ast, but keeps all Element-references
	 */
	@Override
	public JassExprAtomic copyWithRefs();

	/**
	 * attribute type: String
	 * 
	 * 
	 */
	@Override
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
	@Override
	public void print(StringBuilder sb, boolean withSpace);

}
