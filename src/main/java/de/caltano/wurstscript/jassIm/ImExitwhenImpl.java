/*
 * Implements the loop exit node as a tree element with a source trace and one child, the condition
 * expression. The constructor and setCondition attach the condition through its setParent, and the
 * setParent here allows a parent to be set only while none is, so each subtree has a single owner.
 * The condition is exposed as child 0 through get, set, size and forEachElement, which replaceBy
 * and generic tree walks use. Printing, flattening, purity, Jass and Lua translation and
 * interpretation are passed to static helpers along with this node.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.interpreter.LocalState;
import de.caltano.wurstscript.intermediatelang.interpreter.ProgramState;
import de.caltano.wurstscript.intermediatelang.interpreter.RunStatement;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.luaAst.LuaStatement;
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

class ImExitwhenImpl implements ImExitwhen {

    /**
     * Null until the node is attached; replaceBy throws while it is null.
     */
    private Element parent;
    private de.caltano.wurstscript.ast.Element trace;
    private ImExpr condition;
    
    /**
     * Both arguments must be non-null; the trace is kept by reference, while the condition becomes
     * a child of this node.
     */
    ImExitwhenImpl(de.caltano.wurstscript.ast.Element trace, ImExpr condition) {
        if (trace == null) {
            throw new IllegalArgumentException("Element trace must not be null.");
        }
        if (condition == null) {
            throw new IllegalArgumentException("Element condition must not be null.");
        }
        this.trace = trace;
        this.condition = condition;
        condition.setParent(this);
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
        // Setting null always succeeds and is how a node is detached; otherwise the current parent
        // must be null, so a node already in a tree must be detached or copied before reuse.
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
        // Scans the parent's children for this exact object and replaces it through the parent's
        // set; if the parent does not list this node, nothing happens.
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
    public void setCondition(ImExpr condition) {
        if (condition == null) {
            throw new IllegalArgumentException();
        }
        // The old condition is detached before the new one is attached, and the field is assigned
        // last, after the new condition has accepted this node as its parent.
        this.condition.setParent(null);
        condition.setParent(this);
        this.condition = condition;
    }
    public ImExpr getCondition() {
        return this.condition;
    }
    
    @Override
    public Element get(int i) {
        switch (i) {
            // The condition is the only child, so index 0 is the only valid index and every other
            // index throws.
            case 0: return this.condition;
	    default: throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0: {
                Element oldElem = this.condition;
                // The cast fails with a ClassCastException for a replacement that is not an
                // ImExpr; the returned old condition is left detached.
                setCondition((ImExpr) newElem);
                return oldElem;
            }
            default: throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(this.condition);
    }

    @Override
    public int size() {
        return 1;
    }


    @Override
    public ImExitwhen copy() {
        // The copy shares the trace, gets its own copy of the condition, and has no parent until
        // it is inserted somewhere.
        ImExitwhen result = new ImExitwhenImpl(trace, condition.copy());
        
		return result;
    }

    @Override
    public ImExitwhen copyWithRefs() {
        ImExitwhen res = copy();
		
		return res;
    }
    
    public void clearAttributes() {
        // Clears the child's attributes first; the node itself keeps none, so the local step does
        // nothing.
        condition.clearAttributes();
        clearAttributesLocal();
    }

    public void clearAttributesLocal() {
    }
    

    @Override
    public void accept(Visitor v) {
        v.visit(this);
    }

    /**
     * Every match overload forwards to case_ImExitwhen, whichever of the node's interfaces the
     * matcher belongs to.
     */
    @Override
    public <T> T match(ImStmt.Matcher<T> matcher) {
        return matcher.case_ImExitwhen(this);
    }

    @Override
    public void match(ImStmt.MatcherVoid matcher) {
        matcher.case_ImExitwhen(this);
    }

    @Override
    public <T> T match(ElementWithTrace.Matcher<T> matcher) {
        return matcher.case_ImExitwhen(this);
    }

    @Override
    public void match(ElementWithTrace.MatcherVoid matcher) {
        matcher.case_ImExitwhen(this);
    }

    @Override
    public <T> T match(ImPrintable.Matcher<T> matcher) {
        return matcher.case_ImExitwhen(this);
    }

    @Override
    public void match(ImPrintable.MatcherVoid matcher) {
        matcher.case_ImExitwhen(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImExitwhen(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImExitwhen(this);
    }

    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof ImExitwhen) {
            ImExitwhen o = (ImExitwhen) e;
            // Only the condition decides equality and the trace is ignored, so the same exit
            // condition from two source locations compares equal, while any element that is not an
            // ImExitwhen gives false.
            return this.condition.structuralEquals(o.getCondition());
        }
        return false;
    }

    @Override
    public void print(Appendable sb, int indent) {
        // This and the following methods hold no logic of their own and pass the node to the
        // matching helper for printing, flattening, purity, translation or interpretation.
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
    public ImFunction getNearestFunc() {
        return ImAttributes.getNearestFunc(this);
    }

    @Override
    public void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr) {
        StmtTranslation.translate(this, res, tr);
    }

    @Override
    public void runStatement(ProgramState globalState, LocalState localState) {
        RunStatement.run(this, globalState, localState);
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
