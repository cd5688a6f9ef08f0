package de.caltano.wurstscript.jassAst;

/**
 * An ordered list of simple variables, used for parameter lists, that also acts as a tree element.
 */
public abstract class JassSimpleVars extends AsgList<JassSimpleVar> implements Element {

	@Override
	public JassSimpleVars copy() {
		// Each variable is copied deeply and the order is kept. The new list has no parent.
		JassSimpleVars result = new JassSimpleVarsImpl();
		for (JassSimpleVar elem : this) {
			result.add(elem.copy());
		}
		return result;
	}

	@Override
	public JassSimpleVars copyWithRefs() {
		JassSimpleVars res = copy();
		return res;
	}

	@Override
	public abstract int getLine();

	@Override
	public abstract JassProg getProg();
}
