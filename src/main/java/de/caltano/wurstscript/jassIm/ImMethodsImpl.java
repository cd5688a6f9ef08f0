/*
 * Concrete list of method entries used in the intermediate tree. It keeps its own parent link and
 * makes itself the parent of its entries through the two list hooks. Untyped set calls are routed
 * to the typed list setter, and printing and attribute lookups are forwarded to ImPrinter and
 * ImAttributes.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

class ImMethodsImpl extends ImMethods {
    private Element parent;

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // Same rule as for single nodes: a list already under a parent must be detached with
        // setParent(null) before it can be attached elsewhere.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element "
                    + this.getClass().getSimpleName()
                    + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove the "
                    + "tree from its old parent or set the parent to null before moving the tree"
                    + ". ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Looks for this list among the parent's children by identity and replaces the first
        // match; a list not found there is left in place without an error.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }

    }

    @Override
    protected void other_setParentToThis(ImMethod t) {
        // Since setParent throws for an entry that already has a parent, an entry must be detached
        // from its old tree before this list can take it.
        t.setParent(this);

    }

    @Override
    protected void other_clearParent(ImMethod t) {
        t.setParent(null);

    }


    @Override
    public Element set(int i, Element newElement) {
        // The cast turns any element that is not an ImMethod into a ClassCastException; the call
        // then goes to the typed set overload of the list.
        return this.set(i, (ImMethod) newElement);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImMethods(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImMethods(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void clearAttributes() {
        // Each entry is cleared first, and then this list's own attributes, of which there are
        // none here.
        for (ImMethod child : this) {
            child.clearAttributes();
        }
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
    }

    @SuppressWarnings("unchecked")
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
