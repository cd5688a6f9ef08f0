/*
 * Implements a statement tree node with exactly one child, a condition expression, and keeps
 * parent links consistent so that each node sits in at most one tree. The child is reachable by
 * name and at index 0 through the generic get, set, size and forEachElement methods, and replaceBy
 * uses these to swap a node inside whatever parent holds it. The copy methods build a detached
 * deep copy. getLine and getProg are computed lazily through LineMapAttr and stay cached until
 * clearAttributes or clearAttributesLocal resets their state flags.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.StatementPrinter;

import java.util.function.Consumer;

class JassStmtExitwhenImpl implements JassStmtExitwhen {
	private Element parent;
	   	private JassExpr cond;
	   	   	   	   	   	   	   
	/**
	 * The condition must be non-null and must not already have a parent, because its setParent
	 * throws an Error when it is attached a second time.
	 */
	JassStmtExitwhenImpl(JassExpr cond) {
		if (cond == null) {
			throw new IllegalArgumentException("Element cond must not be null.");
		}
		this.cond = cond;
		cond.setParent(this);
	}
	
	@Override
	public Element getParent() {
		return this.parent;
	}

	@Override
	public void setParent(Element parent) {
		// Clearing the parent to null is always allowed, and so is attaching a parentless node.
		// Only moving an attached node under a new parent is refused.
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
		// The parent's children are searched by identity through the generic size/get interface.
		// If this node is not found, nothing is replaced and no error is raised.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}
	
	@Override
	public void setCond(JassExpr cond) {
		if (cond == null) {
			throw new IllegalArgumentException();
		}
		// The old condition is detached first, so passing the current condition back in works: its
		// parent is cleared, then set to this again.
		this.cond.setParent(null);
		cond.setParent(this);
		this.cond = cond;
	}

	@Override
	public JassExpr getCond() {
		return this.cond;
	}
	
	   	   	   	   
	@Override
	public Element get(int i) {
		switch (i) {
			case 0: return cond;
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = cond;
				// A non-expression argument fails this cast with a ClassCastException. The
				// returned old condition has already been left parentless by setCond.
				setCond((JassExpr) newElem);
				return oldElem;
			}
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(cond);
	}
	
	@Override
	public int size() {
		return 1;
	}

	@Override
	public JassStmtExitwhen copy() {
		// The condition is copied deeply and the new node starts with no parent, so the result can
		// be attached anywhere.
		JassStmtExitwhen result = new JassStmtExitwhenImpl(
			cond.copy()
		);
		return result;
	}
	
	@Override
	public JassStmtExitwhen copyWithRefs() {
		JassStmtExitwhen res = copy();
		return res;
	}

	@Override public void clearAttributes() {
		cond.clearAttributes();
		clearAttributesLocal();
	}

	@Override public void clearAttributesLocal() {
				// Only the state flags are reset. The stale cache values stay in place but are
				// ignored, because state 0 forces a new lookup.
				zzattr_getLine_state = 0;
				zzattr_getProg_state = 0;
	}


	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassStmtExitwhen(this);
	}
	
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassStmtExitwhen(this);
	}

	@Override
	public <T> T match(JassStatement.Matcher<T> matcher) {
		return matcher.case_JassStmtExitwhen(this);
	}
	
	@Override
	public void match(JassStatement.MatcherVoid matcher) {
		matcher.case_JassStmtExitwhen(this);
	}


	@Override public String toString() {
		return "JassStmtExitwhen(" + cond + ")";
	}
	@Override
	public boolean structuralEquals(Element _other) {
		if (_other instanceof JassStmtExitwhen) {
			JassStmtExitwhen  o = (JassStmtExitwhen) _other;
			return cond.structuralEquals(o.getCond())
				;
		}
		return false;
	}

	
	private int zzattr_getLine_state;
	private int zzattr_getLine_cache;

	@Override
public int getLine() {
			// State 0 means not computed, 1 means computing and 2 means cached. If the lookup
			// throws, the finally block resets the state to 0 so a later call retries. On success
			// the state becomes 2. A re-entrant call while the state is 1 means the lookup depends
			// on itself, so it raises CyclicDependencyError.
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
			// Uses the same three-state caching as getLine, over LineMapAttr.getProg.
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
