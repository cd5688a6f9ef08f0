/*
 * Declares the plus operator node of the Jass tree, with copying, cached line and program lookups,
 * and printing controlled by parenthesis flags.
 */
package de.caltano.wurstscript.jassAst;

public interface JassOpPlus extends JassOpBinary, Element {


	Element getParent();

	JassOpPlus copy();

	JassOpPlus copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	int getLine();

	JassProg getProg();

	void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight);

	String asString();

}
