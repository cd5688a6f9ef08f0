/*
 * Represents the array assignment `set left[index] = right` as a tree node. The array name is a
 * plain string, while index and right are child expressions linked back to this node through their
 * parent field. Generic tree code reaches the children through get, set, size and forEachElement,
 * always in the order index then right, and replaceBy relies on that indexed access. Line number,
 * owning program and variable definition are computed lazily and cached per node, so
 * clearAttributes must be called after the tree changes. Printing is handed to StatementPrinter.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassAttributes.VariableDefinition;
import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.StatementPrinter;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * SetArray:
 * Sets an element in an array of variable left to the value of right.
 * Syntax: set left[index] = right.
 */
class JassStmtSetArrayImpl implements JassStmtSetArray {

	//--- Syntax: List of fields:

	private Element parent;

	//--- Syntax: Field left:
	private String left;

	//--- Syntax: Field index:
	private JassExpr index;

	//--- Syntax: Field right:
	private JassExpr right;


	/**
	 * All three arguments are checked before any field is set or any child is attached, so a null
	 * argument leaves index and right without a parent link to this unfinished node.
	 */
	JassStmtSetArrayImpl(String left, JassExpr index, JassExpr right) {
		if (left==null) {
			throw new IllegalArgumentException("Element left must not be null.");
		}

		if (index==null) {
			throw new IllegalArgumentException("Element index must not be null.");
		}

		if (right==null) {
			throw new IllegalArgumentException("Element right must not be null.");
		}



		this.left = left;

		this.index = index;
		index.setParent(this);

		this.right = right;
		right.setParent(this);

	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A node has at most one parent: a parent can be assigned only while none is set, and null
		// always detaches. Setting the same parent a second time also throws, because only the
		// presence of a parent is checked, not its identity.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
				+ this.getClass().getSimpleName() + ", "
				+ "as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove the tree from its old parent"
				+ " or set the parent to null before moving the tree. "
			);
		}

		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		   if (parent == null) {
			   throw new RuntimeException("Node not attached to tree.");
		   }
		   // Searches the parent's children by identity and swaps in other at the first matching
		   // slot through the parent's set; if no slot holds this node, the call returns without
		   // changing anything.
		   for(int i=0; i<parent.size(); i++) {
			   if (parent.get(i) == this) {
				   parent.set(i, other);
				   return;
			   }
		   }
	}

	//--- Syntax: Interface of field left
	/**
	 * Setter for left
	 */
	@Override
	public void setLeft(String left) {
		if (left==null) {
			throw new IllegalArgumentException();
		}


		this.left = left;

	}

	/**
	 * Getter for left
	 */
	@Override
	public String getLeft() {
		return this.left;
	}

	//--- Syntax: Interface of field index
	/**
	 * Setter for index
	 */
	@Override
	public void setIndex(JassExpr index) {
		if (index==null) {
			throw new IllegalArgumentException();
		}

		// The old child is detached before the new one is attached, so setting the current index
		// expression again works: the detach gives it a null parent, and the following attach then
		// succeeds.
		this.index.setParent(null);

		index.setParent(this);

		this.index = index;

	}

	/**
	 * Getter for index
	 */
	@Override
	public JassExpr getIndex() {
		return this.index;
	}

	//--- Syntax: Interface of field right
	/**
	 * Setter for right
	 */
	@Override
	public void setRight(JassExpr right) {
		if (right==null) {
			throw new IllegalArgumentException();
		}

		this.right.setParent(null);

		right.setParent(this);

		this.right = right;

	}

	/**
	 * Getter for right
	 */
	@Override
	public JassExpr getRight() {
		return this.right;
	}




	@Override
	public Element get(int i) {
		// Only expressions are children. Slot 0 is index and slot 1 is right, while left is a
		// string with no slot, which is why size returns 2.
		switch (i) {
		case 0:
			return index;
		case 1:
			return right;
		default:
			throw new IllegalArgumentException("Index out of range: "+i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch(i) {
		case 0: {
			Element oldElem = index;
			setIndex((JassExpr) newElem);
			return oldElem;
		}
		case 1: {
			Element oldElem = right;
			setRight((JassExpr) newElem);
			return oldElem;
		}
		default:
			throw new IllegalArgumentException("Index out of range: "+i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(index);
		action.accept(right);
	}

	@Override
	public int size() {
		return 2;
	}

	@Override
	public JassStmtSetArray copy() {
		// Children are copied deeply and take the new node as parent. The string left is shared,
		// since strings are immutable, and the copy starts with no parent and with every attribute
		// state at 0.
		JassStmtSetArray result = new JassStmtSetArrayImpl(left, index.copy(), right.copy());
		return result;
	}

	@Override
	public JassStmtSetArray copyWithRefs() {
		JassStmtSetArray res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		index.clearAttributes();
		right.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Resetting the state to 0 is enough to invalidate an attribute: the stale value stays in
		// its cache field but is recomputed on the next call.
		zzattr_getLine_state = 0;
		zzattr_getProg_state = 0;
		zzattr_attrVariableDefinition_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassStmtSetArray(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassStmtSetArray(this);
	}

	@Override
	public <T> T match(JassStatement.Matcher<T> matcher) {
		return matcher.case_JassStmtSetArray(this);
	}

	@Override
	public void match(JassStatement.MatcherVoid matcher) {
		matcher.case_JassStmtSetArray(this);
	}

	@Override
	public String toString() {
		return "JassStmtSetArray(" + left + ", " + index + ", " + right + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof JassStmtSetArray) {
			JassStmtSetArray o = (JassStmtSetArray)e;
			// Compares left by value and both children structurally; parent links and cached
			// attributes play no part in the result.
			return Objects.equals(left, o.getLeft())
				&& index.structuralEquals(o.getIndex())
				&& right.structuralEquals(o.getRight());
		} else {
			return false;
		}
	}


	//--- Syntax: Attribute getLine
	private int zzattr_getLine_cache;
	/**
	 * State 0 means not yet computed, 1 means computation in progress, and 2 means the cache holds
	 * the result.
	 */
	private int zzattr_getLine_state = 0;

	@Override
	public int getLine() {
		// While computing, the state is 1, so a re-entrant call reached from LineMapAttr throws
		// CyclicDependencyError. The finally block puts the state back to 0 whether or not the
		// computation throws, so a failed lookup is retried on the next call; only a normal return
		// goes on to state 2.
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

	//--- Syntax: Attribute getProg
	private JassProg zzattr_getProg_cache;
	private int zzattr_getProg_state = 0;

	@Override
	public JassProg getProg() {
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

	//--- Syntax: Attribute attrVariableDefinition
	private JassStmtSetArray zzattr_attrVariableDefinition_cache;
	private int zzattr_attrVariableDefinition_state = 0;

	@Override
	public JassStmtSetArray attrVariableDefinition() {
		if (zzattr_attrVariableDefinition_state == 0) {
			try {
				zzattr_attrVariableDefinition_state = 1;
				zzattr_attrVariableDefinition_cache = VariableDefinition.get(this);
			} finally {
				zzattr_attrVariableDefinition_state = 0;
			}
			zzattr_attrVariableDefinition_state = 2;
		} else if (zzattr_attrVariableDefinition_state == 1) {
			throw new CyclicDependencyError(this, "attrVariableDefinition");
		}
		return zzattr_attrVariableDefinition_cache;
	}

	@Override
	public void print(StringBuilder sb, int indent, boolean withSpace) {
		StatementPrinter.print(this, sb, indent, withSpace);
	}

}
