/*
 * Implements a statement node whose children are a condition expression at index 0, a then block
 * at index 1 and an else block at index 2; the constructor rejects a null else block. The generic
 * get, set, size and forEachElement methods all follow this order, and replaceBy on a child relies
 * on it to find the child's slot and swap it through the matching setter. Each setter keeps the
 * one-parent rule by detaching the old child before attaching the new one. Line and program
 * attributes are computed lazily through LineMapAttr and cached until cleared.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.StatementPrinter;

import java.util.function.Consumer;

class JassStmtIfImpl implements JassStmtIf {
	private Element parent;
	   	private JassExpr cond;
	                 	private JassStatements thenBlock;
	                 	private JassStatements elseBlock;
	                                                                       
	/**
	 * All three children are checked for null before any field is set, and all three are assigned
	 * before any parent link is made. A child that already belongs to another tree makes its
	 * setParent throw an Error.
	 */
	JassStmtIfImpl(JassExpr cond, JassStatements thenBlock, JassStatements elseBlock) {
		if (cond == null) {
			throw new IllegalArgumentException("Element cond must not be null.");
		}
		if (thenBlock == null) {
			throw new IllegalArgumentException("Element thenBlock must not be null.");
		}
		if (elseBlock == null) {
			throw new IllegalArgumentException("Element elseBlock must not be null.");
		}
		this.cond = cond;
		this.thenBlock = thenBlock;
		this.elseBlock = elseBlock;
		cond.setParent(this);
		thenBlock.setParent(this);
		elseBlock.setParent(this);
	}
	
	@Override
	public Element getParent() {
		return this.parent;
	}

	@Override
	public void setParent(Element parent) {
		// Setting null or attaching a parentless node is allowed. Moving a node that already has a
		// parent is refused with an Error.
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
		// The parent's children are searched by identity. If no match is found, the call returns
		// without replacing anything.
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
		// The old condition is detached before the new one is attached, so setting the same
		// condition again succeeds. The new condition must have no other parent.
		this.cond.setParent(null);
		cond.setParent(this);
		this.cond = cond;
	}

	@Override
	public JassExpr getCond() {
		return this.cond;
	}
	@Override
	public void setThenBlock(JassStatements thenBlock) {
		if (thenBlock == null) {
			throw new IllegalArgumentException();
		}
		// The old then block is detached first, following the same order as setCond.
		this.thenBlock.setParent(null);
		thenBlock.setParent(this);
		this.thenBlock = thenBlock;
	}

	@Override
	public JassStatements getThenBlock() {
		return this.thenBlock;
	}
	@Override
	public void setElseBlock(JassStatements elseBlock) {
		if (elseBlock == null) {
			throw new IllegalArgumentException();
		}
		// The old else block is detached first, following the same order as setCond.
		this.elseBlock.setParent(null);
		elseBlock.setParent(this);
		this.elseBlock = elseBlock;
	}

	@Override
	public JassStatements getElseBlock() {
		return this.elseBlock;
	}
	
	   	   	   	   	   	   	                   
	@Override
	public Element get(int i) {
		switch (i) {
			case 0: return cond;
			case 1: return thenBlock;
			case 2: return elseBlock;
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public Element set(int i, Element newElem) {
		// The index selects the setter, and the argument is cast to that slot's type. For example,
		// an expression passed at index 1 or 2, or a block passed at index 0, throws
		// ClassCastException. The returned old child is left parentless.
		switch (i) {
			case 0: {
				Element oldElem = cond;
				setCond((JassExpr) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem = thenBlock;
				setThenBlock((JassStatements) newElem);
				return oldElem;
			}
			case 2: {
				Element oldElem = elseBlock;
				setElseBlock((JassStatements) newElem);
				return oldElem;
			}
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Children are visited in index order: condition, then block, else block.
		action.accept(cond);
		action.accept(thenBlock);
		action.accept(elseBlock);
	}
	
	@Override
	public int size() {
		return 3;
	}

	@Override
	public JassStmtIf copy() {
		// Each child is copied deeply, so the copy shares no nodes with this one and starts
		// without a parent.
		JassStmtIf result = new JassStmtIfImpl(
			cond.copy(),
			thenBlock.copy(),
			elseBlock.copy()
		);
		return result;
	}
	
	@Override
	public JassStmtIf copyWithRefs() {
		JassStmtIf res = copy();
		return res;
	}

	/**
	 * The children's attribute caches are cleared first, then this node's own flags.
	 */
	@Override public void clearAttributes() {
		cond.clearAttributes();
		thenBlock.clearAttributes();
		elseBlock.clearAttributes();
		clearAttributesLocal();
	}

	@Override public void clearAttributesLocal() {
				zzattr_getLine_state = 0;
				zzattr_getProg_state = 0;
	}


	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassStmtIf(this);
	}
	
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassStmtIf(this);
	}

	@Override
	public <T> T match(JassStatement.Matcher<T> matcher) {
		return matcher.case_JassStmtIf(this);
	}
	
	@Override
	public void match(JassStatement.MatcherVoid matcher) {
		matcher.case_JassStmtIf(this);
	}


	@Override public String toString() {
		return "JassStmtIf(" + cond + ", " + thenBlock + ", " + elseBlock + ")";
	}
	@Override
	public boolean structuralEquals(Element _other) {
		// The three children are compared in order, stopping at the first mismatch. Parents and
		// cached attributes play no part in the comparison.
		if (_other instanceof JassStmtIf) {
			JassStmtIf  o = (JassStmtIf) _other;
			return cond.structuralEquals(o.getCond())
				&& thenBlock.structuralEquals(o.getThenBlock())
				&& elseBlock.structuralEquals(o.getElseBlock())
				;
		}
		return false;
	}

	
	private int zzattr_getLine_state;
	private int zzattr_getLine_cache;

	@Override
public int getLine() {
			// State 0 means not computed, 1 means computing and 2 means cached. A failed lookup
			// resets the state to 0 in the finally block, so a later call retries. Re-entry while
			// the state is 1 throws CyclicDependencyError.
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
			// Uses the same three-state caching as getLine, with the program looked up through
			// LineMapAttr.getProg.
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
