/*
 * Represents a childless unary operator node: it keeps one parent link, answers to Element,
 * JassOpUnary and JassOp matchers, and prints through OpPrinter. The line and program are looked
 * up through LineMapAttr on first request, cached with a three-state flag that detects cycles, and
 * invalidated by clearAttributes. Copies share nothing with the original and start detached.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.OpPrinter;

import java.util.function.Consumer;

class JassOpNotImpl  implements JassOpNot {

    private Element parent;

    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * Throws whenever both the current and the new parent are non-null, including a repeat of the
     * same parent. Clearing with null is always allowed.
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
     * Throws RuntimeException if detached. The slot is found by identity, and if none matches the
     * method returns without any change.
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
    
    

    /**
     * Every index throws, which agrees with size returning 0.
     */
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
     * A new instance with no parent and unevaluated caches. It is independent of the original
     * because the node has no children to copy.
     */
    public JassOpNot copy() {
        JassOpNot result = new JassOpNotImpl();
        
        
        return result;
    }

     @Override
    public JassOpNot copyWithRefs() {
        JassOpNot res = copy();
        
        
        return res;
    }

    @Override
    public void clearAttributes() {
        clearAttributesLocal();
    }

    /**
     * Resetting the flags to 0 makes the next getLine or getProg recompute. The caches keep their
     * old values until then but are not read.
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


    

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
            return matcher.case_JassOpNot(this);
        }

    @Override
    public void match(Element.MatcherVoid matcher) {
            matcher.case_JassOpNot(this);
        }

    /**
     * Lets code that handles unary operators recognise this node. The type has no JassOpBinary
     * matcher overloads, so a binary matcher cannot reach this case.
     */
    @Override
    public <T> T match(JassOpUnary.Matcher<T> matcher) {
            return matcher.case_JassOpNot(this);
        }

    @Override
    public void match(JassOpUnary.MatcherVoid matcher) {
            matcher.case_JassOpNot(this);
        }

    @Override
    public <T> T match(JassOp.Matcher<T> matcher) {
            return matcher.case_JassOpNot(this);
        }

    @Override
    public void match(JassOp.MatcherVoid matcher) {
            matcher.case_JassOpNot(this);
        }

    @Override
    public String toString() {
        return "JassOpNot";
    }

    /**
     * True for any JassOpNot, regardless of parent, since no other data exists to compare.
     */
    @Override
    public boolean structuralEquals(Element e) {
        return e instanceof JassOpNot;
    }

    // attribute state: 0 = not evaluated, 1 = in progress, 2 = cached
    private int zzattr_getLine_state = 0;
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
	 * Follows the getLine pattern: state 1 during LineMapAttr.getProg guards against cycles, an
	 * exception resets it to 0 for a later retry, and success sets 2 so the cached program is
	 * reused.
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

    /**
     * Text comes from OpPrinter; toString gives only the type name.
     */
    public String asString() {
        return OpPrinter.asString(this);
    }
}
