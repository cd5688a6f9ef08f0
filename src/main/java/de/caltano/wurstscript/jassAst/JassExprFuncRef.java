package de.caltano.wurstscript.jassAst;

/**
 * This is a function referenced by name and used as a value. As a JassFuncRef it shares the name
 * accessors and attrFuncDef with function calls.
 */
public interface JassExprFuncRef extends JassExprAtomic,JassFuncRef,Element {
	/**
	 * The implementation rejects only null. Whether the name resolves is left to attrFuncRef and
	 * attrFuncDef.
	 */
	@Override
	public void setFuncName(String funcName);

	@Override
	public String getFuncName();

	/**
	 * In the implementation shown, this is null until the node is attached.
	 */
	@Override
	Element getParent();

	/**
	 * Produces a copy of the ast.
	 */
	@Override
	public JassExprFuncRef copy();

	/**
	 * Produces a copy of the ast, but keeps all Element-references
	 */
	@Override
	public JassExprFuncRef copyWithRefs();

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
	 * attribute funcRef: JassFunction
	 * 
	 * 
	 */
	public abstract JassFunction attrFuncRef();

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
