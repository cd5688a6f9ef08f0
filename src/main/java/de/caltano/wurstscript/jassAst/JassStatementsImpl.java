/*
 * Builds the concrete statement list, adding the list's own parent link and two hooks that point a
 * statement's parent at this list or clear it. Because setParent throws when a parent is already
 * set, a statement must leave its old tree before joining. The line and program lookups are kept
 * in per-list caches. clearAttributes resets every statement before the list's own caches, and
 * toString stops adding statements once the text passes 1000 characters.
 */
package de.caltano.wurstscript.jassAst;

class JassStatementsImpl extends JassStatements {
    private Element parent;



    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // Only a list without a parent can be attached, so clear the parent with null before
        // re-attaching it elsewhere.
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
        // Replaces this list in its parent's slot, matched by identity; if no slot matches, the
        // parent is unchanged.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    protected void other_setParentToThis(JassStatement t) {
        // Fails with an Error if t still belongs to another tree.
        t.setParent(this);
    }

    @Override
    protected void other_clearParent(JassStatement t) {
        t.setParent(null);
    }


    @Override
    public Element set(int i, Element newElement) {
        // The cast makes a non-statement element fail with ClassCastException before the typed set
        // is reached.
        return set(i, (JassStatement) newElement);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_JassStatements(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_JassStatements(this);
    }

    @Override
    public void accept(de.caltano.wurstscript.jassAst.Element.Visitor v) {
        v.visit(this);
    }

    @Override
    public void clearAttributes() {
        // Statements are reset before this list, so stale results do not survive anywhere in the
        // subtree.
        for (JassStatement child : this) {
            child.clearAttributes();
        }
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        zzattr_getLine_state = 0;
        zzattr_getProg_state = 0;
    }


    private int zzattr_getLine_state = 0;
    private int zzattr_getLine_cache;
    @Override
    public int getLine() {
        // The state goes from 0 to 1 while LineMapAttr runs, then to 2 on success or back to 0 on
        // an exception. A nested call to getLine on this list during the lookup sees state 1 and
        // throws CyclicDependencyError.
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
    public String toString() {
        StringBuilder result = new StringBuilder("JassStatements(");
        boolean first = true;
        for (JassStatement i : this) {
            if (!first) {
                result.append(", ");
            }
            // The first statement is always printed. Later ones are dropped once the text,
            // including the separator, passes 1000 characters, so the result can exceed that by
            // one statement.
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
