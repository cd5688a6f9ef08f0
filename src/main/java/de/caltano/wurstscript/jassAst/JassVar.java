/*
 * Declares a JASS variable node with a string type and name, a parent link, copying, and matching
 * that dispatches to exactly one of three concrete kinds: initialized, array or simple variable.
 */
package de.caltano.wurstscript.jassAst;

public interface JassVar extends Element {

	void setType(String type);

	String getType();

	void setName(String name);

	String getName();

	Element getParent();


	public static interface Matcher<T> {
		T case_JassInitializedVar(JassInitializedVar jassInitializedVar);
		T case_JassArrayVar(JassArrayVar jassArrayVar);
		T case_JassSimpleVar(JassSimpleVar jassSimpleVar);
	}

	public static interface MatcherVoid {
		void case_JassInitializedVar(JassInitializedVar jassInitializedVar);
		void case_JassArrayVar(JassArrayVar jassArrayVar);
		void case_JassSimpleVar(JassSimpleVar jassSimpleVar);
	}

	<T> T match(Matcher<T> matcher);
	void match(MatcherVoid matcher);

	JassVar copy();

	JassVar copyWithRefs();


		int getLine();

		JassProg getProg();
}
