/*
 * Implements the And operator node as a leaf: it has no child elements, so get and set always
 * throw and size is 0, and its only state is the parent link plus the cached line and program
 * values. It answers the Element, JassOp and JassOpBinary matchers with case_JassOpAnd, and hands
 * printing and its string form to OpPrinter.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;

class JassOpAndImpl implements JassOpAnd {

	private Element parent;

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Only a detached node may be attached; a null argument always succeeds and detaches it.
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
		// Searches the parent's children by identity and replaces the first match through the
		// parent's set; if none matches, nothing changes.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public Element get(int i) {
		// No index is valid for a leaf, so every call throws IllegalArgumentException.
		switch (i) {
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(java.util.function.Consumer<? super Element> action) {

	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public JassOpAnd copy() {
		// An And node holds no data besides its parent and caches, so a fresh instance is a full
		// copy.
		JassOpAnd result = new JassOpAndImpl();
		return result;
	}

	@Override
	public JassOpAnd copyWithRefs() {
		JassOpAnd res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		zzattr_getLine_state = 0;
		zzattr_getProg_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(JassOpBinary.Matcher<T> matcher) {
		return matcher.case_JassOpAnd(this);
	}

	@Override
	public void match(JassOpBinary.MatcherVoid matcher) {
		matcher.case_JassOpAnd(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassOpAnd(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassOpAnd(this);
	}

	@Override
	public <T> T match(JassOp.Matcher<T> matcher) {
		return matcher.case_JassOpAnd(this);
	}

	@Override
	public void match(JassOp.MatcherVoid matcher) {
		matcher.case_JassOpAnd(this);
	}

	@Override
	public String toString() {
		return "JassOpAnd" + "";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Any two And nodes are structurally equal, since the node holds no data to compare.
		if (e instanceof JassOpAnd) {
			return true;
		} else {
			return false;
		}
	}

	private int zzattr_getLine_state = 0;
	private int zzattr_getLine_cache;

	@Override
	public int getLine() {
		// Computes the line lazily through LineMapAttr: state 0 means not computed, 1 computing, 2
		// cached. A nested call during the computation finds 1 and throws CyclicDependencyError;
		// if the lookup throws, finally returns the state to 0 so a later call retries.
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
		// Same scheme as getLine, with a separate state and cache.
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
	public void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight) {
		// Both parentheses flags are passed through unchanged; OpPrinter decides the text.
		de.caltano.wurstscript.jassprinter.OpPrinter.print(this, sb, withSpace, useParanthesesLeft, useParanthesesRight);
	}

	@Override
	public String asString() {
		return de.caltano.wurstscript.jassprinter.OpPrinter.asString(this);
	}
}
