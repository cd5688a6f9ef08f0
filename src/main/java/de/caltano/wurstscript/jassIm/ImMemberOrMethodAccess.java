/*
 * Defines the shared contract for intermediate-language expressions that work on a receiver
 * expression, namely member accesses and method calls, with a two-case matcher for telling them
 * apart. Each node carries a source trace, a receiver and type arguments, and can be copied,
 * printed, flattened, rated for purity, typed, translated to Jass or Lua, and run by the
 * interpreter. In the method-call implementation each of these operations is handed to a static
 * helper class, so this interface fixes only the entry points.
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

public interface ImMemberOrMethodAccess extends ImClassRelatedExpr, Element {

    /**
     * Two-case dispatch: an implementation calls the case for its own kind and returns that
     * result, as the method-call node does with case_ImMethodCall.
     */
    interface Matcher<T> {
        T case_ImMemberAccess(ImMemberAccess p);

        T case_ImMethodCall(ImMethodCall p);

    }


    interface MatcherVoid {
        void case_ImMemberAccess(ImMemberAccess p);

        void case_ImMethodCall(ImMethodCall p);

    }

    void setTrace(de.caltano.wurstscript.ast.Element _trace);

    de.caltano.wurstscript.ast.Element getTrace();

    void setReceiver(ImExpr _receiver);

    ImExpr getReceiver();

    void setTypeArguments(ImTypeArguments _typeArguments);

    ImTypeArguments getTypeArguments();

    Element getParent();


     <T> T match(Matcher<T> matcher);

     void match(MatcherVoid matcher);

    ImMemberOrMethodAccess copy();

    ImMemberOrMethodAccess copyWithRefs();


    void print(Appendable sb, int indent);

    @Override
    String toString();


    Flatten.Result flatten(ImTranslator translator, ImFunction f);

     PurityLevel attrPurity();

    /**
     * Statement form appends its output to stmts within function f; the overload below instead
     * returns a single Jass expression for use inside a larger one.
     */
    void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);

    JassExpr translate(ImToJassTranslator translator);


    ImType attrTyp();

     ImFunction getNearestFunc();


    /**
     * Lua counterparts of the two Jass translate forms: one appends statements to res, the other
     * returns an expression.
     */
    void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

    LuaExpr translateToLua(LuaTranslator tr);


    /**
     * Interpreter entry points: runStatement runs the node for its effects only, while evaluate
     * also yields the resulting constant.
     */
    void runStatement(ProgramState globalState, LocalState localState);

    ILconst evaluate(ProgramState globalState, LocalState localState);


    de.caltano.wurstscript.ast.Element attrTrace();

    ImProg attrProg();

}
