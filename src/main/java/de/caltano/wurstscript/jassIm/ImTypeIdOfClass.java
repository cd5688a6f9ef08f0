/*
 * Contract for an expression node that carries one class type, ImClassType, and can appear where
 * an expression or a statement is expected. It declares every stage such a node passes through.
 * Flatten prepares it inside an ImFunction. Purity and type queries read it. It is translated to
 * JASS or Lua, either as a statement appended to a list or as a returned expression. The
 * interpreter can run it as a statement or evaluate it to a constant. The copy methods return this
 * interface.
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

public interface ImTypeIdOfClass extends ImClassRelatedExprWithClass, Element {
    void setClazz(ImClassType clazz);

    ImClassType getClazz();

    Element getParent();

    ImTypeIdOfClass copy();

    ImTypeIdOfClass copyWithRefs();

    void clearAttributes();

    void clearAttributesLocal();

    void print(Appendable sb, int indent);

    String toString();

    Flatten.Result flatten(ImTranslator t, ImFunction f);

    PurityLevel attrPurity();

    /**
     * Statement form: output is appended to the caller's list of JASS statements for function f.
     */
    void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator tr);

    /**
     * Expression form: returns a single JASS expression instead of appending statements.
     */
    JassExpr translate(ImToJassTranslator tr);

    ImType attrTyp();

    ImFunction getNearestFunc();

    /**
     * Lua counterparts of the two JASS forms, with the same split between appending to a statement
     * list and returning an expression.
     */
    void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

    LuaExpr translateToLua(LuaTranslator tr);

    /**
     * Interpreter entry points: runStatement works on the given program and local state, while
     * evaluate also yields an ILconst.
     */
    void runStatement(ProgramState globalState, LocalState localState);

    ILconst evaluate(ProgramState globalState, LocalState localState);

    de.caltano.wurstscript.ast.Element attrTrace();

    ImProg attrProg();
}
