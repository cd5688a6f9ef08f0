/*
 * Declares a native declaration node in the Jass tree: a name, a parameter list and a return type,
 * with copying, attribute clearing, cached line and program lookups, and printing.
 */
package de.caltano.wurstscript.jassAst;

public interface JassNative extends JassFunctionOrNative, Element {
	public void setName(String name);

	public String getName();

	public void setParams(JassSimpleVars params);

	public JassSimpleVars getParams();

	public void setReturnType(String returnType);

	public String getReturnType();

	public Element getParent();

	public JassNative copy();

	public JassNative copyWithRefs();

	public void clearAttributes();

	public void clearAttributesLocal();

	public int getLine();

	public JassProg getProg();

	public void print(StringBuilder sb, boolean withSpace);
}
