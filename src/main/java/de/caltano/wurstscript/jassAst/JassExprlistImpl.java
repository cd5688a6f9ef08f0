/*
 * Concrete list node holding JassExpr children. It tracks a single parent, can swap itself out
 * inside that parent, and dispatches to matchers and visitors. It lazily caches its line number
 * and enclosing JassProg, both computed by LineMapAttr. clearAttributes walks every child before
 * resetting this node's own cache flags, so the next getLine or getProg call recomputes.
 */
package de.caltano.wurstscript.jassAst;

class JassExprlistImpl extends JassExprlist {

private Element parent;

@Override
public Element getParent() {
	return parent;
}

@Override
public void setParent(Element parent) {
	// A node may hold one parent at a time: setting a non-null parent while one is already set
	// throws Error, while passing null is always allowed and detaches the node.
	if (parent != null && this.parent != null) {
		throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
				+ ", as it is already used in another tree."
				+ "Use the copy method to create a new tree "
				+ "or remove the tree from its old parent or set the parent to null before moving the tree. ");
	}
	this.parent = parent;
}

@Override
public void replaceBy(Element other) {
	if (parent == null) {
		throw new RuntimeException("Node not attached to tree.");
	}
	// Finds this node in the parent by identity (==), not equals, and replaces the first match; if
	// the parent does not list this node, nothing changes.
	for (int i = 0; i < parent.size(); i++) {
		if (parent.get(i) == this) {
			parent.set(i, other);
			break;
		}
	}
}

@Override
protected void other_setParentToThis(JassExpr t) {
	t.setParent(this);
}

@Override
protected void other_clearParent(JassExpr t) {
	t.setParent(null);
}

@Override
public Element set(int i, Element newElement) {
	// Narrows the generic Element to JassExpr before calling the typed set, so any other element
	// type fails with ClassCastException.
	return this.set(i, (JassExpr) newElement);
}

@Override
public <T> T match(Element.Matcher<T> matcher) {
	return matcher.case_JassExprlist(this);
}

@Override
public void match(Element.MatcherVoid matcher) {
	matcher.case_JassExprlist(this);
}

@Override
public void accept(Element.Visitor v) {
	v.visit(this);
}



@Override
public void clearAttributes() {
	for(JassExpr child : this) {
		child.clearAttributes();
	}
	clearAttributesLocal();
}

public void clearAttributesLocal() {
	// Only the state flags are reset; the cached values stay but are ignored until recomputed.
	zzattr_getLine_state = 0;
	zzattr_getProg_state = 0;
}


/**
 * State 0 means not computed, 1 means computation in progress, and 2 means the cache holds a valid
 * value.
 */
private int zzattr_getLine_state = 0;
private int zzattr_getLine_cache;

@Override
public int getLine() {
	if (zzattr_getLine_state == 0) {
		try {
			zzattr_getLine_state = 1;
		zzattr_getLine_cache = de.caltano.wurstscript.frotty.jassValidator.LineMapAttr.getLine(this);
		} finally {
			// The finally block puts the state back to 0 if LineMapAttr throws, so a later call
			// retries instead of reporting a cycle.
			zzattr_getLine_state = 0;
		}
		zzattr_getLine_state = 2;

	} else if (zzattr_getLine_state == 1) {
		// Reaching state 1 here means the computation re-entered getLine on this same node.
		throw new CyclicDependencyError(this, "getLine");
	}
	return zzattr_getLine_cache;
}


private int zzattr_getProg_state = 0;
private JassProg zzattr_getProg_cache;

@Override
public JassProg getProg() {
	if (zzattr_getProg_state == 0) {
		try {
			zzattr_getProg_state = 1;
		zzattr_getProg_cache = de.caltano.wurstscript.frotty.jassValidator.LineMapAttr.getProg(this);
		} finally {
			zzattr_getProg_state = 0;
		}
		zzattr_getProg_state = 2;

	} else if (zzattr_getProg_state == 1) {
		throw new CyclicDependencyError(this, "getProg");
	}
	return zzattr_getProg_cache;
}

public String toString() {
	StringBuilder result = new StringBuilder();
	result.append("JassExprlist");
	result.append("(");
	boolean first = true;
	for (JassExpr i : this) {
		if (!first) {
			result.append(", ");
		}
		// The length is checked before each element is appended, so one long element can push the
		// text well past 1000 characters, and the next element is then replaced by "...".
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
