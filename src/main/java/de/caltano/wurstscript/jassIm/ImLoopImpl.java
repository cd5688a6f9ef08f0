/*
 * Models a loop statement in the intermediate tree as a node with one child, its statement body,
 * plus a source trace element that is not a child. The constructor and setBody keep parent links
 * consistent, and setParent refuses to move a node that is still attached elsewhere. The generic
 * get/set/size/forEachElement view exposes the body at index 0, so replaceBy and tree walkers can
 * work without knowing the concrete type. Printing, flattening, purity, Jass and Lua translation
 * and interpretation are each passed to a static helper along with this node.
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

class ImLoopImpl implements ImLoop {

    private Element parent;
    /**
     * Required non-null by the constructor and setTrace, but not a child: copy shares it and
     * structuralEquals ignores it.
     */
    private de.caltano.wurstscript.ast.Element trace;
    private ImStmts body;

    ImLoopImpl(de.caltano.wurstscript.ast.Element trace, ImStmts body) {
        // Both arguments are checked before anything is assigned or linked, so a null argument
        // leaves the given body untouched.
        if (trace == null) throw new IllegalArgumentException("Element trace must not be null.");
        if (body == null) throw new IllegalArgumentException("Element body must not be null.");
        this.trace = trace;
        this.body = body;
        // Claims the body; if it already has a parent, setParent throws its Error, so one body
        // cannot serve two loops.
        body.setParent(this);
    }

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // Only attaching an already attached node is rejected: null to X, X to null and null to
        // null pass, while X to Y throws. Moving a node therefore needs setParent(null) first.
        if (parent != null && this.parent != null) {
            throw new Error(
                    "Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree." +
                            "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. "
            );
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Finds this node's slot by identity and writes other into it through the parent's own
        // set. If no slot matches, the method returns without a change.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    public void setTrace(de.caltano.wurstscript.ast.Element trace) {
        if (trace == null) throw new IllegalArgumentException();
        this.trace = trace;
    }

    @Override
    public de.caltano.wurstscript.ast.Element getTrace() {
        return trace;
    }

    @Override
    public void setBody(ImStmts body) {
        if (body == null) throw new IllegalArgumentException();
        // The old body is detached before the new one is attached, so setBody(getBody()) succeeds
        // because the parent is null again when setParent(this) runs.
        this.body.setParent(null);
        body.setParent(this);
        this.body = body;
    }

    @Override
    public ImStmts getBody() {
        return body;
    }

    @Override
    public Element get(int i) {
        // Index 0 is the only child slot; any other index, negative included, throws.
        switch (i) {
            case 0:
                return body;
        }
        throw new IllegalArgumentException("Index out of range: " + i);
    }

    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0: {
                Element oldElem = body;
                // The cast throws ClassCastException when newElem is not an ImStmts; the returned
                // old body has already been detached by setBody.
                setBody((ImStmts) newElem);
                return oldElem;
            }
        }
        throw new IllegalArgumentException("Index out of range: " + i);
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(body);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public ImLoop copy() {
        // Deep-copies the body, which takes the new node as parent, and shares the trace; the copy
        // itself starts with no parent.
        ImLoop result = new ImLoopImpl(trace, body.copy());
        return result;
    }

    @Override
    public ImLoop copyWithRefs() {
        // With no variable or other cross-reference fields, copyWithRefs is the same as copy.
        ImLoop res = copy();
        return res;
    }

    @Override
    public void clearAttributes() {
        body.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    /**
     * Every match overload routes to case_ImLoop, so a matcher written for any interface this node
     * implements reaches the same case.
     */
    @Override
    public <T> T match(ImStmt.Matcher<T> matcher) {
        return matcher.case_ImLoop(this);
    }

    @Override
    public void match(ImStmt.MatcherVoid matcher) {
        matcher.case_ImLoop(this);
    }

    @Override
    public <T> T match(ElementWithTrace.Matcher<T> matcher) {
        return matcher.case_ImLoop(this);
    }

    @Override
    public void match(ElementWithTrace.MatcherVoid matcher) {
        matcher.case_ImLoop(this);
    }

    @Override
    public <T> T match(ImPrintable.Matcher<T> matcher) {
        return matcher.case_ImLoop(this);
    }

    @Override
    public void match(ImPrintable.MatcherVoid matcher) {
        matcher.case_ImLoop(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImLoop(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImLoop(this);
    }

    @Override
    public boolean structuralEquals(Element e) {
        // Only the body is compared, so two loops from different source elements with equal bodies
        // count as equal.
        if (e instanceof ImLoop) {
            ImLoop o = (ImLoop) e;
            return body.structuralEquals(o.getBody())
            ;
        }
        return false;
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
