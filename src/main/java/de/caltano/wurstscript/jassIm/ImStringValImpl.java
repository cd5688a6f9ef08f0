/*
 * Represents a string literal as a leaf node of the intermediate-language tree. It holds one
 * non-null string, has no children, and records the single parent it is attached to. Tree edits go
 * through setParent and replaceBy, which keep a node under at most one parent at a time. Analysis,
 * translation and interpretation are each forwarded to a static helper, with this node as the
 * argument. The match overloads let matchers written for each interface it implements reach their
 * string-literal case.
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
import de.caltano.wurstscript.translation.imtojass.Equality;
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
import java.util.Objects;
import java.util.function.Consumer;

/**
 * A String literal expression
 *
 * t.getValS()
 */
@SuppressWarnings("all")
class ImStringValImpl implements ImStringVal {
    /**
     * Owning node, or null while detached; it changes only through setParent, which refuses to
     * overwrite a non-null parent.
     */
    private Element parent;
    
    /**
     * The string value
     */
    private String valS;
    
    /**
     * Rejects null up front, and setValS applies the same check, so valS is never null once the
     * node exists.
     */
    ImStringValImpl(String valS) {
        if (valS == null) {
            throw new IllegalArgumentException("Element valS must not be null.");
        }
        this.valS = valS;
    }
    
    @Override
    public Element getParent() {
        return parent;
    }
    
    @Override
    public void setParent(Element parent) {
        // A node may gain a parent only while it has none. Setting a non-null parent throws even
        // when it is the same parent again, so moving a node means first setting its parent to
        // null, or copying it. Passing null always succeeds and detaches the node.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }
    
    @Override
    public void replaceBy(Element other) {
        // A detached node has no parent slot to overwrite, so replacing it fails at once.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Finds this node's slot by identity (==), not structural equality, so an equal-valued
        // sibling literal is not replaced by mistake. If this node is not among the parent's
        // children, the loop ends and nothing changes.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }
    
    @Override
    public void setValS(String valS) {
        if (valS == null) {
            throw new IllegalArgumentException();
        }
        this.valS = valS;
    }
    
    @Override
    public String getValS() {
        return valS;
    }
    
    @Override
    public Element get(int i) {
        // A literal has no children, so every index, 0 included, throws, in line with size()
        // returning 0.
        switch (i) {
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }
    
    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }
    
    /**
     * There are no children to visit, so the action is never called.
     */
    @Override
    public void forEachElement(Consumer<? super Element> action) {
    }
    
    @Override
    public int size() {
        return 0;
    }
    
    @Override
    public ImStringVal copy() {
        // The copy holds the same string but has no parent, so it can be attached to another tree;
        // Java strings are immutable, so both nodes can share the value.
        ImStringVal result = new ImStringValImpl(valS);
        return result;
    }
    
    @Override
    public ImStringVal copyWithRefs() {
        // A literal holds no references to other nodes, so copying with references gives the same
        // result as a plain copy.
        ImStringVal res = copy();
        return res;
    }
    
    @Override
    public void clearAttributes() {
        // With no children, clearing the subtree reduces to clearing this node, and that local
        // step has nothing to clear.
        this.clearAttributesLocal();
    }
    
    @Override
    public void clearAttributesLocal() {
    }
    
    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }
    
    /**
     * Every match overload routes to case_ImStringVal, so a matcher written against any of the
     * interfaces this class implements reaches the same string-literal case.
     */
    @Override
    public <T> T match(ImExprOpt.Matcher<T> matcher) {
        return matcher.case_ImStringVal(this);
    }
    
    @Override
    public void match(ImExprOpt.MatcherVoid matcher) {
        matcher.case_ImStringVal(this);
    }
    
    @Override
    public <T> T match(ImConst.Matcher<T> matcher) {
        return matcher.case_ImStringVal(this);
    }
    
    @Override
    public void match(ImConst.MatcherVoid matcher) {
        matcher.case_ImStringVal(this);
    }
    
    @Override
    public <T> T match(ImStmt.Matcher<T> matcher) {
        return matcher.case_ImStringVal(this);
    }
    
    @Override
    public void match(ImStmt.MatcherVoid matcher) {
        matcher.case_ImStringVal(this);
    }
    
    @Override
    public <T> T match(ImPrintable.Matcher<T> matcher) {
        return matcher.case_ImStringVal(this);
    }
    
    @Override
    public void match(ImPrintable.MatcherVoid matcher) {
        matcher.case_ImStringVal(this);
    }
    
    @Override
    public <T> T match(ImExpr.Matcher<T> matcher) {
        return matcher.case_ImStringVal(this);
    }
    
    @Override
    public void match(ImExpr.MatcherVoid matcher) {
        matcher.case_ImStringVal(this);
    }
    
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImStringVal(this);
    }
    
    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImStringVal(this);
    }
    
    @Override
    public boolean structuralEquals(Element e) {
        // Compares by string value against any ImStringVal implementation and ignores parents. For
        // example, two separate literals holding "abc" are equal, while a literal and a non-string
        // node never are.
        if (e instanceof ImStringVal) {
            ImStringVal o = (ImStringVal) e;
            return Objects.equals(valS, o.getValS());
        } else {
            return false;
        }
    }
    
    @Override
    public void print(Appendable sb, int indent) {
        // Printing and toString both go through ImPrinter, so the text form is defined in one
        // place.
        ImPrinter.print(this, sb, indent);
    }
    
    @Override
    public String toString() {
        return ImPrinter.asString(this);
    }
    
    /**
     * Flattening, purity, both translations and interpretation below each pass this node to a
     * static helper, so their results are decided entirely by those helpers.
     */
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
        return ExprTranslation.translate(this, translator);
    }
    
    @Override
    public boolean equalValue(ImConst other) {
        return Equality.equalValue(this, other);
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
