package de.caltano.wurstscript.jassIm;

/**
 * Optional flat expression. ImNoExpr is its only node type.
 */
public interface ImFlatExprOpt extends ImExprOpt, Element {

	Element getParent();

	<T> T match(ImFlatExprOpt.Matcher<T> matcher);

	void match(ImFlatExprOpt.MatcherVoid matcher);

	ImFlatExprOpt copy();

	ImFlatExprOpt copyWithRefs();

	void print(Appendable sb, int indent);

	String toString();

	ImFunction getNearestFunc();

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();

	/**
	 * ImNoExpr is the only case.
	 */
	public static interface Matcher<T> {
		T case_ImNoExpr(ImNoExpr imNoExpr);
	}

	public static interface MatcherVoid {
		void case_ImNoExpr(ImNoExpr imNoExpr);
	}
}
