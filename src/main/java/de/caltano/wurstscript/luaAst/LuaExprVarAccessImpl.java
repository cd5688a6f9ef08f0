/*
 * Leaf expression node that reads a variable. It holds a non-null LuaVariable as a reference, not
 * as a child, so it reports zero children and never re-parents the variable. copy shares the same
 * variable object, and an enclosing function's copyWithRefs can later point that reference at the
 * copied declaration. Structural equality compares the variable by identity. Printing goes to
 * LuaPrinter, and each match overload dispatches to the LuaExprVarAccess case.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.function.Consumer;

class LuaExprVarAccessImpl implements LuaExprVarAccess {

	/**
	 * Owning node, or null while detached; it is changed only through setParent.
	 */
	private Element parent;

	/**
	 * Referenced declaration rather than an owned child, so it is never reached by forEachElement,
	 * get or set.
	 */
	private LuaVariable var;

	LuaExprVarAccessImpl(LuaVariable var) {
		// Null is rejected here and in setVar, so getVar never returns null.
		if (var == null) {
			throw new IllegalArgumentException("Element var must not be null.");
		}
		this.var = var;
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Attaching is allowed only from the detached state. Setting null always succeeds, so a
		// node can be released and then reattached.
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
		// Locates this node in the parent by identity and replaces it through parent.set. If the
		// parent's child 0 is this node, the call is set(0, other). If no slot matches, the loop
		// ends without a change.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setVar(LuaVariable var) {
		if (var == null) {
			throw new IllegalArgumentException();
		}
		this.var = var;
	}

	@Override
	public LuaVariable getVar() {
		return var;
	}

	@Override
	public Element get(int i) {
		// With no child slots, every index falls to the default branch and throws.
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
	public LuaExprVarAccess copy() {

		// Passes the same LuaVariable object, so the copy still points at the original
		// declaration.
		LuaExprVarAccess result = new LuaExprVarAccessImpl(var);

		return result;
	}

	@Override
	public LuaExprVarAccess copyWithRefs() {
		//first create a partial copy
		LuaExprVarAccess res = copy();
		// The target variable lies outside this single node, so there is nothing here to relink.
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
		return matcher.case_LuaExprVarAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaExprAtomic.MatcherVoid matcher) {
		matcher.case_LuaExprVarAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.LuaStatement.Matcher<T> matcher) {
		return matcher.case_LuaExprVarAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaStatement.MatcherVoid matcher) {
		matcher.case_LuaExprVarAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.LuaExpr.Matcher<T> matcher) {
		return matcher.case_LuaExprVarAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaExpr.MatcherVoid matcher) {
		matcher.case_LuaExprVarAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.LuaExprVarRef.Matcher<T> matcher) {
		return matcher.case_LuaExprVarAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaExprVarRef.MatcherVoid matcher) {
		matcher.case_LuaExprVarAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.LuaExprOpt.Matcher<T> matcher) {
		return matcher.case_LuaExprVarAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaExprOpt.MatcherVoid matcher) {
		matcher.case_LuaExprVarAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.Element.Matcher<T> matcher) {
		return matcher.case_LuaExprVarAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.Element.MatcherVoid matcher) {
		matcher.case_LuaExprVarAccess(this);
	}

	@Override
	public String toString() {
		return "LuaExprVarAccess(" + var + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof LuaExprVarAccess) {
			LuaExprVarAccess o = (LuaExprVarAccess) e;
			// Identity, not structure: two accesses are equal only when they name the very same
			// variable object. An access in a relinked function copy therefore differs from the
			// original's access.
			return var == o.getVar();
		}
		return false;
	}

	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
}
