package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;

/**
 * Type that stands for a type variable, which is only referenced.
 */
public interface ImTypeVarRef extends ImType, Element {

	/**
	 * Only a reference: setting it changes no parent.
	 */
	void setTypeVariable(ImTypeVar typeVariable);

	ImTypeVar getTypeVariable();

	Element getParent();

	/**
	 * Deep-copies the children and shares every other field. The copy has no parent.
	 */
	ImTypeVarRef copy();

	ImTypeVarRef copyWithRefs();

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
