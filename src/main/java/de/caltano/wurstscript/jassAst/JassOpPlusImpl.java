/*
 * Implements the plus operator as a leaf node with no children, so size is zero and indexed access
 * always throws. Its state is the parent link plus two lazily cached attributes, line and
 * enclosing program, which are computed by LineMapAttr and kept until clearAttributes resets them.
 * Each matcher family dispatches to case_JassOpPlus, and printing is handed to OpPrinter.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.OpPrinter;

import java.util.function.Consumer;

class JassOpPlusImpl implements JassOpPlus {
    private  Element parent;

	JassOpPlusImpl() {
	}

    public Element getParent() {
        return parent;
    }

    public void setParent(Element parent) {
        // A node may sit in only one tree. Moving it requires clearing the old link to null first,
        // while setting null, or setting a parent on an unattached node, always succeeds.
        if (parent != null && this.parent != null) {
            throw new Error(
                "Cannot change parent of element "
                    + this.getClass().getSimpleName()
                    + ", as it is already used in another tree."
                    +
                    "Use the copy method to create a new tree or remove the tree from its old parent"
                    + " or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    /**
     * Finds this node among the parent's children by identity and swaps in other through the
     * parent's set. If no slot holds this node, nothing changes.
     */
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

    public  Element get(int i) {
        // There are no children, so every index falls to the default case and throws.
        switch (i) {
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    public  Element set(int i, Element newElem) {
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
	 * The copy is a fresh node with no parent and no cached attributes, so it can be attached to
	 * any tree.
	 */
	@Override
	public JassOpPlus copy() {
		JassOpPlus result = new JassOpPlusImpl();
		
		return result;
	}

	
	@Override
	public JassOpPlus copyWithRefs() {
		JassOpPlus res = copy();
		
		return res;
	}

	@Override
	public void clearAttributes() {
		clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
		// Resetting the flags is enough: state 0 forces a recompute on the next call, which
		// overwrites the stale cache.
		zzattr_getLine_state = 0;
		zzattr_getProg_state = 0;
	}

	public  void accept(Visitor v) {
		v.visit(this);
	}

	@Override
	 public <T> T match(JassOpBinary.Matcher<T> matcher) {
		return matcher.case_JassOpPlus(this);
	}

	@Override
	 public void match(JassOpBinary.MatcherVoid matcher) {
		matcher.case_JassOpPlus(this);
	}

	@Override
	 public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassOpPlus(this);
	}

	@Override
	 public void match(Element.MatcherVoid matcher) {
		matcher.case_JassOpPlus(this);
	}

	@Override
	 public <T> T match(JassOp.Matcher<T> matcher) {
		return matcher.case_JassOpPlus(this);
	}

	@Override
	 public void match(JassOp.MatcherVoid matcher) {
		matcher.case_JassOpPlus(this);
	}

	@Override
    public String toString() {
        return "JassOpPlus";
    }

	@Override
    public boolean structuralEquals(Element e) {
        // Any plus node counts as equal, since the node carries no children or data to compare.
        if (e instanceof JassOpPlus) {
            return true;
        }
        return false;
    }
    
    /**
     * State 0 means not computed, 1 means computing, 2 means cached.
     */
    private int zzattr_getLine_state = 0;
    private int zzattr_getLine_cache;
    @Override
    public int getLine() {
        // While LineMapAttr runs, the state is 1. The finally block drops it back to 0, so a
        // thrown exception leaves the attribute retryable, and the state becomes 2 only after
        // success. A re-entrant call that finds state 1 throws CyclicDependencyError instead of
        // recursing.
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

	@Override
	public void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight) {
		// The spacing flag and the left and right parenthesis flags are passed unchanged to
		// OpPrinter.
		OpPrinter.print(this, sb, withSpace, useParanthesesLeft, useParanthesesRight);
	}

	@Override
	public String asString() {
		return OpPrinter.asString(this);
	}
}
