package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;

/**
 * Type without fields that stands for any type.
 */
public interface ImAnyType extends ImType, Element {

	Element getParent();

	/**
	 * Deep-copies the children and shares every other field. The copy has no parent.
	 */
	ImAnyType copy();

	ImAnyType copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	ILconst defaultValue();

	void print(Appendable sb, int indent);

	String toString();

	ImFunction getNearestFunc();

	boolean equalsType(ImType other);

	String translateType();

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();
}
