package de.caltano.wurstscript.jassAst;

/**
 * A node that carries a function name. attrFuncDef is an attribute that returns a JassFunction.
 */
public interface JassFuncRef extends Element {
public void setFuncName(String funcName);
public String getFuncName();


// Getters for parent:
@Override
public Element getParent();

/**
 * These three node kinds are the ones that carry a function name, and a matcher must handle each
 * of them.
 */
public static interface Matcher<T> {
	public T case_JassExprFuncRef(JassExprFuncRef exprFuncRef);
	public T case_JassExprFunctionCall(JassExprFunctionCall exprFunctionCall);
	public T case_JassStmtCall(JassStmtCall stmtCall);

}
public static interface MatcherVoid {
	public void case_JassExprFuncRef(JassExprFuncRef exprFuncRef);
	public void case_JassExprFunctionCall(JassExprFunctionCall exprFunctionCall);
	public void case_JassStmtCall(JassStmtCall stmtCall);

}

public <T> T match(Matcher<T> matcher);
public void match(MatcherVoid matcher);

/** performs a deep copy of the AST node */
@Override
public JassFuncRef copy();

/** Creates a copy of the AST node and resets all references. */
@Override
public JassFuncRef copyWithRefs();

// Attributes:
@Override
public int getLine();
@Override
public JassProg getProg();
public JassFunction attrFuncDef();
}
