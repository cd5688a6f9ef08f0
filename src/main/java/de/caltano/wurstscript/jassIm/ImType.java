/*
 * Declares what every intermediate-language type node offers: copying, clearing cached attributes,
 * printing, comparison with equalsType, translation to a target type name and a default value.
 * Code branches on the concrete kind through match with a Matcher or MatcherVoid, which has one
 * case per kind.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;

/**
 * A type of the intermediate language. Type fields of other nodes hold types as references,
 * not as children.
 */
public interface ImType extends ImPrintable, Element {

	Element getParent();

	<T> T match(ImType.Matcher<T> matcher);

	void match(ImType.MatcherVoid matcher);

	ImType copy();

	ImType copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	/**
	 * ImTypeVarRefImpl computes this once through DefaultValue and caches it until
	 * clearAttributesLocal resets the cache.
	 */
	ILconst defaultValue();

	void print(Appendable sb, int indent);

	String toString();

	ImFunction getNearestFunc();

	boolean equalsType(ImType other);

	String translateType();

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();

	/**
	 * One case per type node.
	 */
	public static interface Matcher<T> {
		/**
		 * A new type kind needs a case here and in MatcherVoid, and every implementing matcher
		 * must then handle it.
		 */
		T case_ImSimpleType(ImSimpleType imSimpleType);
		T case_ImTupleType(ImTupleType imTupleType);
		T case_ImVoid(ImVoid imVoid);
		T case_ImClassType(ImClassType imClassType);
		T case_ImTypeVarRef(ImTypeVarRef imTypeVarRef);
		T case_ImAnyType(ImAnyType imAnyType);
		T case_ImArrayType(ImArrayType imArrayType);
		T case_ImArrayTypeMulti(ImArrayTypeMulti imArrayTypeMulti);
	}

	public static interface MatcherVoid {
		void case_ImSimpleType(ImSimpleType imSimpleType);
		void case_ImTupleType(ImTupleType imTupleType);
		void case_ImVoid(ImVoid imVoid);
		void case_ImClassType(ImClassType imClassType);
		void case_ImTypeVarRef(ImTypeVarRef imTypeVarRef);
		void case_ImAnyType(ImAnyType imAnyType);
		void case_ImArrayType(ImArrayType imArrayType);
		void case_ImArrayTypeMulti(ImArrayTypeMulti imArrayTypeMulti);
	}
}
