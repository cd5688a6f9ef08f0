/*
 * Declares a statement node with no child accessors. It has only the parent link, covariant copy
 * methods, attribute clearing and the cached line and program attributes.
 */
package de.caltano.wurstscript.jassAst;

public interface JassStmtReturnVoid extends Element, JassStatement {
	
	
	@Override public Element getParent();
	@Override JassStmtReturnVoid copy();
	@Override
	JassStmtReturnVoid copyWithRefs();
	@Override public void clearAttributes();
	@Override public void clearAttributesLocal();



	@Override public int getLine();
	@Override public JassProg getProg();
	@Override public void print(StringBuilder sb, int indent, boolean withSpace);

}
