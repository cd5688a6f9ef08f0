/*
 * Implements a Lua call node whose callee is any LuaExpr, stored at child index 0, with the
 * argument list at index 1. Each node keeps one parent link. The constructor and setters attach
 * new children with setParent(this) and detach replaced ones with setParent(null), and get, set,
 * size and forEachElement use the same two indices, which replaceBy relies on when swapping a
 * node. copy makes a detached deep copy, and copyWithRefs also re-points references that target
 * nodes inside the copied subtree.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.function.Consumer;

class LuaExprFunctionCallEImpl implements LuaExprFunctionCallE {

    // children
    private LuaExpr funcExpr;
    private LuaExprlist arguments;


    /**
     * parent of Element or null if not attached to Element
     */
    private Element parent;

    /**
     * Both children are checked for null before either is claimed. setParent throws an Error if
     * funcExpr or arguments already belongs to another node, so pass fresh or copied subtrees.
     */
    LuaExprFunctionCallEImpl(LuaExpr funcExpr, LuaExprlist arguments) {
        if (funcExpr == null) {
            throw new IllegalArgumentException("Element funcExpr must not be null.");
        }
        if (arguments == null) {
            throw new IllegalArgumentException("Element arguments must not be null.");
        }
        this.funcExpr = funcExpr;
        this.arguments = arguments;
        funcExpr.setParent(this);
        arguments.setParent(this);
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
        // A parent can be set only from the detached state. null is always accepted, and a
        // non-null parent only while the current one is null, so moving a node needs
        // setParent(null) first.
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
        // Locates this node among the parent's children by identity and replaces it through the
        // parent's set, which detaches this node. If no slot holds it, nothing changes.
        for (int i = 0; i < this.parent.size(); i++) {
            if (this.parent.get(i) == this) {
                this.parent.set(i, other);
                return;
            }
        }
    }

    @Override
    public void setFuncExpr(LuaExpr funcExpr) {
        if (funcExpr == null) {
            throw new IllegalArgumentException();
        }
        // The old callee is detached before the new one is attached, so the removed expression can
        // be reused elsewhere without failing the parent check.
        this.funcExpr.setParent(null);
        funcExpr.setParent(this);
        this.funcExpr = funcExpr;
    }

    @Override
    public LuaExpr getFuncExpr() {
        return funcExpr;
    }

    @Override
    public void setArguments(LuaExprlist arguments) {
        if (arguments == null) {
            throw new IllegalArgumentException();
        }
        // The same detach-then-attach order applies to the argument list.
        this.arguments.setParent(null);
        arguments.setParent(this);
        this.arguments = arguments;
    }

    @Override
    public LuaExprlist getArguments() {
        return arguments;
    }

    /**
     * Index 0 is the callee expression and index 1 is the argument list. set, size and
     * forEachElement use the same order, and replaceBy depends on that agreement.
     */
    @Override
    public Element get(int i) {
        switch (i) {
            case 0:
                return funcExpr;
            case 1:
                return arguments;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * newElem is cast to the slot's type, so putting a LuaExprlist at 0 or a non-list at 1 throws
     * ClassCastException. The returned old child has already been detached.
     */
    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0:
                Element oldElemFuncExpr = this.funcExpr;
                this.setFuncExpr((LuaExpr) newElem);
                return oldElemFuncExpr;
            case 1:
                Element oldElemArguments = this.arguments;
                this.setArguments((LuaExprlist) newElem);
                return oldElemArguments;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(funcExpr);
        action.accept(arguments);
    }

    @Override
    public int size() {
        return 2;
    }

    /**
     * Deep-copies the callee and the arguments into a new node with a null parent. References
     * inside the copy still point at the original targets until copyWithRefs re-points them.
     */
    @Override
    public LuaExprFunctionCallE copy() {
        LuaExprFunctionCallE result = new LuaExprFunctionCallEImpl(
                funcExpr.copy(),
                arguments.copy()
        );
        return result;
    }

    @Override
    public LuaExprFunctionCallE copyWithRefs() {
        // After the plain copy, the copy is visited. For each call, function reference or variable
        // access, the loop climbs parents from its target until it reaches self or null. Reaching
        // self means the target sits inside this original call, so the reference is replaced with
        // the node at that path in res. Reaching null keeps the original outside target.
        LuaExprFunctionCallE res = this.copy();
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
                    // Example: if the callee is an anonymous function whose body calls a function
                    // declared inside it, that target's chain reaches self, so the copied call is
                    // linked to the copied function.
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
     * Both children are cleared before this node. clearAttributesLocal is empty because this node
     * holds no cached attributes.
     */
    @Override
    public void clearAttributes() {
        this.funcExpr.clearAttributes();
        this.arguments.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {

    }

    /**
     * Double dispatch: the visitor's overload for this node type runs. Each match method below
     * calls case_LuaExprFunctionCallE on whichever matcher interface it is given.
     */
    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    @Override
    public <T> T match(LuaStatement.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionCallE(this);
    }

    @Override
    public void match(LuaStatement.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionCallE(this);
    }

    @Override
    public <T> T match(LuaExpr.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionCallE(this);
    }

    @Override
    public void match(LuaExpr.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionCallE(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.luaAst.LuaCallExpr.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionCallE(this);
    }

    @Override
    public void match(de.caltano.wurstscript.luaAst.LuaCallExpr.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionCallE(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.luaAst.LuaExprOpt.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionCallE(this);
    }

    @Override
    public void match(de.caltano.wurstscript.luaAst.LuaExprOpt.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionCallE(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionCallE(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionCallE(this);
    }

    @Override
    public String toString() {
        return "LuaExprFunctionCallE(" + this.funcExpr + ", " + this.arguments + ")";
    }

    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof LuaExprFunctionCallE) {
            LuaExprFunctionCallE o = (LuaExprFunctionCallE) e;
            // Compares the callee and the arguments recursively rather than by identity. Any
            // implementation of LuaExprFunctionCallE can match, and the parent is not compared.
            return this.funcExpr.structuralEquals(o.getFuncExpr()) && this.arguments.structuralEquals(o.getArguments());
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
