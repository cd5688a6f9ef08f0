package de.caltano.wurstscript.jassIm;

import java.util.List;
import java.util.Map;

/**
 * The whole intermediate program: globals, functions, methods, classes and type class functions,
 * plus the initializing assignments of each global.
 */
public interface ImProg extends ElementWithTrace, ImPrintable, Element {

	void setTrace(de.caltano.wurstscript.ast.Element trace);

	de.caltano.wurstscript.ast.Element getTrace();

	/**
	 * The new value becomes a child, so it must not already belong to another tree.
	 */
	void setGlobals(ImVars globals);

	ImVars getGlobals();

	/**
	 * The new value becomes a child, so it must not already belong to another tree.
	 */
	void setFunctions(ImFunctions functions);

	ImFunctions getFunctions();

	/**
	 * The new value becomes a child, so it must not already belong to another tree.
	 */
	void setMethods(ImMethods methods);

	ImMethods getMethods();

	/**
	 * The new value becomes a child, so it must not already belong to another tree.
	 */
	void setClasses(ImClasses classes);

	ImClasses getClasses();

	/**
	 * The new value becomes a child, so it must not already belong to another tree.
	 */
	void setTypeClassFunctions(ImTypeClassFuncs typeClassFunctions);

	ImTypeClassFuncs getTypeClassFunctions();

	void setGlobalInits(Map<ImVar, List<ImSet>> globalInits);

	Map<ImVar, List<ImSet>> getGlobalInits();

	Element getParent();

	/**
	 * Deep-copies the children and shares every other field. The copy has no parent.
	 */
	ImProg copy();

	ImProg copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	void print(Appendable sb, int indent);

	String toString();

	ImFunction getNearestFunc();

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();
}
