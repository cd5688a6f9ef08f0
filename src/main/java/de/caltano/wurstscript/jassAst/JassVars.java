/*
 * Base for a list of JASS variables. copy builds a new JassVarsImpl holding a copy of each
 * element, and copyWithRefs simply returns that copy.
 */
package de.caltano.wurstscript.jassAst;

public abstract class JassVars extends AsgList<JassVar> implements Element  {
	public JassVars copy() {
		JassVars result = new JassVarsImpl();
		for (JassVar e : this) {
			result.add(e.copy());
		}
		return result;
	}

	public JassVars copyWithRefs() {
		JassVars res = copy();
		return res;
	}

		public abstract int getLine();

		public abstract JassProg getProg();


}
