/*
 * Implements a Lua call node that names its target with a plain string and holds an argument list
 * as its only child node. The name is a value field, not part of the tree: it is never attached,
 * is not reachable through get or forEachElement, and is copied as is. The argument list is
 * attached with setParent(this) in the constructor and in setArguments, and is exposed at index 0,
 * which replaceBy uses to find and swap it. copyWithRefs copies the node and re-points references
 * that target nodes inside this subtree.
 */
package de.caltano.wurstscript.luaAst;

import de.caltano.wurstscript.translation.lua.printing.LuaPrinter;

import java.util.Objects;
import java.util.function.Consumer;

class LuaExprFunctionCallByNameImpl implements LuaExprFunctionCallByName {

    // children
    private String funcName;
    private LuaExprlist arguments;


    /**
     * parent of Element or null if not attached to Element
     */
    private Element parent;

    /**
     * Both values are checked for null first. Only the argument list is claimed as a child, and
     * setParent throws an Error if it already belongs to another node.
     */
    LuaExprFunctionCallByNameImpl(String funcName, LuaExprlist arguments) {
        if (funcName == null) {
            throw new IllegalArgumentException("Element funcName must not be null.");
        }
        if (arguments == null) {
            throw new IllegalArgumentException("Element arguments must not be null.");
        }
        this.funcName = funcName;
        this.arguments = arguments;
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
        // A parent can be set only from the detached state. null always succeeds, and a non-null
        // parent succeeds only while the current one is null, so moving a node needs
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
        // Finds this node among the parent's children by identity and replaces it through the
        // parent's set. If no slot matches, the method returns with no change.
        for (int i = 0; i < this.parent.size(); i++) {
            if (this.parent.get(i) == this) {
                this.parent.set(i, other);
                return;
            }
        }
    }

    /**
     * Only a null check is made. A string is not a tree node, so no parent bookkeeping is done,
     * and an empty name is accepted.
     */
    @Override
    public void setFuncName(String funcName) {
        if (funcName == null) {
            throw new IllegalArgumentException();
        }
        this.funcName = funcName;
    }

    @Override
    public String getFuncName() {
        return funcName;
    }

    @Override
    public void setArguments(LuaExprlist arguments) {
        if (arguments == null) {
            throw new IllegalArgumentException();
        }
        // The old list is detached before the new one is attached, so the removed list can be
        // placed into another tree afterwards.
        this.arguments.setParent(null);
        arguments.setParent(this);
        this.arguments = arguments;
    }

    @Override
    public LuaExprlist getArguments() {
        return arguments;
    }

    /**
     * The name is not a child, so the only valid index is 0, for arguments. This agrees with size
     * returning 1 and with forEachElement visiting only the argument list.
     */
    @Override
    public Element get(int i) {
        switch (i) {
            case 0:
                return arguments;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * newElem is cast to LuaExprlist, so a node of another kind fails with ClassCastException. The
     * returned old list has already been detached.
     */
    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0:
                Element oldElemArguments = this.arguments;
                this.setArguments((LuaExprlist) newElem);
                return oldElemArguments;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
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

    /**
     * The name string is shared with the original, since Java strings are immutable. The argument
     * list is deep-copied, and the new node has a null parent.
     */
    @Override
    public LuaExprFunctionCallByName copy() {
        LuaExprFunctionCallByName result = new LuaExprFunctionCallByNameImpl(
                this.funcName,
                arguments.copy()
        );
        return result;
    }

    @Override
    public LuaExprFunctionCallByName copyWithRefs() {
        // After the plain copy, each call, function reference or variable access in the copy has
        // its target checked by climbing parents. Reaching self means the target lies inside this
        // original subtree, so the reference is replaced with the node at the same path in res.
        // Reaching null leaves the reference pointing at its outside target.
        LuaExprFunctionCallByName res = this.copy();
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
                    // Example: a callee found two parents above this node keeps climbing to null,
                    // so this call is left linked to the original function.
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
     * Only the argument list has attributes to clear. clearAttributesLocal is empty because this
     * node caches nothing.
     */
    @Override
    public void clearAttributes() {
        this.arguments.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {

    }

    @Override
    public void accept(Element.Visitor v) {
        // Double dispatch: the visitor picks its overload for this node type. Each match method
        // below calls case_LuaExprFunctionCallByName on whichever matcher interface it receives.
        v.visit(this);
    }

    @Override
    public <T> T match(LuaStatement.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionCallByName(this);
    }

    @Override
    public void match(LuaStatement.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionCallByName(this);
    }

    @Override
    public <T> T match(LuaExpr.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionCallByName(this);
    }

    @Override
    public void match(LuaExpr.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionCallByName(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.luaAst.LuaCallExpr.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionCallByName(this);
    }

    @Override
    public void match(de.caltano.wurstscript.luaAst.LuaCallExpr.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionCallByName(this);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.luaAst.LuaExprOpt.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionCallByName(this);
    }

    @Override
    public void match(de.caltano.wurstscript.luaAst.LuaExprOpt.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionCallByName(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_LuaExprFunctionCallByName(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_LuaExprFunctionCallByName(this);
    }

    @Override
    public String toString() {
        return "LuaExprFunctionCallByName(" + this.funcName + ", " + this.arguments + ")";
    }

    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof LuaExprFunctionCallByName) {
            LuaExprFunctionCallByName o = (LuaExprFunctionCallByName) e;
            // Names are compared by content, so two separate "print" strings are equal. Arguments
            // are compared structurally, and the parent is ignored.
            return Objects.equals(this.funcName, o.getFuncName()) && this.arguments.structuralEquals(o.getArguments());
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
