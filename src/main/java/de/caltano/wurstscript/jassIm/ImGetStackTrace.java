/*
 * Declares the operations the ImGetStackTrace expression node must support. These include copying,
 * clearing attributes, printing, flattening, purity and type queries, translation to Jass and Lua,
 * and interpretation through runStatement and evaluate.
 */
package de.caltano.wurstscript.jassIm;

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

public interface ImGetStackTrace extends ImExpr, Element {

    @Override
    Element getParent();

    /**
     * Narrowed return types let callers copy this node without a cast.
     */
    @Override
    ImGetStackTrace copy();

    @Override
    ImGetStackTrace copyWithRefs();

    @Override
    void clearAttributes();

    @Override
    void clearAttributesLocal();

    @Override
    void print(Appendable sb, int indent);

    @Override
    String toString();

    /**
     * Flattening receives the enclosing function along with the translator.
     */
    @Override
    Flatten.Result flatten(ImTranslator translator, ImFunction f);

    @Override
    PurityLevel attrPurity();

    /**
     * The first form appends statements to the given list; the second returns a single Jass
     * expression.
     */
    @Override
    void translate(List<JassStatement> stmts, JassFunction jassFunc, ImToJassTranslator translator);

    @Override
    JassExpr translate(ImToJassTranslator translator);

    @Override
    ImType attrTyp();

    @Override
    ImFunction getNearestFunc();

    /**
     * Lua translation has the same two forms: statements added to a list, or a single expression.
     */
    @Override
    void translateStmtToLua(List<LuaStatement> list, LuaTranslator translator);

    @Override
    LuaExpr translateToLua(LuaTranslator translator);

    /**
     * Interpretation likewise runs the node as a statement or evaluates it to a value.
     */
    @Override
    void runStatement(ProgramState globalState, LocalState localState);

    @Override
    ILconst evaluate(ProgramState globalState, LocalState localState);

    @Override
    de.caltano.wurstscript.ast.Element attrTrace();

    @Override
    ImProg attrProg();

}
