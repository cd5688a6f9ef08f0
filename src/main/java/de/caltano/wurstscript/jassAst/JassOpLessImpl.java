/*
 * Represents an operator node with no children: it stores only its parent, hands itself to
 * visitors and matchers, and delegates printing to OpPrinter. Line and program lookups go to
 * LineMapAttr once and are cached in per-node state fields until clearAttributes resets them. A
 * node may sit under only one parent at a time, so moving it means detaching it or working on a
 * copy, which starts detached with empty caches.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.OpPrinter;

import java.util.function.Consumer;

class JassOpLessImpl  implements JassOpLess {

    private Element parent;

    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * Setting null always succeeds and detaches the node. A non-null parent is accepted only while
     * the node is detached, so even re-setting the same parent throws. The java.lang.Error thrown
     * is not caught by catch blocks for Exception.
     */
    @Override
    public void setParent(Element parent) {
        // was trying to set parent to non-null, while already having non-null parent
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
                + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    

    /**
     * Looks up this node by identity among the parent's children and stores other in that slot. If
     * the parent does not list this node, the loop finishes without changing anything and without
     * an error.
     */
    @Override
    public void replaceBy(Element other) {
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
    public Element get(int i) {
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
        return 0;
    }

    
    /**
     * The new node has no parent and unevaluated caches, so it can be attached elsewhere without
     * tripping setParent.
     */
    public JassOpLess copy() {
        JassOpLess result = new JassOpLessImpl();
        
        
        return result;
    }

     @Override
    public JassOpLess copyWithRefs() {
        JassOpLess res = copy();
        
        
        return res;
    }

    @Override
    public void clearAttributes() {
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        
        zzattr_getLine_state = 0;
        zzattr_getProg_state = 0;
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }


    

    @Override
    public <T> T match(JassOpBinary.Matcher<T> matcher) {
            return matcher.case_JassOpLess(this);
        }

    @Override
    public void match(JassOpBinary.MatcherVoid matcher) {
            matcher.case_JassOpLess(this);
        }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
            return matcher.case_JassOpLess(this);
        }

    @Override
    public void match(Element.MatcherVoid matcher) {
            matcher.case_JassOpLess(this);
        }

    @Override
    public <T> T match(JassOp.Matcher<T> matcher) {
            return matcher.case_JassOpLess(this);
        }

    @Override
    public void match(JassOp.MatcherVoid matcher) {
            matcher.case_JassOpLess(this);
        }

    @Override
    public String toString() {
        return "JassOpLess";
    }

    /**
     * Any other implementation of this interface counts as equal, since there are no children or
     * values to compare and the parent is not considered.
     */
    @Override
    public boolean structuralEquals(Element e) {
        return e instanceof JassOpLess;
    }

    // attribute state: 0 = not evaluated, 1 = in progress, 2 = cached
    private int zzattr_getLine_state = 0;
     private int zzattr_getLine_cache;


	/**
	 * While LineMapAttr.getLine runs the state is 1, so a re-entrant request for this node throws
	 * CyclicDependencyError. The finally block returns the state to 0, so a thrown exception
	 * leaves nothing cached and the next call retries. Only a normal return sets it to 2.
	 */
	@Override
    public int getLine() {
        if (zzattr_getLine_state == 0) {
            try {
                zzattr_getLine_state = 1;
                zzattr_getLine_cache = LineMapAttr.getLine(this);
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
                zzattr_getProg_cache = LineMapAttr.getProg(this);
            } finally {
                zzattr_getProg_state = 0;
            }
            zzattr_getProg_state = 2;
        } else if (zzattr_getProg_state == 1) {
            throw new CyclicDependencyError(this, "getProg");
        }
        return zzattr_getProg_cache;
    }


    public void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight) {
        OpPrinter.print(this, sb, withSpace, useParanthesesLeft, useParanthesesRight);
    }

    public String asString() {
        return OpPrinter.asString(this);
    }
}
