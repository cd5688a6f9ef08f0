/*
 * Concrete list of programs that delegates every lookup, insertion and the extends map to
 * JassProgsAttr, passing itself as the first argument. Contained programs get this list as their
 * parent through the parent hooks. The extends map, line and enclosing program are cached with the
 * same three-state flags as the node classes and reset recursively by clearAttributes. toString
 * renders the programs but stops adding them once the text passes a thousand characters.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassAttributes.JassProgsAttr;
import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;

import java.util.Map;

class JassProgsImpl extends JassProgs {
    private  Element parent;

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
	protected void other_setParentToThis(JassProg t) {
		t.setParent(this);
	}

	@Override
	protected void other_clearParent(JassProg t) {
		t.setParent(null);
	}

	@Override
	public  Element set(int i, Element newElement) {
		return set(i, (JassProg) newElement);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassProgs(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassProgs(this);
	}

	@Override
	public void accept(Visitor v) {
		v.visit(this);
	}

	@Override
	public void clearAttributes() {
		// Programs are cleared before this list's own flags, so values derived from them are
		// recomputed from fresh data.
		for (JassProg child :this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		zzattr_getExtendsMap_state = 0;
		zzattr_getLine_state = 0;
		zzattr_getProg_state = 0;
	}
	private int zzattr_getExtendsMap_state = 0;
	private Map<String, String> zzattr_getExtendsMap_cache;
	@Override
	public Map<String, String> getExtendsMap() {
		// State 0 means not computed, 1 means computing, 2 means cached. A re-entrant call during
		// computation throws CyclicDependencyError, and an exception leaves the state at 0 so the
		// next call retries.
		if (zzattr_getExtendsMap_state == 0) {
			try {
				zzattr_getExtendsMap_state = 1;
				zzattr_getExtendsMap_cache = JassProgsAttr.getExtendsMap(this);
			} finally {
				zzattr_getExtendsMap_state = 0;
			}
			zzattr_getExtendsMap_state = 2;
		} else if (zzattr_getExtendsMap_state == 1) {
			throw new CyclicDependencyError(this, "getExtendsMap");
		}
		return zzattr_getExtendsMap_cache;
	}

	@Override
	public void addFunction(JassFunction f) {
		JassProgsAttr.addFunction(this,
				f);
	}

	@Override
	public void addNative(JassNative n) {
		JassProgsAttr.addNative(this,
				n);
	}

	@Override
	public void addGlobal(JassVar v) {
		JassProgsAttr.addGlobal(this,
				v);
	}

	@Override
	public void addTypeDef(JassTypeDef t) {
		JassProgsAttr.addTypeDef(this,
				t);
	}

	@Override
	public JassFunction getFunction(String name) {
		return JassProgsAttr.getFunction(this,
				name);
	}

	@Override
	public JassNative getNative(String name) {
		return JassProgsAttr.getNative(this,
				name);
	}

	@Override
	public JassVar getGlobal(String name) {
		return JassProgsAttr.getGlobal(this,
				name);
	}

	@Override
	public JassTypeDef getTypeDef(String name) {
		return JassProgsAttr.getTypeDef(this,
				name);
	}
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
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("JassProgs" + "(");
		boolean first = true;
		for (JassProg i : this) {
			if (!first) {
				result.append(", ");
			}
			// The length is checked before each program is appended, so the output can run past
			// 1000 characters by one program's text. For example, at 990 characters the next
			// program is still added in full, and only the one after it becomes "...".
			if (result.length() > 1000) {
				result.append("...");
				break;
			}
			result.append(i);
			first = false;
		}
		result.append(")");
		return result.toString();
	}
	
}
