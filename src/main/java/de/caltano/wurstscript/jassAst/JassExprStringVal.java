/*
 * Declares a Jass expression node holding one text value, valS, with copying, cache clearing,
 * type, line, program lookup and printing.
 */
package de.caltano.wurstscript.jassAst;

public interface JassExprStringVal extends JassExprAtomic, Element  {

	void setValS(String valS);

	String getValS();

	Element getParent();

	JassExprStringVal copy();

	JassExprStringVal copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	String getType();

	int getLine();

	de.caltano.wurstscript.jassAst.JassProg getProg();

	void print(StringBuilder sb, boolean withSpace);

}
