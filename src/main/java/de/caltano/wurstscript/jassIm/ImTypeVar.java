/*
 * Declares a named type-variable node with name access, copying, printing, and lookups of its
 * enclosing function, trace and program.
 */
package de.caltano.wurstscript.jassIm;

public interface ImTypeVar extends ImPrintable, Element {

	void setName(String name);

	String getName();

	Element getParent();

	ImTypeVar copy();

	ImTypeVar copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	void print(Appendable sb, int indent);

	String toString();

	ImFunction getNearestFunc();

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();

}
