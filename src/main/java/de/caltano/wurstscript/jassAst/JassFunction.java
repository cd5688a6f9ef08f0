package de.caltano.wurstscript.jassAst;

/**
 * A function node. The name, return type and compile-time-native flag are plain values. The
 * params, locals and body are child nodes owned by this function.
 */
public interface JassFunction extends JassFunctionOrNative, JassScope, Element {
@Override
public void setName(String name);
@Override
public String getName();
@Override
public void setParams(JassSimpleVars params);
@Override
public JassSimpleVars getParams();
@Override
public void setReturnType(String returnType);
@Override
public String getReturnType();
/**
 * Locals and body belong to JassFunction only, not to JassFunctionOrNative.
 */
public void setLocals(JassVars locals);
public JassVars getLocals();
public void setBody(JassStatements body);
public JassStatements getBody();
public void setIsCompiletimeNative(boolean isCompiletimeNative);
public boolean getIsCompiletimeNative();


// Getters for parent:
@Override
public Element getParent();

/** performs a deep copy of the AST node */
@Override
public JassFunction copy();

/** Creates a copy of the AST node and resets all references. */
@Override
public JassFunction copyWithRefs();

/** recursively clears all attributes to act as if no attribute has been used before */
@Override
public void clearAttributes();
/** clears just this nodes cache */
@Override
public void clearAttributesLocal();

// Attributes:
@Override
public int getLine();
@Override
public JassProg getProg();
}
