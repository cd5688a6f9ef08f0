/*
 * Declares the node that releases an object of a given class, built from a source trace, the class
 * type and the expression that yields the object. It is both a class-related expression and a
 * statement, so it has the expression forms of translation and evaluation, which return a
 * JassExpr, LuaExpr or ILconst, and the statement forms, which append to a list or run for effect.
 * The trace and class type are plain properties, and obj is the node's only child in the tree.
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

public interface ImDealloc extends ImClassRelatedExprWithClass, ElementWithTrace, Element {
    void setTrace(de.caltano.wurstscript.ast.Element trace);

    de.caltano.wurstscript.ast.Element getTrace();

    void setClazz(ImClassType clazz);

    ImClassType getClazz();

    void setObj(ImExpr obj);

    ImExpr getObj();

    Element getParent();

    ImDealloc copy();

    ImDealloc copyWithRefs();

    /**
     * clearAttributes also clears the child expression, while clearAttributesLocal touches only
     * this node.
     */
    void clearAttributes();

    void clearAttributesLocal();

    void print(Appendable sb, int indent);

    String toString();

    Flatten.Result flatten(ImTranslator translator, ImFunction f);

    PurityLevel attrPurity();

    void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);

    JassExpr translate(ImToJassTranslator translator);

    ImType attrTyp();

    ImFunction getNearestFunc();

    void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

    LuaExpr translateToLua(LuaTranslator tr);

    void runStatement(ProgramState globalState, LocalState localState);

    ILconst evaluate(ProgramState globalState, LocalState localState);

    de.caltano.wurstscript.ast.Element attrTrace();

    ImProg attrProg();


}
