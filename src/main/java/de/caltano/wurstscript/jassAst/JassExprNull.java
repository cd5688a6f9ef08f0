/*
 * Declares a Jass expression node with no data of its own, offering copying, cache clearing, type,
 * line, program lookup and printing.
 */
package de.caltano.wurstscript.jassAst;

public interface JassExprNull extends JassExprAtomic, Element  {


	Element getParent();

	JassExprNull copy();

	JassExprNull copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	String getType();

	int getLine();

	de.caltano.wurstscript.jassAst.JassProg getProg();

	void print(StringBuilder sb, boolean withSpace);

}
