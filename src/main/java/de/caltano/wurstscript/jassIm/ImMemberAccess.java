/*
 * Declares the contract for a member access node in the intermediate tree: a receiver expression,
 * type arguments, the accessed variable and index expressions, plus a source trace. Because it
 * extends ImLExpr and ElementWithVar, the same node can be evaluated as a value or as an address,
 * flattened as an lvalue, or run as a statement.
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

public interface ImMemberAccess extends ImLExpr, ImMemberOrMethodAccess, ElementWithTrace, ElementWithVar, Element {


    public void setTrace(de.caltano.wurstscript.ast.Element trace);

    public de.caltano.wurstscript.ast.Element getTrace();

    public void setReceiver(ImExpr receiver);

    public ImExpr getReceiver();

    public void setTypeArguments(ImTypeArguments typeArguments);

    public ImTypeArguments getTypeArguments();

    public void setVar(ImVar var);

    /**
     * The variable is a reference, not a child; in ImMemberAccessImpl it is neither parented nor
     * copied.
     */
    public ImVar getVar();

    public void setIndexes(ImExprs indexes);

    public ImExprs getIndexes();

    public Element getParent();

    public ImMemberAccess copy();

    public ImMemberAccess copyWithRefs();

    public void clearAttributes();

    public void clearAttributesLocal();

    public void print(Appendable sb, int indent);

    public String toString();

    public Flatten.Result flatten(ImTranslator translator, ImFunction f);

    /**
     * Lvalue counterpart of flatten, returning a Flatten.ResultL instead of a Flatten.Result.
     */
    public Flatten.ResultL flattenL(ImTranslator translator, ImFunction f);

    public PurityLevel attrPurity();

    public void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);

    public JassExpr translate(ImToJassTranslator translator);

    public ImType attrTyp();

    public ImFunction getNearestFunc();

    public void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

    public LuaExpr translateToLua(LuaTranslator tr);

    public void runStatement(ProgramState globalState, LocalState localState);

    public ILconst evaluate(ProgramState globalState, LocalState localState);

    /**
     * Yields an ILaddress to write through, where evaluate yields the current value as an ILconst.
     */
    public ILaddress evaluateLvalue(ProgramState globalState, LocalState localState);

    public de.caltano.wurstscript.ast.Element attrTrace();

    public ImProg attrProg();

    /**
     * ImMemberAccessImpl answers this through LValues.
     */
    public boolean isUsedAsLValue();

}
