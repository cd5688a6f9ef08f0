/*
 * Implements field access as a node that owns one child, the receiver expression, and keeps the
 * field name as plain data. The receiver points back to this node as its parent, and setReceiver
 * and set(0) keep that link in step. replaceBy lets this node swap itself out through its own
 * parent. copy duplicates the receiver subtree and reuses the name, and copyWithRefs also
 * redirects references whose targets lie inside this subtree.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.Objects;
import java.util.function.Consumer;

class LuaExprFieldAccessImpl implements LuaExprFieldAccess {
	private Element parent;

	private LuaExpr receiver;
	private String fieldName;
	
	/**
	 * Both parts are required, but only the receiver becomes a child. A receiver that is already
	 * in another tree makes setParent throw.
	 */
	LuaExprFieldAccessImpl(LuaExpr receiver, String fieldName) {
		super();
		if (receiver == null) {
			throw new IllegalArgumentException("Element receiver must not be null.");
		}
		if (fieldName == null) {
			throw new IllegalArgumentException("Element fieldName must not be null.");
		}
		this.receiver = receiver;
		this.fieldName = fieldName;
		receiver.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}
	
	@Override
	public void setParent(Element parent) {
		// A non-null parent can only be set while the current parent is null; passing null always
		// detaches.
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
		// Swaps this node for other in the parent's child slot, found by identity. A detached node
		// throws, and if no slot matches, nothing changes.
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
	public void setReceiver(LuaExpr receiver)  {
		if (receiver == null) {
            throw new IllegalArgumentException();
        }
		// The old receiver is detached before the new one is claimed; the new receiver must not
		// already have a parent.
		this.receiver.setParent(null);
		receiver.setParent(this);
		this.receiver = receiver;
	}

	@Override
	public LuaExpr getReceiver() {
		return receiver;
	}
   
    @Override
	public void setFieldName(String fieldName)  {
		// The name is data rather than a child, so no parent links change; null is rejected, as in
		// the constructor.
		if (fieldName == null) {
            throw new IllegalArgumentException();
        }
		this.fieldName = fieldName;
	}

	@Override
	public String getFieldName() {
		return fieldName;
	}
	
	@Override
	public Element get(int i) {			
		// Only index 0, the receiver, exists. The field name is not reachable through get, set or
		// forEachElement, which matches size() of 1.
		switch (i) {
		case 0: return receiver;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		case 0:	{
			Element oldElem = receiver;
			setReceiver((LuaExpr) newElem);
			return oldElem;
		}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(receiver);
	}

	@Override
	public int size() {
		return 1;
	}
			
	@Override
	public LuaExprFieldAccess copy() {
		// The name String is reused as it is, while the receiver is copied recursively and becomes
		// the copy's child.
		LuaExprFieldAccess result = new LuaExprFieldAccessImpl(receiver.copy(), fieldName);
		return result;
	}	
	
	@Override
	public LuaExprFieldAccess copyWithRefs() {
		// After copying, each method call, function call, variable access or function reference in
		// the copy is checked by walking up from its target. If the walk reaches this original
		// node, the target is replaced by the node at the same path in the copy, found with pathTo
		// on self and followPath on res. Other targets stay shared.
		LuaExprFieldAccess res = copy();
		LuaExprFieldAccessImpl self = this;
		res.accept(new DefaultVisitor() {
			public void visit(LuaExprMethodCall e) {
				super.visit(e);
				Element elem = e.getMethod();
				while (elem != self && elem != null) {
					elem = elem.getParent();
		        }
				if (elem == self) {
					e.setMethod((LuaMethod)
						res.followPath(
							self.pathTo(e.getMethod())));
				}
			};
			public void visit(LuaExprFunctionCall e) {
				super.visit(e);
				Element elem = e.getFunc();
				while (elem != self && elem != null) {
					elem = elem.getParent();
		        }
				if (elem == self) {
					e.setFunc((LuaFunction)
						res.followPath(
							self.pathTo(e.getFunc())));
				}
			};
			public void visit(LuaExprVarAccess e) {
				super.visit(e);
				Element elem = e.getVar();
				while (elem != self && elem != null) {
					elem = elem.getParent();
		        }
				if (elem == self) {
					e.setVar((LuaVariable)
						res.followPath(
							self.pathTo(e.getVar())));
				}
			};
			public void visit(LuaExprFuncRef e) {
				super.visit(e);
				Element elem = e.getFunc();
				while (elem != self && elem != null) {
					elem = elem.getParent();
		        }
				if (elem == self) {
					e.setFunc((LuaFunction)
						res.followPath(
							self.pathTo(e.getFunc())));
				}
			};
		} );
		return res;
	}

    @Override
    public void clearAttributes() {
        // Clears the receiver's attributes before this node's own, which are empty here.
        receiver.clearAttributes();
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
	 * Each overload dispatches to the field access case of its matcher.
	 */
	@Override public <T> T match(LuaStatement.Matcher<T> matcher){
		return matcher.case_LuaExprFieldAccess(this);
	}
    @Override public void match(LuaStatement.MatcherVoid matcher){
        matcher.case_LuaExprFieldAccess(this);
    }
	@Override public <T> T match(LuaExpr.Matcher<T> matcher){
		return matcher.case_LuaExprFieldAccess(this);
	}
    @Override public void match(LuaExpr.MatcherVoid matcher){
        matcher.case_LuaExprFieldAccess(this);
    }
	@Override public <T> T match(LuaExprOpt.Matcher<T> matcher){
		return matcher.case_LuaExprFieldAccess(this);
	}
    @Override public void match(LuaExprOpt.MatcherVoid matcher){
        matcher.case_LuaExprFieldAccess(this);
    }
	@Override public <T> T match(de.caltano.wurstscript.luaAst.Element.Matcher<T> matcher){
		return matcher.case_LuaExprFieldAccess(this);
	}
    @Override public void match(de.caltano.wurstscript.luaAst.Element.MatcherVoid matcher){
        matcher.case_LuaExprFieldAccess(this);
    }
					
	@Override
	public String toString() {
		return "LuaExprFieldAccess(" + receiver + ", " + fieldName + ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof LuaExprFieldAccess) {
			LuaExprFieldAccess o = (LuaExprFieldAccess) e;
			// Requires the receiver subtrees to be structurally equal and the names to have equal
			// content, so two separately built "x" strings match.
			return receiver.structuralEquals(o.getReceiver()) && Objects.equals(fieldName, o.getFieldName());
		} else {
			return false;
		}
	}

	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
}
