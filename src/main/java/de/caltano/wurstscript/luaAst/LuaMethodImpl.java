package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Method node with three children: index 0 is receiver, 1 params and 2 body. The name is plain
 * data, not a child.
 */
class LuaMethodImpl implements LuaMethod {

	private Element parent;

	private LuaExpr receiver;

	private String name;

	private LuaParams params;

	private LuaStatements body;

	LuaMethodImpl(LuaExpr receiver, String name, LuaParams params, LuaStatements body) {
		if (receiver == null) {
			throw new IllegalArgumentException("Element receiver must not be null.");
		}
		if (name == null) {
			throw new IllegalArgumentException("Element name must not be null.");
		}
		if (params == null) {
			throw new IllegalArgumentException("Element params must not be null.");
		}
		if (body == null) {
			throw new IllegalArgumentException("Element body must not be null.");
		}
		this.receiver = receiver;
		this.name = name;
		this.params = params;
		this.body = body;
		// Claiming the children here makes the constructor throw if one of them already
		// belongs to another tree.
		receiver.setParent(this);
		params.setParent(this);
		body.setParent(this);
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
	public void setReceiver(LuaExpr receiver) {
		if (receiver == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached. Passing the current
		// child again therefore re-attaches it instead of failing the single-parent check.
		this.receiver.setParent(null);
		receiver.setParent(this);
		this.receiver = receiver;
	}

	@Override
	public LuaExpr getReceiver() {
		return receiver;
	}

	@Override
	public void setName(String name) {
		if (name == null) {
			throw new IllegalArgumentException();
		}
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setParams(LuaParams params) {
		if (params == null) {
			throw new IllegalArgumentException();
		}
		this.params.setParent(null);
		params.setParent(this);
		this.params = params;
	}

	@Override
	public LuaParams getParams() {
		return params;
	}

	@Override
	public void setBody(LuaStatements body) {
		if (body == null) {
			throw new IllegalArgumentException();
		}
		this.body.setParent(null);
		body.setParent(this);
		this.body = body;
	}

	@Override
	public LuaStatements getBody() {
		return body;
	}

	@Override
	public Element get(int i) {
		switch (i) {
			case 0: return receiver;
			case 1: return params;
			case 2: return body;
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
					Element oldElem = receiver;
					setReceiver((LuaExpr) newElem);
					return oldElem;
				}
			case 1:
				{
					Element oldElem = params;
					setParams((LuaParams) newElem);
					return oldElem;
				}
			case 2:
				{
					Element oldElem = body;
					setBody((LuaStatements) newElem);
					return oldElem;
				}
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(receiver);
		action.accept(params);
		action.accept(body);
	}

	@Override
	public int size() { return 3; }

	@Override
	public LuaMethod copy() {

		// Children are copied through their own copy methods, so the new node owns fresh
		// subtrees and has no parent.
		LuaMethod result = new LuaMethodImpl(receiver.copy(), name, params.copy(), body.copy());

		return result;
	}

	/**
	 * Starts from a plain copy. References in the copy that still point at nodes inside this
	 * original subtree are then pointed at the matching nodes of the copy. References to nodes
	 * outside stay unchanged.
	 */
	@Override
	public LuaMethod copyWithRefs() {
		//first create a partial copy
		LuaMethod res = copy();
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
		receiver.clearAttributes();
		params.clearAttributes();
		body.clearAttributes();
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
	public <T> T match(de.caltano.wurstscript.luaAst.LuaDefinition.Matcher<T> matcher) {
		return matcher.case_LuaMethod(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaDefinition.MatcherVoid matcher) {
		matcher.case_LuaMethod(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.LuaStatement.Matcher<T> matcher) {
		return matcher.case_LuaMethod(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.LuaStatement.MatcherVoid matcher) {
		matcher.case_LuaMethod(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.luaAst.Element.Matcher<T> matcher) {
		return matcher.case_LuaMethod(this);
	}

	@Override
	public void match(de.caltano.wurstscript.luaAst.Element.MatcherVoid matcher) {
		matcher.case_LuaMethod(this);
	}

	@Override
	public String toString() {
		return "LuaMethod(" + receiver + ", " + name + ", " + params + ", " + body + ")";
	}

	/**
	 * Compares plain values by value, children structurally; the parent is not compared.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof LuaMethod) {
			LuaMethod o = (LuaMethod) e;
			return receiver.structuralEquals(o.getReceiver())
				&& Objects.equals(name, o.getName())
				&& params.structuralEquals(o.getParams())
				&& body.structuralEquals(o.getBody());
		}
		return false;
	}

	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
}
