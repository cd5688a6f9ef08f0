/*
 * Declares the common view of a node that points at an ImFunction, either as a reference or as a
 * call. Passes can read or retarget the function and its trace without knowing which kind of node
 * they hold. The nested matchers pick one of two cases by the node's concrete kind.
 */
package de.caltano.wurstscript.jassIm;

public interface ImFuncRefOrCall extends Element {

/* --------- methods --------- */

	public void setTrace(de.caltano.wurstscript.ast.Element trace);

	public de.caltano.wurstscript.ast.Element getTrace();

	public void setFunc(ImFunction func);

	public ImFunction getFunc();

	public Element getParent();

	public <T> T match(Matcher<T> m);

	public void match(MatcherVoid m);

	public  ImFuncRefOrCall copy() ;

	public  ImFuncRefOrCall copyWithRefs() ;

	public  String toString() ;

	@Override
	public  ImFunction getNearestFunc() ;

	@Override
	public  de.caltano.wurstscript.ast.Element attrTrace() ;

	@Override
	public  ImProg attrProg() ;


	/* --------- matcher --------- */
	public interface Matcher<T> {
		public T case_ImFuncRef(ImFuncRef imFuncRef);

		public T case_ImFunctionCall(ImFunctionCall imFunctionCall);

	}

	public interface MatcherVoid {
		public void case_ImFuncRef(ImFuncRef imFuncRef);

		public void case_ImFunctionCall(ImFunctionCall imFunctionCall);

	}

}
