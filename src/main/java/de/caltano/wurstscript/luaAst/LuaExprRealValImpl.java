/*
 * Leaf node holding a real-number literal as text, following the same pattern as the integer
 * literal node. It has no children, so get and set fail for every index and traversal does
 * nothing. Copies are new detached nodes with the same text. Parent links may be set only once
 * until cleared, and equality compares the stored strings.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.Objects;
import java.util.function.Consumer;

class LuaExprRealValImpl implements LuaExprRealVal {
	private Element parent;
	/**
	 * The value stays as written and is never converted to a number here; both the constructor and
	 * the setter refuse null.
	 */
	private String valR;
	
	LuaExprRealValImpl(String valR) {
		super();
		if (valR == null) {
			throw new IllegalArgumentException("Element valR must not be null.");
		}
		this.valR = valR;
	}
	
	@Override
	public Element getParent() {
		return parent;
	}
	
	@Override
	public void setParent(Element parent) {
		// Setting a parent on a node that already has one throws Error; detach with null first.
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
		// Searches the parent's children by identity and hands the replacement to parent.set; if
		// this node is not found, nothing changes.
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}
	
	
	@Override
	public void setValR(String valR) {
		if (valR == null) {
			throw new IllegalArgumentException();
		}
		this.valR = valR;
	}
	
	@Override
	public String getValR() {
		return valR;
	}

	@Override
	public Element get(int i) {
		// No index is valid because the node has no children.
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
	public LuaExprRealVal copy() {
		LuaExprRealVal result = new LuaExprRealValImpl(
				this.valR);
		return result;
	}
	
	@Override
	public LuaExprRealVal copyWithRefs() {
		// Nothing below this node can hold references, so a plain copy is enough.
		LuaExprRealVal res = copy();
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
	 * All match overloads here call case_LuaExprRealVal.
	 */
	@Override
	public <T> T match(LuaExprAtomic.Matcher<T> matcher) {
		return matcher.case_LuaExprRealVal(this);
	}

	@Override
	public void match(LuaExprAtomic.MatcherVoid matcher) {
		matcher.case_LuaExprRealVal(this);
	}

	@Override
	public <T> T match(LuaStatement.Matcher<T> matcher) {
		return matcher.case_LuaExprRealVal(this);
	}

	@Override
	public void match(LuaStatement.MatcherVoid matcher) {
		matcher.case_LuaExprRealVal(this);
	}

	@Override
	public <T> T match(LuaExpr.Matcher<T> matcher) {
		return matcher.case_LuaExprRealVal(this);
	}

	@Override
	public void match(LuaExpr.MatcherVoid matcher) {
		matcher.case_LuaExprRealVal(this);
	}

	@Override
	public <T> T match(LuaExprOpt.Matcher<T> matcher) {
		return matcher.case_LuaExprRealVal(this);
	}

	@Override
	public void match(LuaExprOpt.MatcherVoid matcher) {
		matcher.case_LuaExprRealVal(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_LuaExprRealVal(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_LuaExprRealVal(this);
	}
	
	@Override
	public String toString() {
		return "LuaExprRealVal(" + 
				valR + ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof LuaExprRealVal) {
			LuaExprRealVal o = (LuaExprRealVal) e;
			// Only the text is compared: "1.5" and "1.5" match, but "1.5" and "1.50" do not.
			return Objects.equals(this.valR, o.getValR());
		} else {
		    return false;
		}
	}
	
	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
	

}
