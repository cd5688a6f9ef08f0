/*
 * Declares a statement node with three children: a condition expression and two statement blocks,
 * each with a getter and a setter. It also declares copy methods that return this node type and
 * the cached line and program attributes.
 */
package de.caltano.wurstscript.jassAst;

public interface JassStmtIf extends Element, JassStatement {
	
	
	void setCond(JassExpr cond);
	JassExpr getCond();
	void setThenBlock(JassStatements thenBlock);
	JassStatements getThenBlock();
	void setElseBlock(JassStatements elseBlock);
	JassStatements getElseBlock();
	@Override public Element getParent();
	@Override JassStmtIf copy();
	@Override
	JassStmtIf copyWithRefs();
	@Override public void clearAttributes();
	@Override public void clearAttributesLocal();



	@Override public int getLine();
	@Override public JassProg getProg();
	@Override public void print(StringBuilder sb, int indent, boolean withSpace);

}
