/*
 * Declares the And operator node, narrowing copy and copyWithRefs to return that type and taking
 * part in binary-operator matching through JassOpBinary.
 */
package de.caltano.wurstscript.jassAst;

public interface JassOpAnd extends JassOpBinary, Element {
	public Element getParent();

	public JassOpAnd copy();

	public JassOpAnd copyWithRefs();

	public void clearAttributes();

	public void clearAttributesLocal();

	public int getLine();

	public JassProg getProg();

	public void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight);

	public String asString();
}
