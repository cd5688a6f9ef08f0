package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;

/**
 * A type given only by its name.
 */
public interface ImSimpleType extends ImType, Element {

	void setTypename(String typename);

	String getTypename();

	Element getParent();

	/**
	 * Deep-copies the children and shares every other field. The copy has no parent.
	 */
	ImSimpleType copy();

	ImSimpleType copyWithRefs();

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
