/*
 * Completes the list of type definitions as a tree node. It keeps the list's own parent link,
 * implements the two AsgList hooks that link an element to this list or unlink it, and caches the
 * line and program lookups for the list. Because the hooks go through the element's setParent, the
 * one-parent rule also covers list members. toString shortens its output once it passes about 1000
 * characters.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;

class JassTypeDefsImpl extends JassTypeDefs {

	private Element parent;

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
				+ this.getClass().getSimpleName() + ", "
				+ "as it is already used in another tree."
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
		   for(int i=0; i<parent.size(); i++) {
			   if (parent.get(i) == this) {
				   parent.set(i, other);
				   return;
			   }
		   }
	}

	/**
	 * Links the element to this list through its own setParent, so an element that still belongs
	 * to another tree throws an Error instead of being shared.
	 */
	@Override
	protected void other_setParentToThis(JassTypeDef t) {
		t.setParent(this);
	}

	@Override
	protected void other_clearParent(JassTypeDef t) {
		t.setParent(null);
	}

	@Override
	public Element set(int i, Element newElement) {
		// Casts to JassTypeDef and forwards to the typed set overload; an element of any other
		// type fails with ClassCastException.
		return set(i, (JassTypeDef) newElement);
	}


	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassTypeDefs(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassTypeDefs(this);
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}


	@Override
	public void clearAttributes() {
		// Every child is cleared before this list's own caches are reset.
		for (JassTypeDef child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		zzattr_getLine_state = 0;
		zzattr_getProg_state = 0;
	}

	private int zzattr_getLine_cache;
	private int zzattr_getLine_state = 0;

	@Override
	public int getLine() {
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
	private JassProg zzattr_getProg_cache;
	private int zzattr_getProg_state = 0;

	@Override
	public JassProg getProg() {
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
		StringBuilder result = new StringBuilder("JassTypeDefs(");
		boolean first = true;
		// The 1000-character check runs before each element is appended, so one long element can
		// push the text well past that length. The separator is written before the check, so a
		// cut-off result ends in ", ...)".
		for (JassTypeDef i : this) {
			if (!first) {
				result.append(", ");
			}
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
