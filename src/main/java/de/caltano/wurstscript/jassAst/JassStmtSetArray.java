package de.caltano.wurstscript.jassAst;

//--- Syntax: List of fields:

public interface JassStmtSetArray extends Element, JassStatement {

	//--- Syntax: Interface of field left

	/**
	 * Setter for left
	 */
	void setLeft(String left);

	/**
	 * Getter for left
	 */
	String getLeft();

	//--- Syntax: Interface of field index

	/**
	 * Setter for index
	 */
	void setIndex(JassExpr index);

	/**
	 * Getter for index
	 */
	JassExpr getIndex();

	//--- Syntax: Interface of field right

	/**
	 * Setter for right
	 */
	void setRight(JassExpr right);

	/**
	 * Getter for right
	 */
	JassExpr getRight();

	//--- Syntax: Class members

	/**
	 * Getter for property 'parent'
	 */
	Element getParent();

	/**
	 * Create a copy of the complete tree rooted at this element.
	 */
	JassStmtSetArray copy();
	/**
	 * Create a copy of the complete tree rooted at this element.
	 * Does not clear references.
	 */
	JassStmtSetArray copyWithRefs();
	/**
	 * Clears all the attributes in this tree (but does not clear references).
	 */
	void clearAttributes();
	/**
	 * Clears all the attribute values of this node, but not of children, just this node.
	 */
	@Override
	void clearAttributesLocal();

	//--- Syntax: Attribute getLine

	/**
	 * Calculates the line in the original source file that corresponds to this element.
	 */
	int getLine();

	//--- Syntax: Attribute getProg

	/**
	 * Returns the JassProg to which this element belongs to.
	 */
	JassProg getProg();

	//--- Syntax: Attribute attrVariableDefinition
	/**
	 * Returns the syntax node where a variable is defined.
	 */
	JassStmtSetArray attrVariableDefinition();

	/**
	 * Appends this statement to sb. Unlike a type definition's print, it takes an indent level;
	 * the implementation delegates to StatementPrinter.
	 */
	@Override
	void print(StringBuilder sb, int indent, boolean withSpace);

}
