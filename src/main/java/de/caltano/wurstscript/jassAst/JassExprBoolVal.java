package de.caltano.wurstscript.jassAst;

/**
 * A boolean literal holds a plain value and no child elements.
 */
public interface JassExprBoolVal extends JassExprAtomic,Element {
	/**
	 * The literal is changed in place. The cached line and prog do not depend on it, so they need
	 * no reset.
	 */
	public void setValB(boolean valB);

	public boolean getValB();

	@Override
	Element getParent();

	/**
	 * Produces a copy of the ast.
	 */
	@Override
	public JassExprBoolVal copy();

	/**
	 * Produces a copy of the ast, but keeps all Element-references
	 */
	@Override
	public JassExprBoolVal copyWithRefs();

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
