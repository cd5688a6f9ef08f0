package de.caltano.wurstscript.jassAst;

/**
 * The common view of functions and natives: a name, parameters and a return type. The matchers
 * tell the two kinds apart.
 */
public interface JassFunctionOrNative extends Element {
public void setName(String name);
public String getName();
public void setParams(JassSimpleVars params);
public JassSimpleVars getParams();
public void setReturnType(String returnType);
public String getReturnType();


// Getters for parent:
@Override
public Element getParent();

/**
 * There are exactly two cases. Any further kind needs a new method in both Matcher and
 * MatcherVoid.
 */
public static interface Matcher<T> {
	public T case_JassNative(JassNative jassNative);
	public T case_JassFunction(JassFunction jassFunction);

}
public static interface MatcherVoid {
	public void case_JassNative(JassNative jassNative);
	public void case_JassFunction(JassFunction jassFunction);

}

public <T> T match(Matcher<T> matcher);
public void match(MatcherVoid matcher);

/** performs a deep copy of the AST node */
@Override
public JassFunctionOrNative copy();

/** Creates a copy of the AST node and resets all references. */
@Override
public JassFunctionOrNative copyWithRefs();

// Attributes:
@Override
public int getLine();
@Override
public JassProg getProg();
}
