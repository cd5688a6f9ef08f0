/*
 * Declares a statement node with a single child, a statement block read and replaced through
 * getBody and setBody. It also declares covariant copy methods and the cached line and program
 * attributes.
 */
package de.caltano.wurstscript.jassAst;

public interface JassStmtLoop extends Element, JassStatement {
	
	
	void setBody(JassStatements body);
	JassStatements getBody();
	@Override public Element getParent();
	@Override JassStmtLoop copy();
	@Override
	JassStmtLoop copyWithRefs();
	@Override public void clearAttributes();
	@Override public void clearAttributesLocal();



	@Override public int getLine();
	@Override public JassProg getProg();
	@Override public void print(StringBuilder sb, int indent, boolean withSpace);

}
