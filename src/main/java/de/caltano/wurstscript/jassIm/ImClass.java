package de.caltano.wurstscript.jassIm;

import java.util.List;

/**
 * A class of the intermediate program with its type variables, fields, methods and functions.
 * superClasses is a plain list, not a child.
 */
public interface ImClass extends JassImElementWithName, ElementWithTrace, ImPrintable, Element {

	void setTrace(de.caltano.wurstscript.ast.Element trace);

	de.caltano.wurstscript.ast.Element getTrace();

	void setName(String name);

	String getName();

	/**
	 * The new value becomes a child, so it must not already belong to another tree.
	 */
	void setTypeVariables(ImTypeVars typeVariables);

	ImTypeVars getTypeVariables();

	/**
	 * The new value becomes a child, so it must not already belong to another tree.
	 */
	void setFields(ImVars fields);

	ImVars getFields();

	/**
	 * The new value becomes a child, so it must not already belong to another tree.
	 */
	void setMethods(ImMethods methods);

	ImMethods getMethods();

	/**
	 * The new value becomes a child, so it must not already belong to another tree.
	 */
	void setFunctions(ImFunctions functions);

	ImFunctions getFunctions();

	void setSuperClasses(List<ImClassType> superClasses);

	List<ImClassType> getSuperClasses();

	Element getParent();

	/**
	 * Deep-copies the children and shares every other field. The copy has no parent.
	 */
	ImClass copy();

	ImClass copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	void print(Appendable sb, int indent);

	String toString();

	ImFunction getNearestFunc();

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();

	int attrTypeId();

	boolean isSubclassOf(ImClass other);

	List<ImClass> attrSubclasses();
}
