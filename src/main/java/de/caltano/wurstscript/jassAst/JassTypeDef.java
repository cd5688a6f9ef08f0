package de.caltano.wurstscript.jassAst;

//--- Syntax: List of fields:

public interface JassTypeDef extends Element {

	//--- Syntax: Interface of field name

	/**
	 * Setter for name
	 */
	void setName(String name);

	/**
	 * Getter for name
	 */
	String getName();

	//--- Syntax: Interface of field ext

	/**
	 * Setter for ext
	 */
	void setExt(String ext);

	/**
	 * Getter for ext
	 */
	String getExt();

	//--- Syntax: Class members

	/**
	 * Getter for property 'parent'
	 */
	Element getParent();

	/**
	 * Create a copy of the complete tree rooted at this element.
	 */
	JassTypeDef copy();
	/**
	 * Create a copy of the complete tree rooted at this element.
	 * Does not clear references.
	 */
	JassTypeDef copyWithRefs();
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
	/**
	 * Appends this definition to sb. Unlike statements, it takes no indent level; the
	 * implementation delegates to JassPrinter.printTypeDef.
	 */
	void print(StringBuilder sb, boolean withSpace);

}
