/*
 * AST node for a Jass variable declared with an initial value. It has exactly one child element,
 * the value expression at index 0; type, name and isBj are plain values. Replacing the value
 * through setVal, set or replaceBy keeps parent links consistent by detaching the old expression
 * and attaching the new one. Line and program lookups come from LineMapAttr and are cached until
 * clearAttributes resets them.
 */
package de.caltano.wurstscript.jassAst;

import java.util.Objects;
import java.util.function.Consumer;

class JassInitializedVarImpl implements JassInitializedVar {

private Element parent;
private String type;
private String name;
private JassExpr val;
private boolean isBj;

/**
 * type, name and val are required. The value expression is attached to this node, so it must not
 * already have a parent.
 */
JassInitializedVarImpl( String type, String name, JassExpr val, boolean isBj) {
	
	if (type == null) {
		throw new IllegalArgumentException("Element type must not be null.");
	}
	if (name == null) {
		throw new IllegalArgumentException("Element name must not be null.");
	}
	if (val == null) {
		throw new IllegalArgumentException("Element val must not be null.");
	}
	this.type = type;
	this.name = name;
	this.val = val;
	this.isBj = isBj;	

	// Attaching the value here lets it find this declaration through getParent, and it prevents
	// the same expression from being reused in another tree.
	val.setParent(this);
}

@Override
public Element getParent() {
	return parent;
}

@Override
public void setParent(Element parent) {
	// A second non-null parent is rejected with Error; clearing with null is always allowed.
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
	// The node locates itself among the parent's children by identity and swaps in the
	// replacement; if it is not found, nothing happens.
	for (int i = 0; i < parent.size(); i++) {
		if (parent.get(i) == this) {
			parent.set(i, other);
			return;
		}
	}
}

@Override
public void setType(String type) {
	if (type == null) {
		throw new IllegalArgumentException();
	}
	this.type = type;
}

@Override
public String getType() {
	return type;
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
public void setVal(JassExpr val) {
	if (val == null) {
		throw new IllegalArgumentException();
	}
	// The current value is detached first, so it can be inserted elsewhere. The new value must
	// have no parent, or setParent throws Error.
	this.val.setParent(null);
	val.setParent(this);
	this.val = val;
	
}

@Override
public JassExpr getVal() {
	return val;
}

@Override
public void setIsBj(boolean isBj) {
	this.isBj = isBj;
}

@Override
public boolean getIsBj() {
	return isBj;
}

@Override
public Element get(int i) {
	// Index 0 is the only valid index, matching size() == 1.
	switch (i) {
	case 0:
		return val;
	default:
		throw new IllegalArgumentException("Index out of range: " + i );
	}
}

@Override
public Element set(int i, Element newElem) {
	switch (i) {
	case 0: {
		// Returns the replaced expression, which setVal has already detached.
		Element oldElem = val;
		this.setVal((JassExpr) newElem);
		return oldElem;
	}
	default:
		throw new IllegalArgumentException("Index out of range: " + i );
	}
}

@Override
public void forEachElement(Consumer<? super Element> action) {
	action.accept(val);
}

@Override
public int size() {
	return 1;
}

@Override
public JassInitializedVar copy() {
	// Only the value expression is deep-copied; the strings and flag are reused as they are. The
	// constructor reattaches the copied value to the new node.
	JassInitializedVar result = new JassInitializedVarImpl(
			type,
			name,
			val.copy(),
			isBj	);
	return result;
}

@Override
public JassInitializedVar copyWithRefs() {
	JassInitializedVar res = copy();
	// nothing to copy
	return res;
}



@Override
public void clearAttributes() {
	// The value's attributes are cleared before this node's own flags.
	val.clearAttributes();
	clearAttributesLocal();
}

@Override
public void clearAttributesLocal() {
	zzattr_getLine_state = 0;
	zzattr_getProg_state = 0;
}



// visitor pattern
@Override
public void accept(Element.Visitor v) {
	v.visit(this);
}


@Override
public <T> T match(JassVar.Matcher<T> matcher) {
	return matcher.case_JassInitializedVar(this);
}

@Override
public void match(JassVar.MatcherVoid matcher) {
	matcher.case_JassInitializedVar(this);
}

@Override
public <T> T match(Element.Matcher<T> matcher) {
	return matcher.case_JassInitializedVar(this);
}

@Override
public void match(Element.MatcherVoid matcher) {
	matcher.case_JassInitializedVar(this);
}


@Override
public String toString() {
	return "JassInitializedVar(" + type + ", " + name + ", " + val + ", " + isBj + ")";
}

@Override
public boolean structuralEquals(Element e) {
	if (e instanceof JassInitializedVar) {
		JassInitializedVar o = (JassInitializedVar) e;
		// Compares type, name and the isBj flag by value, and the value expression structurally;
		// the parent is ignored.
		return Objects.equals(type, o.getType())
			&& Objects.equals(name, o.getName())
			&& val.structuralEquals(o.getVal())
			&& Objects.equals(isBj, o.getIsBj());
	} else {
		return false;
	}
}


/**
 * State 0 means not computed, 1 means computing, and 2 means cached.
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
			// The finally block puts the state back to 0 when LineMapAttr throws, keeping a retry
			// possible.
			zzattr_getLine_state = 0;
		}
		zzattr_getLine_state = 2;

	} else if (zzattr_getLine_state == 1) {
		// Reaching state 1 means getLine re-entered itself on this node while computing.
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


}
