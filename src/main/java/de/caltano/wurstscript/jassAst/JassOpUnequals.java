/*
 * Declares the unequals operator node with the same contract as the plus node: copies, attribute
 * clearing, cached line and program, and printing.
 */
package de.caltano.wurstscript.jassAst;

public interface JassOpUnequals extends JassOpBinary, Element {


	Element getParent();

	JassOpUnequals copy();

	JassOpUnequals copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	int getLine();

	JassProg getProg();

	void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight);

	String asString();

}
