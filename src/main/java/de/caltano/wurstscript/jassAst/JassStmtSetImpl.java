/*
 * Represents the plain assignment `set left = right` as a tree node whose only child is the
 * expression right; the variable name left is kept as a string. The generic child interface (get,
 * set, size, forEachElement) exposes right as slot 0, and replaceBy and the setters keep the
 * parent links consistent when children are swapped. Line number, owning program and variable
 * definition are cached lazily and reset through clearAttributes. Printing is handed to
 * StatementPrinter.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassAttributes.VariableDefinition;
import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.StatementPrinter;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Set:
 * Sets variable left to the value of right.
 * Syntax: set left = right.
 */
class JassStmtSetImpl implements JassStmtSet {

	//--- Syntax: List of fields:

	private Element parent;

	//--- Syntax: Field left:
	private String left;

	//--- Syntax: Field right:
	private JassExpr right;


	/**
	 * Both arguments are validated before any assignment, so a null right is rejected before left
	 * is stored and before the expression is linked to this node.
	 */
	JassStmtSetImpl(String left, JassExpr right) {
		if (left==null) {
			throw new IllegalArgumentException("Element left must not be null.");
		}

		if (right==null) {
			throw new IllegalArgumentException("Element right must not be null.");
		}



		this.left = left;

		this.right = right;
		right.setParent(this);

	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Only a change from no parent to some parent, or a change to null, is accepted; a node
		// that is already in a tree must be detached with null before it can be moved.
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
		   // Looks through the parent's children by reference using its size, get and set, so this
		   // works for any parent that exposes its children that way. If no slot matches, nothing
		   // changes.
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

	//--- Syntax: Interface of field right
	/**
	 * Setter for right
	 */
	@Override
	public void setRight(JassExpr right) {
		if (right==null) {
			throw new IllegalArgumentException();
		}

		// Releasing the current expression before linking the new one means that assigning the
		// same expression again does not run into an existing parent link.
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
		// The single child slot 0 is right. The name left is a plain string and not a child, so
		// size is 1 and forEachElement visits only right.
		switch (i) {
		case 0:
			return right;
		default:
			throw new IllegalArgumentException("Index out of range: "+i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch(i) {
		case 0: {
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
		action.accept(right);
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public JassStmtSet copy() {
		// Makes a deep copy: right is copied and attached to the new node, and the new node itself
		// starts detached with empty attribute caches.
		JassStmtSet result = new JassStmtSetImpl(left, right.copy());
		return result;
	}

	@Override
	public JassStmtSet copyWithRefs() {
		JassStmtSet res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		right.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Each attribute is invalidated through its state alone, and the next getter call
		// recomputes it.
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
		return matcher.case_JassStmtSet(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassStmtSet(this);
	}

	@Override
	public <T> T match(JassStatement.Matcher<T> matcher) {
		return matcher.case_JassStmtSet(this);
	}

	@Override
	public void match(JassStatement.MatcherVoid matcher) {
		matcher.case_JassStmtSet(this);
	}

	@Override
	public String toString() {
		return "JassStmtSet(" + left + ", " + right + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof JassStmtSet) {
			JassStmtSet o = (JassStmtSet)e;
			// Two assignments are equal when the variable names match by value and the right-hand
			// expressions are structurally equal.
			return Objects.equals(left, o.getLeft())
				&& right.structuralEquals(o.getRight());
		} else {
			return false;
		}
	}


	//--- Syntax: Attribute getLine
	private int zzattr_getLine_cache;
	private int zzattr_getLine_state = 0;

	@Override
	public int getLine() {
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
		// Uses the same caching as getLine: LineMapAttr.getProg runs at most once per valid cache,
		// state 1 catches a cyclic call, and an exception leaves the state at 0 so the lookup is
		// retried.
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
	private JassStmtSet zzattr_attrVariableDefinition_cache;
	private int zzattr_attrVariableDefinition_state = 0;

	@Override
	public JassStmtSet attrVariableDefinition() {
		// Caches the result of VariableDefinition.get for this node in the same way; the declared
		// type of the cache is JassStmtSet.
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
