/*
 * Implements a Lua function-literal node made of a parameter list and a statement body, in a
 * mutable tree where each node keeps a single parent link. The constructor and the setters attach
 * a new child with setParent(this) and detach a replaced child with setParent(null). get, set,
 * size and forEachElement expose the two children at fixed indices 0 and 1, which replaceBy uses
 * when it swaps a node out. copy builds a detached deep copy, and copyWithRefs also re-points
 * references that target nodes inside this subtree.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.function.Consumer;

class LuaExprFunctionAbstractionImpl implements LuaExprFunctionAbstraction {

    // children
    private LuaParams params;
    private LuaStatements body;


    /**
     * parent of Element or null if not attached to Element
     */
    private Element parent;

    /**
     * Both children are checked for null before either is claimed. setParent throws an Error if a
     * child already belongs to another node, so pass fresh or copied subtrees.
     */
    LuaExprFunctionAbstractionImpl(LuaParams params, LuaStatements body) {
        if (params == null) {
            throw new IllegalArgumentException("Element params must not be null.");
        }
        if (body == null) {
            throw new IllegalArgumentException("Element body must not be null.");
        }
        this.params = params;
        this.body = body;
        params.setParent(this);
        body.setParent(this);
    }

    /**
     * Returns the parent node
     */
    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * Sets the given element as the new parent of this element.
     */
    @Override
    public void setParent(Element parent) {
        // A parent can be set only from the detached state. Setting null always succeeds, and
        // setting a non-null parent succeeds only while the current parent is null, so moving a
        // node needs setParent(null) first.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
                    + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    /**
     * replaces this element with other in the AST
     */
    @Override
    public void replaceBy(Element other) {
        if (this.parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Scans the parent's children by identity, not by structuralEquals, and swaps in other
        // through the parent's set, which detaches this node. If no slot holds this node, the
        // method returns without changing anything.
        for (int i = 0; i < this.parent.size(); i++) {
            if (this.parent.get(i) == this) {
                this.parent.set(i, other);
                return;
            }
        }
    }

    @Override
    public void setParams(LuaParams params) {
        if (params == null) {
            throw new IllegalArgumentException();
        }
        // The old child is detached before the new one is attached, so the removed params can
        // later be put into another tree without failing the parent check.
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

    /**
     * Index 0 is params and index 1 is body. This numbering must match set, size and
     * forEachElement, because replaceBy and generic traversals depend on it.
     */
    @Override
    public Element get(int i) {
        switch (i) {
            case 0:
                return params;
            case 1:
                return body;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * newElem is cast to the slot's type, so a node of the wrong kind fails with
     * ClassCastException. The old child that is returned has already been detached and can be
     * reused.
     */
    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0:
                Element oldElemParams = this.params;
                this.setParams((LuaParams) newElem);
                return oldElemParams;
            case 1:
                Element oldElemBody = this.body;
                this.setBody((LuaStatements) newElem);
                return oldElemBody;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(params);
        action.accept(body);
    }

    @Override
    public int size() {
        return 2;
    }

    /**
     * Deep-copies both children and wraps them in a new node whose parent is null, so the result
     * can be attached anywhere. References inside the copy still point at the original targets.
     */
    @Override
    public LuaExprFunctionAbstraction copy() {
        LuaExprFunctionAbstraction result = new LuaExprFunctionAbstractionImpl(
                params.copy(),
                body.copy()
        );
        return result;
    }

    @Override
    public LuaExprFunctionAbstraction copyWithRefs() {
        // After the plain copy, every call, function reference or variable access in the copy is
        // checked. The loop climbs parents from its target: reaching self means the target lies
        // inside this original subtree, and reaching null means it lies outside, so the reference
        // is kept. An inside target is replaced by the node that res.followPath returns for the
        // target's path from self.
        LuaExprFunctionAbstraction res = this.copy();
        Element self = this;
        res.accept(new Element.DefaultVisitor() {
            @Override
            public void visit(LuaExprMethodCall e) {
                super.visit(e);
                Element elem = e.getMethod();
                while (elem != self && elem != null) {
                    elem = elem.getParent();
                }
                if (elem == self) {
                    // Example: if the method is the first child of body, the climb goes method →
                    // body → self, so the call is re-pointed to the node at that same path in res
                    // rather than the original.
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

    /**
     * Children are cleared before this node. clearAttributesLocal is empty because this node holds
     * no attribute fields of its own.
     */
    @Override
    public void clearAttributes() {
        this.params.clearAttributes();
        this.body.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {

    }

    /**
     * Double dispatch: the visitor's overload for this node type is chosen. Each match method
     * below routes to the matcher's case_LuaExprFunctionAbstraction, whichever interface's matcher
     * is passed.
     */
    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    @Override
    public <T> T match(LuaStatement.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionAbstraction(this);
    }

    @Override
    public void match(LuaStatement.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionAbstraction(this);
    }

    @Override
    public <T> T match(LuaExpr.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionAbstraction(this);
    }

    @Override
    public void match(LuaExpr.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionAbstraction(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.luaAst.LuaExprOpt.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionAbstraction(this);
    }

    @Override
    public void match(de.caltano.wurstscript.luaAst.LuaExprOpt.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionAbstraction(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionAbstraction(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionAbstraction(this);
    }

    @Override
    public String toString() {
        return "LuaExprFunctionAbstraction(" + this.params + ", " + this.body + ")";
    }

    /**
     * Compares the children recursively rather than by identity. Any implementation of
     * LuaExprFunctionAbstraction can match, and this node's parent is not compared.
     */
    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof LuaExprFunctionAbstraction) {
            LuaExprFunctionAbstraction o = (LuaExprFunctionAbstraction) e;
            return this.params.structuralEquals(o.getParams()) && this.body.structuralEquals(o.getBody());
        } else {
            return false;
        }
    }

    @Override
    public void print(StringBuilder sb, int indent) {
        // Output formatting is delegated to LuaPrinter's overload for this node type.
        LuaPrinter.print(this, sb, indent);
    }


}
