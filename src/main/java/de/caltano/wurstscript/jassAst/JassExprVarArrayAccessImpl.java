/*
 * Represents reading one array element: a name string plus one index expression owned as the sole
 * child. The constructor, setIndex and set(0, …) are the ways to change the child, and each goes
 * through setParent on the index, so a subexpression belongs to one tree only. copy deep-copies
 * the index, clearAttributes recurses into it before resetting this node's own cached line and
 * program, and structuralEquals compares name and then index. Type and printing are delegated to
 * JassExprAttr and ExprPrinter.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassAttributes.JassExprAttr;
import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.ExprPrinter;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * The only child is index at index 0. The array name is a plain value, not a child.
 */
class JassExprVarArrayAccessImpl implements JassExprVarArrayAccess {

	private Element parent;

	private String varName;

	/**
	 * Never null after construction, since setIndex rejects null, so get(0) returns a node.
	 */
	private JassExpr index;

	/**
	 * Both references are checked before any field is set or index is attached.
	 */
	JassExprVarArrayAccessImpl(String varName, JassExpr index) {
		if(varName == null) throw new IllegalArgumentException("Element varName must not be null.");
		if(index == null) throw new IllegalArgumentException("Element index must not be null.");
		this.varName = varName;
		this.index = index;
		// index must not already have a parent. Pass a copy when reusing an expression from
		// another tree.
		index.setParent(this);
	}

	public Element getParent() {
		return parent;
	}

	public void setParent(Element parent) {
		// Only a detached node can be given a parent; setParent(null) always detaches.
		if(parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", " + "as it is already used in another tree." + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}

		this.parent = parent;
	}

	public void replaceBy(Element other) {
		if(parent == null) 
			throw new RuntimeException("Node not attached to tree.");

		// Looks for this node among the parent's children by identity and replaces it through
		// parent.set.
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				break;
			}
		}
	}

	public void setVarName(String varName) {
		if(varName == null) throw new IllegalArgumentException();
		this.varName = varName;
	}

	public String getVarName() {
		return this.varName;
	}

	public void setIndex(JassExpr index) {
		if(index == null) throw new IllegalArgumentException();
		// Detaching the old index first lets the current index be set again without failing the
		// parent check.
		this.index.setParent(null);
		// Attaching the new index throws an Error if it already has another parent.
		index.setParent(this);
		this.index = index;
	}

	public JassExpr getIndex() {
		return this.index;
	}

	public Element get(int i) {
		switch(i) {
		// Index 0 is the only valid child slot, in line with size 1 and forEachElement.
		case 0: return index;
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	public Element set(int i, Element newElem) {
		switch(i) {
		case 0: {
			Element oldElem = index;
			// A non-expression fails the cast before any child changes. The replaced index is
			// returned detached.
			setIndex((JassExpr) newElem);
			return oldElem;
		}
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	public void forEachElement(Consumer<? super Element> action) {
		// Visits only the index; the name is not a node.
		action.accept(index);
	}

	public int size() {
		return 1;
	}

	/**
	 * The index expression is deep-copied and the name is shared. The copy has no parent.
	 */
	public JassExprVarArrayAccess copy() {
		JassExprVarArrayAccess result = new JassExprVarArrayAccessImpl(varName, index.copy());
		return result;
	}

	public JassExprVarArrayAccess copyWithRefs() {
		// The only child is already copied by copy and there are no other Element fields besides
		// parent, so both methods give the same result.
		JassExprVarArrayAccess res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// The child is cleared first and then this node, so the whole subtree recomputes on the
		// next access.
		index.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		this.zzattr_getLine_state = 0;
		this.zzattr_getProg_state = 0;
	}


	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * All six overloads choose case_JassExprVarArrayAccess, one per matcher family and return
	 * form.
	 */
	@Override
	public <T> T match(JassExprAtomic.Matcher<T> matcher) {
		return matcher.case_JassExprVarArrayAccess(this);
	}

	@Override
	public void match(JassExprAtomic.MatcherVoid matcher) {
		matcher.case_JassExprVarArrayAccess(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassExprVarArrayAccess(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassExprVarArrayAccess(this);
	}

	@Override
	public <T> T match(JassExpr.Matcher<T> matcher) {
		return matcher.case_JassExprVarArrayAccess(this);
	}

	@Override
	public void match(JassExpr.MatcherVoid matcher) {
		matcher.case_JassExprVarArrayAccess(this);
	}

	@Override
	public String toString() {
		// Nests the index's own text; for example, name "a" with the index literal 3 gives
		// JassExprVarArrayAccess(a, JassExprIntVal(3)).
		return "JassExprVarArrayAccess(" + varName + ", " + index + ")";
	}


	/**
	 * Compares the name exactly and the index structurally.
	 */
	public boolean structuralEquals(Element e) {
		if (e instanceof JassExprVarArrayAccess) {
			JassExprVarArrayAccess o = (JassExprVarArrayAccess) e;
			// The name is compared first; the index is compared only if the names match, through
			// its own structuralEquals.
			return Objects.equals(varName, o.getVarName())
				&& index.structuralEquals(o.getIndex());
		}
		return false;
	}


	@Override
	public String getType() {
		// Delegated to JassExprAttr on each call; not cached here.
		return JassExprAttr.getType(this);
	}

	private int zzattr_getLine_state;
	private int zzattr_getLine_cache;

	@Override public int getLine() {
		// Three states: 0 not computed, 1 in progress, 2 cached. Re-entry while the state is 1
		// throws CyclicDependencyError, and an exception from LineMapAttr leaves the state at 0
		// through finally, so a later call retries.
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
		// Same cached scheme for the program from LineMapAttr.getProg.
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
	public void print(StringBuilder sb, boolean withSpace) {
		// ExprPrinter decides how the name and the index are written.
		ExprPrinter.print(this, sb, withSpace);
	}

}
