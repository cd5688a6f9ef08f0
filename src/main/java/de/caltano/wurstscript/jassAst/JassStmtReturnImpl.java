/*
 * Implements a statement node with one non-null expression child, the returned value, exposed by
 * name and at index 0 for generic traversal. setReturnValue and set(0, …) keep the one-parent rule
 * by detaching the old expression before attaching the new one. copy builds a parentless deep
 * copy. getLine and getProg resolve once through LineMapAttr, cache their results, and recompute
 * only after clearAttributes or clearAttributesLocal.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.StatementPrinter;

import java.util.function.Consumer;

class JassStmtReturnImpl implements JassStmtReturn {
	private Element parent;
	   	private JassExpr returnValue;
	   	   	   	   	   	   	   
	/**
	 * A null value is rejected. A value that already has a parent makes its setParent throw an
	 * Error, so the expression cannot be shared between trees.
	 */
	JassStmtReturnImpl(JassExpr returnValue) {
		if (returnValue == null) {
			throw new IllegalArgumentException("Element returnValue must not be null.");
		}
		this.returnValue = returnValue;
		returnValue.setParent(this);
	}
	
	@Override
	public Element getParent() {
		return this.parent;
	}

	@Override
	public void setParent(Element parent) {
		// A node may gain a parent only while it has none. Clearing to null is always permitted.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
			+ getClass().getSimpleName() + 
		", as it is already used in another tree." +
"Use the copy method to create a new tree or" +
 " remove the tree from its old parent or" +
" set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		Element parent = this.parent;
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// The search compares by identity through the parent's size and get. If this node is not
		// found, nothing changes and no exception is thrown.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}
	
	@Override
	public void setReturnValue(JassExpr returnValue) {
		if (returnValue == null) {
			throw new IllegalArgumentException();
		}
		// The old value is detached before the new one is attached. Because of this order, passing
		// the current value again succeeds: its parent is cleared and then set back to this.
		this.returnValue.setParent(null);
		returnValue.setParent(this);
		this.returnValue = returnValue;
	}

	@Override
	public JassExpr getReturnValue() {
		return this.returnValue;
	}
	
	   	   	   
	@Override
	public Element get(int i) {
		switch (i) {
			case 0: return returnValue;
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = returnValue;
				// The cast throws ClassCastException for a non-expression. The old value, now
				// without a parent, is returned so the caller can reuse it elsewhere.
				setReturnValue((JassExpr) newElem);
				return oldElem;
			}
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(returnValue);
	}
	
	@Override
	public int size() {
		return 1;
	}

	@Override
	public JassStmtReturn copy() {
		// The returned expression is copied deeply, so the new statement shares no nodes and has
		// no parent.
		JassStmtReturn result = new JassStmtReturnImpl(
			returnValue.copy()
		);
		return result;
	}
	
	@Override
	public JassStmtReturn copyWithRefs() {
		JassStmtReturn res = copy();
		return res;
	}

	@Override public void clearAttributes() {
		returnValue.clearAttributes();
		clearAttributesLocal();
	}

	@Override public void clearAttributesLocal() {
				// Resetting the flags to 0 is enough to invalidate the caches. The old values are
				// overwritten on the next lookup.
				zzattr_getLine_state = 0;
				zzattr_getProg_state = 0;
	}


	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassStmtReturn(this);
	}
	
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassStmtReturn(this);
	}

	@Override
	public <T> T match(JassStatement.Matcher<T> matcher) {
		return matcher.case_JassStmtReturn(this);
	}
	
	@Override
	public void match(JassStatement.MatcherVoid matcher) {
		matcher.case_JassStmtReturn(this);
	}


	@Override public String toString() {
		return "JassStmtReturn(" + returnValue + ")";
	}
	@Override
	public boolean structuralEquals(Element _other) {
		if (_other instanceof JassStmtReturn) {
			JassStmtReturn  o = (JassStmtReturn) _other;
			return returnValue.structuralEquals(o.getReturnValue())
				;
		}
		return false;
	}

	
	private int zzattr_getLine_state;
	private int zzattr_getLine_cache;

	@Override
public int getLine() {
			// State 0 means not computed, 1 means computing and 2 means cached. If LineMapAttr
			// throws, the finally block sets the state back to 0 and the exception propagates, so
			// a later call tries again. A call arriving while the state is 1 is a self-dependent
			// lookup and raises CyclicDependencyError.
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
	private JassProg zzattr_getProg_cache;

	@Override
public JassProg getProg() {
			// Uses the same three-state caching as getLine, for the program that contains this
			// node.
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
public void print(StringBuilder sb, int indent, boolean withSpace) {
  StatementPrinter.print(this, sb, indent, withSpace);
}

}
