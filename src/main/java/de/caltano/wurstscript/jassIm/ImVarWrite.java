/*
 * Declares a write to a variable: a left-hand ImLExpr that receives the value of the right-hand
 * ImExpr, plus a source trace for the element. Its matchers have a single case, ImSet, so matching
 * a write always reaches case_ImSet.
 */
package de.caltano.wurstscript.jassIm;

public interface ImVarWrite extends Element {

	public void setTrace(de.caltano.wurstscript.ast.Element trace);

	public de.caltano.wurstscript.ast.Element getTrace();

	public void setLeft(ImLExpr left);

	public ImLExpr getLeft();

	public void setRight(ImExpr right);

	public ImExpr getRight();

	@Override
	public Element getParent();

	/**
	 * Pattern matching on Im<code>VarWrite</code>.
	 */
	public <T> T match(ImVarWrite.Matcher<T> matcher);

	/**
	 * Void pattern matching on Im<code>VarWrite</code>.
	 */
	public void match(ImVarWrite.MatcherVoid matcher);

	@Override
	public ImVarWrite copy();

	@Override
	public ImVarWrite copyWithRefs();


	/** Pattern matching on ImVarWrite. */
	public static interface Matcher<T> {
		/**
		 * ImSet is the only write kind these matchers can dispatch to.
		 */
		public T case_ImSet(ImSet imSet);
	}

	/** Void pattern matching on ImVarWrite. */
	public static interface MatcherVoid {
		public void case_ImSet(ImSet imSet);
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
