package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;

import java.util.List;

/**
 * Tuple type. The component types and names are plain lists, not children.
 */
public interface ImTupleType extends ImType, Element {

	void setTypes(List<ImType> types);

	List<ImType> getTypes();

	void setNames(List<String> names);

	List<String> getNames();

	Element getParent();

	/**
	 * Deep-copies the children and shares every other field. The copy has no parent.
	 */
	ImTupleType copy();

	ImTupleType copyWithRefs();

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
