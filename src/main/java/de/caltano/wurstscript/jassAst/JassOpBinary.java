package de.caltano.wurstscript.jassAst;

/**
 * The binary operators. Minus is also a JassOpUnary, so it has a case here and there.
 */
public interface JassOpBinary extends JassOp, Element {
	public Element getParent();

	public <T> T match(JassOpBinary.Matcher<T> matcher);

	public void match(JassOpBinary.MatcherVoid matcher);

	public JassOpBinary copy();

	public JassOpBinary copyWithRefs();

	public int getLine();

	public JassProg getProg();

	public void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight);

	public String asString();

	/**
	 * One case per operator of this kind. A new operator needs a case here, one in MatcherVoid,
	 * and a case in every implementation of both.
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

		public T case_JassOpAnd(JassOpAnd jassOpAnd);

		public T case_JassOpUnequals(JassOpUnequals jassOpUnequals);
	}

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

		public void case_JassOpAnd(JassOpAnd jassOpAnd);

		public void case_JassOpUnequals(JassOpUnequals jassOpUnequals);
	}
}
