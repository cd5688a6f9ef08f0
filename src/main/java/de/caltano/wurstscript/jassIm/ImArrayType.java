package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;

/**
 * Array type with a single entry type. The entry type is held as a reference, not a child.
 */
public interface ImArrayType extends ImArrayLikeType, Element {

	/**
	 * Only a reference: setting it changes no parent.
	 */
	void setEntryType(ImType entryType);

	ImType getEntryType();

	Element getParent();

	/**
	 * Deep-copies the children and shares every other field. The copy has no parent.
	 */
	ImArrayType copy();

	ImArrayType copyWithRefs();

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
