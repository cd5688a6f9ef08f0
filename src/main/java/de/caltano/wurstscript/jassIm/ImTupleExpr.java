/*
 * Declares the tree node for a tuple expression that wraps one ImExprs child list. Because it
 * extends ImLExpr, it may stand where an assignable expression is expected. That is why it
 * declares flattenL, evaluateLvalue and isUsedAsLValue beside the ordinary expression operations.
 * The other members restate inherited operations, with copy and copyWithRefs narrowed to return
 * ImTupleExpr.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILaddress;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.interpreter.LocalState;
import de.caltano.wurstscript.intermediatelang.interpreter.ProgramState;
import de.caltano.wurstscript.jassAst.JassExpr;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.luaAst.LuaExpr;
import de.caltano.wurstscript.luaAst.LuaStatement;
import de.caltano.wurstscript.translation.imtojass.ImToJassTranslator;
import de.caltano.wurstscript.translation.imtranslation.Flatten;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevel;
import de.caltano.wurstscript.translation.lua.translation.LuaTranslator;

import java.util.List;

/**
 * A tuple expression
 *
 * t.getExprs()
 */
public interface ImTupleExpr extends ImLExpr, Element {
    /**
     * Replaces the child list; the implementation rejects null and moves the parent link from the
     * old list to the new one.
     */
    public void setExprs(ImExprs exprs);

    public ImExprs getExprs();

    @Override
    public Element getParent();

    /**
     * The narrowed return type lets callers copy a tuple without casting.
     */
    @Override
    public ImTupleExpr copy();

    @Override
    public ImTupleExpr copyWithRefs();

    @Override
    public void clearAttributes();

    @Override
    public void clearAttributesLocal();

    @Override
    public void print(Appendable sb, int indent);

    @Override
    public String toString();

    @Override
    public Flatten.Result flatten(ImTranslator translator, ImFunction f);

    @Override
    public Flatten.ResultL flattenL(ImTranslator translator, ImFunction f);

    @Override
    public PurityLevel attrPurity();

    @Override
    public void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);

    @Override
    public JassExpr translate(ImToJassTranslator translator);

    @Override
    public ImType attrTyp();

    @Override
    public ImFunction getNearestFunc();

    @Override
    public void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

    @Override
    public LuaExpr translateToLua(LuaTranslator tr);

    @Override
    public void runStatement(ProgramState globalState, LocalState localState);

    @Override
    public ILconst evaluate(ProgramState globalState, LocalState localState);

    /**
     * Evaluates the tuple to an ILaddress, a location for the interpreter, where evaluate yields
     * an ILconst value.
     */
    @Override
    public ILaddress evaluateLvalue(ProgramState globalState, LocalState localState);

    @Override
    public de.caltano.wurstscript.ast.Element attrTrace();

    @Override
    public ImProg attrProg();

    /**
     * Tells whether this tuple sits in an assigned position; the implementation delegates the
     * decision to LValues.
     */
    @Override
    public boolean isUsedAsLValue();
}
