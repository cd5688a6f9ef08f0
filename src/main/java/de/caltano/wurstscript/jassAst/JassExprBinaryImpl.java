/*
 * Implements the binary-expression node of the Jass syntax tree, which owns exactly three children
 * (left operand, operator, right operand) and exposes them through the generic
 * get/set/size/forEachElement interface in the fixed order 0, 1, 2. Every path that stores a child
 * goes through that child's setParent, so each node belongs to at most one tree at a time. The
 * line and prog attributes are computed lazily, cached per node and dropped again by
 * clearAttributes.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassAttributes.JassExprAttr;
import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.ExprPrinter;

import java.util.function.Consumer;

class JassExprBinaryImpl implements JassExprBinary {

	/**
	 * Null while this node is not attached; it can only be replaced by a non-null parent after it
	 * has first been reset to null.
	 */
	private Element parent;

	private JassExpr leftExpr;

	private JassOpBinary op;

	private JassExpr right;


	/**
	 * Creates a new JassExprBinary.
	 *
	 */
	JassExprBinaryImpl(JassExpr leftExpr, JassOpBinary op, JassExpr right) {


		// All three arguments are checked before any field or parent link is written, so a
		// rejected call leaves the passed children untouched.
		if (leftExpr == null) {
			throw new IllegalArgumentException("Element leftExpr must not be null.");
		}

		if (op == null) {
			throw new IllegalArgumentException("Element op must not be null.");
		}

		if (right == null) {
			throw new IllegalArgumentException("Element right must not be null.");
		}

		this.leftExpr = leftExpr;
		this.op = op;
		this.right = right;
		// Each child must not already have a parent, otherwise its setParent throws an Error; to
		// reuse a subtree that is still attached elsewhere, pass copy() of it.
		leftExpr.setParent(this);
		op.setParent(this);
		right.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Detaching (parent null) always succeeds, and so does a first attach; only moving a node
		// that is still attached is refused.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
							+ "Use the copy method to create a new tree or remove the tree from its old parent "
							+ "or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Scans the parent's slots by identity and replaces the first one holding this node; if no
		// slot holds it, nothing changes.
		for (int i = 0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}			
		}
	}


	@Override
	public void setLeftExpr(JassExpr leftExpr) {
		if (leftExpr == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so setting the same node again
		// works, because its parent is null by the time it is re-attached.
		this.leftExpr.setParent(null);
		leftExpr.setParent(this);
		this.leftExpr = leftExpr;
	}

	@Override
	public JassExpr getLeftExpr() {
		return this.leftExpr;
	}

	@Override
	public void setOp(JassOpBinary op) {
		if (op == null) {
			throw new IllegalArgumentException();
		}
		this.op.setParent(null);
		op.setParent(this);
		this.op = op;
	}

	@Override
	public JassOpBinary getOp() {
		return this.op;
	}

	@Override
	public void setRight(JassExpr right) {
		if (right == null) {
			throw new IllegalArgumentException();
		}
		this.right.setParent(null);
		right.setParent(this);
		this.right = right;
	}

	@Override
	public JassExpr getRight() {
		return this.right;
	}

	/**
	 * Indices follow the tree order used by set and forEachElement: 0 is left, 1 is op, 2 is
	 * right; any other index throws.
	 */
	@Override
	public Element get(int i) {
		switch (i) {
			case 0:
				return leftExpr;
			case 1:
				return op;
			case 2:
				return right;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = leftExpr;
				// The cast throws ClassCastException if newElem is not a JassExpr; the old child
				// is returned detached.
				this.setLeftExpr((JassExpr) newElem);
				return oldElem;
			}

			case 1: {
				Element oldElem = op;
				this.setOp((JassOpBinary) newElem);
				return oldElem;
			}

			case 2: {
				Element oldElem = right;
				this.setRight((JassExpr) newElem);
				return oldElem;
			}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(leftExpr);

		action.accept(op);

		action.accept(right);

	}

	@Override
	public int size() {
		return 3;
	}

	@Override
	public JassExprBinary copy() {
		// Each child is copied, and the new node's constructor links the copies to it, so the
		// result has no parent and shares no node with this tree.
		JassExprBinary result = new JassExprBinaryImpl(leftExpr.copy(), op.copy(), right.copy());
		return result;
	}

	/**
	 * Produces a copy of the ast, but keeps all Element-references
	 */
	@Override
	public JassExprBinary copyWithRefs() {
		// Returns the result of copy() unchanged.
		JassExprBinary res = this.copy();
		return res;
	}

	/**
	 * Clear all attributes recursively.
	 */
	@Override
	public void clearAttributes() {

		// Children are cleared before this node, so the whole subtree loses its cached attributes.
		leftExpr.clearAttributes();
		op.clearAttributes();
		right.clearAttributes();
		
		clearAttributesLocal();
	}

	/**
	 * Clear all attributes.
	 */
	@Override
	public void clearAttributesLocal() {
		// Resetting a state to 0 makes the next getter call recompute; the stale cache value is
		// simply overwritten then.
		zzattr_getLine_state = 0;
		zzattr_getProg_state = 0;
	}

	@Override
	public void accept(Element.Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassExprBinary(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassExprBinary(this);
	}

	@Override
	public <T> T match(JassExpr.Matcher<T> matcher) {
		return matcher.case_JassExprBinary(this);
	}

	@Override
	public void match(JassExpr.MatcherVoid matcher) {
		matcher.case_JassExprBinary(this);
	}

	@Override
	public String toString() {
		return "JassExprBinary(" + leftExpr + ", " + op + ", " + right + ")";
	}

	/**
	 * Check if this ast and e are structurally the same.
	 *
	 * This check is recursive and the positions of elements are ignored.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof JassExprBinary) {
			JassExprBinary o = (JassExprBinary) e;
			return leftExpr.structuralEquals(o.getLeftExpr()) && op.structuralEquals(o.getOp()) && right.structuralEquals(o.getRight());
		} else {
			return false;
		}
	}

	/**
	 * attribute type: String
	 * 
	 * 
	 */
	@Override
	public String getType() {
		return JassExprAttr.getType(this);
	}

	private int zzattr_getLine_state = 0;

	private int zzattr_getLine_cache;

	/**
	 * attribute line: int
	 * 
	 * 
	 */
	@Override
	public int getLine() {
		// State 0 means not computed, 1 means computing, 2 means cached. The finally block resets
		// the state to 0, so if LineMapAttr throws, a later call retries; only a normal return
		// reaches the assignment of 2. A call that re-enters while the state is 1 throws
		// CyclicDependencyError.
		if (zzattr_getLine_state == 0) { try {
		zzattr_getLine_state = 1; 
		zzattr_getLine_cache = LineMapAttr.getLine(this);
		}finally{zzattr_getLine_state = 0;}zzattr_getLine_state = 2;
		} else if (zzattr_getLine_state == 1) {
		throw new CyclicDependencyError(this,"getLine" );
		}
		return zzattr_getLine_cache;
	}

	private int zzattr_getProg_state = 0;

	private JassProg zzattr_getProg_cache;

	/**
	 * attribute prog: JassProg
	 * 
	 * 
	 */
	@Override
	public JassProg getProg() {
		// Uses the same three-state caching as getLine, with LineMapAttr.getProg as the source.
		if (zzattr_getProg_state == 0) { try {
		zzattr_getProg_state = 1; 
		zzattr_getProg_cache = LineMapAttr.getProg(this);
		}finally{zzattr_getProg_state = 0;}zzattr_getProg_state = 2;
		} else if (zzattr_getProg_state == 1) {
		throw new CyclicDependencyError(this,"getProg" );
		}
		return zzattr_getProg_cache;
	}

	/**
	 * Translates the ast element into a string.
	 */
	@Override
	public void print(StringBuilder sb, boolean withSpace) {
		// The printing logic is in ExprPrinter; this node only dispatches to it.
		ExprPrinter.print(this, sb, withSpace);
	}

}
