/*
 * Common interface of the two array types, ImArrayType and ImArrayTypeMulti. It gives them an
 * entry type, a default value, type equality and a Jass type name. Code that must tell the two
 * apart dispatches through match.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;

/**
 * Array types, which have an entry type.
 */
public interface ImArrayLikeType extends ImType, Element {

	Element getParent();

	<T> T match(ImArrayLikeType.Matcher<T> matcher);

	void match(ImArrayLikeType.MatcherVoid matcher);

	ImArrayLikeType copy();

	ImArrayLikeType copyWithRefs();

	/**
	 * For ImArrayType the entry type is only a reference, so setting it re-parents nothing.
	 */
	void setEntryType(ImType entryType);

	ImType getEntryType();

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

	/**
	 * One case per array type.
	 */
	public static interface Matcher<T> {
		T case_ImArrayType(ImArrayType imArrayType);
		T case_ImArrayTypeMulti(ImArrayTypeMulti imArrayTypeMulti);
	}

	public static interface MatcherVoid {
		void case_ImArrayType(ImArrayType imArrayType);
		void case_ImArrayTypeMulti(ImArrayTypeMulti imArrayTypeMulti);
	}
}
