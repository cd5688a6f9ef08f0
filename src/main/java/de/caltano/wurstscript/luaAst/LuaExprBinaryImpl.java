/*
 * Implements the binary expression as a node that owns three children: left operand, operator and
 * right operand. Each child points back to this node as its parent. The setters and set(i) keep
 * that link in step by detaching the old child before attaching the new one. replaceBy lets this
 * node swap itself out through its own parent. copy builds a fresh subtree, and copyWithRefs also
 * rewires references whose targets lie inside the copied subtree. Printing is handed to
 * LuaPrinter.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.function.Consumer;

class LuaExprBinaryImpl implements LuaExprBinary {
	/**
	 * Null while the node is detached; it is only assigned in setParent.
	 */
	private Element parent;

	private LuaExpr leftExpr;
	private LuaOpBinary op;
	private LuaExpr right;
	
	/**
	 * All three parts are required and null is rejected. The constructor then claims each part as
	 * a child, so a part that already has a parent makes setParent throw an Error.
	 */
	LuaExprBinaryImpl(LuaExpr leftExpr, LuaOpBinary op, LuaExpr right) {
		super();
		if (leftExpr == null) {
			throw new IllegalArgumentException("Element leftExpr must not be null.");
		}
		if (op == null) {
			throw new IllegalArgumentException("Element op must not be null.");
		}
		if (right == null) {
			throw new IllegalArgumentException("Element right must not be null.");
		}
		this.leftExpr = leftExpr;
		this.op = op;
		this.right = right;
		leftExpr.setParent(this);
		op.setParent(this);
		right.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}
	
	@Override
	public void setParent(Element parent) {
		// A node belongs to at most one tree. Giving a non-null parent to a node that already has
		// one throws, while passing null always detaches. To move a node, first set its parent to
		// null or use copy.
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
		// Finds this node among the parent's children by identity and writes other into that slot
		// through set, which also updates both parent links. If no slot holds this node, nothing
		// changes; a detached node throws instead.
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
	public void setLeftExpr(LuaExpr leftExpr)  {
		if (leftExpr == null) {
            throw new IllegalArgumentException();
        }
		// The old operand is detached first so that it can be attached elsewhere later. The new
		// operand must not have a parent yet, or setParent throws.
		this.leftExpr.setParent(null);
		leftExpr.setParent(this);
		this.leftExpr = leftExpr;
	}

	@Override
	public LuaExpr getLeftExpr() {
		return leftExpr;
	}
   
    @Override
	public void setOp(LuaOpBinary op)  {
		if (op == null) {
            throw new IllegalArgumentException();
        }
		this.op.setParent(null);
		op.setParent(this);
		this.op = op;
	}

	@Override
	public LuaOpBinary getOp() {
		return op;
	}
   
    @Override
	public void setRight(LuaExpr right)  {
		if (right == null) {
            throw new IllegalArgumentException();
        }
		this.right.setParent(null);
		right.setParent(this);
		this.right = right;
	}

	@Override
	public LuaExpr getRight() {
		return right;
	}
	
	/**
	 * Child indices are fixed: 0 is the left operand, 1 the operator and 2 the right operand. This
	 * matches size() of 3 and the order of forEachElement; any other index throws.
	 */
	@Override
	public Element get(int i) {			
		switch (i) {
		case 0: return leftExpr;
		case 1: return op;
		case 2: return right;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		case 0:	{
			// The cast requires newElem to be a LuaExpr. The returned element is the previous
			// child, which has already been detached by the setter.
			Element oldElem = leftExpr;
			setLeftExpr((LuaExpr) newElem);
			return oldElem;
		}
		case 1:	{
			Element oldElem = op;
			setOp((LuaOpBinary) newElem);
			return oldElem;
		}
		case 2:	{
			Element oldElem = right;
			setRight((LuaExpr) newElem);
			return oldElem;
		}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(leftExpr);
		action.accept(op);
		action.accept(right);
	}

	@Override
	public int size() {
		return 3;
	}
			
	@Override
	public LuaExprBinary copy() {
		// Each child is copied recursively, and the constructor makes the copies children of the
		// new node, so the result starts without a parent.
		LuaExprBinary result = new LuaExprBinaryImpl(leftExpr.copy(), op.copy(), right.copy());
		return result;
	}	
	
	@Override
	public LuaExprBinary copyWithRefs() {
		// After a plain copy, every reference node in the copy that points at a method, function
		// or variable inside this original subtree is redirected to the matching node in the copy.
		// Targets outside the subtree stay shared with the original.
		LuaExprBinary res = copy();
		LuaExprBinaryImpl self = this;
		res.accept(new DefaultVisitor() {
			public void visit(LuaExprMethodCall e) {
				super.visit(e);
				Element elem = e.getMethod();
				// Walking up the parent chain from the target decides whether it lies inside:
				// reaching self means inside, reaching null means outside.
				while (elem != self && elem != null) {
					elem = elem.getParent();
		        }
				if (elem == self) {
					// pathTo gives the route from self to the old target, and followPath replays
					// that route from res, so the new target sits at the same position in the
					// copy.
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

    /**
     * Clears attributes depth first: all three children, then this node's own, of which there are
     * none here.
     */
    @Override
    public void clearAttributes() {
        leftExpr.clearAttributes();
        op.clearAttributes();
        right.clearAttributes();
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
	 * Each match overload dispatches to the binary expression case, so the node can be matched
	 * through any of the matcher interfaces it implements.
	 */
	@Override public <T> T match(LuaStatement.Matcher<T> matcher){
		return matcher.case_LuaExprBinary(this);
	}
    @Override public void match(LuaStatement.MatcherVoid matcher){
        matcher.case_LuaExprBinary(this);
    }
	@Override public <T> T match(LuaExpr.Matcher<T> matcher){
		return matcher.case_LuaExprBinary(this);
	}
    @Override public void match(LuaExpr.MatcherVoid matcher){
        matcher.case_LuaExprBinary(this);
    }
	@Override public <T> T match(LuaExprOpt.Matcher<T> matcher){
		return matcher.case_LuaExprBinary(this);
	}
    @Override public void match(LuaExprOpt.MatcherVoid matcher){
        matcher.case_LuaExprBinary(this);
    }
	@Override public <T> T match(de.caltano.wurstscript.luaAst.Element.Matcher<T> matcher){
		return matcher.case_LuaExprBinary(this);
	}
    @Override public void match(de.caltano.wurstscript.luaAst.Element.MatcherVoid matcher){
        matcher.case_LuaExprBinary(this);
    }
					
	@Override
	public String toString() {
		return "LuaExprBinary(" + leftExpr + ", " + op + ", " + right + ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		// Equal only to another binary expression whose three parts are pairwise structurally
		// equal; parent links are not compared.
		if (e instanceof LuaExprBinary) {
			LuaExprBinary o = (LuaExprBinary) e;
			return leftExpr.structuralEquals(o.getLeftExpr()) && op.structuralEquals(o.getOp()) && right.structuralEquals(o.getRight());
		} else {
			return false;
		}
	}

	@Override
	public void print(StringBuilder sb, int indent) {
		LuaPrinter.print(this, sb, indent);
	}
}
