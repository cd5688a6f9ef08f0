/*
 * Implements the empty expression marker: a node with no fields and no children, whose only state
 * is its parent link. Each matcher family it belongs to dispatches to case_ImNoExpr. Printing and
 * the string form go through ImPrinter, and the nearest function, trace and program are looked up
 * by ImAttributes from where the node sits.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

import java.util.function.Consumer;

class ImNoExprImpl implements ImNoExpr {
    /**
     * The only state of this node; set through setParent and read by replaceBy and by the
     * attribute lookups.
     */
    private Element parent;

    ImNoExprImpl() {
    }

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // A non-null parent is accepted only while none is set, so the marker must be detached
        // with setParent(null) before it can move to another tree.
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
        // Finds this marker among the parent's children by identity and swaps in other at the
        // first match; if it is not found, nothing happens.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }

    }


    @Override
    public Element get(int i) {
        // Any index throws, since the marker has no children and size reports 0.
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

    @Override
    public void forEachElement(Consumer<? super Element> action) {
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ImNoExpr copy() {
        // The copy is a fresh marker with no parent, because there is nothing else to carry over.
        ImNoExprImpl result = new ImNoExprImpl(
        );
        return result;
    }

    @Override
    public ImNoExpr copyWithRefs() {
        // Returns plain copy; the marker holds no references that would need remapping.
        ImNoExpr res = copy();
        return res;
    }

    @Override
    public void clearAttributes() {
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
    }


    @SuppressWarnings("unchecked")
    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T match(ImExprOpt.Matcher<T> matcher) {
        return matcher.case_ImNoExpr(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void match(ImExprOpt.MatcherVoid matcher) {
        matcher.case_ImNoExpr(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T match(ImPrintable.Matcher<T> matcher) {
        return matcher.case_ImNoExpr(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void match(ImPrintable.MatcherVoid matcher) {
        matcher.case_ImNoExpr(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T match(ImFlatExprOpt.Matcher<T> matcher) {
        return matcher.case_ImNoExpr(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void match(ImFlatExprOpt.MatcherVoid matcher) {
        matcher.case_ImNoExpr(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImNoExpr(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImNoExpr(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean structuralEquals(Element e) {
        // With no fields to compare, any ImNoExpr counts as equal to this one and anything else
        // does not; for example, two separately created ImNoExprImpl nodes are structurally equal.
        if (e instanceof ImNoExpr) {
            return true
                ;
        } else {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void print(Appendable sb, int indent) {
        ImPrinter.print(this, sb, indent);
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
    public de.caltano.wurstscript.jassIm.ImProg attrProg() {
        return ImAttributes.getProg(this);
    }

}
