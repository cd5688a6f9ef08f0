/*
 * Stores an integer literal leaf as text and plugs it into the tree through a parent link,
 * dispatch methods and attribute methods. Type lookup is delegated to JassExprAttr on every call,
 * while line and program are looked up once through LineMapAttr and cached until clearAttributes
 * runs. Printing goes through ExprPrinter.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassAttributes.JassExprAttr;
import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.ExprPrinter;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Leaf node for an integer literal. The value is kept as its source text and is never parsed here.
 */
class JassExprIntValImpl implements JassExprIntVal {

	private Element parent;

	/**
	 * Never null: the constructor and setValI both reject null.
	 */
	private String valI;

	JassExprIntValImpl(String valI) {
		if(valI == null) throw new IllegalArgumentException("Element valI must not be null.");
		this.valI = valI;
	}

	public Element getParent() {
		return parent;
	}

	public void setParent(Element parent) {
		// Only a detached node may take a parent; passing null always detaches, so moving a node
		// means clearing its old parent first.
		if(parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", " + "as it is already used in another tree." + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}

		this.parent = parent;
	}

	public void replaceBy(Element other) {
		if(parent == null) 
			throw new RuntimeException("Node not attached to tree.");

		// Scans the parent's children by identity and hands the slot to parent.set, so the
		// parent's rules for what may go there apply.
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				break;
			}
		}
	}

	public void setValI(String valI) {
		if(valI == null) throw new IllegalArgumentException();
		this.valI = valI;
	}

	public String getValI() {
		return this.valI;
	}

	public Element get(int i) {
		switch(i) {
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	public Element set(int i, Element newElem) {
		switch(i) {
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	public void forEachElement(Consumer<? super Element> action) {
	}

	public int size() {
		return 0;
	}

	public JassExprIntVal copy() {
		// The copy gets the same text and no parent, so it can be attached to another tree.
		JassExprIntVal result = new JassExprIntValImpl(valI);
		return result;
	}

	public JassExprIntVal copyWithRefs() {
		JassExprIntVal res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Resetting the states to 0 makes the next getLine or getProg call recompute; the old
		// cache values are ignored.
		this.zzattr_getLine_state = 0;
		this.zzattr_getProg_state = 0;
	}


	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * The literal answers to three matcher families, atomic expression, expression and element,
	 * each with a returning and a void form, and all six pick case_JassExprIntVal.
	 */
	@Override
	public <T> T match(JassExprAtomic.Matcher<T> matcher) {
		return matcher.case_JassExprIntVal(this);
	}

	@Override
	public void match(JassExprAtomic.MatcherVoid matcher) {
		matcher.case_JassExprIntVal(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassExprIntVal(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassExprIntVal(this);
	}

	@Override
	public <T> T match(JassExpr.Matcher<T> matcher) {
		return matcher.case_JassExprIntVal(this);
	}

	@Override
	public void match(JassExpr.MatcherVoid matcher) {
		matcher.case_JassExprIntVal(this);
	}

	@Override
	public String toString() {
		// For the text "42" this gives JassExprIntVal(42).
		return "JassExprIntVal(" + valI + ")";
	}


	/**
	 * Compares the text exactly, so "10" and "010" are not equal even though they may denote the
	 * same number.
	 */
	public boolean structuralEquals(Element e) {
		if (e instanceof JassExprIntVal) {
			JassExprIntVal o = (JassExprIntVal) e;
			return Objects.equals(valI, o.getValI());
		}
		return false;
	}


	@Override
	public String getType() {
		// Not cached here; each call asks JassExprAttr again.
		return JassExprAttr.getType(this);
	}

	private int zzattr_getLine_state;
	private int zzattr_getLine_cache;

	@Override public int getLine() {
		// State 0 computes, 1 marks a computation in progress and 2 marks a cached value. The
		// finally resets to 0, so a thrown exception leaves the attribute uncomputed; only a
		// normal return sets 2.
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
		// Same scheme as getLine, caching the program returned by LineMapAttr.getProg.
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
		ExprPrinter.print(this, sb, withSpace);
	}

}
