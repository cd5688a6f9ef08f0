package de.caltano.wurstscript.jassAst;

/**
 * An ordered list of expressions, used for call arguments, that also acts as a tree element.
 */
public abstract class JassExprlist extends AsgList<JassExpr> implements Element {

	@Override
	public JassExprlist copy() {
		// Deep copy: each expression is copied, so the new list shares no nodes with this one and
		// has no parent.
		JassExprlist result = new JassExprlistImpl();
		for (JassExpr elem : this) {
			result.add(elem.copy());
		}
		return result;
	}

	/**
	 * Identical to copy here.
	 */
	@Override
	public JassExprlist copyWithRefs() {
		JassExprlist res = copy();
		return res;
	}

	@Override
	public abstract int getLine();

	@Override
	public abstract JassProg getProg();
}
