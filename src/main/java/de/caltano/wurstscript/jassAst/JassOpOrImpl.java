/*
 * Represents a childless binary operator node that stores its parent, dispatches to visitors and
 * to Element, JassOp and JassOpBinary matchers, and prints via OpPrinter. LineMapAttr supplies its
 * line and program on first request. The results are cached, and a request made while one is still
 * running throws CyclicDependencyError. Single ownership is enforced by setParent, and copy yields
 * a detached node with fresh caches.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.OpPrinter;

import java.util.function.Consumer;

class JassOpOrImpl  implements JassOpOr {

    /**
     * Set by setParent; null means the node belongs to no tree.
     */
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
     * Requires an attached node. The parent's children are scanned in index order and only the
     * first slot holding this instance is replaced; if none does, nothing happens.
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
     * Rejects every index with IllegalArgumentException, so there is no child slot to write.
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

    
    /**
     * Because the node carries no data beyond its parent and caches, a bare new instance is a
     * complete copy, and it is detached.
     */
    public JassOpOr copy() {
        JassOpOr result = new JassOpOrImpl();
        
        
        return result;
    }

     @Override
    public JassOpOr copyWithRefs() {
        JassOpOr res = copy();
        
        
        return res;
    }

    @Override
    public void clearAttributes() {
        clearAttributesLocal();
    }

    /**
     * Marks both attributes unevaluated so the next getLine or getProg asks LineMapAttr again
     * instead of returning the cached result.
     */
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
     * All six match overloads route to the same case method. The choice of overload depends on the
     * matcher's type, not on this node.
     */
    @Override
    public <T> T match(JassOpBinary.Matcher<T> matcher) {
            return matcher.case_JassOpOr(this);
        }

    @Override
    public void match(JassOpBinary.MatcherVoid matcher) {
            matcher.case_JassOpOr(this);
        }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
            return matcher.case_JassOpOr(this);
        }

    @Override
    public void match(Element.MatcherVoid matcher) {
            matcher.case_JassOpOr(this);
        }

    @Override
    public <T> T match(JassOp.Matcher<T> matcher) {
            return matcher.case_JassOpOr(this);
        }

    @Override
    public void match(JassOp.MatcherVoid matcher) {
            matcher.case_JassOpOr(this);
        }

    @Override
    public String toString() {
        return "JassOpOr";
    }

    /**
     * Two nodes of this kind always compare equal, whatever their parents.
     */
    @Override
    public boolean structuralEquals(Element e) {
        return e instanceof JassOpOr;
    }

    // attribute state: 0 = not evaluated, 1 = in progress, 2 = cached
    private int zzattr_getLine_state = 0;
     private int zzattr_getLine_cache;


	/**
	 * If LineMapAttr.getLine throws, the finally block leaves the state at 0 and the exception
	 * propagates. Nothing is cached, and a later call tries again.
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
