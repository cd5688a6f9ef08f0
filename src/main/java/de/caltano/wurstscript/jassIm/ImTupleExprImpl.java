/*
 * Implements the tuple-expression node, which has exactly one child: its ImExprs list at index 0.
 * The constructor and setExprs keep the parent links consistent, so the current list points back
 * to this node and a replaced list is detached. Generic tree code reaches the child through size,
 * get, set and forEachElement, and replaceBy uses those methods on the parent to swap this node
 * out. Analyses, translations and interpretation, including the lvalue variants, are forwarded to
 * static helpers with this node as the argument.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILaddress;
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
import de.caltano.wurstscript.translation.imtranslation.LValues;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevel;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevels;
import de.caltano.wurstscript.translation.lua.translation.LuaTranslator;
import de.caltano.wurstscript.translation.lua.translation.StmtTranslation;

import java.util.List;
import java.util.function.Consumer;

/**
 * A tuple expression
 * 
 * t.getExprs()
 */
@SuppressWarnings("all")
class ImTupleExprImpl implements ImTupleExpr {
    /**
     * Owning node, or null while detached; it changes only through setParent.
     */
    private Element parent;
    /**
     * The sole child; it is non-null from construction on, and its parent link points at this
     * node.
     */
    private ImExprs exprs;

    ImTupleExprImpl(ImExprs exprs) {
        if(exprs == null) {
            throw new IllegalArgumentException("Element exprs must not be null.");
        }
        this.exprs = exprs;
        // Links the child list back to this node, so walking up from the list reaches the tuple.
        exprs.setParent(this);
    }

    public Element getParent() {
        return parent;
    }

    public void setParent(Element parent) {
        // The same single-parent rule as every node: attach only while detached, and pass null to
        // detach.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
                + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    public void replaceBy(Element other) {
        if (this.parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Locates this node in the parent by identity and hands that index to the parent's set; if
        // it is not found, nothing changes.
        for (int i = 0; i < this.parent.size(); i++) {
            if (this.parent.get(i) == this) {
                this.parent.set(i, other);
                return;
            }
        }
    }

    public void setExprs(ImExprs exprs) {
        if (exprs == null) {
            throw new IllegalArgumentException();
        }
        // The old list is detached first so it can be attached elsewhere later, and the new list
        // is linked to this node before the field is switched.
        this.exprs.setParent(null);
        exprs.setParent(this);
        this.exprs = exprs;
    }

    public ImExprs getExprs() {
        return exprs;
    }

    /**
     * Index 0 is the child list and any other index throws, matching size() of 1.
     */
    public Element get(int i) {
        switch (i) {
            case 0:
                return exprs;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    public Element set(int i, Element newElem) {
        switch (i) {
            case 0: {
                Element oldElem = this.exprs;
                // The cast means a non-ImExprs element fails with ClassCastException before
                // anything changes. setExprs then updates the parent links, and the previous list
                // is returned detached.
                this.setExprs((ImExprs) newElem);
                return oldElem;
            }
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * Visits the single child, so the action runs exactly once.
     */
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(exprs);
    }

    public int size() {
        return 1;
    }

    public ImTupleExpr copy() {
        // Copies the child list and wraps it in a new parentless tuple, whose constructor links
        // the copied list to it.
        ImTupleExpr result = new ImTupleExprImpl(
            exprs.copy());
        return result;
    }

    public ImTupleExpr copyWithRefs() {
        // Identical to copy; nothing extra is done for references at this level.
        ImTupleExpr res = copy();
        return res;
    }

    public void clearAttributes() {
        // Clears the child subtree first, then this node's own attributes, of which it keeps none.
        this.exprs.clearAttributes();
        this.clearAttributesLocal();
    }

    public void clearAttributesLocal() {
    }

    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    /**
     * Every match overload, for each interface this class implements, routes to case_ImTupleExpr.
     */
    public <T> T match(ImExprOpt.Matcher<T> matcher) {
        return matcher.case_ImTupleExpr(this);
    }

    public void match(ImExprOpt.MatcherVoid matcher) {
        matcher.case_ImTupleExpr(this);
    }

    public <T> T match(ImLExpr.Matcher<T> matcher) {
        return matcher.case_ImTupleExpr(this);
    }

    public void match(ImLExpr.MatcherVoid matcher) {
        matcher.case_ImTupleExpr(this);
    }

    public <T> T match(ImStmt.Matcher<T> matcher) {
        return matcher.case_ImTupleExpr(this);
    }

    public void match(ImStmt.MatcherVoid matcher) {
        matcher.case_ImTupleExpr(this);
    }

    public <T> T match(ImPrintable.Matcher<T> matcher) {
        return matcher.case_ImTupleExpr(this);
    }

    public void match(ImPrintable.MatcherVoid matcher) {
        matcher.case_ImTupleExpr(this);
    }

    public <T> T match(ImExpr.Matcher<T> matcher) {
        return matcher.case_ImTupleExpr(this);
    }

    public void match(ImExpr.MatcherVoid matcher) {
        matcher.case_ImTupleExpr(this);
    }

    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImTupleExpr(this);
    }

    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImTupleExpr(this);
    }

    public boolean structuralEquals(Element e) {
        // Two tuples are equal when their child lists are structurally equal, regardless of
        // parents; any non-tuple element compares unequal.
        if (e instanceof ImTupleExpr) {
            ImTupleExpr o = (ImTupleExpr) e;
            return exprs.structuralEquals(o.getExprs());
        } else {
            return false;
        }
    }

    public void print(Appendable sb, int indent) {
        ImPrinter.print(this, sb, indent);
    }

    @Override
    public String toString() {
        return ImPrinter.asString(this);
    }

    public Flatten.Result flatten(ImTranslator translator, ImFunction f) {
        return Flatten.flatten(this, translator, f);
    }

    /**
     * flattenL, evaluateLvalue and isUsedAsLValue are the assignable-expression counterparts of
     * flatten and evaluate, each handled by its own helper.
     */
    public Flatten.ResultL flattenL(ImTranslator translator, ImFunction f) {
        return Flatten.flattenL(this, translator, f);
    }

    public PurityLevel attrPurity() {
        return PurityLevels.calculate(this);
    }

    public void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator) {
        StatementTranslation.translate(this, stmts, f, translator);
    }

    public JassExpr translate(ImToJassTranslator translator) {
        return ExprTranslation.translate(this, translator);
    }

    public ImType attrTyp() {
        return ImAttrType.getType(this);
    }

    public ImFunction getNearestFunc() {
        return ImAttributes.getNearestFunc(this);
    }

    public void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr) {
        StmtTranslation.translate(this, res, tr);
    }

    public LuaExpr translateToLua(LuaTranslator tr) {
        return de.caltano.wurstscript.translation.lua.translation.ExprTranslation.translate(this, tr);
    }

    public void runStatement(ProgramState globalState, LocalState localState) {
        RunStatement.run(this, globalState, localState);
    }

    public ILconst evaluate(ProgramState globalState, LocalState localState) {
        return EvaluateExpr.eval(this, globalState, localState);
    }

    public ILaddress evaluateLvalue(ProgramState globalState, LocalState localState) {
        return EvaluateExpr.evaluateLvalue(this, globalState, localState);
    }

    public de.caltano.wurstscript.ast.Element attrTrace() {
        return ImAttributes.getTrace(this);
    }

    public ImProg attrProg() {
        return ImAttributes.getProg(this);
    }

    public boolean isUsedAsLValue() {
        return LValues.isUsedAsLValue(this);
    }
}
