/*
 * Declares the root program node, which has four replaceable children: type definitions, globals,
 * natives and functions. It adds validation and cached whole-program attributes, namely a line
 * map, comment texts, and sets of ignored variables and functions.
 */
package de.caltano.wurstscript.jassAst;

import java.util.Map;
import java.util.Set;

public interface JassProg extends JassScope, Element {

	void setDefs(JassTypeDefs defs);

	JassTypeDefs getDefs();

	void setGlobals(JassVars globals);

	JassVars getGlobals();

	void setNatives(JassNatives natives);

	JassNatives getNatives();

	void setFunctions(JassFunctions functions);

	JassFunctions getFunctions();

	Element getParent();

	JassProg copy();

	JassProg copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	void validate();

	int getLine();

	JassProg getProg();

	Map<Element, Integer> attrLineMap();

	Set<JassVar> attrIgnoredVariables();

	Map<Element, String> attrComments();

	Set<JassFunction> attrIgnoredFunctions();

}
