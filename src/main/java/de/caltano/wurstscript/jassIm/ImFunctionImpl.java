/*
 * Represents one function in the intermediate tree. It keeps the trace, name, return type and flag
 * list as plain fields and owns four child subtrees (type variables, parameters, locals, body),
 * which it adopts through setParent. Index access (get, set, size, forEachElement) exposes exactly
 * those four children in a fixed order, and set goes through the typed setters so parent links
 * stay consistent. copy deep-copies the children but shares the trace, return type and flag list;
 * copyWithRefs then redirects references that point inside the original so they point into the
 * copy. Printing, flattening, attribute queries and usage analyses are handed to static helpers.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.Flatten;
import de.caltano.wurstscript.translation.imtranslation.FunctionFlag;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.UsedFunctions;
import de.caltano.wurstscript.translation.imtranslation.UsedVariables;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Class &quot;ImFunction&quot;.
 *
 */
class ImFunctionImpl implements ImFunction {
    /**
     * Null until some container adopts this node; setParent refuses to replace a non-null parent
     * with another non-null one.
     */
    private Element parent;
    /**
     * Source element this node came from; it is not a child, so it is never visited, copied or
     * compared.
     */
    private de.caltano.wurstscript.ast.Element trace;
    private String name;
    private ImTypeVars typeVariables;
    private ImVars parameters;
    /**
     * Not one of the indexed children: it is never given this node as parent, copy passes the same
     * object on, and structuralEquals compares it by identity.
     */
    private ImType returnType;
    private ImVars locals;
    private ImStmts body;
    /**
     * Stored as the caller's list, not a copy; copy and setFlags keep that same instance, so
     * changing the list through a copy also changes the original.
     */
    private List<FunctionFlag> flags;

    /**
     * Constructs an ImFunction.
     *
     * @param trace must not be {@code null}
     * @param name must not be {@code null}
     * @param typeVariables must not be {@code null}
     * @param parameters must not be {@code null}
     * @param returnType must not be {@code null}
     * @param locals must not be {@code null}
     * @param body must not be {@code null}
     * @param flags must not be {@code null}
     */
    ImFunctionImpl(de.caltano.wurstscript.ast.Element trace, String name, ImTypeVars typeVariables, ImVars parameters, ImType returnType, ImVars locals, ImStmts body, List<FunctionFlag> flags) {
        // Every argument is checked before any field is assigned, so a rejected construction never
        // adopts any child.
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
        if (locals == null) {
            throw new IllegalArgumentException("Element locals must not be null.");
        }
        if (body == null) {
            throw new IllegalArgumentException("Element body must not be null.");
        }
        if (flags == null) {
            throw new IllegalArgumentException("Element flags must not be null.");
        }
        this.trace = trace;
        this.name = name;
        this.typeVariables = typeVariables;
        this.parameters = parameters;
        this.returnType = returnType;
        this.locals = locals;
        this.body = body;
        this.flags = flags;
        // Only the four subtrees are adopted here. Each must have a null parent, or setParent
        // throws Error, so callers pass fresh nodes or copies.
        typeVariables.setParent(this);
        parameters.setParent(this);
        locals.setParent(this);
        body.setParent(this);
    }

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
        // A null argument is always accepted and detaches the node; a non-null parent is accepted
        // only while the current parent is null, so moving a subtree means detaching it first.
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
        // Finds this node's slot in the parent by identity and lets the parent's set do the
        // replacement; if no slot holds this node, the loop ends without changing anything.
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
    public void setTrace(de.caltano.wurstscript.ast.Element trace) {
        if (trace == null) {
            throw new IllegalArgumentException();
        }
        this.trace = trace;
    }

    @Override
    public de.caltano.wurstscript.ast.Element getTrace() {
        return trace;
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
        return name;
    }

    @Override
    public void setTypeVariables(ImTypeVars typeVariables) {
        if (typeVariables == null) {
            throw new IllegalArgumentException();
        }
        // Detaching the old child before adopting the new one matters when both are the same
        // object: with the calls in the opposite order, setParent(this) would see an existing
        // parent and throw.
        this.typeVariables.setParent(null);
        typeVariables.setParent(this);
        this.typeVariables = typeVariables;
    }

    @Override
    public ImTypeVars getTypeVariables() {
        return typeVariables;
    }

    @Override
    public void setParameters(ImVars parameters) {
        if (parameters == null) {
            throw new IllegalArgumentException();
        }
        this.parameters.setParent(null);
        parameters.setParent(this);
        this.parameters = parameters;
    }

    @Override
    public ImVars getParameters() {
        return parameters;
    }

    @Override
    public void setReturnType(ImType returnType) {
        if (returnType == null) {
            throw new IllegalArgumentException();
        }
        // Unlike the subtree setters, this neither detaches the old type nor adopts the new one.
        this.returnType = returnType;
    }

    @Override
    public ImType getReturnType() {
        return returnType;
    }

