/*
 * Declares a tuple-selection node made of an inner expression (tupleExpr) and an int index
 * (tupleIndex). Like ImTupleExpr it extends ImLExpr, so beside the usual expression operations it
 * declares lvalue variants: flattenL, evaluateLvalue returning an ILaddress, and isUsedAsLValue.
 * copy and copyWithRefs are narrowed to return ImTupleSelection, so callers need no cast.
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
 * a tuple selection
 * 
 * t.getTupleExpr()
 * t.getTupleIndex()
 */
public interface ImTupleSelection extends ImLExpr, Element {
    /**
     * Accepts any ImExpr as the expression selected from, not only an ImTupleExpr.
     */
    public void setTupleExpr(ImExpr tupleExpr);

    public ImExpr getTupleExpr();

    /**
     * The index is a plain int, and this interface states no bounds for it.
     */
    public void setTupleIndex(int tupleIndex);

    public int getTupleIndex();

    @Override
    public Element getParent();

    @Override
    public ImTupleSelection copy();

    @Override
    public ImTupleSelection copyWithRefs();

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
     * Yields an ILaddress, a location for the interpreter, where evaluate yields an ILconst value.
     */
    @Override
    public ILaddress evaluateLvalue(ProgramState globalState, LocalState localState);

    @Override
    public de.caltano.wurstscript.ast.Element attrTrace();

    @Override
    public ImProg attrProg();

    /**
     * Tells whether this selection occurs in an assigned position rather than being only read.
     */
    @Override
    public boolean isUsedAsLValue();
}
