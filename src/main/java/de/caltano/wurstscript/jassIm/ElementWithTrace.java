/*
 * Narrows Element to the node kinds that carry a link to an ast Element, adding the setter and
 * getter for that link. Its own Matcher and MatcherVoid list only these kinds, so code that
 * handles traced nodes can dispatch on them without cases for the other node types. copy and
 * copyWithRefs are redeclared to return ElementWithTrace, so a copied traced node keeps this type
 * without a cast.
 */
package de.caltano.wurstscript.jassIm;

/**
 * Nodes that store a de.caltano.wurstscript.ast.Element as their trace, set with setTrace and read
 * with getTrace.
 */
public interface ElementWithTrace extends Element {

	void setTrace(de.caltano.wurstscript.ast.Element trace);

	de.caltano.wurstscript.ast.Element getTrace();

	Element getParent();


	/**
	 * Every case here also appears in Element.Matcher; this list is the subset of node kinds that
	 * carry a trace.
	 */
	public static interface Matcher<T> {
		T case_ImClass(ImClass imClass);
		T case_ImVarArrayAccess(ImVarArrayAccess imVarArrayAccess);
		T case_ImFuncRef(ImFuncRef imFuncRef);
		T case_ImSet(ImSet imSet);
		T case_ImLoop(ImLoop imLoop);
		T case_ImDealloc(ImDealloc imDealloc);
		T case_ImAlloc(ImAlloc imAlloc);
		T case_ImMethodCall(ImMethodCall imMethodCall);
		T case_ImFunctionCall(ImFunctionCall imFunctionCall);
		T case_ImVar(ImVar imVar);
		T case_ImCompiletimeExpr(ImCompiletimeExpr imCompiletimeExpr);
		T case_ImExitwhen(ImExitwhen imExitwhen);
		T case_ImMemberAccess(ImMemberAccess imMemberAccess);
		T case_ImProg(ImProg imProg);
		T case_ImIf(ImIf imIf);
		T case_ImMethod(ImMethod imMethod);
		T case_ImFunction(ImFunction imFunction);
		T case_ImReturn(ImReturn imReturn);
	}

	public static interface MatcherVoid {
		void case_ImClass(ImClass imClass);
		void case_ImVarArrayAccess(ImVarArrayAccess imVarArrayAccess);
		void case_ImFuncRef(ImFuncRef imFuncRef);
		void case_ImSet(ImSet imSet);
		void case_ImLoop(ImLoop imLoop);
		void case_ImDealloc(ImDealloc imDealloc);
		void case_ImAlloc(ImAlloc imAlloc);
		void case_ImMethodCall(ImMethodCall imMethodCall);
		void case_ImFunctionCall(ImFunctionCall imFunctionCall);
		void case_ImVar(ImVar imVar);
		void case_ImCompiletimeExpr(ImCompiletimeExpr imCompiletimeExpr);
		void case_ImExitwhen(ImExitwhen imExitwhen);
		void case_ImMemberAccess(ImMemberAccess imMemberAccess);
		void case_ImProg(ImProg imProg);
		void case_ImIf(ImIf imIf);
		void case_ImMethod(ImMethod imMethod);
		void case_ImFunction(ImFunction imFunction);
		void case_ImReturn(ImReturn imReturn);
	}

	public abstract <T> T match(Matcher<T> matcher);
	public abstract void match(MatcherVoid matcher);

	/**
	 * The covariant return type lets callers copy a traced node and still call setTrace or
	 * getTrace on the result.
	 */
	@Override
	public abstract ElementWithTrace copy();

		@Override
	public abstract ElementWithTrace copyWithRefs();
	String toString();



		@Override
	public abstract de.caltano.wurstscript.jassIm.ImFunction getNearestFunc();
		@Override
	public abstract de.caltano.wurstscript.ast.Element attrTrace();
		@Override
	public abstract de.caltano.wurstscript.jassIm.ImProg attrProg();
}
