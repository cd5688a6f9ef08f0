/*
 * Represents a call of a known LuaFunction in the Lua syntax tree. The callee is held as a plain
 * reference, while the argument list is the node's only child and is owned through parent links.
 * Tree edits go through get, set and replaceBy, which keep those parent links consistent.
 * copyWithRefs duplicates the subtree and then re-points any reference that targeted a node inside
 * the original so that it targets the matching node in the copy. Printing is handed to LuaPrinter.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.function.Consumer;

class LuaExprFunctionCallImpl implements LuaExprFunctionCall {
	private Element parent;
	/**
	 * The callee is referenced, not owned: size and get never report it, and its parent is never
	 * changed here.
	 */
	private LuaFunction func;
	private LuaExprlist arguments;
	
	LuaExprFunctionCallImpl(LuaFunction func, LuaExprlist arguments) {
		super();
		if (func == null) {
			throw new IllegalArgumentException("Element func must not be null.");
		}
		if (arguments == null) {
			throw new IllegalArgumentException("Element arguments must not be null.");
		}
		this.func = func;
		this.arguments = arguments;
		// Taking ownership here makes arguments.setParent throw if the list already belongs to
		// another tree.
		arguments.setParent(this);
	}
	
	@Override
	public Element getParent() {
		return parent;
	}
	
	@Override
	public void setParent(Element parent) {
		// A node may only gain a parent while it has none, so moving a subtree needs
		// setParent(null) first; otherwise an Error is thrown.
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
		// Scans the parent's child slots for this exact instance and lets parent.set update the
		// parent links; if no slot matches, nothing changes.
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}
	
	
	@Override
	public void setFunc(LuaFunction func) {
		if (func == null) {
			throw new IllegalArgumentException();
		}
		this.func = func;
	}
	
	@Override
	public LuaFunction getFunc() {
		return func;
	}

	@Override
	public void setArguments(LuaExprlist arguments) {
		if (arguments == null) {
			throw new IllegalArgumentException();
		}
		// The old list is released before the new one is attached, so it can be attached elsewhere
		// later. Passing the current list again also works, because its parent is cleared and then
		// set back.
		this.arguments.setParent(null);
		arguments.setParent(this);
		this.arguments = arguments;
	}
	
	@Override
	public LuaExprlist getArguments() {
		return arguments;
	}

	@Override
	public Element get(int i) {
		switch (i) {
		case 0: return arguments;
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		case 0:
			Element oldElem = arguments;
			// A newElem that is not a LuaExprlist fails with ClassCastException; the returned old
			// list is left with a null parent.
			setArguments((LuaExprlist) newElem);
			return oldElem;
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(arguments);
	}
	
	@Override
	public int size() {
		return 1;
	}
	
	@Override
	public LuaExprFunctionCall copy() {
		// Only the arguments are deep-copied; the copy shares the same callee object as the
		// original.
		LuaExprFunctionCall result = new LuaExprFunctionCallImpl(
				this.func, 
				arguments.copy());
		return result;
	}
	
	@Override
	public LuaExprFunctionCall copyWithRefs() {
		LuaExprFunctionCall res = copy();
		final Element self = this;
		// For each reference in the copy, the target's parents are walked upward. If the walk
		// reaches self, the target lies inside the original subtree, so its path from self is
		// replayed on the copy with followPath. Targets outside the subtree keep pointing at the
		// shared originals.
		res.accept(new Element.DefaultVisitor() {
			@Override
			public void visit(LuaExprMethodCall e) {
				// The inherited visit runs first, and only then is this node's reference adjusted.
				super.visit(e);
				Element elem = e.getMethod();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setMethod((LuaMethod) res.followPath(self.pathTo(e.getMethod())));
				}
			}
			
			@Override
			public void visit(LuaExprFunctionCall e) {
				super.visit(e);
				Element elem = e.getFunc();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setFunc((LuaFunction) res.followPath(self.pathTo(e.getFunc())));
				}
			}
			
			@Override
			public void visit(LuaExprVarAccess e) {
				super.visit(e);
				Element elem = e.getVar();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setVar((LuaVariable) res.followPath(self.pathTo(e.getVar())));
				}
			}
			
			@Override
			public void visit(LuaExprFuncRef e) {
				super.visit(e);
				Element elem = e.getFunc();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setFunc((LuaFunction) res.followPath(self.pathTo(e.getFunc())));
				}
			}
		});
		return res;
	}

	@Override
	public void clearAttributes() {
		// Children are cleared before this node's own attributes.
		arguments.clearAttributes();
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
	 * There is one match overload per sum type this node belongs to (statement, expression, call
	 * expression, optional expression, element), and each calls the function-call case.
	 */
	@Override
	public <T> T match(LuaStatement.Matcher<T> matcher) {
		return matcher.case_LuaExprFunctionCall(this);
	}

	@Override
	public void match(LuaStatement.MatcherVoid matcher) {
		matcher.case_LuaExprFunctionCall(this);
	}

	@Override
	public <T> T match(LuaExpr.Matcher<T> matcher) {
		return matcher.case_LuaExprFunctionCall(this);
	}

	@Override
	public void match(LuaExpr.MatcherVoid matcher) {
		matcher.case_LuaExprFunctionCall(this);
	}

	@Override
	public <T> T match(LuaCallExpr.Matcher<T> matcher) {
		return matcher.case_LuaExprFunctionCall(this);
	}

	@Override
	public void match(LuaCallExpr.MatcherVoid matcher) {
		matcher.case_LuaExprFunctionCall(this);
	}

	@Override
	public <T> T match(LuaExprOpt.Matcher<T> matcher) {
		return matcher.case_LuaExprFunctionCall(this);
	}

	@Override
	public void match(LuaExprOpt.MatcherVoid matcher) {
		matcher.case_LuaExprFunctionCall(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_LuaExprFunctionCall(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_LuaExprFunctionCall(this);
	}
	
	@Override
	public String toString() {
		return "LuaExprFunctionCall(" + 
				func + ", " + 
				arguments + ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof LuaExprFunctionCall) {
			LuaExprFunctionCall o = (LuaExprFunctionCall) e;
			// The callee must be the very same instance, while the arguments are compared
			// structurally. Two calls to distinct but identical-looking functions are therefore
			// not equal.
			return this.func == o.getFunc()
				&& this.arguments.structuralEquals(o.getArguments());
		} else {
		    return false;
		}
	}
	
	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
	
	
}
