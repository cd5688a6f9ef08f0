package de.caltano.wurstscript.jassIm;

/**
 * Ordered list of type variables that owns its elements: each element has this list as its parent.
 */
public abstract class ImTypeVars extends AsgList<ImTypeVar> implements Element {

	@Override
	public ImTypeVars copy() {
		// Each element is copied, so the new list holds fresh, unattached nodes. The new list
		// starts with no parent.
		ImTypeVars result = new ImTypeVarsImpl();
		for (ImTypeVar elem : this) {
			result.add(elem.copy());
		}
		return result;
	}

	@Override
	public ImTypeVars copyWithRefs() {
		// No reference can point into a subtree of this list, so this is the same as copy().
		ImTypeVars res = copy();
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
