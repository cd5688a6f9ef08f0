package de.caltano.wurstscript.jassIm;

/** 
 * Interface for abstract syntax tree elements with an associated trace element and a name.
 *
 */
public interface JassImElementWithName extends Element {

	/** 
	 * Sets the associated trace element
	 */
	void setTrace(de.caltano.wurstscript.ast.Element trace);
		
	/** 
	 * Gets the associated trace element
	 */
	de.caltano.wurstscript.ast.Element getTrace();

	/** 
	 * Sets the name
	 */
	void setName(String name);
		
	/** 
	 * Gets the name
	 */
	String getName();

	@Override
	Element getParent();

	<T> T match(Matcher<T> matcher);
	
	void match(MatcherVoid matcher);

	/**
	 * Exactly these four kinds carry a name. Adding a case here makes every Matcher implementation
	 * fail to compile until it handles the new kind.
	 */
	interface Matcher<T> {
	    T case_ImClass(ImClass classDef);
	    T case_ImMethod(ImMethod method);
	    T case_ImVar(ImVar variable);
	    T case_ImFunction(ImFunction function);
	}

	interface MatcherVoid {
	    void case_ImClass(ImClass classDef);
	    void case_ImMethod(ImMethod method);
	    void case_ImVar(ImVar variable);
	    void case_ImFunction(ImFunction function);
	}

	/**
	 * Overrides narrow the return type, so a copy stays usable as a named element without a cast.
	 */
	JassImElementWithName copy();
	JassImElementWithName copyWithRefs();

	String toString();

	// attrs
	// getNearestFunc
	ImFunction getNearestFunc();
	// attrTrace
	de.caltano.wurstscript.ast.Element attrTrace();
	// attrProg
	ImProg attrProg();
	
}
