/*
 * Implements the leaf node for a boolean literal in the Jass syntax tree, holding a single boolean
 * and no child elements. It joins a tree through setParent and leaves it through replaceBy on its
 * parent. Its line and prog attributes are computed lazily through LineMapAttr and cached until
 * clearAttributes runs.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassAttributes.JassExprAttr;
import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.ExprPrinter;

import java.util.Objects;
import java.util.function.Consumer;

class JassExprBoolValImpl implements JassExprBoolVal {

	private Element parent;

	/**
	 * A plain value, not a child element, so changing it needs no parent bookkeeping and does not
	 * clear cached attributes.
	 */
	private boolean valB;


	/**
	 * Creates a new JassExprBoolVal.
	 *
	 */
	JassExprBoolValImpl(boolean valB) {


		this.valB = valB;
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Refuses to attach while already attached; calling with null first makes a move possible.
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
		// Scans the parent by identity; if no slot holds this node, the call returns without any
		// change.
		for (int i = 0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}			
		}
	}


	@Override
	public void setValB(boolean valB) {
		this.valB = valB;
	}

	@Override
	public boolean getValB() {
		return this.valB;
	}

	@Override
	public Element get(int i) {
		// The switch has no cases, so every index, including 0, throws; this matches size()
		// returning 0.
		switch (i) {
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public JassExprBoolVal copy() {
		// The copy starts detached and with empty attribute caches.
		JassExprBoolVal result = new JassExprBoolValImpl(valB);
		return result;
	}

	/**
	 * Produces a copy of the ast, but keeps all Element-references
	 */
	@Override
	public JassExprBoolVal copyWithRefs() {
		// Returns the result of copy() unchanged.
		JassExprBoolVal res = this.copy();
		return res;
	}

	/**
	 * Clear all attributes recursively.
	 */
	@Override
	public void clearAttributes() {

		
		// With no children, clearing recursively comes down to clearing this node's own caches.
		clearAttributesLocal();
	}

	/**
	 * Clear all attributes.
	 */
	@Override
	public void clearAttributesLocal() {
		// After this, the next getLine or getProg call recomputes through LineMapAttr.
		zzattr_getLine_state = 0;
		zzattr_getProg_state = 0;
	}

	@Override
	public void accept(Element.Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public <T> T match(JassExprAtomic.Matcher<T> matcher) {
		return matcher.case_JassExprBoolVal(this);
	}

	@Override
	public void match(JassExprAtomic.MatcherVoid matcher) {
		matcher.case_JassExprBoolVal(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassExprBoolVal(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassExprBoolVal(this);
	}

	@Override
	public <T> T match(JassExpr.Matcher<T> matcher) {
		return matcher.case_JassExprBoolVal(this);
	}

	@Override
	public void match(JassExpr.MatcherVoid matcher) {
		matcher.case_JassExprBoolVal(this);
	}

	@Override
	public String toString() {
		return "JassExprBoolVal(" + valB + ")";
	}

	/**
	 * Check if this ast and e are structurally the same.
	 *
	 * This check is recursive and the positions of elements are ignored.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof JassExprBoolVal) {
			JassExprBoolVal o = (JassExprBoolVal) e;
			// Compares the boolean values only (boxed for Objects.equals); position and parent are
			// not considered.
			return Objects.equals(valB, o.getValB());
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
		// States are 0 (not computed), 1 (computing) and 2 (cached). An exception leaves the state
		// at 0 through the finally block, so a later call retries; a re-entrant call while the
		// state is 1 throws CyclicDependencyError.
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
		// Same three-state caching as getLine, filled from LineMapAttr.getProg.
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
		// Output is produced by ExprPrinter, which receives this node with the builder and spacing
		// flag.
		ExprPrinter.print(this, sb, withSpace);
	}

}
