package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

/**
 * List node; each member has this list as its parent while it is in the list.
 */
class LuaExprlistImpl extends LuaExprlist {
	private Element parent;

	@Override
	public Element getParent() {
		return parent;
	}

	/**
	 * Attaching works only while detached; null is always accepted.
	 */
	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() +
				", as it is already used in another tree." +
				"Use the copy method to create a new tree or remove the tree from its old parent" +
				" or set the parent to null before moving the tree. ");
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

	/**
	 * Attaching a member that already has a parent throws, so an element from another tree must be
	 * detached or copied first.
	 */
	@Override
	protected void other_setParentToThis(LuaExpr t) {
		t.setParent(this);
	}

	@Override
	protected void other_clearParent(LuaExpr t) {
		t.setParent(null);
	}

	/**
	 * Throws ClassCastException if newElement is not a LuaExpr.
	 */
	@Override
	public Element set(int i, Element newElement) {
		return set(i, (LuaExpr) newElement);
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_LuaExprlist(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_LuaExprlist(this);
	}

	/**
	 * Clears the whole subtree: members first, then this list's own attributes.
	 */
	@Override
	public void clearAttributes() {
		for (LuaExpr child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}

	/**
	 * No attributes are cached on this node itself.
	 */
	@Override
	public void clearAttributesLocal() {
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("LuaExprlist(");
		boolean first = true;
		for (LuaExpr i : this) {
			if (!first) {
				result.append(", ");
			}
			// After the text passes 1000 characters, "..." replaces the remaining members.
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

	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
}
