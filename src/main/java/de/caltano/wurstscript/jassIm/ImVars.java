/*
 * Abstract list of variables in the tree. copy builds a new ImVarsImpl holding a copy of each
 * element in the same order, and copyWithRefs does the same.
 */
package de.caltano.wurstscript.jassIm;

public abstract class ImVars extends AsgList<ImVar> implements Element {

	@Override
	public ImVars copy() {
		ImVars result = new ImVarsImpl();
		for (ImVar elem : this) {
			result.add(elem.copy());
		}
		return result;
	}

	@Override
	public ImVars copyWithRefs() {
	
		ImVars res = copy();
		return res;
	}


	@Override
	public abstract String toString();

	// attribute functions:
	@Override
	public abstract ImFunction getNearestFunc();

	@Override
	public abstract de.caltano.wurstscript.ast.Element attrTrace();

	@Override
	public abstract ImProg attrProg();


}
