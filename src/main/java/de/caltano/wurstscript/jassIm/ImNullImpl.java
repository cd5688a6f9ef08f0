/*
 * Implements the typed null constant: the node holds a parent link and a required type, has no
 * child elements, and passes almost all of its work to static helpers. Flattening goes to Flatten
 * and purity to PurityLevels. Jass output goes to StatementTranslation or ExprTranslation, and Lua
 * output to the Lua StmtTranslation and ExprTranslation. Value comparison goes to Equality, type
 * lookup to ImAttrType, and interpretation to RunStatement and EvaluateExpr. Matching dispatches
 * to case_ImNull for each matcher family, and printing goes through ImPrinter.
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
import java.util.function.Consumer;

class ImNullImpl implements ImNull {
    private Element parent;
    /**
     * The type of this null value. Both the constructor and setType reject null, and they are the
     * only places that assign it, so getType never returns null.
     */
    private ImType type;

    ImNullImpl(ImType type) {
        if (type == null) {
            throw new IllegalArgumentException(
                    "Element type must not be null.");
        }
        this.type = type;

    }

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // A non-null parent is accepted only while none is set; to move the constant, first detach
        // it with setParent(null).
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
        // Scans the parent's children by identity and replaces the first slot that holds this
        // node; if none does, the call returns without change or error.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }

    }

    @Override
    public void setType(ImType type) {
        if (type == null) {
            throw new IllegalArgumentException();
        }
        this.type = type;
    }

    @Override
    public ImType getType() {
        return this.type;
    }

    @Override
    public Element get(int i) {
        // No index is valid: the type is held as a field and not exposed as a child, so size is 0
        // and forEachElement visits nothing.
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
    public ImNull copy() {
        // The copy reuses the same ImType object rather than copying it, and it starts with no
        // parent.
        ImNullImpl result = new ImNullImpl(
            this.type
        );
        return result;
    }

    @Override
    public ImNull copyWithRefs() {
        // Same result as copy; the type reference is passed on as is.
        ImNull res = copy();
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
        return matcher.case_ImNull(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void match(ImExprOpt.MatcherVoid matcher) {
        matcher.case_ImNull(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T match(ImConst.Matcher<T> matcher) {
        return matcher.case_ImNull(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void match(ImConst.MatcherVoid matcher) {
        matcher.case_ImNull(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T match(ImStmt.Matcher<T> matcher) {
        return matcher.case_ImNull(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void match(ImStmt.MatcherVoid matcher) {
        matcher.case_ImNull(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T match(ImPrintable.Matcher<T> matcher) {
        return matcher.case_ImNull(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void match(ImPrintable.MatcherVoid matcher) {
        matcher.case_ImNull(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T match(ImExpr.Matcher<T> matcher) {
        return matcher.case_ImNull(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void match(ImExpr.MatcherVoid matcher) {
        matcher.case_ImNull(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImNull(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImNull(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof ImNull) {
            ImNull o = (ImNull) e;
            // Types are compared by identity, so two nulls whose types are distinct objects are
            // not structurally equal, even if those types look the same.
            return this.type == o.getType()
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
    public Flatten.Result flatten(ImTranslator translator, ImFunction f) {
        // Flatten receives the enclosing function f along with the translator.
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
        // The type is looked up through ImAttrType from this node rather than returned straight
        // from the stored type field.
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
        // Fully qualified because the Jass ExprTranslation is already imported under the same
        // simple name.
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
    public de.caltano.wurstscript.jassIm.ImProg attrProg() {
        return ImAttributes.getProg(this);
    }

}
