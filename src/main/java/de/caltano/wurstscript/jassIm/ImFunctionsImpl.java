package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

/**
 * Class &quot;ImFunctions&quot;.
 *
 */
class ImFunctionsImpl extends ImFunctions {
    /**
     * Null while the list is detached; only one non-null parent is allowed.
     */
    private Element parent;

    /**
     * Returns the parent element of this element.
     *
     * @return the parent of this element
     */
    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * Set the parent of this element if the parent is not already set.
     * Throws an error otherwise.
     *
     * @param parent the new parent.
     */
    @Override
    public void setParent(Element parent) {
        // Passing null always detaches. Any other parent is refused while one is set.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName()
                    + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree "
                    + "or remove the tree from its old parent or "
                    + "set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    /**
     * Replaces this element with the given element.
     *
     * @param other The new element that will replace this element.
     */
    @Override
    public void replaceBy(Element other) {
        // The search is by identity. If the parent does not hold this list, nothing happens.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        for (int i=0; i<parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    protected void other_setParentToThis(ImFunction t) {
        // Makes this list the parent of t. setParent throws if t already belongs to another tree.
        t.setParent(this);
    }

    @Override
    protected void other_clearParent(ImFunction t) {
        // Detaches t so it can be attached to another tree.
        t.setParent(null);
    }

    @Override
    public Element set(int i, Element newElement) {
        // A non-function element throws ClassCastException.
        return set(i, (ImFunction) newElement);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImFunctions(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImFunctions(this);
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    /**
     * Clears the attributes of this element and of all sub-trees of this element.
     */
    @Override
    public void clearAttributes() {
        // Every function's subtree is cleared before this list's own attributes.
        for (ImFunction child : this) {
            child.clearAttributes();
        }
        clearAttributesLocal();
    }

    /**
     * Clears the local attributes of this element. Attributes of sub-trees are not cleared.
     */
    @Override
    public void clearAttributesLocal() {
    }

    @Override
    public String toString() {
        return ImPrinter.asString(this);
    }

    @Override
    public ImFunction getNearestFunc() {
        return ImAttributes.getNearestFunc(this);
    }

    @Override
    public de.caltano.wurstscript.ast.Element attrTrace() {
        return ImAttributes.getTrace(this);
    }

    @Override
    public ImProg attrProg() {
        return ImAttributes.getProg(this);
    }

}
