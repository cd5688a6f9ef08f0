/*
 * Defines a list node of functions in the intermediate tree, built on AsgList. It supplies a deep
 * copy and a reference-preserving copy for the whole list and leaves parent handling, printing and
 * attribute lookups to a concrete subclass.
 */
package de.caltano.wurstscript.jassIm;

/**
 * Class &quot;ImFunctions&quot;.
 *
 */
public abstract class ImFunctions extends AsgList<ImFunction> implements Element {

    /**
     * Creates a copy of this element.
     * 
     * @return a deep copy of this element
     */
    @Override
    public ImFunctions copy() {
        // Each function is copied on its own into a new list that has no parent; an empty list
        // gives an empty copy.
        ImFunctions result = new ImFunctionsImpl();
        for (ImFunction elem : this) {
            result.add(elem.copy());
        }
        return result;
    }

    /**
     * Creates a copy of this element, but keeps references to variables,
     * functions etc.
     * 
     * @return a copy of tis element
     */
    @Override
    public ImFunctions copyWithRefs() {
        // Works like the single-function version, except that the boundary is the whole list. With
        // a list [f, g] where f calls g, the copy of f calls the copy of g, while calls to
        // functions outside the list still point to the originals.
        ImFunctions res = copy();
        Element self = this;
        res.accept(new Element.DefaultVisitor() {
            @Override
            public void visit(ImVarArrayAccess e) {
              super.visit(e);
                Element elem = e.getVar();
                // Climbs from the target toward the root; reaching self means the target is
                // declared somewhere inside this list.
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
     * These redeclarations force each concrete list to provide printing and attribute lookups
     * itself.
     */
    @Override
    public abstract String toString();


    @Override
    public abstract ImFunction getNearestFunc();


    @Override
    public abstract de.caltano.wurstscript.ast.Element attrTrace();


    @Override
    public abstract ImProg attrProg();

}