    @Override
    public void setLocals(ImVars locals) {
        if (locals == null) {
            throw new IllegalArgumentException();
        }
        this.locals.setParent(null);
        locals.setParent(this);
        this.locals = locals;
    }

    @Override
    public ImVars getLocals() {
        return locals;
    }

    @Override
    public void setBody(ImStmts body) {
        if (body == null) {
            throw new IllegalArgumentException();
        }
        this.body.setParent(null);
        body.setParent(this);
        this.body = body;
    }

    @Override
    public ImStmts getBody() {
        return body;
    }

    @Override
    public void setFlags(List<FunctionFlag> flags) {
        if (flags == null) {
            throw new IllegalArgumentException();
        }
        // The list is kept by reference, with no copy and no parent link.
        this.flags = flags;
    }

    @Override
    public List<FunctionFlag> getFlags() {
        return flags;
    }

    /**
     * Returns the i-th element of this element.
     *
     * @param i the index of the wanted element
     * @return the child at the position i
     */
    @Override
    public Element get(int i) {
        // Fixed index order: 0 type variables, 1 parameters, 2 locals, 3 body; name, trace, return
        // type and flags cannot be reached by index.
        switch (i) {
            case 0: return typeVariables;
            case 1: return parameters;
            case 2: return locals;
            case 3: return body;
        }
        throw new IllegalArgumentException("Index out of range: " + i);
     }

