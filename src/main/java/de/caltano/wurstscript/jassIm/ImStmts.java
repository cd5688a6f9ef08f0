package de.caltano.wurstscript.jassIm;

/**
 * Ordered list of statements that owns its elements: each element has this list as its parent.
 */
public abstract class ImStmts extends AsgList<ImStmt> implements Element {

	@Override
	public ImStmts copy() {
		// Each element is copied, so the new list holds fresh, unattached nodes. The new list
		// starts with no parent.
		ImStmts result = new ImStmtsImpl();
		for (ImStmt elem : this) {
			result.add(elem.copy());
		}
		return result;
	}

	@Override
	public ImStmts copyWithRefs() {
		// No reference can point into a subtree of this list, so this is the same as copy().
		ImStmts res = copy();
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
