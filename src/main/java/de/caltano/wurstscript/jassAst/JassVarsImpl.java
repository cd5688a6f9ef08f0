/*
 * Concrete list of JASS variables that keeps one parent link, can replace itself inside that
 * parent, and makes each added var its child. It caches two computed attributes, the line number
 * and the program root, and clearAttributes resets them through the whole subtree. Each attribute
 * has a three-state flag: 0 means not computed, 1 means computing and 2 means cached.
 */
package de.caltano.wurstscript.jassAst;

class JassVarsImpl extends JassVars {

	public Element getParent() {
		return parent;
	}

	private Element parent;

	public void setParent(Element parent) {
		// Attaching is allowed only while there is no parent yet, and passing null always
		// succeeds, so a tree must be detached before it is attached elsewhere.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
					+ getClass().getSimpleName()
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent "
					+ "or set the parent to null before moving the tree. "

					);
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node among the parent's children by identity and puts other at that index; if
		// no slot matches, nothing changes.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				break;
			}
		}
	}

	@Override
	protected void other_setParentToThis(JassVar e) {
		// Makes this list the parent of the given var by calling the var's own setParent.
		e.setParent(this);
	}

	@Override
	protected void other_clearParent(JassVar e) {
		e.setParent(null);
	}

	@Override
	public Element set(int i, Element newElement) {
		// The cast throws ClassCastException for anything that is not a JassVar, then delegates to
		// the typed set overload.
		return set(i, (JassVar) newElement);
	}



	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassVars(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassVars(this);
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}


	public void clearAttributes() {
		// Children are cleared before this node's own caches, so a later getLine or getProg
		// anywhere in the subtree recomputes its value.
		for (JassVar child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}

	public void clearAttributesLocal() {
			zzattr_getLine_state = 0;
			zzattr_getProg_state = 0;
							}


	private int zzattr_getLine_state = 0;
	private int zzattr_getLine_cache;
	/**
	 * @return computes the number of the line
Each Element that has a direct translation in the jass code has
an appropriate lineNumber attribute.
	 */
		@Override
	public int getLine() {
		// State 1 during the computation makes a reentrant call throw CyclicDependencyError. The
		// finally block resets the state to 0, so a computation that throws is retried on the next
		// call, and only a successful one reaches state 2.
		if (zzattr_getLine_state == 0) {
			try {
				zzattr_getLine_state = 1;
				zzattr_getLine_cache = de.caltano.wurstscript.frotty.jassValidator.LineMapAttr.getLine(this);
			} finally {
				zzattr_getLine_state = 0;
			}
			zzattr_getLine_state = 2;
		} else {
			if (zzattr_getLine_state == 1) {
				throw new CyclicDependencyError(this, "getLine");
			}
		}
		return zzattr_getLine_cache;
	}

	private int zzattr_getProg_state = 0;
	private JassProg zzattr_getProg_cache;
	/**
	 * @return computes the root node of this program
	 */
		@Override
	public JassProg getProg() {
		// Same three-state caching as getLine, with its own flag, so the two attributes are
		// computed and invalidated independently.
		if (zzattr_getProg_state == 0) {
			try {
				zzattr_getProg_state = 1;
				zzattr_getProg_cache = de.caltano.wurstscript.frotty.jassValidator.LineMapAttr.getProg(this);
			} finally {
				zzattr_getProg_state = 0;
			}
			zzattr_getProg_state = 2;
		} else {
			if (zzattr_getProg_state == 1) {
				throw new CyclicDependencyError(this, "getProg");
			}
		}
		return zzattr_getProg_cache;
	}


	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("JassVars");
		result.append("(");
		boolean first = true;
		for (JassVar i : this) {
			if (!first) {
				result.append(", ");
			}
			// Once the text passes 1000 characters, the remaining elements are dropped and "..."
			// is appended after the separator, giving for example "JassVars(a, b, ...)".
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
