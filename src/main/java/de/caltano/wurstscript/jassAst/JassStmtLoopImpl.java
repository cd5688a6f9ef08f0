/*
 * Implements a statement node with exactly one child, a statement block. The block is reachable by
 * name and at index 0 through get, set, size and forEachElement, which replaceBy uses to swap this
 * node within its parent. setBody detaches the old block before attaching the new one, so no block
 * ever has two parents. copy returns a detached deep copy. Line and program lookups go through
 * LineMapAttr and are cached until the attribute state is cleared.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.StatementPrinter;

import java.util.function.Consumer;

class JassStmtLoopImpl implements JassStmtLoop {
	private Element parent;
	   	private JassStatements body;
	   	   	   	   	   
	/**
	 * The body must be non-null and parentless. A block already attached elsewhere makes its
	 * setParent throw an Error.
	 */
	JassStmtLoopImpl(JassStatements body) {
		if (body == null) {
			throw new IllegalArgumentException("Element body must not be null.");
		}
		this.body = body;
		body.setParent(this);
	}
	
	@Override
	public Element getParent() {
		return this.parent;
	}

	@Override
	public void setParent(Element parent) {
		// Only re-parenting an already attached node is refused. Clearing to null or attaching a
		// fresh node passes.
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
		// The parent's children are matched by identity. If this node is not among them, the call
		// does nothing.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}
	
	@Override
	public void setBody(JassStatements body) {
		if (body == null) {
			throw new IllegalArgumentException();
		}
		// The old body is detached first, so setting the current body again is accepted: its
		// parent is cleared, then restored.
		this.body.setParent(null);
		body.setParent(this);
		this.body = body;
	}

	@Override
	public JassStatements getBody() {
		return this.body;
	}
	
	   
	@Override
	public Element get(int i) {
		switch (i) {
			case 0: return body;
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = body;
				// A non-block argument throws ClassCastException here. The returned old body is
				// parentless after the swap.
				setBody((JassStatements) newElem);
				return oldElem;
			}
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(body);
	}
	
	@Override
	public int size() {
		return 1;
	}

	@Override
	public JassStmtLoop copy() {
		// The body is copied deeply, and the new loop has no parent.
		JassStmtLoop result = new JassStmtLoopImpl(
			body.copy()
		);
		return result;
	}
	
	@Override
	public JassStmtLoop copyWithRefs() {
		JassStmtLoop res = copy();
		return res;
	}

	@Override public void clearAttributes() {
		body.clearAttributes();
		clearAttributesLocal();
	}

	@Override public void clearAttributesLocal() {
				// Only the state flags are reset. The cached values are left behind, but state 0
				// makes the next call recompute them.
				zzattr_getLine_state = 0;
				zzattr_getProg_state = 0;
	}


	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassStmtLoop(this);
	}
	
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassStmtLoop(this);
	}

	@Override
	public <T> T match(JassStatement.Matcher<T> matcher) {
		return matcher.case_JassStmtLoop(this);
	}
	
	@Override
	public void match(JassStatement.MatcherVoid matcher) {
		matcher.case_JassStmtLoop(this);
	}


	@Override public String toString() {
		return "JassStmtLoop(" + body + ")";
	}
	@Override
	public boolean structuralEquals(Element _other) {
		if (_other instanceof JassStmtLoop) {
			JassStmtLoop  o = (JassStmtLoop) _other;
			return body.structuralEquals(o.getBody())
				;
		}
		return false;
	}

	
	private int zzattr_getLine_state;
	private int zzattr_getLine_cache;

	@Override
public int getLine() {
			// The state moves from 0 through 1 while computing to 2 once cached. The finally block
			// puts it back to 0 if LineMapAttr throws, so the lookup can be retried. Reaching this
			// point in state 1 means a cyclic lookup, which raises CyclicDependencyError.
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
			// Uses the same caching scheme as getLine, applied to the enclosing program.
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
