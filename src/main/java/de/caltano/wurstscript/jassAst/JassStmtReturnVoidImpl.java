/*
 * Return-without-value statement node of the Jass tree. It holds one parent link and two cached
 * attributes, line and program, each filled by LineMapAttr on first use and reset by
 * clearAttributes. The match methods send the node to the void-return case of the Element and
 * JassStatement matchers, printing is handed to StatementPrinter with the indent, and copies are
 * new nodes without a parent.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.StatementPrinter;

import java.util.function.Consumer;

/**
 * Statement node with no children: size is 0 and get and set reject every index.
 */
class JassStmtReturnVoidImpl implements JassStmtReturnVoid {
	private Element parent;

	JassStmtReturnVoidImpl() {
	}
	
	@Override
	public Element getParent() {
		return this.parent;
	}

	@Override
	public void setParent(Element parent) {
		// A new parent is only accepted while none is set; null is always accepted, so detach the
		// node or copy it before moving it to another tree.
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
		// The parent is read once; the slot is then found by identity, and if the parent does not
		// hold this node nothing changes.
		Element parent = this.parent;
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}
	
	@Override
	public Element get(int i) {
		switch (i) {
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	/**
	 * No children, so the action is never called.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}
	
	@Override
	public int size() {
		return 0;
	}

	@Override
	public JassStmtReturnVoid copy() {
		// There are no fields to copy; the new node starts without a parent.
		JassStmtReturnVoid result = new JassStmtReturnVoidImpl();
		return result;
	}
	
	@Override
	public JassStmtReturnVoid copyWithRefs() {
		JassStmtReturnVoid res = copy();
		return res;
	}

	@Override public void clearAttributes() {
		clearAttributesLocal();
	}

	@Override public void clearAttributesLocal() {
				// Setting both states to 0 makes the next getLine and getProg calls compute again.
				zzattr_getLine_state = 0;
				zzattr_getProg_state = 0;
	}


	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassStmtReturnVoid(this);
	}
	
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassStmtReturnVoid(this);
	}

	@Override
	public <T> T match(JassStatement.Matcher<T> matcher) {
		return matcher.case_JassStmtReturnVoid(this);
	}
	
	@Override
	public void match(JassStatement.MatcherVoid matcher) {
		matcher.case_JassStmtReturnVoid(this);
	}


	@Override public String toString() {
		return "JassStmtReturnVoid";
	}

	/**
	 * Any two void returns are structurally equal, since there is nothing to compare.
	 */
	@Override
	public boolean structuralEquals(Element _other) {
		return _other instanceof JassStmtReturnVoid;
	}

	
	/**
	 * The state starts at 0 by field default: 0 not computed, 1 being computed, 2 cached.
	 */
	private int zzattr_getLine_state;
	private int zzattr_getLine_cache;

	@Override
public int getLine() {
			// A call during computation sees state 1 and throws CyclicDependencyError; if
			// LineMapAttr throws, finally leaves state 0 so a later call retries, otherwise the
			// state ends at 2 and the cache is returned.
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
			// Same scheme as getLine, for the program.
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
