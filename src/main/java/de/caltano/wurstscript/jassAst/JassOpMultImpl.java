/*
 * Represents a childless binary operator node that holds one parent link, dispatches itself to
 * visitors and matchers, and prints through OpPrinter. Its line and program come from LineMapAttr
 * on first use and stay cached until clearAttributesLocal marks them unevaluated. Structural
 * equality, copying and child access are trivial because the node carries no data besides its
 * parent and those caches.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.OpPrinter;

import java.util.function.Consumer;

class JassOpMultImpl  implements JassOpMult {

    /**
     * Null while detached. In that state replaceBy throws, and it is the only state in which
     * setParent accepts a new parent.
     */
    private Element parent;

    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * Detaching with null works in any state, but attaching while already attached throws. A move
     * is therefore setParent(null) followed by attaching to the new parent.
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

    /**
     * The node has no children, so the action is never invoked.
     */
    @Override
    public void forEachElement(Consumer<? super Element> action) {

            
    }

    /**
     * Zero keeps generic child loops from calling get or set, which reject every index.
     */
    @Override
    public int size() {
        return 0;
    }

    
    public JassOpMult copy() {
        JassOpMult result = new JassOpMultImpl();
        
        
        return result;
    }

     /**
      * Identical to copy, as there are no child references to remap.
      */
     @Override
    public JassOpMult copyWithRefs() {
        JassOpMult res = copy();
        
        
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

    /**
     * Only this node is visited; there are no children to pass the visitor on to.
     */
    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }


    

    @Override
    public <T> T match(JassOpBinary.Matcher<T> matcher) {
            return matcher.case_JassOpMult(this);
        }

    @Override
    public void match(JassOpBinary.MatcherVoid matcher) {
            matcher.case_JassOpMult(this);
        }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
            return matcher.case_JassOpMult(this);
        }

    @Override
    public void match(Element.MatcherVoid matcher) {
            matcher.case_JassOpMult(this);
        }

    @Override
    public <T> T match(JassOp.Matcher<T> matcher) {
            return matcher.case_JassOpMult(this);
        }

    @Override
    public void match(JassOp.MatcherVoid matcher) {
            matcher.case_JassOpMult(this);
        }

    /**
     * Returns the type name only; the operator text comes from asString via OpPrinter.
     */
    @Override
    public String toString() {
        return "JassOpMult";
    }

    @Override
    public boolean structuralEquals(Element e) {
        return e instanceof JassOpMult;
    }

    // attribute state: 0 = not evaluated, 1 = in progress, 2 = cached
    private int zzattr_getLine_state = 0;
     private int zzattr_getLine_cache;


	/**
	 * A call that arrives while the state is 1 means LineMapAttr.getLine needs this node's line to
	 * compute it, and it fails with CyclicDependencyError instead of recursing without end. After
	 * success the state is 2 and the cache is returned on every later call.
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


    /**
     * Passes the spacing and parenthesis flags straight to OpPrinter with this node.
     */
    public void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight) {
        OpPrinter.print(this, sb, withSpace, useParanthesesLeft, useParanthesesRight);
    }

    public String asString() {
        return OpPrinter.asString(this);
    }
}
