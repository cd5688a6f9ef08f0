/*
 * Concrete expression list that owns its elements and is itself owned by at most one parent. The
 * two list hooks set or clear each element's parent as elements go in or out. replaceBy on any
 * child reaches set, which casts back to ImExpr. Printing and the attributes are delegated to
 * ImPrinter and ImAttributes.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

/**
 * The list hooks set an element's parent to this list when it is added and clear it when it is
 * removed.
 */
class ImExprsImpl extends ImExprs {

	private Element parent;

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A second non-null parent throws an Error, while null always clears it, so detach the
		// list or copy it before moving it.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
					+ ", as it is already used in another tree.Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// The slot is found by identity; if the parent does not hold this list, nothing changes.
		for (int i = 0; i < parent.size(); i++){
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	protected void other_setParentToThis(ImExpr t) {
		t.setParent(this);
	}

	@Override
	protected void other_clearParent(ImExpr t) {
		t.setParent(null);
	}

	@Override
	public Element set(int i, Element newElement) {
		// A replacement element that is not an ImExpr fails with ClassCastException.
		return set(i, (ImExpr) newElement);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImExprs(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImExprs(this);
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public void clearAttributes() {
		// Children are cleared before the empty local step, so the whole subtree loses its
		// attributes.
		for (ImExpr child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		
	}

	@Override
	public String toString() {
		return ImPrinter.asString(this);
	}

	@Override
	public ImFunction getNearestFunc() {
		return ImAttributes.getNearestFunc(this);
	}

	@Override
	public de.caltano.wurstscript.ast.Element attrTrace() {
		return ImAttributes.getTrace(this);
	}

	@Override
	public ImProg attrProg() {
		return ImAttributes.getProg(this);
	}

}
