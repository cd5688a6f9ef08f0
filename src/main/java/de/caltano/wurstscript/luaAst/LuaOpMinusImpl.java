/*
 * Implements LuaOpMinus, the one operator node that serves in both binary and unary position, as a
 * child-less element holding only a parent link. The parent link is guarded by setParent and read
 * by replaceBy, which puts another node in this one's slot. copy returns a detached twin, and
 * visitors, matchers and the printer dispatch on the concrete type.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.function.Consumer;

/**
 * Stateless leaf operator. It has no child elements, so size is 0 and get or set rejects every
 * index.
 */
class LuaOpMinusImpl implements LuaOpMinus {

	/**
	 * Null until an enclosing node adopts this operator; setParent refuses to overwrite a non-null
	 * value.
	 */
	private Element parent;

	LuaOpMinusImpl() {
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A second attach fails with an Error rather than an exception. Callers must pass null
		// first, which is accepted in every state.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() +
				", as it is already used in another tree." +
				"Use the copy method to create a new tree or remove the tree from its old parent" +
				" or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// The slot is found by reference equality, and the parent's own set performs the
		// replacement and parent updates. If the scan finds no match, the call returns silently.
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

	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}

	@Override
	public int size() { return 0; }

	@Override
	public LuaOpMinus copy() {

		// The fresh object is unattached, so it passes the guard in setParent of any new owner.
		LuaOpMinus result = new LuaOpMinusImpl();

		return result;
	}

	@Override
	public LuaOpMinus copyWithRefs() {
		//first create a partial copy
		LuaOpMinus res = copy();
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

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.Element.Matcher<T> matcher) {
		// The matcher's LuaOpMinus case runs the same way whichever position the operator is in.
		return matcher.case_LuaOpMinus(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.Element.MatcherVoid matcher) {
		matcher.case_LuaOpMinus(this);
	}

	@Override
	public String toString() {
		return "LuaOpMinus";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Any two nodes of this kind are structurally equal, since there is nothing to compare.
		return e instanceof LuaOpMinus;
	}

	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
}
