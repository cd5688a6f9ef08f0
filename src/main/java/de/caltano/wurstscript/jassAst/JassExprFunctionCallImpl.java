/*
 * Represents a call expression in a Jass syntax tree: a function name plus exactly one child, its
 * argument list, which is the only element reachable through get, set, size and forEachElement.
 * Parent links are kept in step with that child, so a node can hang under only one non-null parent
 * and must be copied or detached before reuse. Line, program, called-function and definition
 * lookups are computed by outside attribute code once, cached in per-attribute state and cache
 * field pairs, and dropped by clearAttributes. Type lookup and printing go to JassExprAttr and
 * ExprPrinter.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.attributes.JassAttributes;
import de.caltano.wurstscript.frotty.jassAttributes.FunctionCall;
import de.caltano.wurstscript.frotty.jassAttributes.JassExprAttr;
import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.ExprPrinter;

import java.util.Objects;
import java.util.function.Consumer;

class JassExprFunctionCallImpl implements JassExprFunctionCall {

	/**
	 * Null until the node is attached; setParent refuses to replace it with another non-null
	 * parent.
	 */
	private Element parent;

	private String funcName;
	private JassExprlist arguments;

	/**
	 * Both values are required, and the list is adopted at once, so a list that already has a
	 * parent makes setParent throw an Error here.
	 */
	JassExprFunctionCallImpl(String funcName, JassExprlist arguments) {
		if(funcName == null) throw new IllegalArgumentException("Element funcName must not be null.");
		if(arguments == null) throw new IllegalArgumentException("Element arguments must not be null.");
		this.funcName = funcName;
		this.arguments = arguments;
		arguments.setParent(this);
	}

	public Element getParent() {
		return parent;
	}

	public void setParent(Element parent) {
		// Setting null is always allowed; moving a node to a new parent needs a reset to null
		// first.
		if(parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", " + "as it is already used in another tree." + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}

		this.parent = parent;
	}

	/**
	 * Finds this node by identity among the parent's children and swaps in other through the
	 * parent's set; if no slot matches, nothing changes.
	 */
	public void replaceBy(Element other) {
		if(parent == null) 
			throw new RuntimeException("Node not attached to tree.");

		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				break;
			}
		}
	}

	public void setFuncName(String funcName) {
		if(funcName == null) throw new IllegalArgumentException();
		this.funcName = funcName;
	}

	public String getFuncName() {
		return this.funcName;
	}

	public void setArguments(JassExprlist arguments) {
		if(arguments == null) throw new IllegalArgumentException();
		// The old list is detached before the new one is attached, so the old list can be attached
		// elsewhere afterwards; the new list must have no parent or setParent throws an Error.
		this.arguments.setParent(null);
		arguments.setParent(this);
		this.arguments = arguments;
	}

	public JassExprlist getArguments() {
		return this.arguments;
	}

	/**
	 * Index 0 is the argument list and the only valid index, matching size of 1.
	 */
	public Element get(int i) {
		switch(i) {
		case 0: return this.arguments;
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * The new element is cast to JassExprlist, so any other element type fails with
	 * ClassCastException; the returned old list has been detached by setArguments.
	 */
	public Element set(int i, Element newElem) {
		switch(i) {
		case 0: {
			Element oldElem = this.arguments;
			setArguments((JassExprlist) newElem);
			return oldElem;
		}
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * Visits only the direct child, not the list's own entries.
	 */
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(this.arguments);
	}

	public int size() {
		return 1;
	}

	public JassExprFunctionCall copy() {
		// Deep copy: the argument list is copied as well, and the new node starts with no parent
		// and empty caches.
		JassExprFunctionCall result = new JassExprFunctionCallImpl(funcName, this.arguments.copy());
		return result;
	}

	public JassExprFunctionCall copyWithRefs() {
		// No references are carried over separately, so this gives the same result as copy.
		JassExprFunctionCall res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the child's caches before this node's own, so the whole subtree recomputes its
		// attributes on the next request.
		this.arguments.clearAttributes()		;
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Resetting a state to 0 forces recomputation on the next call; the stale cache value is
		// simply overwritten then.
		this.zzattr_getLine_state = 0;
		this.zzattr_getProg_state = 0;
		this.zzattr_attrFunctionCall_state = 0;
		this.zzattr_attrFuncDef_state = 0;
	}


	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * Every match overload calls case_JassExprFunctionCall, whichever matcher family the caller
	 * passes.
	 */
	@Override
	public <T> T match(JassFuncRef.Matcher<T> matcher) {
		return matcher.case_JassExprFunctionCall(this);
	}

	@Override
	public void match(JassFuncRef.MatcherVoid matcher) {
		matcher.case_JassExprFunctionCall(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassExprFunctionCall(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassExprFunctionCall(this);
	}

	@Override
	public <T> T match(JassExpr.Matcher<T> matcher) {
		return matcher.case_JassExprFunctionCall(this);
	}

	@Override
	public void match(JassExpr.MatcherVoid matcher) {
		matcher.case_JassExprFunctionCall(this);
	}

	@Override
	public String toString() {
		return "JassExprFunctionCall(" + funcName + ", " + arguments + ")";
	}


	/**
	 * Compares only the name and, recursively, the argument lists; parent links and cached
	 * attributes play no part.
	 */
	public boolean structuralEquals(Element e) {
		if (e instanceof JassExprFunctionCall) {
			JassExprFunctionCall o = (JassExprFunctionCall) e;
			return Objects.equals(funcName, o.getFuncName()) &&
					arguments.structuralEquals(o.getArguments());
		}
		return false;
	}


	/**
	 * Not cached: each call asks JassExprAttr again.
	 */
	@Override
	public String getType() {
		return JassExprAttr.getType(this);
	}

	/**
	 * State 0 means not computed, 1 means computation in progress, 2 means the cache holds a valid
	 * result.
	 */
	private int zzattr_getLine_state;
	private int zzattr_getLine_cache;

	@Override public int getLine() {
		// If LineMapAttr throws, the finally block leaves the state at 0 so a later call retries;
		// a nested call made while the state is 1 is a cycle and raises CyclicDependencyError.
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


	private int zzattr_getProg_state;
	private de.caltano.wurstscript.jassAst.JassProg zzattr_getProg_cache;

	@Override public de.caltano.wurstscript.jassAst.JassProg getProg() {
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


	/**
	 * Same three-state caching as getLine, with the called function resolved by FunctionCall.
	 */
	private int zzattr_attrFunctionCall_state;
	private JassFunction zzattr_attrFunctionCall_cache;
	@Override

	public JassFunction attrFunctionCall() {
		if (zzattr_attrFunctionCall_state == 0) {
			try {
				zzattr_attrFunctionCall_state = 1;
				zzattr_attrFunctionCall_cache = FunctionCall.get(this);
			} finally {
				zzattr_attrFunctionCall_state = 0;
			}
			zzattr_attrFunctionCall_state = 2;
		} else if (zzattr_attrFunctionCall_state == 1) {
			throw new CyclicDependencyError(this, "attrFunctionCall");
		}
		return zzattr_attrFunctionCall_cache;
	}


	/**
	 * Same three-state caching, with the definition resolved by JassAttributes.attrFuncDef.
	 */
	private int zzattr_attrFuncDef_state;
	private JassFunction zzattr_attrFuncDef_cache;
	@Override

	public JassFunction attrFuncDef() {
		if (zzattr_attrFuncDef_state == 0) {
			try {
				zzattr_attrFuncDef_state = 1;
				zzattr_attrFuncDef_cache = JassAttributes.attrFuncDef(this);
			} finally {
				zzattr_attrFuncDef_state = 0;
			}
			zzattr_attrFuncDef_state = 2;
		} else if (zzattr_attrFuncDef_state == 1) {
			throw new CyclicDependencyError(this, "attrFuncDef");
		}
		return zzattr_attrFuncDef_cache;
	}

	/**
	 * Output formatting, including what withSpace changes, is decided entirely by ExprPrinter.
	 */
	@Override
	public void print(StringBuilder sb, boolean withSpace) {
		ExprPrinter.print(this, sb, withSpace);
	}

}
