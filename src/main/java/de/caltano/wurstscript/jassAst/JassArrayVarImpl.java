/*
 * Implements an array variable node that holds a type string and a name string and has no child
 * nodes. Parent links are set through setParent, which refuses a second non-null parent, and
 * replaceBy swaps this node out through the parent's own set. The line and program attributes are
 * computed lazily through LineMapAttr and cached per node, with a state field per attribute that
 * detects self-dependent evaluation; clearAttributes resets those states so the next read
 * recomputes. The match overloads route to case_JassArrayVar for both the JassVar and the Element
 * matchers.
 */
package de.caltano.wurstscript.jassAst;

import java.util.Objects;
import java.util.function.Consumer;

class JassArrayVarImpl implements JassArrayVar {
    /**
     * Null while the node is detached; a non-null value can only be replaced after setParent(null)
     * has cleared it.
     */
    private Element parent;
    private String type;
    private String name;

    JassArrayVarImpl(String type, String name) {
        if (type == null) {
            throw new IllegalArgumentException("Element type must not be null.");
        }
        if (name == null) {
            throw new IllegalArgumentException("Element name must not be null.");
        }
        this.type = type;
        this.name = name;
    }

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // Clearing to null is always allowed, and a parent may be set only while none is set, so
        // setting even the same parent again throws.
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
        // Finds this node among the parent's children by identity and replaces it at that index
        // through parent.set, which attaches other; if no child is this node, nothing changes.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }


    @Override
    public void setType(String type) {
        if (type == null) {
            throw new IllegalArgumentException();
        }
        this.type = type;
    }


    @Override
    public String getType() {
        return type;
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
    public Element get(int i) {
        // With no children, every index, including 0, falls to the default and throws.
        switch (i) {
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }


    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }


    @Override
    public void forEachElement(Consumer<? super Element> action) {
    }


    @Override
    public int size() {
        // Zero children, in line with get and set throwing for every index and forEachElement
        // visiting nothing.
        return 0;
    }


    /**
     * 0 means not computed, 1 means being computed, 2 means cached.
     */
    private int zzattr_getLine_state = 0;
    private int zzattr_getLine_cache;
    @Override
    public int getLine() {
        // First call: the state goes from 0 to 1, LineMapAttr computes the line, finally puts it
        // back to 0, then success sets 2, so later calls return the cache. If the computation
        // throws, the state stays 0 and the next call retries; if it calls getLine on this node
        // again while the state is 1, CyclicDependencyError is thrown.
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

    /**
     * Same three-state cache as the line attribute, holding the program found by
     * LineMapAttr.getProg.
     */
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



    @Override
    public JassArrayVar copy() {
        // The copy takes the same type and name strings and starts detached, with no cached
        // attributes.
        JassArrayVar result = new JassArrayVarImpl(type, name);
        return result;
    }

    @Override
    public JassArrayVar copyWithRefs() {
        // With no child nodes and no Element fields besides parent, this gives the same result as
        // copy.
        JassArrayVar res = copy();
        return res;
    }


    @Override
    public void clearAttributes() {
        // There are no children to recurse into, so clearing the subtree only clears this node.
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        // Only the states are reset; the old cache values stay but are ignored until recomputed.
        zzattr_getLine_state = 0;
        zzattr_getProg_state = 0;
    }


    @Override
    public void accept(de.caltano.wurstscript.jassAst.Element.Visitor v) {
        v.visit(this);
    }

    @Override
    public <T> T match(JassVar.Matcher<T> matcher) {
        return matcher.case_JassArrayVar(this);
    }

    @Override
    public void match(JassVar.MatcherVoid matcher) {
        matcher.case_JassArrayVar(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_JassArrayVar(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_JassArrayVar(this);
    }


    @Override
    public String toString() {
        // For example, type "integer" and name "a" give JassArrayVar(integer, a).
        return "JassArrayVar(" + type + ", " + name + ")";
    }

    /**
     * Compares type and name only. Parent and cached attributes are ignored, and any JassArrayVar
     * implementation can match.
     */
    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof JassArrayVar) {
            JassArrayVar o = (JassArrayVar) e;
            return Objects.equals(type, o.getType())
                    && Objects.equals(name, o.getName());
        }
        return false;
    }
}
