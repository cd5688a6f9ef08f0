/*
 * Declares a read of a variable in the intermediate tree, with a settable target var, copy
 * operations and pattern matching. The Matcher interfaces name two cases, plain access and array
 * access, so a match call dispatches each read to one of them.
 */
package de.caltano.wurstscript.jassIm;

public interface ImVarRead extends Element {

	public void setVar(ImVar var);

	public ImVar getVar();

	@Override
	public Element getParent();

	/**
	 * Pattern matching on Im<code>VarRead</code>.
	 */
	public <T> T match(ImVarRead.Matcher<T> matcher);

	/**
	 * Void pattern matching on Im<code>VarRead</code>.
	 */
	public void match(ImVarRead.MatcherVoid matcher);

	@Override
	public ImVarRead copy();

	@Override
	public ImVarRead copyWithRefs();


	/** Pattern matching on ImVarRead. */
	public static interface Matcher<T> {
		/**
		 * A matcher must handle both kinds of read to be implementable.
		 */
		public T case_ImVarArrayAccess(ImVarArrayAccess imVarArrayAccess);
		public T case_ImVarAccess(ImVarAccess imVarAccess);
	}

	/** Void pattern matching on ImVarRead. */
	public static interface MatcherVoid {
		public void case_ImVarArrayAccess(ImVarArrayAccess imVarArrayAccess);
		public void case_ImVarAccess(ImVarAccess imVarAccess);
	}

	@Override
	public String toString();

	// attribute functions:
	@Override
	public ImFunction getNearestFunc();

	@Override
	public de.caltano.wurstscript.ast.Element attrTrace();

	@Override
	public ImProg attrProg();

}
