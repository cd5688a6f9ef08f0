/*
 * Implements the deallocation node as a tree element holding a source trace, a class type and one
 * child expression, the object to release. The parent link is the tree's ownership rule. The
 * constructor and setObj attach the child through its setParent, and setParent here refuses a
 * second parent until the first is cleared, so a subtree sits in one tree at a time. get, set,
 * size and forEachElement expose obj as child 0, which replaceBy and generic walkers rely on, and
 * all other behaviour is handed to static helpers.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.interpreter.EvaluateExpr;
import de.caltano.wurstscript.intermediatelang.interpreter.LocalState;
import de.caltano.wurstscript.intermediatelang.interpreter.ProgramState;
import de.caltano.wurstscript.intermediatelang.interpreter.RunStatement;
import de.caltano.wurstscript.jassAst.JassExpr;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.luaAst.LuaExpr;
import de.caltano.wurstscript.luaAst.LuaStatement;
import de.caltano.wurstscript.translation.imtojass.ExprTranslation;
import de.caltano.wurstscript.translation.imtojass.ImAttrType;
import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtojass.ImToJassTranslator;
import de.caltano.wurstscript.translation.imtojass.StatementTranslation;
import de.caltano.wurstscript.translation.imtranslation.Flatten;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevel;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevels;
import de.caltano.wurstscript.translation.lua.translation.LuaTranslator;
import de.caltano.wurstscript.translation.lua.translation.StmtTranslation;

import java.util.List;
import java.util.function.Consumer;

class ImDeallocImpl implements ImDealloc {

    /**
     * Owning node in the tree; it is null while the node is detached, and replaceBy cannot be used
     * then.
     */
    private Element parent;
    /**
     * The trace and clazz are held by reference, not owned as children, so they are neither
     * reparented nor visited as elements.
     */
    private de.caltano.wurstscript.ast.Element trace;
    private ImClassType clazz;
    private ImExpr obj;
    
    /**
     * Rejects any null argument before assigning, so a constructed node always has all three
     * fields set; only obj gets this node as its parent.
     */
    ImDeallocImpl(de.caltano.wurstscript.ast.Element trace, ImClassType clazz, ImExpr obj) {
        if (trace == null) {
            throw new IllegalArgumentException("Element trace must not be null.");
        }
        if (clazz == null) {
            throw new IllegalArgumentException("Element clazz must not be null.");
        }
        if (obj == null) {
            throw new IllegalArgumentException("Element obj must not be null.");
        }
        this.trace = trace;
        this.clazz = clazz;
        this.obj = obj;
        obj.setParent(this);
    }

    @Override
    public Element getParent() {
        return this.parent;
    }

    /**
     * sets the parent of this element
     * 
     * The parent is set automatically on construction if elements are passed a parents.
     * Fails if this element already has a parent, unless the new parent is null.
     */
    @Override
    public void setParent(Element parent) {
        // Passing null always succeeds and detaches the node; a non-null parent is accepted only
        // while none is set, so moving a node requires clearing its parent first or copying it.
        if(parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree." +
				"Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    /**
     * Replace this element in the AST by the given element.
     *
     * This method only works if this element has a parent.
     */
    @Override
    public void replaceBy(Element other) {
        if (this.parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Finds this node among the parent's children by identity, not structural equality, and
        // swaps in the replacement through the parent's set; if no child is this node, the loop
        // ends and nothing changes.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    /**
     * sets the trace of this element
     * 
     * The trace must not be null.
     */
    public void setTrace(de.caltano.wurstscript.ast.Element trace) {
        if (trace == null) {
            throw new IllegalArgumentException();
        }
        this.trace = trace;
    }

    /**
     * gets the trace of this element
     */
    public de.caltano.wurstscript.ast.Element getTrace() {
        return this.trace;
    }
    public void setClazz(ImClassType clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException();
        }
        this.clazz = clazz;
    }
    public ImClassType getClazz() {
        return this.clazz;
    }
    public void setObj(ImExpr obj) {
        if (obj == null) {
            throw new IllegalArgumentException();
        }
        // Detaches the old child before attaching the new one, so the old expression can be reused
        // elsewhere; the field is reassigned last, after the new child has accepted this node as
        // its parent.
        this.obj.setParent(null);
        obj.setParent(this);
        this.obj = obj;
    }
    public ImExpr getObj() {
        return this.obj;
    }
    
    @Override
    public Element get(int i) {
        // obj is the only child, at index 0; trace and clazz are not reachable through get, and
        // any other index throws.
        switch (i) {
            case 0: return this.obj;
	    default: throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0: {
                Element oldElem = this.obj;
                // A replacement that is not an ImExpr fails the cast with a ClassCastException
                // before anything changes; the returned old child has been detached by setObj.
                setObj((ImExpr) newElem);
                return oldElem;
            }
            default: throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(this.obj);
    }

    @Override
    public int size() {
        return 1;
    }


    @Override
    public ImDealloc copy() {
        // Only the child expression is copied; the new node shares trace and clazz with this one
        // and starts without a parent.
        ImDealloc result = new ImDeallocImpl(trace, clazz, obj.copy());
        
		return result;
    }

    @Override
    public ImDealloc copyWithRefs() {
        // copyWithRefs does nothing beyond copy for this node.
        ImDealloc res = copy();
		
		return res;
    }
    
    public void clearAttributes() {
        // Clears the child's attributes first; this node keeps no local attributes, so
        // clearAttributesLocal is empty.
        obj.clearAttributes();
        clearAttributesLocal();
    }

    public void clearAttributesLocal() {
    }
    

    @Override
    public void accept(Visitor v) {
        v.visit(this);
    }

    /**
     * Each match overload answers with case_ImDealloc, so a matcher written against any interface
     * this node implements reaches the same case.
     */
    @Override
    public <T> T match(ImClassRelatedExprWithClass.Matcher<T> matcher) {
        return matcher.case_ImDealloc(this);
    }

    @Override
    public void match(ImClassRelatedExprWithClass.MatcherVoid matcher) {
        matcher.case_ImDealloc(this);
    }

    @Override
    public <T> T match(ElementWithTrace.Matcher<T> matcher) {
        return matcher.case_ImDealloc(this);
    }

    @Override
    public void match(ElementWithTrace.MatcherVoid matcher) {
        matcher.case_ImDealloc(this);
    }

    @Override
    public <T> T match(ImExprOpt.Matcher<T> matcher) {
        return matcher.case_ImDealloc(this);
    }

    @Override
    public void match(ImExprOpt.MatcherVoid matcher) {
        matcher.case_ImDealloc(this);
    }

    @Override
    public <T> T match(ImStmt.Matcher<T> matcher) {
        return matcher.case_ImDealloc(this);
    }

    @Override
    public void match(ImStmt.MatcherVoid matcher) {
        matcher.case_ImDealloc(this);
    }

    @Override
    public <T> T match(ImClassRelatedExpr.Matcher<T> matcher) {
        return matcher.case_ImDealloc(this);
    }

    @Override
    public void match(ImClassRelatedExpr.MatcherVoid matcher) {
        matcher.case_ImDealloc(this);
    }

    @Override
    public <T> T match(ImPrintable.Matcher<T> matcher) {
        return matcher.case_ImDealloc(this);
    }

    @Override
    public void match(ImPrintable.MatcherVoid matcher) {
        matcher.case_ImDealloc(this);
    }

    @Override
    public <T> T match(ImExpr.Matcher<T> matcher) {
        return matcher.case_ImDealloc(this);
    }

    @Override
    public void match(ImExpr.MatcherVoid matcher) {
        matcher.case_ImDealloc(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImDealloc(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImDealloc(this);
    }

    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof ImDealloc) {
            ImDealloc o = (ImDealloc) e;
            // clazz is compared by identity and the trace is ignored: two nodes with the same
            // class type object and structurally equal objects are equal even if they come from
            // different source positions, while two separately created but alike class type
            // objects give false.
            return this.clazz == o.getClazz()
                && this.obj.structuralEquals(o.getObj());
        }
        return false;
    }

    @Override
    public void print(Appendable sb, int indent) {
        // The methods from here to the end hand this node to the matching static helper, so the
        // logic for printing, flattening, translation and interpretation lives in those helpers.
        ImPrinter.print(this, sb, indent);
    }

    @Override
    public String toString() {
        return ImPrinter.asString(this);
    }

    @Override
    public Flatten.Result flatten(ImTranslator translator, ImFunction f) {
        return Flatten.flatten(this, translator, f);
    }

    @Override
    public PurityLevel attrPurity() {
        return PurityLevels.calculate(this);
    }

    @Override
    public void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator) {
        StatementTranslation.translate(this, stmts, f, translator);
    }

    @Override
    public JassExpr translate(ImToJassTranslator translator) {
        // The expression form returns a JassExpr, while the statement form above appends to the
        // given list.
        return ExprTranslation.translate(this, translator);
    }

    @Override
    public ImType attrTyp() {
        return ImAttrType.getType(this);
    }

    @Override
    public ImFunction getNearestFunc() {
        return ImAttributes.getNearestFunc(this);
    }

    @Override
    public void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr) {
        StmtTranslation.translate(this, res, tr);
    }

    @Override
    public LuaExpr translateToLua(LuaTranslator tr) {
        // The Lua expression translator is written with its full name because the Jass
        // ExprTranslation is imported under the same simple name.
        return de.caltano.wurstscript.translation.lua.translation.ExprTranslation.translate(this, tr);
    }

    @Override
    public void runStatement(ProgramState globalState, LocalState localState) {
        RunStatement.run(this, globalState, localState);
    }

    @Override
    public ILconst evaluate(ProgramState globalState, LocalState localState) {
        return EvaluateExpr.eval(this, globalState, localState);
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
