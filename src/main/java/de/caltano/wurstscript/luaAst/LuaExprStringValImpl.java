/*
 * Leaf node of the Lua syntax tree that holds one non-null string value and has no child elements.
 * Because it has no children, indexed access always throws and forEachElement visits nothing. The
 * owning node sets the parent link, and copy returns a fresh node with no parent and the same
 * string. Printing is handed to LuaPrinter, and each match overload sends the node to the
 * matcher's LuaExprStringVal case.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.Objects;
import java.util.function.Consumer;

class LuaExprStringValImpl implements LuaExprStringVal {

	/**
	 * Owning node, or null while detached; setParent will not overwrite a non-null parent with
	 * another non-null one.
	 */
	private Element parent;

	private String valS;

	LuaExprStringValImpl(String valS) {
		// Null is rejected both here and in setValS, so getValS never returns null.
		if (valS == null) {
			throw new IllegalArgumentException("Element valS must not be null.");
		}
		this.valS = valS;
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A node can be attached only while it is detached. Passing null always succeeds, which
		// lets a parent release a child before the child is reused.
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
		// Finds this node among the parent's children by identity and swaps it through the
		// parent's set. For example, a parent whose child 1 is this node receives set(1, other).
		// If no slot holds this node, nothing changes.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setValS(String valS) {
		if (valS == null) {
			throw new IllegalArgumentException();
		}
		this.valS = valS;
	}

	@Override
	public String getValS() {
		return valS;
	}

	@Override
	public Element get(int i) {
		// A leaf has no child slots, so every index, including 0, reaches the default branch and
		// throws.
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
	public LuaExprStringVal copy() {

		// The new node starts with no parent, so it can be attached to another tree right away.
		LuaExprStringVal result = new LuaExprStringValImpl(valS);

		return result;
	}

	@Override
	public LuaExprStringVal copyWithRefs() {
		//first create a partial copy
		LuaExprStringVal res = copy();
		// This node holds no references to other nodes, so the plain copy is already complete.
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
	public <T> T match(de.caltano.wurstscript.luaAst.LuaExprAtomic.Matcher<T> matcher) {
		return matcher.case_LuaExprStringVal(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaExprAtomic.MatcherVoid matcher) {
		matcher.case_LuaExprStringVal(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.LuaStatement.Matcher<T> matcher) {
		return matcher.case_LuaExprStringVal(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaStatement.MatcherVoid matcher) {
		matcher.case_LuaExprStringVal(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.LuaExpr.Matcher<T> matcher) {
		return matcher.case_LuaExprStringVal(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaExpr.MatcherVoid matcher) {
		matcher.case_LuaExprStringVal(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.LuaExprOpt.Matcher<T> matcher) {
		return matcher.case_LuaExprStringVal(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaExprOpt.MatcherVoid matcher) {
		matcher.case_LuaExprStringVal(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.Element.Matcher<T> matcher) {
		return matcher.case_LuaExprStringVal(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.Element.MatcherVoid matcher) {
		matcher.case_LuaExprStringVal(this);
	}

	@Override
	public String toString() {
		return "LuaExprStringVal(" + valS + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof LuaExprStringVal) {
			LuaExprStringVal o = (LuaExprStringVal) e;
			// Compares only the string content and ignores parents, so a detached copy is
			// structurally equal to its source.
			return Objects.equals(valS, o.getValS());
		}
		return false;
	}

	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
}
