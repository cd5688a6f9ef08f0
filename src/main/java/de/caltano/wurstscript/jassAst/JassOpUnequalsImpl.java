/*
 * Inequality operator node of the Jass tree: a leaf with no children and no data, so copies are
 * fresh nodes without a parent and structural equality only checks the type. The node keeps a
 * single parent link and two cached attributes, line and program, each computed by LineMapAttr on
 * first use and kept until clearAttributes resets it. The match methods send this node to the
 * inequality case of each matcher kind it belongs to (binary operator, operator, element), and
 * printing is handed to OpPrinter.
 */
package de.caltano.wurstscript.jassAst;

import java.util.function.Consumer;

class JassOpUnequalsImpl implements JassOpUnequals {

	private Element parent;

	@Override
    public Element getParent() {
        return parent;
    }
	public void setParent(Element parent) {
        // A new parent is only accepted while none is set, and setting null always succeeds, so a
        // node must be detached or copied before it is attached elsewhere.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    public void replaceBy(Element other) {
        if (parent == null) throw new RuntimeException("Node not attached to tree.");
        // The slot is found by identity; if the parent does not hold this node, the loop ends and
        // nothing changes.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }
    
    @Override
    public Element get(int i) {
        // There are no case labels because the node has no children, so every index, including 0,
        // throws.
        switch (i) {
            default: throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            default: throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * With no children the action is never called.
     */
    @Override
    public void forEachElement(Consumer<? super Element> action) {
    }

    @Override
    public int size() {
        return 0;
    }

	@Override
	public JassOpUnequals copy() {
		// There are no fields to carry over, so the result is just a new node without a parent.
		JassOpUnequals result = new JassOpUnequalsImpl();
		return result;
	}

    public JassOpUnequals copyWithRefs() {
        @SuppressWarnings("hiding") JassOpUnequals res = copy();
        return res;
    }


    @Override
    public void clearAttributes() {
        clearAttributesLocal();
    }

    
    @Override
    public void clearAttributesLocal() {
        // After this reset the next getLine or getProg call computes its value again through
        // LineMapAttr.
        zzattr_getLine_state = 0;
        zzattr_getProg_state = 0;
    }
    
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    @Override
    public <T> T match(JassOpBinary.Matcher<T> matcher) {
        return matcher.case_JassOpUnequals(this);
    }

    @Override
    public void match(JassOpBinary.MatcherVoid matcher) {
        matcher.case_JassOpUnequals(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_JassOpUnequals(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_JassOpUnequals(this);
    }


    @Override
    public <T> T match(JassOp.Matcher<T> matcher) {
        return matcher.case_JassOpUnequals(this);
    }

    @Override
    public void match(JassOp.MatcherVoid matcher) {
        matcher.case_JassOpUnequals(this);
    }

	public String toString() {
		return "JassOpUnequals";
	}
	
	public boolean structuralEquals(Element e) {
		// Any two inequality nodes are structurally equal because they carry no data.
		return e instanceof JassOpUnequals;
	}
	
    /**
     * State 0 means not computed, 1 means being computed, 2 means cached.
     */
    private int zzattr_getLine_state = 0;
    private int zzattr_getLine_cache;

	public int getLine() {
        if (zzattr_getLine_state == 0) {
            try {
                zzattr_getLine_state = 1;
                zzattr_getLine_cache = de.caltano.wurstscript.frotty.jassValidator.LineMapAttr.getLine(this);
            } finally {
                zzattr_getLine_state = 0;
            }
            zzattr_getLine_state = 2;
        } else if (zzattr_getLine_state == 1) {
            throw new de.caltano.wurstscript.jassAst.CyclicDependencyError(this, "getLine");
        }
        return zzattr_getLine_cache;
    }
    
    private int zzattr_getProg_state = 0;
    private JassProg zzattr_getProg_cache;

	/**
	 * Same three-state caching as getLine, here for the program that holds this node.
	 */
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
            throw new de.caltano.wurstscript.jassAst.CyclicDependencyError(this, "getProg");
        }
        return zzattr_getProg_cache;
    }
    
    @Override
    public void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight) {
        // The flags are passed on unchanged; OpPrinter decides spacing and parentheses.
        de.caltano.wurstscript.jassprinter.OpPrinter.print(this, sb, withSpace, useParanthesesLeft, useParanthesesRight);
    }

    @Override
    public String asString() {
        return de.caltano.wurstscript.jassprinter.OpPrinter.asString(this);
    }

    
    
}
