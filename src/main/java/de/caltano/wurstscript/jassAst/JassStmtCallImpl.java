/*
 * Implements a call statement as a function name plus one child, the argument list, which this
 * node owns through its parent link. The constructor and setArguments keep that link in step. get,
 * set and size expose the list as child index 0. Four attributes (line, program and two
 * JassFunction lookups) are computed on first use, cached per node and dropped by
 * clearAttributesLocal. Copies rebuild the argument list, and every matcher family dispatches to
 * case_JassStmtCall.
 */
package de.caltano.wurstscript.jassAst;

import java.util.Objects;
import java.util.function.Consumer;

class JassStmtCallImpl implements JassStmtCall {
    private Element parent;
    private String funcName;
    private JassExprlist arguments;

    JassStmtCallImpl(String funcName, JassExprlist arguments) {
        // Both parts are required; a null funcName or argument list is rejected before any parent
        // link is made.
        if (funcName == null) {
            throw new IllegalArgumentException("Element funcName must not be null.");
        }
        if (arguments == null) {
            throw new IllegalArgumentException("Element arguments must not be null.");
        }
        this.funcName = funcName;
        this.arguments = arguments;
        // Takes ownership of the list, so it must not already have a parent or setParent throws an
        // Error.
        arguments.setParent(this);
    }

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // A second non-null parent throws; detach with null first.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree." +
                    "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;

    }

    @Override
    public void replaceBy(Element other) {
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Identity search through the parent's children; if this call is not found, nothing is
        // replaced.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }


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
    public void setArguments(JassExprlist arguments) {
        if (arguments == null) {
            throw new IllegalArgumentException();
        }
        // The old list is detached before the new one is attached. Passing back the current list
        // therefore works: its parent is cleared and then set to this node again. The detached old
        // list can then be attached elsewhere.
        this.arguments.setParent(null);
        arguments.setParent(this);
        this.arguments = arguments;
    }


    @Override
    public JassExprlist getArguments() {
        return arguments;
    }


    @Override
    public Element get(int i) {
        // Index 0 is the argument list, the only child, which matches size() returning 1.
        switch (i) {
        case 0:
            return arguments;
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }


    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
        case 0: {
            // Goes through setArguments so the parent links are rewired, and returns the list that
            // was replaced. An element that is not a JassExprlist fails with ClassCastException.
            Element oldElem = arguments;
            setArguments((JassExprlist) newElem);
            return oldElem;
        }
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


    private int zzattr_getLine_state = 0;
    private int zzattr_getLine_cache;
    @Override
    public int getLine() {
        // Cache states are 0 unset, 1 computing and 2 cached. An exception from LineMapAttr leaves
        // the state at 0 through the finally block, so the next call retries. Re-entry during the
        // lookup throws CyclicDependencyError.
        if (zzattr_getLine_state == 0) {
            try {
                zzattr_getLine_state = 1;
                zzattr_getLine_cache = de.caltano.wurstscript.frotty.jassValidator.LineMapAttr.getLine(this);
            } finally {
                zzattr_getLine_state = 0;
            }
            zzattr_getLine_state = 2;
        } else if (zzattr_getLine_state == 1) {
            throw new CyclicDependencyError(this, "getLine");
        }
        return zzattr_getLine_cache;
    }

    private int zzattr_getProg_state = 0;
    private JassProg zzattr_getProg_cache;
    @Override
    public JassProg getProg() {
        if (zzattr_getProg_state == 0) {
            try {
                zzattr_getProg_state = 1;
                zzattr_getProg_cache = de.caltano.wurstscript.frotty.jassValidator.LineMapAttr.getProg(this);
            } finally {
                zzattr_getProg_state = 0;
            }
            zzattr_getProg_state = 2;
        } else if (zzattr_getProg_state == 1) {
            throw new CyclicDependencyError(this, "getProg");
        }
        return zzattr_getProg_cache;
    }


    /**
     * Uses the same caching scheme, filled by FunctionCall.get. The cached function is kept until
     * clearAttributes or clearAttributesLocal runs, and setFuncName does not reset it.
     */
    private int zzattr_attrFunctionCall_state = 0;
    private de.caltano.wurstscript.jassAst.JassFunction zzattr_attrFunctionCall_cache;
    @Override
    public de.caltano.wurstscript.jassAst.JassFunction attrFunctionCall() {
        if (zzattr_attrFunctionCall_state == 0) {
            try {
                zzattr_attrFunctionCall_state = 1;
                zzattr_attrFunctionCall_cache = de.caltano.wurstscript.frotty.jassAttributes.FunctionCall.get(this);
            } finally {
                zzattr_attrFunctionCall_state = 0;
            }
            zzattr_attrFunctionCall_state = 2;
        } else if (zzattr_attrFunctionCall_state == 1) {
            throw new CyclicDependencyError(this, "attrFunctionCall");
        }
        return zzattr_attrFunctionCall_cache;
    }

    /**
     * Has its own state and cache, filled by JassAttributes.attrFuncDef independently of
     * attrFunctionCall.
     */
    private int zzattr_attrFuncDef_state = 0;
    private de.caltano.wurstscript.jassAst.JassFunction zzattr_attrFuncDef_cache;
    @Override
    public de.caltano.wurstscript.jassAst.JassFunction attrFuncDef() {
        if (zzattr_attrFuncDef_state == 0) {
            try {
                zzattr_attrFuncDef_state = 1;
                zzattr_attrFuncDef_cache = de.caltano.wurstscript.attributes.JassAttributes.attrFuncDef(this);
            } finally {
                zzattr_attrFuncDef_state = 0;
            }
            zzattr_attrFuncDef_state = 2;
        } else if (zzattr_attrFuncDef_state == 1) {
            throw new CyclicDependencyError(this, "attrFuncDef");
        }
        return zzattr_attrFuncDef_cache;
    }

    @Override
    public void print(StringBuilder sb, int indent, boolean withSpace) {
        // Formatting is done entirely by StatementPrinter.
        de.caltano.wurstscript.jassprinter.StatementPrinter.print(this, sb, indent, withSpace);
    }


    @Override
    public JassStmtCall copy() {
        // Copies the argument list because the constructor makes the new call the list's parent.
        // The result has no parent and no cached attributes.
        JassStmtCall result = new JassStmtCallImpl(funcName, arguments.copy());
        return result;
    }

    @Override
    public JassStmtCall copyWithRefs() {
        JassStmtCall res = copy();
        return res;
    }


    @Override
    public void clearAttributes() {
        // Resets the argument subtree first, then this node's four caches.
        arguments.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        zzattr_getLine_state = 0;
        zzattr_getProg_state = 0;
        zzattr_attrFunctionCall_state = 0;
        zzattr_attrFuncDef_state = 0;
    }


    @Override
    public void accept(de.caltano.wurstscript.jassAst.Element.Visitor v) {
        v.visit(this);
    }

    /**
     * Every match overload dispatches to case_JassStmtCall, whichever matcher family is passed.
     */
    @Override
    public <T> T match(JassFuncRef.Matcher<T> matcher) {
        return matcher.case_JassStmtCall(this);
    }

    @Override
    public void match(JassFuncRef.MatcherVoid matcher) {
        matcher.case_JassStmtCall(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_JassStmtCall(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_JassStmtCall(this);
    }

    @Override
    public <T> T match(JassStatement.Matcher<T> matcher) {
        return matcher.case_JassStmtCall(this);
    }

    @Override
    public void match(JassStatement.MatcherVoid matcher) {
        matcher.case_JassStmtCall(this);
    }


    @Override
    public String toString() {
        return "JassStmtCall(" + funcName + ", " + arguments + ")";
    }

    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof JassStmtCall) {
            JassStmtCall o = (JassStmtCall) e;
            // Compares funcName by value and the arguments recursively through structuralEquals;
            // parents and caches are ignored.
            return Objects.equals(funcName, o.getFuncName())
                    && arguments.structuralEquals(o.getArguments());
        }
        return false;
    }
}
