/*
 * AST node for a Jass function with three child elements: params, locals and body. The name,
 * return type and compiletime-native flag are plain values and are not children. The get, set,
 * size and forEachElement methods all use the fixed index order params=0, locals=1, body=2. Every
 * setter for a child detaches the old child and attaches the new one. The copy methods rebuild the
 * node through the constructor, which re-attaches the copied children. Line and program lookups
 * are cached per node and invalidated by clearAttributes.
 */
package de.caltano.wurstscript.jassAst;

import java.util.Objects;
import java.util.function.Consumer;

class JassFunctionImpl implements JassFunction {

private Element parent;
private String name;
private JassSimpleVars params;
private String returnType;
private JassVars locals;
private JassStatements body;
private boolean isCompiletimeNative;

/**
 * Every reference argument is required. Each child element gets this function as its parent, so a
 * child that already belongs to another tree makes setParent throw Error.
 */
JassFunctionImpl( String name, JassSimpleVars params, String returnType, JassVars locals, JassStatements body, boolean isCompiletimeNative) {
	
	if (name == null) {
		throw new IllegalArgumentException("Element name must not be null.");
	}
	if (params == null) {
		throw new IllegalArgumentException("Element params must not be null.");
	}
	if (returnType == null) {
		throw new IllegalArgumentException("Element returnType must not be null.");
	}
	if (locals == null) {
		throw new IllegalArgumentException("Element locals must not be null.");
	}
	if (body == null) {
		throw new IllegalArgumentException("Element body must not be null.");
	}
	this.name = name;
	this.params = params;
	this.returnType = returnType;
	this.locals = locals;
	this.body = body;
	this.isCompiletimeNative = isCompiletimeNative;	

	params.setParent(this);
	locals.setParent(this);
	body.setParent(this);
}

@Override
public Element getParent() {
	return parent;
}

@Override
public void setParent(Element parent) {
	// The parent can only be set when none is set yet, or cleared with null; moving a node
	// requires clearing its parent first.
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
	// The slot is found by identity in the parent's indexed children and replaced through
	// parent.set, which itself reparents the new element.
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
	// The old params are detached before the new ones are attached. The new params must not
	// already have a parent, otherwise setParent throws Error.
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
public void setLocals(JassVars locals) {
	if (locals == null) {
		throw new IllegalArgumentException();
	}
	this.locals.setParent(null);
	locals.setParent(this);
	this.locals = locals;
	
}

@Override
public JassVars getLocals() {
	return locals;
}

@Override
public void setBody(JassStatements body) {
	if (body == null) {
		throw new IllegalArgumentException();
	}
	this.body.setParent(null);
	body.setParent(this);
	this.body = body;
	
}

@Override
public JassStatements getBody() {
	return body;
}

@Override
public void setIsCompiletimeNative(boolean isCompiletimeNative) {
	this.isCompiletimeNative = isCompiletimeNative;
}

@Override
public boolean getIsCompiletimeNative() {
	return isCompiletimeNative;
}

@Override
public Element get(int i) {
	// The index order here must match set and forEachElement: 0 is params, 1 is locals, 2 is body.
	switch (i) {
	case 0:
		return params;
	case 1:
		return locals;
	case 2:
		return body;
	default:
		throw new IllegalArgumentException("Index out of range: " + i );
	}
}

@Override
public Element set(int i, Element newElem) {
	// Returns the replaced child. For example, set(1, v) calls setLocals(v) and returns the former
	// locals, whose parent is now null, so it can be inserted elsewhere.
	switch (i) {
	case 0: {
		Element oldElem = params;
		this.setParams((JassSimpleVars) newElem);
		return oldElem;
	}
	case 1: {
		Element oldElem = locals;
		this.setLocals((JassVars) newElem);
		return oldElem;
	}
	case 2: {
		Element oldElem = body;
		this.setBody((JassStatements) newElem);
		return oldElem;
	}
	default:
		throw new IllegalArgumentException("Index out of range: " + i );
	}
}

@Override
public void forEachElement(Consumer<? super Element> action) {
	action.accept(params);
	action.accept(locals);
	action.accept(body);
}

@Override
public int size() {
	// Only the three child elements count; name, returnType and isCompiletimeNative are not
	// indexed.
	return 3;
}

@Override
public JassFunction copy() {
	// Children are deep-copied while the strings are shared. The constructor then sets the new
	// function as parent of the fresh copies.
	JassFunction result = new JassFunctionImpl(
			name,
			params.copy(),
			returnType,
			locals.copy(),
			body.copy(),
			isCompiletimeNative	);
	return result;
}

@Override
public JassFunction copyWithRefs() {
	// Identical to copy, because this node holds no references to other nodes that would need
	// resetting.
	JassFunction res = copy();
	// nothing to copy
	return res;
}



@Override
public void clearAttributes() {
	// Children are cleared before this node's own flags, so the whole subtree recomputes its line
	// and program on the next call.
	params.clearAttributes();
	locals.clearAttributes();
	body.clearAttributes();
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
public <T> T match(JassFunctionOrNative.Matcher<T> matcher) {
	return matcher.case_JassFunction(this);
}

@Override
public void match(JassFunctionOrNative.MatcherVoid matcher) {
	matcher.case_JassFunction(this);
}


@Override
public <T> T match(JassScope.Matcher<T> matcher) {
	return matcher.case_JassFunction(this);
}

@Override
public void match(JassScope.MatcherVoid matcher) {
	matcher.case_JassFunction(this);
}

@Override
public <T> T match(Element.Matcher<T> matcher) {
	return matcher.case_JassFunction(this);
}

@Override
public void match(Element.MatcherVoid matcher) {
	matcher.case_JassFunction(this);
}


@Override
public String toString() {
	return "JassFunction(" + name + ", " + params + ", " + returnType + ", " + locals + ", " + body + ", " + isCompiletimeNative + ")";
}

@Override
public boolean structuralEquals(Element e) {
	if (e instanceof JassFunction) {
		JassFunction o = (JassFunction) e;
		// Compares values field by field and children recursively; the parent is not compared, so
		// equal functions may sit in different trees.
		return Objects.equals(name, o.getName())
			&& params.structuralEquals(o.getParams())
			&& Objects.equals(returnType, o.getReturnType())
			&& locals.structuralEquals(o.getLocals())
			&& body.structuralEquals(o.getBody())
			&& Objects.equals(isCompiletimeNative, o.getIsCompiletimeNative());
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
			// Resetting to 0 in finally lets a failed computation be retried rather than look like
			// a cycle.
			zzattr_getLine_state = 0;
		}
		zzattr_getLine_state = 2;

	} else if (zzattr_getLine_state == 1) {
		// State 1 on entry means the getLine computation for this node called back into itself.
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
