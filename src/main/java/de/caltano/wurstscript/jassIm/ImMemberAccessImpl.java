/*
 * Implements the member access node with three children, in the fixed order receiver, type
 * arguments and indexes, plus two non-child references: the trace element and the accessed
 * variable. The constructor and the three child setters keep parent links consistent, while setVar
 * and setTrace only swap the reference. get, set, size and forEachElement expose the children in
 * that order, which replaceBy and generic walkers rely on. Copying deep-copies the children but
 * shares the variable and trace, and structural equality compares the variable by identity.
 * Typing, flattening, purity, Jass and Lua translation and interpretation are each passed to a
 * static helper.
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

class ImMemberAccessImpl implements ImMemberAccess {

    /**
     * Owning node; null while detached, written only through setParent.
     */
    private Element parent;
    private de.caltano.wurstscript.ast.Element trace;
    private ImExpr receiver;
    private ImTypeArguments typeArguments;
    /**
     * Shared rather than owned: it is never given this node as parent, has no slot in get, set or
     * forEachElement, and copy keeps the same instance.
     */
    private ImVar var;
    private ImExprs indexes;

    ImMemberAccessImpl(de.caltano.wurstscript.ast.Element trace, ImExpr receiver, ImTypeArguments typeArguments, ImVar var, ImExprs indexes) {
        // All five arguments are checked before any field is set or child linked, so a rejected
        // call leaves the given children's parents as they were.
        if (trace == null) throw new IllegalArgumentException("Element trace must not be null.");
        if (receiver == null) throw new IllegalArgumentException("Element receiver must not be null.");
        if (typeArguments == null)
            throw new IllegalArgumentException("Element typeArguments must not be null.");
        if (var == null) throw new IllegalArgumentException("Element var must not be null.");
        if (indexes == null) throw new IllegalArgumentException("Element indexes must not be null.");
        this.trace = trace;
        this.receiver = receiver;
        this.typeArguments = typeArguments;
        this.var = var;
        this.indexes = indexes;
        // Only the three children are claimed; each throws the setParent Error if it already
        // belongs to another tree.
        receiver.setParent(this);
        typeArguments.setParent(this);
        indexes.setParent(this);
    }

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // Rejects only a direct move between parents: a node with parent A may go to null and then
        // to B, but not straight from A to B.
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
        // Matches by identity, not structural equality, so an equal sibling is never replaced by
        // mistake; the parent's set does the relinking.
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
    public void setReceiver(ImExpr receiver) {
        if (receiver == null) throw new IllegalArgumentException();
        // Detach first, then attach: passing the current receiver back in works because its parent
        // is null again when setParent(this) runs.
        this.receiver.setParent(null);
        receiver.setParent(this);
        this.receiver = receiver;
    }

    @Override
    public ImExpr getReceiver() {
        return receiver;
    }

    @Override
    public void setTypeArguments(ImTypeArguments typeArguments) {
        if (typeArguments == null) throw new IllegalArgumentException();
        // Same order as setReceiver, so the old type arguments are released before the new ones
        // are claimed.
        this.typeArguments.setParent(null);
        typeArguments.setParent(this);
        this.typeArguments = typeArguments;
    }

    @Override
    public ImTypeArguments getTypeArguments() {
        return typeArguments;
    }

    @Override
    public void setVar(ImVar var) {
        // No parent link is touched, because var is a reference that copies of this node also
        // hold.
        if (var == null) throw new IllegalArgumentException();
        this.var = var;
    }

    @Override
    public ImVar getVar() {
        return var;
    }

    @Override
    public void setIndexes(ImExprs indexes) {
        if (indexes == null) throw new IllegalArgumentException();
        this.indexes.setParent(null);
        indexes.setParent(this);
        this.indexes = indexes;
    }

    @Override
    public ImExprs getIndexes() {
        return indexes;
    }

    @Override
    public Element get(int i) {
        // Child index map: 0 receiver, 1 typeArguments, 2 indexes; var and trace have no index.
        switch (i) {
            case 0:
                return receiver;
            case 1:
                return typeArguments;
            case 2:
                return indexes;
        }
        throw new IllegalArgumentException("Index out of range: " + i);
    }

    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0: {
                Element oldElem = receiver;
                // Each case casts to the slot's type first, so a wrong element type throws
                // ClassCastException before anything changes; the returned element has already
                // been detached by the setter.
                setReceiver((ImExpr) newElem);
                return oldElem;
            }
            case 1: {
                Element oldElem = typeArguments;
                setTypeArguments((ImTypeArguments) newElem);
                return oldElem;
            }
            case 2: {
                Element oldElem = indexes;
                setIndexes((ImExprs) newElem);
                return oldElem;
            }
        }
        throw new IllegalArgumentException("Index out of range: " + i);
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        // Visits children in the same order as get.
        action.accept(receiver);
        action.accept(typeArguments);
        action.accept(indexes);
    }

    @Override
    public int size() {
        // Must equal the number of cases in get and set, since replaceBy iterates from 0 to size()
        // - 1.
        return 3;
    }

    @Override
    public ImMemberAccess copy() {
        ImMemberAccess result =
                new ImMemberAccessImpl(trace, receiver.copy(), typeArguments.copy(), var, indexes.copy());
        return result;
    }

    @Override
    public ImMemberAccess copyWithRefs() {
        // The only cross-reference, var, is already kept by copy, so this adds nothing.
        ImMemberAccess res = copy();
        return res;
    }

    @Override
    public void clearAttributes() {
        // Subtrees are cleared before this node's own attributes, which hold nothing here.
        receiver.clearAttributes();
        typeArguments.clearAttributes();
        indexes.clearAttributes();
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
     * Each match overload dispatches to case_ImMemberAccess, whichever of this node's interface
     * types the matcher was written for, ImStmt included.
     */
    @Override
    public <T> T match(ImLExpr.Matcher<T> matcher) {
        return matcher.case_ImMemberAccess(this);
    }

    @Override
    public void match(ImLExpr.MatcherVoid matcher) {
        matcher.case_ImMemberAccess(this);
    }

    @Override
    public <T> T match(ImMemberOrMethodAccess.Matcher<T> matcher) {
        return matcher.case_ImMemberAccess(this);
    }

    @Override
    public void match(ImMemberOrMethodAccess.MatcherVoid matcher) {
        matcher.case_ImMemberAccess(this);
    }

    @Override
    public <T> T match(ElementWithTrace.Matcher<T> matcher) {
        return matcher.case_ImMemberAccess(this);
    }

    @Override
    public void match(ElementWithTrace.MatcherVoid matcher) {
        matcher.case_ImMemberAccess(this);
    }

    @Override
    public <T> T match(ElementWithVar.Matcher<T> matcher) {
        return matcher.case_ImMemberAccess(this);
    }

    @Override
    public void match(ElementWithVar.MatcherVoid matcher) {
        matcher.case_ImMemberAccess(this);
    }

    @Override
    public <T> T match(ImExprOpt.Matcher<T> matcher) {
        return matcher.case_ImMemberAccess(this);
    }

    @Override
    public void match(ImExprOpt.MatcherVoid matcher) {
        matcher.case_ImMemberAccess(this);
    }

    @Override
    public <T> T match(ImStmt.Matcher<T> matcher) {
        return matcher.case_ImMemberAccess(this);
    }

    @Override
    public void match(ImStmt.MatcherVoid matcher) {
        matcher.case_ImMemberAccess(this);
    }

    @Override
    public <T> T match(ImClassRelatedExpr.Matcher<T> matcher) {
        return matcher.case_ImMemberAccess(this);
    }

    @Override
    public void match(ImClassRelatedExpr.MatcherVoid matcher) {
        matcher.case_ImMemberAccess(this);
    }

    @Override
    public <T> T match(ImPrintable.Matcher<T> matcher) {
        return matcher.case_ImMemberAccess(this);
    }

    @Override
    public void match(ImPrintable.MatcherVoid matcher) {
        matcher.case_ImMemberAccess(this);
    }

    @Override
    public <T> T match(ImExpr.Matcher<T> matcher) {
        return matcher.case_ImMemberAccess(this);
    }

    @Override
    public void match(ImExpr.MatcherVoid matcher) {
        matcher.case_ImMemberAccess(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImMemberAccess(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImMemberAccess(this);
    }

    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof ImMemberAccess) {
            ImMemberAccess o = (ImMemberAccess) e;
            // Children are compared structurally, var by reference and trace not at all: two
            // distinct ImVar objects never match here, while the same access traced to two source
            // positions is equal.
            return receiver.structuralEquals(o.getReceiver())
                    && typeArguments.structuralEquals(o.getTypeArguments())
                    && var == o.getVar()
                    && indexes.structuralEquals(o.getIndexes())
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

    /**
     * Where flatten treats the access as a value, flattenL treats it as an assignment target.
     */
    @Override
    public Flatten.ResultL flattenL(ImTranslator translator, ImFunction f) {
        return Flatten.flattenL(this, translator, f);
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

    /**
     * The fully qualified name selects the Lua ExprTranslation, not the Jass one imported above.
     */
    @Override
    public LuaExpr translateToLua(LuaTranslator tr) {
        return de.caltano.wurstscript.translation.lua.translation.ExprTranslation.translate(this, tr);
    }

    @Override
    public void runStatement(ProgramState globalState, LocalState localState) {
        RunStatement.run(this, globalState, localState);
    }

    /**
     * Both evaluation paths are resolved by EvaluateExpr; this one returns the value,
     * evaluateLvalue the address.
     */
    @Override
    public ILconst evaluate(ProgramState globalState, LocalState localState) {
        return EvaluateExpr.eval(this, globalState, localState);
    }

    @Override
    public ILaddress evaluateLvalue(ProgramState globalState, LocalState localState) {
        return EvaluateExpr.evaluateLvalue(this, globalState, localState);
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
    public boolean isUsedAsLValue() {
        return LValues.isUsedAsLValue(this);
    }

}
