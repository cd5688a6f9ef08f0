package de.caltano.wurstscript.jassIm;

/**
 * Ordered list of expressions that owns its elements: each element has this list as its parent.
 */
public abstract class ImExprs extends AsgList<ImExpr> implements Element {

	@Override
	public ImExprs copy() {
		// Each element is copied, so the new list holds fresh, unattached nodes. The new list
		// starts with no parent.
		ImExprs result = new ImExprsImpl();
		for (ImExpr elem : this) {
			result.add(elem.copy());
		}
		return result;
	}

	@Override
	public ImExprs copyWithRefs() {
		// No reference can point into a subtree of this list, so this is the same as copy().
		ImExprs res = copy();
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
