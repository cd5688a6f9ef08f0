/*
 * Represents an operator node with no children that can be matched both as a binary and as a unary
 * operator, so it answers to matchers from JassOpBinary, JassOpUnary, JassOp and Element. It keeps
 * a single parent link, caches the line and program found by LineMapAttr, and leaves text output
 * to OpPrinter. Copies start detached with empty caches, which is the way to reuse the node in
 * another tree.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.OpPrinter;

import java.util.function.Consumer;

class JassOpMinusImpl  implements JassOpMinus {

    private Element parent;

    @Override
    public Element getParent() {
        return parent;
    }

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
     * Returns quietly when the parent does not contain this exact instance. Equality is by
     * reference, so a structurally equal sibling is never replaced.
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

    /**
     * Always throws IllegalArgumentException: with size 0 there is no slot to replace, and newElem
     * is never stored.
     */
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

    
    public JassOpMinus copy() {
        JassOpMinus result = new JassOpMinusImpl();
        
        
        return result;
    }

     /**
      * There are no references to redirect in a childless node, so the result is just copy.
      */
     @Override
    public JassOpMinus copyWithRefs() {
        JassOpMinus res = copy();
        
        
        return res;
    }

    /**
     * Without children, clearing the subtree comes down to clearing this node's own caches.
     */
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


    

    /**
     * Each match overload passes this node to the matcher's case for this operator. Which overload
     * runs depends only on the matcher's static type, and all of them reach the same case name.
     */
    @Override
    public <T> T match(JassOpBinary.Matcher<T> matcher) {
            return matcher.case_JassOpMinus(this);
        }

    @Override
    public void match(JassOpBinary.MatcherVoid matcher) {
            matcher.case_JassOpMinus(this);
        }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
            return matcher.case_JassOpMinus(this);
        }

    @Override
    public void match(Element.MatcherVoid matcher) {
            matcher.case_JassOpMinus(this);
        }

    @Override
    public <T> T match(JassOpUnary.Matcher<T> matcher) {
            return matcher.case_JassOpMinus(this);
        }

    @Override
    public void match(JassOpUnary.MatcherVoid matcher) {
            matcher.case_JassOpMinus(this);
        }

    @Override
    public <T> T match(JassOp.Matcher<T> matcher) {
            return matcher.case_JassOpMinus(this);
        }

    @Override
    public void match(JassOp.MatcherVoid matcher) {
            matcher.case_JassOpMinus(this);
        }

    @Override
    public String toString() {
        return "JassOpMinus";
    }

    /**
     * Equality here ignores the parent and compares only the kind of node.
     */
    @Override
    public boolean structuralEquals(Element e) {
        return e instanceof JassOpMinus;
    }

    // attribute state: 0 = not evaluated, 1 = in progress, 2 = cached
    private int zzattr_getLine_state = 0;
     /**
      * Valid only once the getLine state reaches 2; before that it holds a default or a value from
      * before the last clear.
      */
     private int zzattr_getLine_cache;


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


	/**
	 * Uses the same three states as getLine: 1 during LineMapAttr.getProg to catch cycles, back to
	 * 0 if it throws, and 2 after success. From then on the cached program, even a null one, is
	 * returned without recomputation.
	 */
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
