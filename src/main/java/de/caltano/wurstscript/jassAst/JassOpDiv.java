/*
 * Declares the Div operator node, narrowing copy and copyWithRefs to return that type and taking
 * part in binary-operator matching through JassOpBinary.
 */
package de.caltano.wurstscript.jassAst;

public interface JassOpDiv extends JassOpBinary, Element {
	public Element getParent();

	public JassOpDiv copy();

	public JassOpDiv copyWithRefs();

	public void clearAttributes();

	public void clearAttributesLocal();

	public int getLine();

	public JassProg getProg();

	public void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight);

	public String asString();
}
