/*
 * Leaf node for the null literal: apart from its parent link it stores nothing. It therefore has
 * no children, copies are fresh detached nodes, and any two instances are structurally equal.
 * Parent handling, replaceBy and visitor or matcher dispatch work as in the other leaf nodes.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.function.Consumer;

class LuaExprNullImpl implements LuaExprNull {
	private Element parent;
	
	LuaExprNullImpl() {
		super();
	}
	
	@Override
	public Element getParent() {
		return parent;
	}
	
	@Override
	public void setParent(Element parent) {
		// Attaching twice throws Error; the parent must be set to null before the node can move.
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
		// Finds this instance in the parent's slots and delegates the swap to parent.set; without
		// a match, nothing happens.
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}
	
	
	@Override
	public Element get(int i) {
		// Size is 0, so every index throws.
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
	public LuaExprNull copy() {
		// The copy starts without a parent, so it can be attached to any tree.
		LuaExprNull result = new LuaExprNullImpl(
				);
		return result;
	}
	
	@Override
	public LuaExprNull copyWithRefs() {
		LuaExprNull res = copy();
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
	 * Every match overload calls case_LuaExprNull, whichever sum type the matcher belongs to.
	 */
	@Override
	public <T> T match(LuaExprAtomic.Matcher<T> matcher) {
		return matcher.case_LuaExprNull(this);
	}

	@Override
	public void match(LuaExprAtomic.MatcherVoid matcher) {
		matcher.case_LuaExprNull(this);
	}

	@Override
	public <T> T match(LuaStatement.Matcher<T> matcher) {
		return matcher.case_LuaExprNull(this);
	}

	@Override
	public void match(LuaStatement.MatcherVoid matcher) {
		matcher.case_LuaExprNull(this);
	}

	@Override
	public <T> T match(LuaExpr.Matcher<T> matcher) {
		return matcher.case_LuaExprNull(this);
	}

	@Override
	public void match(LuaExpr.MatcherVoid matcher) {
		matcher.case_LuaExprNull(this);
	}

	@Override
	public <T> T match(LuaExprOpt.Matcher<T> matcher) {
		return matcher.case_LuaExprNull(this);
	}

	@Override
	public void match(LuaExprOpt.MatcherVoid matcher) {
		matcher.case_LuaExprNull(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_LuaExprNull(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_LuaExprNull(this);
	}
	
	@Override
	public String toString() {
		return "LuaExprNull";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		// With no fields to compare, any LuaExprNull counts as equal.
		return e instanceof LuaExprNull;
	}
	
	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
	

}
