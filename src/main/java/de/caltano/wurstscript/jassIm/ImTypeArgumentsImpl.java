/*
 * Concrete list node that holds ImTypeArgument children and keeps their parent links in step with
 * the list. A node may sit in only one tree at a time: setParent refuses to attach a node that
 * already has a parent, and the two hooks set or clear a child's parent to this list. replaceBy
 * swaps this node inside its parent by position. Clearing attributes walks the children first.
 * Printing and the nearest-function, trace and program lookups are handed to ImPrinter and
 * ImAttributes.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

/**
* This node type is used for translation.
*
* This is a subclass of the abstract class
* {@link de.caltano.wurstscript.jassIm.ImTypeArguments}.
*
*/
class ImTypeArgumentsImpl extends ImTypeArguments {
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
        // Passing null always detaches, and a node with no parent may be attached freely; only
        // moving an attached node straight to a new parent throws, and it throws an Error rather
        // than an exception.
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
        // The parent's children are matched by identity (==), not equals. The first matching slot
        // is replaced through parent.set. If no slot holds this node, the loop ends and nothing
        // changes.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    protected void other_setParentToThis(ImTypeArgument t) {
        t.setParent(this);
    }

    @Override
    protected void other_clearParent(ImTypeArgument t) {
        t.setParent(null);
    }

    @Override
    public Element set(int index, Element newElement) {
        // Generic entry point for Element.set. The cast throws ClassCastException for anything
        // that is not an ImTypeArgument, and the typed overload then does the work.
        return this.set(index, (ImTypeArgument) newElement);
    }

    /**
     * @see Element#match(Matcher)
     */
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImTypeArguments(this);
    }

    /**
     * @see Element#match(MatcherVoid)
     */
    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImTypeArguments(this);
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
        // Children are cleared before this node, so the whole subtree is reset by one call.
        for (ImTypeArgument child : this) {
            child.clearAttributes();
        }
        clearAttributesLocal();
    }

    /**
     * Nothing is cached on the list itself, so there is nothing local to clear.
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
