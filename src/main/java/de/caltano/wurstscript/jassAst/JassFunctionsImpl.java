/*
 * Concrete list node for JassFunction children. It keeps one parent, can replace itself inside
 * that parent, dispatches to matchers and visitors, and caches its line and program through
 * LineMapAttr. clearAttributes clears every child function before this list's own flags.
 */
package de.caltano.wurstscript.jassAst;

class JassFunctionsImpl extends JassFunctions {

private Element parent;

@Override
public Element getParent() {
	return parent;
}

@Override
public void setParent(Element parent) {
	// A non-null parent can only be set while none is set; null always detaches.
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
	// Searches the parent's children by identity and replaces the first match; if no match is
	// found, the call has no effect.
	for (int i = 0; i < parent.size(); i++) {
		if (parent.get(i) == this) {
			parent.set(i, other);
			break;
		}
	}
}

@Override
protected void other_setParentToThis(JassFunction t) {
	t.setParent(this);
}

@Override
protected void other_clearParent(JassFunction t) {
	t.setParent(null);
}

@Override
public Element set(int i, Element newElement) {
	// The cast to JassFunction means any other element type raises ClassCastException.
	return this.set(i, (JassFunction) newElement);
}

@Override
public <T> T match(Element.Matcher<T> matcher) {
	return matcher.case_JassFunctions(this);
}

@Override
public void match(Element.MatcherVoid matcher) {
	matcher.case_JassFunctions(this);
}

@Override
public void accept(Element.Visitor v) {
	v.visit(this);
}



@Override
public void clearAttributes() {
	for(JassFunction child : this) {
		child.clearAttributes();
	}
	clearAttributesLocal();
}

public void clearAttributesLocal() {
	// Only the flags are reset; stale cache values are overwritten on the next computation.
	zzattr_getLine_state = 0;
	zzattr_getProg_state = 0;
}


/**
 * State 0 means not computed, 1 means in progress, and 2 means cached.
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
			// If LineMapAttr throws, the state returns to 0 so a later call retries.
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
	result.append("JassFunctions");
	result.append("(");
	boolean first = true;
	for (JassFunction i : this) {
		if (!first) {
			result.append(", ");
		}
		// The check runs before each element, so the output can exceed 1000 characters by one
		// element's length before "..." ends the list.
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
