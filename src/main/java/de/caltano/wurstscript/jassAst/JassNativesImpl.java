/*
 * Concrete native list that tracks its own parent and supplies the other_setParentToThis and
 * other_clearParent hooks, which set or clear an entry's parent to this list. Line and program
 * lookups use the same lazily cached, cycle-checked scheme as the single node classes, and
 * clearAttributes clears every child before its own caches.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;

class JassNativesImpl extends JassNatives {

	private Element parent;

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A list may have only one parent; it must be detached by setting null before it gets a
		// new one.
		if ((parent != null) && (this.parent != null)) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent "
					+ "or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	protected void other_setParentToThis(JassNative t) {
		t.setParent(this);
	}

	protected void other_clearParent(JassNative t) {
		t.setParent(null);
	}

	@Override
	public Element set(int i, Element newElement) {
		// Casts to JassNative and forwards to the typed set overload; any other element type
		// throws ClassCastException.
		return this.set(i, (JassNative) newElement);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassNatives(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassNatives(this);
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public void clearAttributes() {
		for (JassNative child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		zzattr_getLine_state = 0;
		zzattr_getProg_state = 0;
	}

	private int zzattr_getLine_state = 0;
	private int zzattr_getLine_cache;

	@Override
	public int getLine() {
		// States: 0 not computed, 1 computing, 2 cached. Reaching state 1 again throws
		// CyclicDependencyError, and an exception from LineMapAttr returns the state to 0.
		if (zzattr_getLine_state == 0) {
			try {
				zzattr_getLine_state = 1;
				zzattr_getLine_cache = LineMapAttr.getLine(this);
			} finally {
				zzattr_getLine_state = 0;
			}
			zzattr_getLine_state = 2;
		} else if (zzattr_getLine_state == 1) {
			throw new CyclicDependencyError(this, "getLine");
		}
		return zzattr_getLine_cache;
	}

	private int zzattr_getProg_state = 0;
	private JassProg zzattr_getProg_cache;

	@Override
	public JassProg getProg() {
		// Same scheme as getLine, cached separately.
		if (zzattr_getProg_state == 0) {
			try {
				zzattr_getProg_state = 1;
				zzattr_getProg_cache = LineMapAttr.getProg(this);
			} finally {
				zzattr_getProg_state = 0;
			}
			zzattr_getProg_state = 2;
		} else if (zzattr_getProg_state == 1) {
			throw new CyclicDependencyError(this, "getProg");
		}
		return zzattr_getProg_cache;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("JassNatives" + "(");
		boolean first = true;
		for (JassNative i : this) {
			if (!first) {
				result.append(", ");
			}
			// Once the text passes 1000 characters, the loop appends an ellipsis after the
			// separator and stops, so a long list prints as JassNatives(a, b, ...) instead of
			// every entry.
			if (result.length() > 1000) {
				result.append("...");
				break;
			}
			result.append(i);
			first = false;
		}
		result.append(")");
		return result.toString();
	}
}
