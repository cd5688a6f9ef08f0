/*
 * Leaf expression node that holds one required ImClassType, which is not a child: it has no parent
 * link, size is 0, and get and set reject every index. Every operation other than parent handling,
 * copying and equality is passed straight to a static helper. Flattening, purity, typing, JASS and
 * Lua translation, and interpreter runs each go to their own helper class, called with this node.
 * The node implements several interfaces, each with its own Matcher pair, and every one of those
 * matchers is sent to case_ImTypeIdOfClass. Copies and structural comparison use the class-type
 * object itself, not a copy of it.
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

/**
* This expression gives the typeid of a class.
*
* This is an implementation of the interface
* {@link de.caltano.wurstscript.jassIm.ImTypeIdOfClass}.
*
*/
class ImTypeIdOfClassImpl implements ImTypeIdOfClass {
    // parent reference
    private Element parent;

    // fields
    private ImClassType clazz;

    // constructor
    ImTypeIdOfClassImpl(ImClassType clazz) {
        super();
        // The class type is mandatory, so null throws IllegalArgumentException at construction.
        if (clazz == null) {
            throw new IllegalArgumentException("Element clazz must not be null.");
        }
        // Stored without any parent link, because the class type is not part of this node's
        // children.
        this.clazz = clazz;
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
        // An attached node cannot be moved straight to another parent; doing so throws an Error.
        // Detach it with null first, or use copy.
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
        // Finds this node in the parent by identity and puts other in its slot. If no slot
        // matches, nothing happens.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    public void setClazz(ImClassType clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException();
        }
        // Plain swap. As in the constructor, no parent link is touched.
        this.clazz = clazz;
    }

    @Override
    public ImClassType getClazz() {
        return this.clazz;
    }

    @Override
    public Element get(int index) {
        // The node has no children, so every index throws. For example, get(0) fails with "Index
        // out of range: 0".
        switch (index) {
            default:
                throw new IllegalArgumentException("Index out of range: "
                        + index);
        }
    }

    @Override
    public Element set(int index, Element newElem) {
        // Same as get: there is no child slot to replace, so every index throws.
        switch (index) {
            default:
                throw new IllegalArgumentException("Index out of range: "
                        + index);
        }
    }

    /**
     * There are no children, so the action is never called.
     */
    @Override
    public void forEachElement(Consumer<? super Element> action) {
    }

    @Override
    public int size() {
        // Zero keeps index-based loops, such as the one in replaceBy, from ever calling get on
        // this node.
        return 0;
    }

    /**
     * @see Element#copy()
     */
    @Override
    public ImTypeIdOfClass copy() {
        // The new node shares the same class-type object and starts with no parent.
        ImTypeIdOfClass result = new ImTypeIdOfClassImpl(this.clazz);
        return result;
    }

    /**
     * @see Element#copyWithRefs()
     */
    @Override
    public ImTypeIdOfClass copyWithRefs() {
        // There are no references to rewire, so this is the same as copy().
        ImTypeIdOfClass res = copy();
        return res;
    }

    /**
     * @see Element#clearAttributes()
     */
    @Override
    public void clearAttributes() {
        // No children to walk, and the local step is empty.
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
     * @see ImClassRelatedExprWithClass#match(ImClassRelatedExprWithClass.Matcher)
     */
    @Override
    public <T> T match(ImClassRelatedExprWithClass.Matcher<T> matcher) {
        // Each interface in the hierarchy has its own Matcher and MatcherVoid, and every overload
        // below sends the node to case_ImTypeIdOfClass. The caller therefore reaches the same case
        // whichever matcher type it holds.
        return matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see ImClassRelatedExprWithClass#match(ImClassRelatedExprWithClass.MatcherVoid)
     */
    @Override
    public void match(ImClassRelatedExprWithClass.MatcherVoid matcher) {
        matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see ImExprOpt#match(ImExprOpt.Matcher)
     */
    @Override
    public <T> T match(ImExprOpt.Matcher<T> matcher) {
        return matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see ImExprOpt#match(ImExprOpt.MatcherVoid)
     */
    @Override
    public void match(ImExprOpt.MatcherVoid matcher) {
        matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see ImStmt#match(ImStmt.Matcher)
     */
    @Override
    public <T> T match(ImStmt.Matcher<T> matcher) {
        return matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see ImStmt#match(ImStmt.MatcherVoid)
     */
    @Override
    public void match(ImStmt.MatcherVoid matcher) {
        matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see ImClassRelatedExpr#match(ImClassRelatedExpr.Matcher)
     */
    @Override
    public <T> T match(ImClassRelatedExpr.Matcher<T> matcher) {
        return matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see ImClassRelatedExpr#match(ImClassRelatedExpr.MatcherVoid)
     */
    @Override
    public void match(ImClassRelatedExpr.MatcherVoid matcher) {
        matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see ImPrintable#match(ImPrintable.Matcher)
     */
    @Override
    public <T> T match(ImPrintable.Matcher<T> matcher) {
        return matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see ImPrintable#match(ImPrintable.MatcherVoid)
     */
    @Override
    public void match(ImPrintable.MatcherVoid matcher) {
        matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see ImExpr#match(ImExpr.Matcher)
     */
    @Override
    public <T> T match(ImExpr.Matcher<T> matcher) {
        return matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see ImExpr#match(ImExpr.MatcherVoid)
     */
    @Override
    public void match(ImExpr.MatcherVoid matcher) {
        matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see Element#match(Matcher)
     */
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see Element#match(MatcherVoid)
     */
    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ImTypeIdOfClass(this);
    }

    /**
     * @see Element#structuralEquals(Element)
     */
    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof ImTypeIdOfClass) {
            ImTypeIdOfClass o = (ImTypeIdOfClass) e;
            // Equal only when the other node's class type is the same object. Two separately built
            // ImClassType values that look the same compare as not equal.
            return this.clazz == o.getClazz();
        } else {
            return false;
        }
    }

    /**
     * Use ImPrinter to show this element.
     */
    @Override
    public void print(Appendable sb, int indent) {
        ImPrinter.print(this, sb, indent);
    }

    @Override
    public String toString() {
        return ImPrinter.asString(this);
    }

    @Override
    public Flatten.Result flatten(ImTranslator t, ImFunction f) {
        // Flattening is done by Flatten for the enclosing function f, using translator t.
        return Flatten.flatten(this, t, f);
    }

    @Override
    public PurityLevel attrPurity() {
        // Purity is computed each time by PurityLevels; this node stores no cached value.
        return PurityLevels.calculate(this);
    }

    @Override
    public void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator tr) {
        // Used when the node stands as a statement; StatementTranslation appends its output to
        // stmts.
        StatementTranslation.translate(this, stmts, f, tr);
    }

    @Override
    public JassExpr translate(ImToJassTranslator tr) {
        // Used when the node is a value; the JASS expression comes from ExprTranslation in the
        // imtojass package.
        return ExprTranslation.translate(this, tr);
    }

    @Override
    public ImType attrTyp() {
        // The type is not stored on the node but computed by ImAttrType.
        return ImAttrType.getType(this);
    }

    @Override
    public de.caltano.wurstscript.jassIm.ImFunction getNearestFunc() {
        return ImAttributes.getNearestFunc(this);
    }

    @Override
    public void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr) {
        // Lua statement form; StmtTranslation appends to res.
        StmtTranslation.translate(this, res, tr);
    }

    @Override
    public LuaExpr translateToLua(LuaTranslator tr) {
        // Fully qualified because a different ExprTranslation, the JASS one, is already imported.
        return de.caltano.wurstscript.translation.lua.translation.ExprTranslation.translate(this, tr);
    }

    @Override
    public void runStatement(ProgramState globalState, LocalState localState) {
        // Interpreter statement form, handled by RunStatement with the global and local state.
        RunStatement.run(this, globalState, localState);
    }

    @Override
    public ILconst evaluate(ProgramState globalState, LocalState localState) {
        // Interpreter expression form: EvaluateExpr produces the ILconst.
        return EvaluateExpr.eval(this, globalState, localState);
    }

    @Override
    public de.caltano.wurstscript.ast.Element attrTrace() {
        // The trace is looked up through ImAttributes rather than stored on this node.
        return ImAttributes.getTrace(this);
    }

    @Override
    public de.caltano.wurstscript.jassIm.ImProg attrProg() {
        return ImAttributes.getProg(this);
    }

}