    /**
     * Sets and replaces the i-th element of this element.
     *
     * @param i the index of the child to replace
     * @return the i-th former child
     */
    @Override
    public Element set(int i, Element newElem) {
        // The cast throws ClassCastException before anything changes if the element has the wrong
        // type for that slot; the returned former child has already been detached (parent null).
        switch (i) {
            case 0: {
                Element oldElem = typeVariables;
                setTypeVariables(((ImTypeVars) newElem));
                return oldElem;
            }
            case 1: {
                Element oldElem = parameters;
                setParameters(((ImVars) newElem));
                return oldElem;
            }
            case 2: {
                Element oldElem = locals;
                setLocals(((ImVars) newElem));
                return oldElem;
            }
            case 3: {
                Element oldElem = body;
                setBody(((ImStmts) newElem));
                return oldElem;
            }
        }
        throw new IllegalArgumentException("Index out of range: " + i);
    }
    
    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(typeVariables);
        action.accept(parameters);
        action.accept(locals);
        action.accept(body);
    }


    /**
     * Returns the size of this element.
     *
     * @return the number of children of this element
     */
    @Override
    public int size() {
        // Must match the four cases handled by get and set.
        return 4;
    }

    /**
     * Creates a copy of this element.
     *
     * @return a deep copy of this element
     */
    @Override
    public ImFunction copy() {
        // Child copies come back without a parent, so the new node can adopt them; references
        // inside the copied body still point at the original's variables and functions until
        // copyWithRefs rewires them.
        ImFunction result = new ImFunctionImpl(trace, name, typeVariables.copy(), parameters.copy(), returnType, locals.copy(), body.copy(), flags);
        return result;
    }

    /**
     * Creates a copy of this element, but keeps references to variables,
     * functions etc.
     *
     * @return a copy of tis element
     */
    @Override
    public ImFunction copyWithRefs() {
        // Each visitor method follows the referenced target up its parent chain. If the chain
        // reaches this original function, the target is declared inside it, and
        // self.pathTo(target) is replayed on the copy with followPath to find the matching node
        // there. Targets outside, such as globals or other functions, stay shared. For example, a
        // body access to the first local is redirected to the copy's first local.
        ImFunction res = copy();
        Element self = this;
        res.accept(new Element.DefaultVisitor() {
            @Override
            public void visit(ImVarArrayAccess e) {
          super.visit(e);
                Element elem = e.getVar();
                // Stops at self when the target is inside this function, or at null when the chain
                // ends without meeting it; only the first case rewires.
                while (elem != self && elem != null) {
                    elem = elem.getParent();
                }
                if (elem == self) {
                    e.setVar((ImVar) res.followPath(self.pathTo(e.getVar())));
                }
            }
            @Override
            public void visit(ImVarargLoop e) {
          super.visit(e);
                Element elem = e.getLoopVar();
                while (elem != self && elem != null) {
                    elem = elem.getParent();
                }
                if (elem == self) {
                    e.setLoopVar((ImVar) res.followPath(self.pathTo(e.getLoopVar())));
                }
            }
            @Override
            public void visit(ImMemberAccess e) {
          super.visit(e);
                Element elem = e.getVar();
                while (elem != self && elem != null) {
                    elem = elem.getParent();
                }
                if (elem == self) {
                    e.setVar((ImVar) res.followPath(self.pathTo(e.getVar())));
                }
            }
            @Override
            public void visit(ImFuncRef e) {
          super.visit(e);
                // A reference to this function itself stops the loop at once with elem == self, so
                // recursive references are redirected into the copy as well.
                Element elem = e.getFunc();
                while (elem != self && elem != null) {
                    elem = elem.getParent();
                }
                if (elem == self) {
                    e.setFunc((ImFunction) res.followPath(self.pathTo(e.getFunc())));
                }
            }
            @Override
            public void visit(ImFunctionCall e) {
          super.visit(e);
                Element elem = e.getFunc();
                while (elem != self && elem != null) {
                    elem = elem.getParent();
                }
                if (elem == self) {
                    e.setFunc((ImFunction) res.followPath(self.pathTo(e.getFunc())));
                }
            }
            @Override
            public void visit(ImVarAccess e) {
          super.visit(e);
                Element elem = e.getVar();
                while (elem != self && elem != null) {
                    elem = elem.getParent();
                }
                if (elem == self) {
                    e.setVar((ImVar) res.followPath(self.pathTo(e.getVar())));
                }
            }
            @Override
            public void visit(ImTypeVarDispatch e) {
          super.visit(e);
                // Covers dispatches whose type variable is declared in this function's own
                // typeVariables.
                Element elem = e.getTypeVariable();
                while (elem != self && elem != null) {
                    elem = elem.getParent();
                }
                if (elem == self) {
                    e.setTypeVariable((ImTypeVar) res.followPath(self.pathTo(e.getTypeVariable())));
                }
            }
        });
        return res;
    }

    /**
     * Clears the attributes of this element and of all sub-trees of this element.
     */
    @Override
    public void clearAttributes() {
        // Children are cleared before the local step; the local step is empty, so this node holds
        // no attributes of its own to reset.
        typeVariables.clearAttributes();
        parameters.clearAttributes();
        locals.clearAttributes();
        body.clearAttributes();
        clearAttributesLocal();
    }

    /**
     * Clears the local attributes of this element. Attributes of sub-trees are not cleared.
     */
    @Override
    public void clearAttributesLocal() {
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    @Override
    public <T> T match(JassImElementWithName.Matcher<T> matcher) {
        // Every matcher variant dispatches to case_ImFunction, whichever interface the matcher
        // belongs to.
        return matcher.case_ImFunction(this);
    }

    @Override
    public void match(JassImElementWithName.MatcherVoid matcher) {
        matcher.case_ImFunction(this);
    }

    @Override
    public <T> T match(ElementWithTrace.Matcher<T> matcher) {
        return matcher.case_ImFunction(this);
    }

    @Override
    public void match(ElementWithTrace.MatcherVoid matcher) {
        matcher.case_ImFunction(this);
    }

    @Override
    public <T> T match(ImPrintable.Matcher<T> matcher) {
        return matcher.case_ImFunction(this);
    }

    @Override
    public void match(ImPrintable.MatcherVoid matcher) {
        matcher.case_ImFunction(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImFunction(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImFunction(this);
    }

    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof ImFunction) {
            ImFunction o = (ImFunction) e;
            // Name and flags are compared by equals, the four subtrees structurally, and the
            // return type by identity; trace is ignored. Two functions whose return types are
            // equal but distinct ImType objects are therefore not equal.
            return Objects.equals(name, o.getName()) && typeVariables.structuralEquals(o.getTypeVariables()) && parameters.structuralEquals(o.getParameters()) && returnType == o.getReturnType() && locals.structuralEquals(o.getLocals()) && body.structuralEquals(o.getBody()) && Objects.equals(flags, o.getFlags());
        } else {
            return false;
        }
    }

    @Override
    public void print(Appendable sb, int indent) {
        ImPrinter.print(this, sb, indent);
    }

    @Override
    public String toString() {
        return ImPrinter.asString(this);
    }

    @Override
    public void flatten(ImTranslator translator) {
        // Flattening is done entirely by Flatten.flattenFunc on this node.
        Flatten.flattenFunc(this, translator);
    }

    @Override
    public ImFunction getNearestFunc() {
        // These attribute queries keep no state here; each call is passed to ImAttributes.
        return ImAttributes.getNearestFunc(this);
    }

    @Override
    public boolean isNative() {
        return ImAttributes.isNative(this);
    }

    @Override
    public boolean isBj() {
        return ImAttributes.isBj(this);
    }

    @Override
    public boolean isExtern() {
        return ImAttributes.isExtern(this);
    }

    @Override
    public boolean isCompiletime() {
        return ImAttributes.isCompiletime(this);
    }

    @Override
    public boolean hasFlag(FunctionFlag flag) {
        return ImAttributes.hasFlag(this, flag);
    }

    @Override
    public de.caltano.wurstscript.ast.Element attrTrace() {
        return ImAttributes.getTrace(this);
    }

    @Override
    public ImProg attrProg() {
        return ImAttributes.getProg(this);
    }

    /**
     * These usage sets come from UsedVariables and UsedFunctions, which work on this function as
     * the root.
     */
    @Override
    public Set<ImVar> calcUsedVariables() {
        return UsedVariables.calculate(this);
    }

    @Override
    public Set<ImVar> calcReadVariables() {
        return UsedVariables.calculateReadVars(this);
    }

    @Override
    public Set<ImFunction> calcUsedFunctions() {
        return UsedFunctions.calculate(this);
    }

}
