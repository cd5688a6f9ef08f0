package de.caltano.wurstscript.jassAst;

/**
 * This is a call by function name with an argument list. As a JassFuncRef it shares the name
 * accessors and attrFuncDef with JassExprFuncRef.
 */
public interface JassExprFunctionCall extends JassFuncRef,Element,JassExpr {
	/**
	 * This is declared again from JassFuncRef so the name accessors appear on this interface too.
	 */
	@Override
	public void setFuncName(String funcName);

	@Override
	public String getFuncName();

	/**
	 * The arguments form one child element, a JassExprlist, rather than separate expression
	 * children.
	 */
	public void setArguments(JassExprlist arguments);

	public JassExprlist getArguments();

	@Override
	Element getParent();

	/**
	 * Produces a copy of the ast.
	 */
	@Override
	public JassExprFunctionCall copy();

	/**
	 * Produces a copy of the ast, but keeps all Element-references
	 */
	@Override
	public JassExprFunctionCall copyWithRefs();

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
	 * attribute functionCall: JassFunction
	 * 
	 * 
	 */
	public abstract JassFunction attrFunctionCall();

	/**
	 * attribute funcDef: JassFunction
	 * 
	 * 
	 */
	@Override
	public abstract JassFunction attrFuncDef();

	/**
	 * Translates the ast element into a string.
	 */
	@Override
	public void print(StringBuilder sb, boolean withSpace);

}
