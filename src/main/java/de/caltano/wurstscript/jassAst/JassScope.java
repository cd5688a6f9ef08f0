/*
 * Declares a scope node, either a function or a program, with matchers that have one case per
 * kind, plus cached line and program lookups.
 */
package de.caltano.wurstscript.jassAst;

public interface JassScope extends Element {


	Element getParent();

	<T> T match(Matcher<T> matcher);

	void match(MatcherVoid matcher);

	JassScope copy();

	JassScope copyWithRefs();

	int getLine();

	JassProg getProg();

	public interface Matcher<T> {
		T case_JassFunction(JassFunction j);

		T case_JassProg(JassProg j);
	}

	public interface MatcherVoid {
		void case_JassFunction(JassFunction j);

		void case_JassProg(JassProg j);
	}

}
