package de.caltano.wurstscript.jassAst;

/**
 * The unary operators. Minus is also a JassOpBinary, so it has a case here and there.
 */
public interface JassOpUnary extends JassOp, Element {
	public Element getParent();

	public <T> T match(JassOpUnary.Matcher<T> matcher);

	public void match(JassOpUnary.MatcherVoid matcher);

	public JassOpUnary copy();

	public JassOpUnary copyWithRefs();

	public int getLine();

	public JassProg getProg();

	public void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight);

	public String asString();

	/**
	 * One case per operator of this kind. A new operator needs a case here, one in MatcherVoid,
	 * and a case in every implementation of both.
	 */
	public interface Matcher<T> {
		public T case_JassOpMinus(JassOpMinus jassOpMinus);

		public T case_JassOpNot(JassOpNot jassOpNot);
	}

	public interface MatcherVoid {
		public void case_JassOpMinus(JassOpMinus jassOpMinus);

		public void case_JassOpNot(JassOpNot jassOpNot);
	}
}
