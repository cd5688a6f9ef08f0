package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.function.Consumer;

/**
 * Conditional statement with three children: index 0 is cond, 1 thenStmts and 2 elseStmts.
 */
class LuaIfImpl implements LuaIf {

	private Element parent;

	private LuaExpr cond;

	private LuaStatements thenStmts;

	private LuaStatements elseStmts;

	LuaIfImpl(LuaExpr cond, LuaStatements thenStmts, LuaStatements elseStmts) {
		if (cond == null) {
			throw new IllegalArgumentException("Element cond must not be null.");
		}
		if (thenStmts == null) {
			throw new IllegalArgumentException("Element thenStmts must not be null.");
		}
		if (elseStmts == null) {
			throw new IllegalArgumentException("Element elseStmts must not be null.");
		}
		this.cond = cond;
		this.thenStmts = thenStmts;
		this.elseStmts = elseStmts;
		// Claiming the children here makes the constructor throw if one of them already
		// belongs to another tree.
		cond.setParent(this);
		thenStmts.setParent(this);
		elseStmts.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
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
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setCond(LuaExpr cond) {
		if (cond == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached. Passing the current
		// child again therefore re-attaches it instead of failing the single-parent check.
		this.cond.setParent(null);
		cond.setParent(this);
		this.cond = cond;
	}

	@Override
	public LuaExpr getCond() {
		return cond;
	}

	@Override
	public void setThenStmts(LuaStatements thenStmts) {
		if (thenStmts == null) {
			throw new IllegalArgumentException();
		}
		this.thenStmts.setParent(null);
		thenStmts.setParent(this);
		this.thenStmts = thenStmts;
	}

	@Override
	public LuaStatements getThenStmts() {
		return thenStmts;
	}

	@Override
	public void setElseStmts(LuaStatements elseStmts) {
		if (elseStmts == null) {
			throw new IllegalArgumentException();
		}
		this.elseStmts.setParent(null);
		elseStmts.setParent(this);
		this.elseStmts = elseStmts;
	}

	@Override
	public LuaStatements getElseStmts() {
		return elseStmts;
	}

	@Override
	public Element get(int i) {
		switch (i) {
			case 0: return cond;
			case 1: return thenStmts;
			case 2: return elseStmts;
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * Goes through the typed setters so parent links stay consistent. A newElem of the wrong class
	 * fails with ClassCastException.
	 */
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0:
				{
					Element oldElem = cond;
					setCond((LuaExpr) newElem);
					return oldElem;
				}
			case 1:
				{
					Element oldElem = thenStmts;
					setThenStmts((LuaStatements) newElem);
					return oldElem;
				}
			case 2:
				{
					Element oldElem = elseStmts;
					setElseStmts((LuaStatements) newElem);
					return oldElem;
				}
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(cond);
		action.accept(thenStmts);
		action.accept(elseStmts);
	}

	@Override
	public int size() { return 3; }

	@Override
	public LuaIf copy() {

		// Children are copied through their own copy methods, so the new node owns fresh
		// subtrees and has no parent.
		LuaIf result = new LuaIfImpl(cond.copy(), thenStmts.copy(), elseStmts.copy());

		return result;
	}

	/**
	 * Starts from a plain copy. References in the copy that still point at nodes inside this
	 * original subtree are then pointed at the matching nodes of the copy. References to nodes
	 * outside stay unchanged.
	 */
	@Override
	public LuaIf copyWithRefs() {
		//first create a partial copy
		LuaIf res = copy();
		Element self = this;
		//then link all references to their copies
		res.accept(new DefaultVisitor() {
			@Override
			public void visit(LuaExprMethodCall e) {
				super.visit(e);
				Element p = e.getMethod();
				// Walks up from the referenced node. Reaching self means the target lies inside
				// this subtree; reaching null means it lies outside.
				while (p != self && p != null) {
					p = p.getParent();
				}
				if (p == self) {
					// The target's position relative to self is looked up in the copy, which has
					// the same shape as the original.
					e.setMethod((LuaMethod) (res.followPath(self.pathTo(e.getMethod()))));
				}
			}

			@Override
			public void visit(LuaExprFunctionCall e) {
				super.visit(e);
				Element p = e.getFunc();
				while (p != self && p != null) {
					p = p.getParent();
				}
				if (p == self) {
					e.setFunc((LuaFunction) (res.followPath(self.pathTo(e.getFunc()))));
				}
			}

			@Override
			public void visit(LuaExprVarAccess e) {
				super.visit(e);
				Element p = e.getVar();
				while (p != self && p != null) {
					p = p.getParent();
				}
				if (p == self) {
					e.setVar((LuaVariable) (res.followPath(self.pathTo(e.getVar()))));
				}
			}

			@Override
			public void visit(LuaExprFuncRef e) {
				super.visit(e);
				Element p = e.getFunc();
				while (p != self && p != null) {
					p = p.getParent();
				}
				if (p == self) {
					e.setFunc((LuaFunction) (res.followPath(self.pathTo(e.getFunc()))));
				}
			}
		});
		return res;
	}

	@Override
	public void clearAttributes() {
		cond.clearAttributes();
		thenStmts.clearAttributes();
		elseStmts.clearAttributes();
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
	public <T> T match(de.caltano.wurstscript.luaAst.LuaStatement.Matcher<T> matcher) {
		return matcher.case_LuaIf(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaStatement.MatcherVoid matcher) {
		matcher.case_LuaIf(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.Element.Matcher<T> matcher) {
		return matcher.case_LuaIf(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.Element.MatcherVoid matcher) {
		matcher.case_LuaIf(this);
	}

	@Override
	public String toString() {
		return "LuaIf(" + cond + ", " + thenStmts + ", " + elseStmts + ")";
	}

	/**
	 * Compares children structurally; the parent is not compared.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof LuaIf) {
			LuaIf o = (LuaIf) e;
			return cond.structuralEquals(o.getCond())
				&& thenStmts.structuralEquals(o.getThenStmts())
				&& elseStmts.structuralEquals(o.getElseStmts());
		}
		return false;
	}

	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
}
