/*
 * Declares a Jass expression node holding one text value, valI, with copying, cache clearing,
 * type, line, program lookup and printing.
 */
package de.caltano.wurstscript.jassAst;

public interface JassExprIntVal extends JassExprAtomic, Element  {

	void setValI(String valI);

	String getValI();

	Element getParent();

	JassExprIntVal copy();

	JassExprIntVal copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	String getType();

	int getLine();

	de.caltano.wurstscript.jassAst.JassProg getProg();

	void print(StringBuilder sb, boolean withSpace);

}
