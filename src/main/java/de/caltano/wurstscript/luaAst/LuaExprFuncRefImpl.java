/*
 * Implements a reference to a Lua function as a leaf node. The target function is held as a link,
 * not a child, so this node never sets its parent. The target is also absent from get, set and
 * size, and copies share it. Structural equality compares the identity of that target. An
 * enclosing node's copyWithRefs can redirect the link when the target lies inside the copied
 * subtree.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.function.Consumer;

class LuaExprFuncRefImpl implements LuaExprFuncRef {
	private Element parent;

	/**
	 * Link to the referenced function. It is never null, since both the constructor and setFunc
	 * reject null.
	 */
	private LuaFunction func;
	
	LuaExprFuncRefImpl(LuaFunction func) {
		super();
		if (func == null) {
			throw new IllegalArgumentException("Element func must not be null.");
		}
		// Only the link is stored; the function keeps whatever parent it already has.
		this.func = func;
	}

	@Override
	public Element getParent() {
		return parent;
	}
	
	@Override
	public void setParent(Element parent) {
		// Attaching the node to a second parent throws; setting the parent to null first detaches
		// it.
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
		// Swaps this reference for other in the parent's child slot, found by identity; a detached
		// reference throws instead.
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
	public void setFunc(LuaFunction func)  {
		if (func == null) {
            throw new IllegalArgumentException();
        }
		// Retargeting leaves parent links untouched on both the old and the new function.
		this.func = func;
	}

	@Override
	public LuaFunction getFunc() {
		return func;
	}
	
	@Override
	public Element get(int i) {			
		// There are no cases, so every index throws, since the target is not a child.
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
	public LuaExprFuncRef copy() {
		// The copy points at the same function object, not at a copy of it.
		LuaExprFuncRef result = new LuaExprFuncRefImpl(func);
		return result;
	}	
	
	@Override
	public LuaExprFuncRef copyWithRefs() {
		// With no children there is nothing inside to rewire, so this equals copy.
		LuaExprFuncRef res = copy();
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
	 * Each overload dispatches to the function reference case of its matcher.
	 */
	@Override public <T> T match(LuaExprAtomic.Matcher<T> matcher){
		return matcher.case_LuaExprFuncRef(this);
	}
    @Override public void match(LuaExprAtomic.MatcherVoid matcher){
        matcher.case_LuaExprFuncRef(this);
    }
	@Override public <T> T match(LuaStatement.Matcher<T> matcher){
		return matcher.case_LuaExprFuncRef(this);
	}
    @Override public void match(LuaStatement.MatcherVoid matcher){
        matcher.case_LuaExprFuncRef(this);
    }
	@Override public <T> T match(LuaExpr.Matcher<T> matcher){
		return matcher.case_LuaExprFuncRef(this);
	}
    @Override public void match(LuaExpr.MatcherVoid matcher){
        matcher.case_LuaExprFuncRef(this);
    }
	@Override public <T> T match(LuaExprOpt.Matcher<T> matcher){
		return matcher.case_LuaExprFuncRef(this);
	}
    @Override public void match(LuaExprOpt.MatcherVoid matcher){
        matcher.case_LuaExprFuncRef(this);
    }
	@Override public <T> T match(de.caltano.wurstscript.luaAst.Element.Matcher<T> matcher){
		return matcher.case_LuaExprFuncRef(this);
	}
    @Override public void match(de.caltano.wurstscript.luaAst.Element.MatcherVoid matcher){
        matcher.case_LuaExprFuncRef(this);
    }
					
	@Override
	public String toString() {
		return "LuaExprFuncRef(" + func + ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof LuaExprFuncRef) {
			LuaExprFuncRef o = (LuaExprFuncRef) e;
			// Compared by identity: two references match only when they point at the same function
			// object, even if two separate functions are structurally equal.
			return func == o.getFunc();
		} else {
			return false;
		}
	}

	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
}
