/*
 * Declares the common type for Jass operator nodes: copying, cached line and program lookups, and
 * printing with flags for spacing and for parentheses on the left and right side. The nested
 * Matcher and MatcherVoid interfaces each give thirteen cases, one per operator kind, so code that
 * dispatches through match must handle every kind, either returning a value or acting by side
 * effect.
 */
package de.caltano.wurstscript.jassAst;

public interface JassOp extends Element {
	public Element getParent();

	public <T> T match(JassOp.Matcher<T> matcher);

	public void match(JassOp.MatcherVoid matcher);

	public JassOp copy();

	public JassOp copyWithRefs();

	public int getLine();

	public JassProg getProg();

	public void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight);

	public String asString();

	/**
	 * An implementation must supply all thirteen cases; its type argument T is what match returns.
	 */
	public interface Matcher<T> {
		public T case_JassOpLess(JassOpLess jassOpLess);

		public T case_JassOpMinus(JassOpMinus jassOpMinus);

		public T case_JassOpDiv(JassOpDiv jassOpDiv);

		public T case_JassOpPlus(JassOpPlus jassOpPlus);

		public T case_JassOpMult(JassOpMult jassOpMult);

		public T case_JassOpGreater(JassOpGreater jassOpGreater);

		public T case_JassOpGreaterEq(JassOpGreaterEq jassOpGreaterEq);

		public T case_JassOpEquals(JassOpEquals jassOpEquals);

		public T case_JassOpOr(JassOpOr jassOpOr);

		public T case_JassOpLessEq(JassOpLessEq jassOpLessEq);

		public T case_JassOpNot(JassOpNot jassOpNot);

		public T case_JassOpAnd(JassOpAnd jassOpAnd);

		public T case_JassOpUnequals(JassOpUnequals jassOpUnequals);
	}

	/**
	 * Counterpart of Matcher for handlers that act by side effect and return nothing.
	 */
	public interface MatcherVoid {
		public void case_JassOpLess(JassOpLess jassOpLess);

		public void case_JassOpMinus(JassOpMinus jassOpMinus);

		public void case_JassOpDiv(JassOpDiv jassOpDiv);

		public void case_JassOpPlus(JassOpPlus jassOpPlus);

		public void case_JassOpMult(JassOpMult jassOpMult);

		public void case_JassOpGreater(JassOpGreater jassOpGreater);

		public void case_JassOpGreaterEq(JassOpGreaterEq jassOpGreaterEq);

		public void case_JassOpEquals(JassOpEquals jassOpEquals);

		public void case_JassOpOr(JassOpOr jassOpOr);

		public void case_JassOpLessEq(JassOpLessEq jassOpLessEq);

		public void case_JassOpNot(JassOpNot jassOpNot);

		public void case_JassOpAnd(JassOpAnd jassOpAnd);

		public void case_JassOpUnequals(JassOpUnequals jassOpUnequals);
	}
}
