/*
 * Holds one method entry of the intermediate class model: a name, the class type it belongs to,
 * the function that implements it, a list of sub-methods and an abstract flag, plus the source
 * element it traces back to. It reports no child elements, so the function, class type and
 * sub-methods are plain references and not tree children. Only the parent link ties it into a
 * tree. Printing and derived attributes such as nearest function, trace, program and class are
 * handed to ImPrinter and ImAttributes.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

class ImMethodImpl implements ImMethod {
    /**
     * Assigned only through setParent, and null until the node is placed in a tree; replaceBy
     * needs it to be non-null.
     */
    private Element parent;
    private de.caltano.wurstscript.ast.Element trace;
    private ImClassType methodClass;
    private String name;
    private ImFunction implementation;
    /**
     * Kept as the very list object passed in or set later, and copy hands this same list to the
     * new node, so changes to it are seen through both nodes.
     */
    private List<ImMethod> subMethods;
    private boolean isAbstract;

    /**
     * Each reference argument is checked in turn, and the first null one raises
     * IllegalArgumentException naming it; isAbstract is a primitive and needs no check.
     */
    ImMethodImpl(de.caltano.wurstscript.ast.Element trace, ImClassType methodClass, String name,
            ImFunction implementation, List<ImMethod> subMethods, boolean isAbstract) {
        if (trace == null) {
            throw new IllegalArgumentException(
                    "Element trace must not be null.");
        }
        if (methodClass == null) {
            throw new IllegalArgumentException(
                    "Element methodClass must not be null.");
        }
        if (name == null) {
            throw new IllegalArgumentException(
                    "Element name must not be null.");
        }
        if (implementation == null) {
            throw new IllegalArgumentException(
                    "Element implementation must not be null.");
        }
        if (subMethods == null) {
            throw new IllegalArgumentException(
                    "Element subMethods must not be null.");
        }
        this.trace = trace;
        this.methodClass = methodClass;
        this.name = name;
        this.implementation = implementation;
        this.subMethods = subMethods;
        this.isAbstract = isAbstract;

    }

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // A node already in a tree refuses a second parent: a non-null parent is accepted only
        // while the current one is null. Moving a node therefore means calling setParent(null)
        // first, and passing null is allowed at any time to detach it.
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
        // Scans the parent's children by identity and puts other at the first index holding this
        // node; if this node is not found, nothing changes and no error is raised.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }

    }

    @Override
    public void setTrace(de.caltano.wurstscript.ast.Element trace) {
        if (trace == null) {
            throw new IllegalArgumentException();
        }
        this.trace = trace;
    }

    @Override
    public de.caltano.wurstscript.ast.Element getTrace() {
        return this.trace;
    }


    @Override
    public void setMethodClass(ImClassType methodClass) {
        if (methodClass == null) {
            throw new IllegalArgumentException();
        }
        this.methodClass = methodClass;
    }

    @Override
    public ImClassType getMethodClass() {
        return this.methodClass;
    }

    @Override
    public void setName(String name) {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setImplementation(ImFunction implementation) {
        if (implementation == null) {
            throw new IllegalArgumentException();
        }
        this.implementation = implementation;
    }

    @Override
    public ImFunction getImplementation() {
        return this.implementation;
    }

    @Override
    public void setSubMethods(List<ImMethod> subMethods) {
        if (subMethods == null) {
            throw new IllegalArgumentException();
        }
        this.subMethods = subMethods;
    }

    @Override
    public List<ImMethod> getSubMethods() {
        return this.subMethods;
    }

    @Override
    public void setIsAbstract(boolean isAbstract) {
        this.isAbstract = isAbstract;
    }

    @Override
    public boolean getIsAbstract() {
        return this.isAbstract;
    }

    /**
     * No index is valid because the node has no children, so get(0) throws just as get(-1) does.
     */
    @Override
    public Element get(int i) {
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
     * Empty because there are no child elements to hand to the action.
     */
    @Override
    public void forEachElement(Consumer<? super Element> action) {
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ImMethod copy() {
        // Shallow copy: trace, class type, implementation and sub-method list are the same objects
        // as in this node, and the new node starts with no parent.
        ImMethodImpl result = new ImMethodImpl(
            this.trace,
            this.methodClass,
            this.name,
            this.implementation,
            this.subMethods,
            this.isAbstract
        );
        return result;
    }

    @Override
    public ImMethod copyWithRefs() {
        // Nothing is added on top of copy, so this returns exactly what copy returns.
        ImMethod res = copy();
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
    public <T> T match(JassImElementWithName.Matcher<T> matcher) {
        return matcher.case_ImMethod(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void match(JassImElementWithName.MatcherVoid matcher) {
        matcher.case_ImMethod(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T match(ElementWithTrace.Matcher<T> matcher) {
        return matcher.case_ImMethod(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void match(ElementWithTrace.MatcherVoid matcher) {
        matcher.case_ImMethod(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImMethod(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImMethod(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof ImMethod) {
            ImMethod o = (ImMethod) e;
            // Class type and implementation are compared by identity, name and sub-method list by
            // equals, and the trace is not compared. For example, two methods that differ only in
            // trace are structurally equal, while two that point to distinct ImFunction objects
            // are not, however alike those functions are.
            return this.methodClass == o.getMethodClass()
                && Objects.equals(this.name, o.getName())
                && this.implementation == o.getImplementation()
                && Objects.equals(this.subMethods, o.getSubMethods())
                && Objects.equals(this.isAbstract, o.getIsAbstract())
                ;
        } else {
            return false;
        }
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

    @Override
    public ImClass attrClass() {
        return ImAttributes.attrClass(this);
    }

}
