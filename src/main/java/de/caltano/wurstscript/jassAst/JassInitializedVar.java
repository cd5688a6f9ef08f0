package de.caltano.wurstscript.jassAst;

/**
 * A variable with an initial value. The type and name are strings, isBj is a flag, and val is the
 * only child node.
 */
public interface JassInitializedVar extends JassVar, Element {
@Override
public void setType(String type);
@Override
public String getType();
@Override
public void setName(String name);
@Override
public String getName();
/**
 * val must not be null and is owned by this node.
 */
public void setVal(JassExpr val);
public JassExpr getVal();
public void setIsBj(boolean isBj);
public boolean getIsBj();


// Getters for parent:
@Override
public Element getParent();

/** performs a deep copy of the AST node */
@Override
public JassInitializedVar copy();

/** Creates a copy of the AST node and resets all references. */
@Override
public JassInitializedVar copyWithRefs();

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
