package de.caltano.wurstscript.jassAst;

/**
 * Variable read node. The variable is named by a string, not linked as a node.
 */
public interface JassExprVarAccess extends JassExprAtomic, Element  {

	void setVarName(String varName);

	String getVarName();

	Element getParent();

	JassExprVarAccess copy();

	JassExprVarAccess copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	String getType();

	int getLine();

	de.caltano.wurstscript.jassAst.JassProg getProg();

	void print(StringBuilder sb, boolean withSpace);

}
