/*
 * Implements the table entry whose key is an expression, owning exactly two children, the key at
 * index 0 and the value at index 1. Each child's parent link points back to this node, and the
 * constructor, setters, index-based set and replaceBy keep that link in step so a node belongs to
 * at most one tree. Copying builds a fresh detached subtree, and copyWithRefs then repairs
 * references that point inside it.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.function.Consumer;

class LuaTableExprFieldImpl implements LuaTableExprField {

	/**
	 * Null while detached; setParent only changes it from null or to null, never from one tree
	 * directly to another.
	 */
	private Element parent;

	private LuaExpr fieldKey;
	private LuaExpr val;


	/**
	 * Both children are attached here, so passing a node that already sits in another tree makes
	 * its setParent throw an Error; pass copies or detached nodes.
	 */
	LuaTableExprFieldImpl(LuaExpr fieldKey, LuaExpr val
	) {
		if (fieldKey == null) {
			throw new IllegalArgumentException("Element fieldKey must not be null.");
		}
		if (val == null) {
			throw new IllegalArgumentException("Element val must not be null.");
		}
		this.fieldKey = fieldKey;
		this.val = val;
		fieldKey.setParent(this);		val.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent)  {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() +", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {

		// Finds this node among the parent's children by identity and swaps in the other node
		// through the parent's set; if no child matches, nothing changes.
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
	public void setFieldKey(LuaExpr fieldKey) {
		if (fieldKey == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, which leaves the old one free
		// to be inserted elsewhere.
		this.fieldKey.setParent(null);
		fieldKey.setParent(this);
		this.fieldKey = fieldKey;
	}

	@Override
	public  LuaExpr getFieldKey() {
		return this.fieldKey;
	}

	@Override
	public void	setVal(LuaExpr val) {
		if (val == null) {
			throw new IllegalArgumentException();
		}
		this.val.setParent(null);
		val.setParent(this);
		this.val = val;
	}

	@Override
	public  LuaExpr getVal() {
		return this.val;
	}

	@Override
	public Element get(int i) {
		switch(i) {
			case 0:
				return fieldKey;
			case 1:
				return val;
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch(i) {
			case 0:
				Element oldElem0 = fieldKey;
				setFieldKey(((LuaExpr) newElem));
				return oldElem0;
			case 1:
				Element oldElem1 = val;
				setVal(((LuaExpr) newElem));
				return oldElem1;
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(fieldKey);		action.accept(val);	}

	@Override
	public int size() {
		return 2;
	}

	@Override
	public LuaTableExprField copy() {
		// The result has no parent and its children are copies, so it can be attached anywhere.
		LuaTableExprField result = new LuaTableExprFieldImpl(fieldKey.copy()						,val.copy()				);
		return result;
	}

	@Override
	public LuaTableExprField copyWithRefs() {
		LuaTableExprField res = copy();
		final Element self = this;
		res.accept(new DefaultVisitor() {
			public void visit(LuaExprMethodCall e) {
				// Calls super.visit first, keeping the default traversal of this expression before
				// its reference is adjusted.
				super.visit(e);
				Element elem = e.getMethod();
				// Walks up from the referenced node; reaching self means the target lies inside
				// the copied subtree, so the reference is redirected to the node at the same path
				// in res, while targets outside stay unchanged.
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setMethod((LuaMethod) res.followPath(self.pathTo(e.getMethod())));
				}
			}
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
		this.fieldKey.clearAttributes();
		this.val.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
	}

	@Override
	public void accept(Visitor v) {
		v.visit(this);
	}

	@Override
	public  <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_LuaTableExprField(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_LuaTableExprField(this);
	}

	@Override
	public  <T> T match(LuaTableField.Matcher<T> matcher) {
		return matcher.case_LuaTableExprField(this);
	}

	@Override
	public void match(LuaTableField.MatcherVoid matcher) {
		matcher.case_LuaTableExprField(this);
	}

	@Override
	public String toString() {
		return "LuaTableExprField(" + fieldKey + ", " + val + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof LuaTableExprField) {
			LuaTableExprField o = ((LuaTableExprField) e);
			return fieldKey.structuralEquals(o.getFieldKey())
					&& val.structuralEquals(o.getVal())
					;
		} else {
			return false;
		}
	}

	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}

}
