/*
 * Declares the loop exit statement node, which carries a source trace and a single condition
 * expression. Unlike the deallocation node it is only a statement, so it has the statement forms
 * of Jass and Lua translation and runStatement, but no expression translation, evaluate or
 * attrTyp. The condition is its only child, and the trace is a plain property.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.interpreter.LocalState;
import de.caltano.wurstscript.intermediatelang.interpreter.ProgramState;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.luaAst.LuaStatement;
import de.caltano.wurstscript.translation.imtojass.ImToJassTranslator;
import de.caltano.wurstscript.translation.imtranslation.Flatten;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevel;
import de.caltano.wurstscript.translation.lua.translation.LuaTranslator;

import java.util.List;

public interface ImExitwhen extends ElementWithTrace, ImStmt, Element {
    void setTrace(de.caltano.wurstscript.ast.Element trace);

    de.caltano.wurstscript.ast.Element getTrace();

    /**
     * setCondition rejects null and reparents: the old condition is detached and the new one
     * attached.
     */
    void setCondition(ImExpr condition);

    ImExpr getCondition();

    Element getParent();

    ImExitwhen copy();

    ImExitwhen copyWithRefs();

    void clearAttributes();

    void clearAttributesLocal();

    void print(Appendable sb, int indent);

    String toString();

    Flatten.Result flatten(ImTranslator translator, ImFunction f);

    PurityLevel attrPurity();

    void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);

    ImFunction getNearestFunc();

    void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

    void runStatement(ProgramState globalState, LocalState localState);

    de.caltano.wurstscript.ast.Element attrTrace();

    ImProg attrProg();


}
