/*
 * Implements the root program node, which owns four children in fixed slots: defs (0), globals
 * (1), natives (2) and functions (3). The constructor and setters keep parent links consistent,
 * and get, set, size and forEachElement expose the same slots to generic tree code such as
 * replaceBy. Derived data such as the line map, comments and ignored variables or functions is
 * computed on demand by outside attribute classes. Each result is cached per node with a
 * three-state flag until clearAttributes walks the children and resets them.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.attributes.JassAttributes;
import de.caltano.wurstscript.frotty.jassValidator.JassValidator;
import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;

import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

class JassProgImpl implements JassProg {
    private  Element parent;
    /**
     * Each of the four child fields is non-null from construction on, because the constructor and
     * every setter reject null.
     */
    private   JassTypeDefs defs;

    private   JassVars globals;

    private   JassNatives natives;

    private   JassFunctions functions;

    JassProgImpl(
        JassTypeDefs defs,
        JassVars globals,
        JassNatives natives,
        JassFunctions functions) {
        super();
        // All four arguments are checked before any is stored or reparented, so a null argument
        // leaves no child half-attached to this node.
        if (defs == null) {
            throw new IllegalArgumentException(
                "Element defs must not be null.");
        }
        if (globals == null) {
            throw new IllegalArgumentException(
                "Element globals must not be null.");
        }
        if (natives == null) {
            throw new IllegalArgumentException(
                "Element natives must not be null.");
        }
        if (functions == null) {
            throw new IllegalArgumentException(
                "Element functions must not be null.");
        }
        this.defs = defs;

        this.globals = globals;

        this.natives = natives;

        this.functions = functions;

        // Attaching a child that already belongs to another tree throws. Callers therefore pass
        // fresh or detached subtrees, such as the copies made in copy.
        defs.setParent(this);

        globals.setParent(this);

        natives.setParent(this);

        functions.setParent(this);

    }

    public Element getParent() {
        return parent;
    }

    public void setParent(Element parent) {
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

    public void replaceBy(Element other) {
        // Swaps this program out of its parent by locating it by identity among the parent's
        // slots. Throws when the program has no parent.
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

    public void setDefs(JassTypeDefs defs) {
        if (defs == null) {
            throw new IllegalArgumentException();
        }
        // The old child is detached before the new one is attached, so passing the current child
        // again works: its parent is cleared, then set back to this.
        this.defs.setParent(null);
        defs.setParent(this);
        this.defs = defs;
    }

    public JassTypeDefs getDefs() {
        return this.defs;
    }

    public void setGlobals(JassVars globals) {
        if (globals == null) {
            throw new IllegalArgumentException();
        }
        this.globals.setParent(null);
        globals.setParent(this);
        this.globals = globals;
    }

    public JassVars getGlobals() {
        return this.globals;
    }

    public void setNatives(JassNatives natives) {
        if (natives == null) {
            throw new IllegalArgumentException();
        }
        this.natives.setParent(null);
        natives.setParent(this);
        this.natives = natives;
    }

    public JassNatives getNatives() {
        return this.natives;
    }

    public void setFunctions(JassFunctions functions) {
        if (functions == null) {
            throw new IllegalArgumentException();
        }
        this.functions.setParent(null);
        functions.setParent(this);
        this.functions = functions;
    }

    public JassFunctions getFunctions() {
        return this.functions;
    }

    public  Element get(int i) {
        // Slot order here (0 defs, 1 globals, 2 natives, 3 functions) matches set, forEachElement
        // and size, and any other index throws.
        switch (i) {
            case 0:
                return this.defs;

            case 1:
                return this.globals;

            case 2:
                return this.natives;

            case 3:
                return this.functions;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    public  Element set(int i, Element newElem) {
        // The cast to the slot's type makes a wrong kind of node throw ClassCastException before
        // anything changes. The setter then keeps the parent links right, and the replaced child
        // is returned with no parent. For example, set(1, v) detaches the old globals, attaches v
        // and returns the old globals.
        switch (i) {
            case 0:
                Element oldDefs = defs;
                setDefs((JassTypeDefs) newElem);
                return oldDefs;
            case 1:
                Element oldGlobals = globals;
                setGlobals((JassVars) newElem);
                return oldGlobals;
            case 2:
                Element oldNatives = natives;
                setNatives((JassNatives) newElem);
                return oldNatives;
            case 3:
                Element oldFunctions = functions;
                setFunctions((JassFunctions) newElem);
                return oldFunctions;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(defs);
		action.accept(globals);
		action.accept(natives);
		action.accept(functions);
	}

    @Override
	public int size() {
        return 4;
    }

    
	@Override
	public JassProg copy() {
		// Deep-copies each child and wraps the copies in a new program. The copies have no parent,
		// so the constructor can attach them, and cached attributes are not carried over.
		JassProg result = new JassProgImpl(defs.copy(), globals.copy(), natives.copy(), functions.copy());
		
		return result;
	}

	
	@Override
	public JassProg copyWithRefs() {
		JassProg res = copy();
		
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the whole subtree, each child recursively first, then this node's own flags.
		this.defs.clearAttributes();
		this.globals.clearAttributes();
		this.natives.clearAttributes();
		this.functions.clearAttributes();
		clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
		zzattr_getLine_state = 0;
		zzattr_getProg_state = 0;
		zzattr_attrLineMap_state = 0;
		zzattr_attrIgnoredVariables_state = 0;
		zzattr_attrComments_state = 0;
		zzattr_attrIgnoredFunctions_state = 0;
	}

	public  void accept(Visitor v) {
		v.visit(this);
	}

	@Override
	 public <T> T match(JassScope.Matcher<T> matcher) {
		return matcher.case_JassProg(this);
	}

	@Override
	 public void match(JassScope.MatcherVoid matcher) {
		matcher.case_JassProg(this);
	}

	@Override
	 public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassProg(this);
	}

	@Override
	 public void match(Element.MatcherVoid matcher) {
		matcher.case_JassProg(this);
	}

	@Override
    public String toString() {
        return "JassProg" + "(" + defs + ", " + globals + ", " + natives + ", " + functions + ")";
    }

	@Override
    public boolean structuralEquals(Element e) {
        if (e instanceof JassProg) {
            JassProg o = (JassProg) e;
            // Equal only to another program whose four children are pairwise structurally equal.
            // The comparison runs in slot order and stops at the first mismatch.
            return defs.structuralEquals(o.getDefs())
                && globals.structuralEquals(o.getGlobals())
                && natives.structuralEquals(o.getNatives())
                && functions.structuralEquals(o.getFunctions());
        }
        return false;
    }
    

	@Override
	public void validate() {
		JassValidator.validate(this);
	}

	/**
	 * Caching protocol shared by every attribute below. State 0 means not computed, 1 means
	 * computing, 2 means cached. The finally block turns 1 back to 0 so an exception leaves the
	 * attribute retryable, and a call that finds 1 throws CyclicDependencyError.
	 */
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
	 * The line map for the whole program is built once by LineMapAttr and then reused. Call
	 * clearAttributes after changing the tree so that it is rebuilt.
	 */
	private int zzattr_attrLineMap_state = 0;
private Map<Element, Integer> zzattr_attrLineMap_cache;
public Map<Element, Integer> attrLineMap() {
	if (zzattr_attrLineMap_state == 0) {
		try {
			zzattr_attrLineMap_state = 1;
			zzattr_attrLineMap_cache = LineMapAttr.get(this);
		} finally {
			zzattr_attrLineMap_state = 0;
		}
		zzattr_attrLineMap_state = 2;
	} else if (zzattr_attrLineMap_state == 1) {
		throw new CyclicDependencyError(this, "attrLineMap");
	}
	return zzattr_attrLineMap_cache;
}
/**
 * Ignored variables, comments and ignored functions come from JassAttributes. Each call before a
 * clear returns the same cached collection object.
 */
private int zzattr_attrIgnoredVariables_state = 0;
private Set<JassVar> zzattr_attrIgnoredVariables_cache;
public Set<JassVar> attrIgnoredVariables() {
	if (zzattr_attrIgnoredVariables_state == 0) {
		try {
			zzattr_attrIgnoredVariables_state = 1;
			zzattr_attrIgnoredVariables_cache = JassAttributes.attrIgnoredVariables(this);
		} finally {
			zzattr_attrIgnoredVariables_state = 0;
		}
		zzattr_attrIgnoredVariables_state = 2;
	} else if (zzattr_attrIgnoredVariables_state == 1) {
		throw new CyclicDependencyError(this, "attrIgnoredVariables");
	}
	return zzattr_attrIgnoredVariables_cache;
}
private int zzattr_attrComments_state = 0;
private Map<Element, String> zzattr_attrComments_cache;
public Map<Element, String> attrComments() {
	if (zzattr_attrComments_state == 0) {
		try {
			zzattr_attrComments_state = 1;
			zzattr_attrComments_cache = JassAttributes.attrComments(this);
		} finally {
			zzattr_attrComments_state = 0;
		}
		zzattr_attrComments_state = 2;
	} else if (zzattr_attrComments_state == 1) {
		throw new CyclicDependencyError(this, "attrComments");
	}
	return zzattr_attrComments_cache;
}
private int zzattr_attrIgnoredFunctions_state = 0;
private Set<JassFunction> zzattr_attrIgnoredFunctions_cache;
public Set<JassFunction> attrIgnoredFunctions() {
	if (zzattr_attrIgnoredFunctions_state == 0) {
		try {
			zzattr_attrIgnoredFunctions_state = 1;
			zzattr_attrIgnoredFunctions_cache = JassAttributes.attrIgnoredFunctions(this);
		} finally {
			zzattr_attrIgnoredFunctions_state = 0;
		}
		zzattr_attrIgnoredFunctions_state = 2;
	} else if (zzattr_attrIgnoredFunctions_state == 1) {
		throw new CyclicDependencyError(this, "attrIgnoredFunctions");
	}
	return zzattr_attrIgnoredFunctions_cache;
}
}
