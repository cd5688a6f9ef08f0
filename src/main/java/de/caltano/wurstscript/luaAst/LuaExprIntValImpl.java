/*
 * Leaf node holding an integer literal as source text. It has no children, so child access fails
 * for any index, traversal visits nothing, and both copy methods build a new detached node with
 * the same text. Parent links follow the same attach-once rule as other nodes, and structural
 * equality compares only the text.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.Objects;
import java.util.function.Consumer;

class LuaExprIntValImpl implements LuaExprIntVal {
	private Element parent;
	/**
	 * The literal is kept as text and never parsed here; both the constructor and the setter
	 * reject null.
	 */
	private String valI;
	
	LuaExprIntValImpl(String valI) {
		super();
		if (valI == null) {
			throw new IllegalArgumentException("Element valI must not be null.");
		}
		this.valI = valI;
	}
	
	@Override
	public Element getParent() {
		return parent;
	}
	
	@Override
	public void setParent(Element parent) {
		// Attaching an already attached node throws Error; clear the parent with null before
		// moving the node.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() +
					", as it is already used in another tree." +
					"Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	
	@Override
	public void replaceBy(Element other) {
		
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Locates this instance among the parent's slots and lets parent.set swap it out; if no
		// slot matches, the parent stays unchanged.
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}
	
	
	@Override
	public void setValI(String valI) {
		if (valI == null) {
			throw new IllegalArgumentException();
		}
		this.valI = valI;
	}
	
	@Override
	public String getValI() {
		return valI;
	}

	@Override
	public Element get(int i) {
		// With size 0 there are no valid indices, so 0 and every other index throw.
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
	
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		
	}
	
	@Override
	public int size() {
		return 0;
	}
	
	@Override
	public LuaExprIntVal copy() {
		LuaExprIntVal result = new LuaExprIntValImpl(
				this.valI);
		return result;
	}
	
	@Override
	public LuaExprIntVal copyWithRefs() {
		// No children means no inner references to re-point, so the result is just a plain copy.
		LuaExprIntVal res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * Each match overload, one per sum type of this node, calls case_LuaExprIntVal.
	 */
	@Override
	public <T> T match(LuaExprAtomic.Matcher<T> matcher) {
		return matcher.case_LuaExprIntVal(this);
	}

	@Override
	public void match(LuaExprAtomic.MatcherVoid matcher) {
		matcher.case_LuaExprIntVal(this);
	}

	@Override
	public <T> T match(LuaStatement.Matcher<T> matcher) {
		return matcher.case_LuaExprIntVal(this);
	}

	@Override
	public void match(LuaStatement.MatcherVoid matcher) {
		matcher.case_LuaExprIntVal(this);
	}

	@Override
	public <T> T match(LuaExpr.Matcher<T> matcher) {
		return matcher.case_LuaExprIntVal(this);
	}

	@Override
	public void match(LuaExpr.MatcherVoid matcher) {
		matcher.case_LuaExprIntVal(this);
	}

	@Override
	public <T> T match(LuaExprOpt.Matcher<T> matcher) {
		return matcher.case_LuaExprIntVal(this);
	}

	@Override
	public void match(LuaExprOpt.MatcherVoid matcher) {
		matcher.case_LuaExprIntVal(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_LuaExprIntVal(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_LuaExprIntVal(this);
	}
	
	@Override
	public String toString() {
		return "LuaExprIntVal(" + 
				valI + ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof LuaExprIntVal) {
			LuaExprIntVal o = (LuaExprIntVal) e;
			// The comparison is textual: "10" equals "10", but "10" and "010" differ even though
			// they denote the same number.
			return Objects.equals(this.valI, o.getValI());
		} else {
		    return false;
		}
	}
	
	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
	

}
