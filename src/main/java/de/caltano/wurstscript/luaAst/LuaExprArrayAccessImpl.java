package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.function.Consumer;

/**
 * Array access node with two children: index 0 is the accessed expression and index 1 the
 * index list.
 */
class LuaExprArrayAccessImpl implements LuaExprArrayAccess {

	private Element parent;

	private LuaExpr left;

	private LuaExprlist indexes;

	LuaExprArrayAccessImpl(LuaExpr left, LuaExprlist indexes) {
		if (left == null) {
			throw new IllegalArgumentException("Element left must not be null.");
		}
		if (indexes == null) {
			throw new IllegalArgumentException("Element indexes must not be null.");
		}
		this.left = left;
		this.indexes = indexes;
		// Claiming the children here makes the constructor throw if one of them already
		// belongs to another tree.
		left.setParent(this);
		indexes.setParent(this);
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
	public void setLeft(LuaExpr left) {
		if (left == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached. Passing the current
		// child again therefore re-attaches it instead of failing the single-parent check.
		this.left.setParent(null);
		left.setParent(this);
		this.left = left;
	}

	@Override
	public LuaExpr getLeft() {
		return left;
	}

	@Override
	public void setIndexes(LuaExprlist indexes) {
		if (indexes == null) {
			throw new IllegalArgumentException();
		}
		this.indexes.setParent(null);
		indexes.setParent(this);
		this.indexes = indexes;
	}

	@Override
	public LuaExprlist getIndexes() {
		return indexes;
	}

	@Override
	public Element get(int i) {
		switch (i) {
			case 0: return left;
			case 1: return indexes;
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
					Element oldElem = left;
					setLeft((LuaExpr) newElem);
					return oldElem;
				}
			case 1:
				{
					Element oldElem = indexes;
					setIndexes((LuaExprlist) newElem);
					return oldElem;
				}
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(left);
		action.accept(indexes);
	}

	@Override
	public int size() { return 2; }

	@Override
	public LuaExprArrayAccess copy() {

		// Children are copied through their own copy methods, so the new node owns fresh
		// subtrees and has no parent.
		LuaExprArrayAccess result = new LuaExprArrayAccessImpl(left.copy(), indexes.copy());

		return result;
	}

	/**
	 * Starts from a plain copy. References in the copy that still point at nodes inside this
	 * original subtree are then pointed at the matching nodes of the copy. References to nodes
	 * outside stay unchanged.
	 */
	@Override
	public LuaExprArrayAccess copyWithRefs() {
		//first create a partial copy
		LuaExprArrayAccess res = copy();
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
		left.clearAttributes();
		indexes.clearAttributes();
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
		return matcher.case_LuaExprArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaStatement.MatcherVoid matcher) {
		matcher.case_LuaExprArrayAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.LuaExpr.Matcher<T> matcher) {
		return matcher.case_LuaExprArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaExpr.MatcherVoid matcher) {
		matcher.case_LuaExprArrayAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.LuaExprOpt.Matcher<T> matcher) {
		return matcher.case_LuaExprArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaExprOpt.MatcherVoid matcher) {
		matcher.case_LuaExprArrayAccess(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.Element.Matcher<T> matcher) {
		return matcher.case_LuaExprArrayAccess(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.Element.MatcherVoid matcher) {
		matcher.case_LuaExprArrayAccess(this);
	}

	@Override
	public String toString() {
		return "LuaExprArrayAccess(" + left + ", " + indexes + ")";
	}

	/**
	 * Compares children structurally; the parent is not compared.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof LuaExprArrayAccess) {
			LuaExprArrayAccess o = (LuaExprArrayAccess) e;
			return left.structuralEquals(o.getLeft())
				&& indexes.structuralEquals(o.getIndexes());
		}
		return false;
	}

	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
}
