package de.caltano.wurstscript.jassAst;

/**
 * Array element read node. The array is named by a string; the index expression is the only
 * child.
 */
public interface JassExprVarArrayAccess extends JassExprAtomic, Element  {

	void setVarName(String varName);

	String getVarName();

	/**
	 * The index must not be null and is owned by this node.
	 */
	void setIndex(JassExpr index);

	JassExpr getIndex();

	Element getParent();

	JassExprVarArrayAccess copy();

	JassExprVarArrayAccess copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	String getType();

	int getLine();

	de.caltano.wurstscript.jassAst.JassProg getProg();

	void print(StringBuilder sb, boolean withSpace);

}
