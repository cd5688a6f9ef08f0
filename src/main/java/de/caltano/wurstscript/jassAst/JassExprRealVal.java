/*
 * Declares a Jass expression node holding one text value, valR, with copying, cache clearing,
 * type, line, program lookup and printing.
 */
package de.caltano.wurstscript.jassAst;

public interface JassExprRealVal extends JassExprAtomic, Element  {

	void setValR(String valR);

	String getValR();

	Element getParent();

	JassExprRealVal copy();

	JassExprRealVal copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	String getType();

	int getLine();

	de.caltano.wurstscript.jassAst.JassProg getProg();

	void print(StringBuilder sb, boolean withSpace);

}
