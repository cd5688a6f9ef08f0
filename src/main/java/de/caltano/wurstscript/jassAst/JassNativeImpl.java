/*
 * Implements a native declaration node whose only child element is its parameter list; name and
 * return type are plain strings. The constructor and setters reject null and keep the parameter
 * list's parent link pointing at this node, so get, set, size and forEachElement see exactly one
 * child, at index 0. Line and program are looked up lazily through LineMapAttr and cached per node
 * until clearAttributes or clearAttributesLocal resets them.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;

import java.util.Objects;

class JassNativeImpl implements JassNative {

	/**
	 * Null while the node is detached; setParent refuses to overwrite a non-null value with
	 * another non-null one.
	 */
	private Element parent;
	private String name;
	private JassSimpleVars params;
	private String returnType;

	JassNativeImpl(String name, JassSimpleVars params, String returnType) {
		if (name == null) {
			throw new IllegalArgumentException("Element name must not be null.");
		}
		if (params == null) {
			throw new IllegalArgumentException("Element params must not be null.");
		}
		if (returnType == null) {
			throw new IllegalArgumentException("Element returnType must not be null.");
		}
		this.name = name;
		this.params = params;
		this.returnType = returnType;
		// Claims the parameter list; if params already belongs to another tree, setParent throws
		// and construction fails.
		params.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A node can have only one parent, so moving it first needs its parent set to null, or a
		// copy. Passing null is always allowed, which is how setParams detaches the old list.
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
		// Finds this node's slot in the parent by identity and hands other to the parent's set at
		// that index; if no slot matches, nothing changes.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setName(String name) {
		if (name == null) {
			throw new IllegalArgumentException();
		}
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setParams(JassSimpleVars params) {
		if (params == null) {
			throw new IllegalArgumentException();
		}
		// The old list is detached before the new one is adopted, so the old list can later be
		// attached elsewhere.
		this.params.setParent(null);
		params.setParent(this);
		this.params = params;
	}

	@Override
	public JassSimpleVars getParams() {
		return params;
	}

	@Override
	public void setReturnType(String returnType) {
		if (returnType == null) {
			throw new IllegalArgumentException();
		}
		this.returnType = returnType;
	}

	@Override
	public String getReturnType() {
		return returnType;
	}

	@Override
	public Element get(int i) {
		switch (i) {
			case 0:
				return params;
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = params;
				// The cast throws ClassCastException if newElem is not a JassSimpleVars; setParams
				// then swaps the parent links.
				this.setParams((JassSimpleVars) newElem);
				return oldElem;
			}
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(java.util.function.Consumer<? super Element> action) {
		action.accept(params);
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public JassNative copy() {
		// Deep copy: the parameter list is copied, the strings are shared as immutable values, and
		// the new node starts with no parent and empty caches.
		JassNative result = new JassNativeImpl(name, params.copy(), returnType);
		return result;
	}

	@Override
	public JassNative copyWithRefs() {
		// Copies the same way as copy; nothing extra is done for references.
		JassNative res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		params.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Resetting the states to 0 makes the next getLine or getProg recompute instead of
		// returning the cached value.
		zzattr_getLine_state = 0;
		zzattr_getProg_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(JassFunctionOrNative.Matcher<T> matcher) {
		return matcher.case_JassNative(this);
	}

	@Override
	public void match(JassFunctionOrNative.MatcherVoid matcher) {
		matcher.case_JassNative(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassNative(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassNative(this);
	}

	@Override
	public String toString() {
		return "JassNative(" + name + ", " + params + ", " + returnType + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof JassNative) {
			JassNative o = (JassNative) e;
			// Name and return type are compared by value and the parameters structurally; parent
			// and cached attributes play no part.
			return Objects.equals(name, o.getName()) && params.structuralEquals(o.getParams())
					&& Objects.equals(returnType, o.getReturnType());
		} else {
			return false;
		}
	}

	/**
	 * State values: 0 means not computed, 1 computing, 2 cached.
	 */
	private int zzattr_getLine_state = 0;
	private int zzattr_getLine_cache;

	@Override
	public int getLine() {
		// In state 2 the cached value is returned. In state 0 the state is 1 while
		// LineMapAttr.getLine runs, so a re-entrant call on this node sees 1 and throws
		// CyclicDependencyError. If the lookup throws, the finally block puts the state back to 0
		// and a later call retries; only a normal return reaches state 2.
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
		// Same caching and cycle check as getLine, with LineMapAttr.getProg as the source.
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
	public void print(StringBuilder sb, boolean withSpace) {
		de.caltano.wurstscript.jassprinter.JassPrinter.printNative(this, sb, withSpace);
	}
}
