package de.caltano.wurstscript.luaAst;

/**
 * An ordered list of statements, used for bodies and branches, that also acts as a tree
 * element.
 */
public abstract class LuaStatements extends AsgList<LuaStatement> implements Element {

	@Override
	public LuaStatements copy() {
		// Each element is copied deeply and the order is kept. The new list has no parent.
		LuaStatements result = new LuaStatementsImpl();
		for (LuaStatement elem : this) {
			result.add(elem.copy());
		}
		return result;
	}

	/**
	 * Starts from a plain copy. References in the copy that still point at nodes inside this
	 * original list are then pointed at the matching nodes of the copy. References to nodes
	 * outside stay unchanged.
	 */
	@Override
	public LuaStatements copyWithRefs() {
		//first create a partial copy
		LuaStatements res = copy();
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

}
