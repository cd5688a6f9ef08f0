/*
 * Concrete list of ImTypeClassFunc nodes that keeps each element's parent link pointing at the
 * list. Its setParent allows a node only one parent at a time, and the two hooks attach or detach
 * an element. replaceBy puts another node into this list's place in its parent. Attribute clearing
 * runs through every element before the empty local step. Printing and the nearest-function, trace
 * and program lookups go to ImPrinter and ImAttributes.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

/**
* This node type is used for translation.
*
* This is a subclass of the abstract class
* {@link de.caltano.wurstscript.jassIm.ImTypeClassFuncs}.
*
*/
class ImTypeClassFuncsImpl extends ImTypeClassFuncs {
    // parent reference
    private Element parent;

    /**
     * @see Element#getParent()
     */
    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * @see Element#setParent(Element)
     */
    @Override
    public void setParent(Element parent) {
        // Moving an attached list straight to a new parent throws an Error. Setting the parent to
        // null first, or attaching a list that has none, succeeds.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element "
                    + getClass().getSimpleName()
                    + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove "
                    + "the tree from its old parent or set the parent "
                    + "to null before moving the tree. ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Searches the parent's slots by identity and replaces the first match. If the list is not
        // found there, the method returns and changes nothing.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    protected void other_setParentToThis(ImTypeClassFunc t) {
        t.setParent(this);
    }

    @Override
    protected void other_clearParent(ImTypeClassFunc t) {
        t.setParent(null);
    }

    @Override
    public Element set(int index, Element newElement) {
        // Casts to ImTypeClassFunc, which throws ClassCastException for other node types, and then
        // uses the typed list set.
        return this.set(index, (ImTypeClassFunc) newElement);
    }

    /**
     * @see Element#match(Matcher)
     */
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImTypeClassFuncs(this);
    }

    /**
     * @see Element#match(MatcherVoid)
     */
    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImTypeClassFuncs(this);
    }

    /**
     * @see Element#accept(Visitor)
     */
    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    /**
     * @see Element#clearAttributes()
     */
    @Override
    public void clearAttributes() {
        // Each element clears its own subtree first, so one call resets everything below this
        // list.
        for (ImTypeClassFunc child : this) {
            child.clearAttributes();
        }
        clearAttributesLocal();
    }

    /**
     * The list keeps no attributes of its own.
     */
    @Override
    public void clearAttributesLocal() {
    }

    @Override
    public String toString() {
        return ImPrinter.asString(this);
    }

    @Override
    public de.caltano.wurstscript.jassIm.ImFunction getNearestFunc() {
        return ImAttributes.getNearestFunc(this);
    }

    @Override
    public de.caltano.wurstscript.ast.Element attrTrace() {
        return ImAttributes.getTrace(this);
    }

    @Override
    public de.caltano.wurstscript.jassIm.ImProg attrProg() {
        return ImAttributes.getProg(this);
    }

}
