/*
 * Declares a statement node holding one expression child, the returned value, with its getter and
 * setter. It also declares covariant copy methods and the cached line and program attributes.
 */
package de.caltano.wurstscript.jassAst;

public interface JassStmtReturn extends Element, JassStatement {
	
	
	void setReturnValue(JassExpr returnValue);
	JassExpr getReturnValue();
	@Override public Element getParent();
	@Override JassStmtReturn copy();
	@Override
	JassStmtReturn copyWithRefs();
	@Override public void clearAttributes();
	@Override public void clearAttributesLocal();



	@Override public int getLine();
	@Override public JassProg getProg();
	@Override public void print(StringBuilder sb, int indent, boolean withSpace);

}
