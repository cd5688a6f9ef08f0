/*
 * Declares what every variable-accessing node offers, so passes can read or replace the accessed
 * variable and dispatch over the three access kinds through Matcher or MatcherVoid without knowing
 * the concrete class.
 */
package de.caltano.wurstscript.jassIm;

/**
 * Nodes that access a variable through getVar. The variable is only referenced.
 */
public interface ElementWithVar extends Element {

	Element getParent();

	<T> T match(ElementWithVar.Matcher<T> matcher);

	void match(ElementWithVar.MatcherVoid matcher);

	ElementWithVar copy();

	ElementWithVar copyWithRefs();

	void setVar(ImVar var);

	ImVar getVar();

	String toString();

	ImFunction getNearestFunc();

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();

	/**
	 * One case per variable access kind.
	 */
	public static interface Matcher<T> {
		/**
		 * Adding an access kind needs a case here and in MatcherVoid, and every implementation of
		 * both must then handle it.
		 */
		T case_ImVarArrayAccess(ImVarArrayAccess imVarArrayAccess);
		T case_ImMemberAccess(ImMemberAccess imMemberAccess);
		T case_ImVarAccess(ImVarAccess imVarAccess);
	}

	public static interface MatcherVoid {
		void case_ImVarArrayAccess(ImVarArrayAccess imVarArrayAccess);
		void case_ImMemberAccess(ImMemberAccess imMemberAccess);
		void case_ImVarAccess(ImVarAccess imVarAccess);
	}
}
