/*
 * Tree node for a type-class function that holds five required values, none of which may be null.
 * Only the type-variable list and the parameter list are children: they get this node as parent,
 * sit at indices 0 and 1 of get and set, and are the only nodes that traversal and attribute
 * clearing reach. The trace, the name and the return type are plain fields with no parent links.
 * Replacing a child through set or a setter detaches the old child before attaching the new one.
 * Copies and structural comparison treat the two groups differently: lists are copied and compared
 * deeply, and the rest is shared or compared as it stands.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

import java.util.Objects;
import java.util.function.Consumer;

/**
* Type class function
*
* This is an implementation of the interface
* {@link de.caltano.wurstscript.jassIm.ImTypeClassFunc}.
*
*/
class ImTypeClassFuncImpl implements ImTypeClassFunc {
    // parent reference
    private Element parent;

    // fields
    private de.caltano.wurstscript.ast.Element trace;
    private String name;
    /**
     * Child at index 0, owned by this node through its parent link.
     */
    private ImTypeVars typeVariables;
    /**
     * Child at index 1, owned by this node through its parent link.
     */
    private ImVars parameters;
    /**
     * Not a child: it gets no parent link, is skipped by forEachElement, and copy shares it by
     * reference.
     */
    private ImType returnType;

    // constructor
    ImTypeClassFuncImpl(de.caltano.wurstscript.ast.Element trace, String name, ImTypeVars typeVariables, ImVars parameters, ImType returnType) {
        super();
        // Every argument is checked before any field is assigned, so a null argument throws
        // IllegalArgumentException and leaves nothing half-built.
        if (trace == null) {
            throw new IllegalArgumentException("Element trace must not be null.");
        }
        if (name == null) {
            throw new IllegalArgumentException("Element name must not be null.");
        }
        if (typeVariables == null) {
            throw new IllegalArgumentException("Element typeVariables must not be null.");
        }
        if (parameters == null) {
            throw new IllegalArgumentException("Element parameters must not be null.");
        }
        if (returnType == null) {
            throw new IllegalArgumentException("Element returnType must not be null.");
        }
        this.trace = trace;
        this.name = name;
        this.typeVariables = typeVariables;
        this.parameters = parameters;
        this.returnType = returnType;
        // Only the two lists are attached. If either already has a parent, its setParent throws an
        // Error, and that happens after the fields have been assigned.
        typeVariables.setParent(this);
        parameters.setParent(this);
    }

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
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    public void setTrace(
            de.caltano.wurstscript.ast.Element trace) {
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
    public void setTypeVariables(ImTypeVars typeVariables) {
        if (typeVariables == null) {
            throw new IllegalArgumentException();
        }
        // The old list is detached first so that it can be put into another tree later. If the new
        // list already has a parent, the next line throws, and the field still points at the old
        // list, which is now without a parent.
        this.typeVariables.setParent(null);

        typeVariables.setParent(this);
        this.typeVariables = typeVariables;
    }

    @Override
    public ImTypeVars getTypeVariables() {
        return this.typeVariables;
    }

    @Override
    public void setParameters(ImVars parameters) {
        if (parameters == null) {
            throw new IllegalArgumentException();
        }
        this.parameters.setParent(null);

        // Same detach-then-attach order as setTypeVariables, with the same result if the new list
        // is already attached.
        parameters.setParent(this);
        this.parameters = parameters;
    }

    @Override
    public ImVars getParameters() {
        return this.parameters;
    }

    @Override
    public void setReturnType(ImType returnType) {
        if (returnType == null) {
            throw new IllegalArgumentException();
        }
        // The return type is not parented, so it is simply swapped with no bookkeeping.
        this.returnType = returnType;
    }

    @Override
    public ImType getReturnType() {
        return this.returnType;
    }

    @Override
    public Element get(int index) {
        // Index 0 is the type variables and index 1 the parameters. Any other index, including
        // negative ones, throws. This matches size() == 2.
        switch (index) {
            case 0:
                return this.typeVariables;

            case 1:
                return this.parameters;

            default:
                throw new IllegalArgumentException("Index out of range: "
                        + index);
        }
    }

    @Override
    public Element set(int index, Element newElem) {
        // Goes through the setters, so parent links are kept, and returns the replaced child.
        // Passing the wrong node type for the slot throws ClassCastException before any change is
        // made.
        switch (index) {
            case 0: {
                Element oldElem = this.typeVariables;
                setTypeVariables((ImTypeVars) newElem);
                return oldElem;
            }

            case 1: {
                Element oldElem = this.parameters;
                setParameters((ImVars) newElem);
                return oldElem;
            }

            default:
                throw new IllegalArgumentException("Index out of range: "
                        + index);
        }
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        // The children are visited in index order, 0 then 1.
        action.accept(this.typeVariables);
        action.accept(this.parameters);
    }

    @Override
    public int size() {
        return 2;
    }

    /**
     * @see Element#copy()
     */
    @Override
    public ImTypeClassFunc copy() {
        // Both lists are copied, and the constructor attaches the copies to the new node. The
        // trace, the name and the return type are reused as the same objects. The new node starts
        // with no parent.
        ImTypeClassFunc result = new ImTypeClassFuncImpl(this.trace, this.name, this.typeVariables.copy(), this.parameters.copy(), this.returnType);
        return result;
    }

    /**
     * @see Element#copyWithRefs()
     */
    @Override
    public ImTypeClassFunc copyWithRefs() {
        // Nothing in this node needs references rewired, so this is just copy().
        ImTypeClassFunc res = copy();
        return res;
    }

    /**
     * @see Element#clearAttributes()
     */
    @Override
    public void clearAttributes() {
        // Both child lists are cleared, then the local step, which is empty.
        this.typeVariables.clearAttributes();
        this.parameters.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
    }

    /**
     * @see Element#accept(Visitor)
     */
    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    /**
     * @see Element#match(Matcher)
     */
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImTypeClassFunc(this);
    }

    /**
     * @see Element#match(MatcherVoid)
     */
    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImTypeClassFunc(this);
    }

    /**
     * @see Element#structuralEquals(Element)
     */
    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof ImTypeClassFunc) {
            ImTypeClassFunc o = (ImTypeClassFunc) e;
            // Equal when the names are equal by equals, both lists are structurally equal, and the
            // return type is the very same object. The trace is ignored. For example, two nodes
            // named "f" with equal lists but two separate ImType objects for the return type
            // compare as not equal.
            return Objects.equals(this.name, o.getName())
                    && this.typeVariables.structuralEquals(o.getTypeVariables())
                    && this.parameters.structuralEquals(o.getParameters())
                    && this.returnType == o.getReturnType();
        } else {
            return false;
        }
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
