/*
 * Implements the boolean literal as a leaf node. The value is plain data, not a child, so size is
 * zero, get and set reject every index, and forEachElement does nothing. The node still tracks its
 * parent so that it can be placed in and removed from a tree. Printing goes through LuaPrinter.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.Objects;
import java.util.function.Consumer;

class LuaExprBoolValImpl implements LuaExprBoolVal {
	private Element parent;

	private boolean valB;
	
	LuaExprBoolValImpl(boolean valB) {
		super();
		this.valB = valB;
	}

	@Override
	public Element getParent() {
		return parent;
	}
	
	@Override
	public void setParent(Element parent) {
		// Attaching the node to a second parent throws. Setting the parent to null first detaches
		// it, which is what a parent's setters do before swapping children.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used "
					+ "in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to "
					+ "null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Swaps this literal for other in the parent's child slot, found by identity; a detached
		// literal throws instead.
		if (parent != null) {
			for (int i=0; i<parent.size(); i++) {
				if (parent.get(i) == this) {
					parent.set(i, other);
					return;
				}
			}
		} else {
			throw new RuntimeException("Node not attached to tree.");
		}
	}

    @Override
	public void setValB(boolean valB)  {
		this.valB = valB;
	}

	@Override
	public boolean getValB() {
		return valB;
	}
	
	@Override
	public Element get(int i) {			
		// The switch has no cases, so any index, including 0, throws.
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
	public LuaExprBoolVal copy() {
		// The copy takes the same value and has no parent.
		LuaExprBoolVal result = new LuaExprBoolValImpl(valB);
		return result;
	}	
	
	@Override
	public LuaExprBoolVal copyWithRefs() {
		// With no children there are no inner references to rewire, so the result matches copy.
		LuaExprBoolVal res = copy();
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
	public void accept(Visitor v) {
		v.visit(this);
	}

	/**
	 * Each overload dispatches to the boolean literal case of its matcher.
	 */
	@Override public <T> T match(LuaExprAtomic.Matcher<T> matcher){
		return matcher.case_LuaExprBoolVal(this);
	}
    @Override public void match(LuaExprAtomic.MatcherVoid matcher){
        matcher.case_LuaExprBoolVal(this);
    }
	@Override public <T> T match(LuaStatement.Matcher<T> matcher){
		return matcher.case_LuaExprBoolVal(this);
	}
    @Override public void match(LuaStatement.MatcherVoid matcher){
        matcher.case_LuaExprBoolVal(this);
    }
	@Override public <T> T match(LuaExpr.Matcher<T> matcher){
		return matcher.case_LuaExprBoolVal(this);
	}
    @Override public void match(LuaExpr.MatcherVoid matcher){
        matcher.case_LuaExprBoolVal(this);
    }
	@Override public <T> T match(LuaExprOpt.Matcher<T> matcher){
		return matcher.case_LuaExprBoolVal(this);
	}
    @Override public void match(LuaExprOpt.MatcherVoid matcher){
        matcher.case_LuaExprBoolVal(this);
    }
	@Override public <T> T match(de.caltano.wurstscript.luaAst.Element.Matcher<T> matcher){
		return matcher.case_LuaExprBoolVal(this);
	}
    @Override public void match(de.caltano.wurstscript.luaAst.Element.MatcherVoid matcher){
        matcher.case_LuaExprBoolVal(this);
    }
					
	@Override
	public String toString() {
		return "LuaExprBoolVal(" + valB + ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof LuaExprBoolVal) {
			LuaExprBoolVal o = (LuaExprBoolVal) e;
			// Objects.equals compares the boxed booleans by value, so two literals holding true
			// match; the parent is ignored.
			return Objects.equals(valB, o.getValB());
		} else {
			return false;
		}
	}

	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
}
