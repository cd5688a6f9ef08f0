package de.caltano.wurstscript.jassAst;

/**
 * A binary operation always has exactly three children, in fixed order: left operand, operator,
 * right operand.
 */
public interface JassExprBinary extends Element,JassExpr {
	/**
	 * A setter replaces a child and detaches the old one. The new child must not already have a
	 * parent, and null is rejected.
	 */
	public void setLeftExpr(JassExpr leftExpr);

	public JassExpr getLeftExpr();

	public void setOp(JassOpBinary op);

	public JassOpBinary getOp();

	public void setRight(JassExpr right);

	public JassExpr getRight();

	@Override
	Element getParent();

	/**
	 * Produces a copy of the ast.
	 */
	@Override
	public JassExprBinary copy();

	/**
	 * Produces a copy of the ast, but keeps all Element-references
	 */
	@Override
	public JassExprBinary copyWithRefs();

	/**
	 * Clear all attributes recursively.
	 */
	@Override
	public void clearAttributes();

	/**
	 * Clear all attributes.
	 */
	@Override
	public void clearAttributesLocal();

	/**
	 * attribute type: String
	 * 
	 * 
	 */
	@Override
	public abstract String getType();

	/**
	 * attribute line: int
	 * 
	 * 
	 */
	@Override
	public abstract int getLine();

	/**
	 * attribute prog: JassProg
	 * 
	 * 
	 */
	@Override
	public abstract JassProg getProg();

	/**
	 * Translates the ast element into a string.
	 */
	@Override
	public void print(StringBuilder sb, boolean withSpace);

}
