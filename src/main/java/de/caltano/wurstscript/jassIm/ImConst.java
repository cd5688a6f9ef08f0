/*
 * Declares the shared contract of the intermediate-language constant nodes: expressions that can
 * also be printed, flattened, typed, translated to Jass or Lua and run by the interpreter. Code
 * that must tell the constant kinds apart calls match with a Matcher, which returns a value, or
 * with a MatcherVoid, which acts only by side effects. Each case method receives the node already
 * narrowed to its concrete type. copy and copyWithRefs narrow their return type to ImConst, so a
 * copied constant can be used wherever the original was.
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

public interface ImConst extends ImExpr, Element {
    Element getParent();

    <T> T match(Matcher<T> matcher);

    void match(MatcherVoid matcher);

    ImConst copy();

    ImConst copyWithRefs();

    void print(Appendable sb, int indent);

    String toString();

    Flatten.Result flatten(ImTranslator translator, ImFunction f);

    PurityLevel attrPurity();

    void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);

    JassExpr translate(ImToJassTranslator translator);

    boolean equalValue(ImConst other);

    ImType attrTyp();

    ImFunction getNearestFunc();

    void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

    LuaExpr translateToLua(LuaTranslator tr);

    void runStatement(ProgramState globalState, LocalState localState);

    ILconst evaluate(ProgramState globalState, LocalState localState);

    de.caltano.wurstscript.ast.Element attrTrace();

    ImProg attrProg();


    /**
     * A Matcher implementation must supply one case for each of the six constant node kinds listed
     * here, and adding a kind means adding a method that every implementation must then provide.
     */
    public static interface Matcher<T> {

        public T case_ImBoolVal(ImBoolVal boolVal);

        public T case_ImRealVal(ImRealVal realVal);

        public T case_ImNull(ImNull imNull);

        public T case_ImFuncRef(ImFuncRef funcRef);

        public T case_ImStringVal(ImStringVal stringVal);

        public T case_ImIntVal(ImIntVal intVal);

    }

    public static interface MatcherVoid {

        public void case_ImBoolVal(ImBoolVal boolVal);

        public void case_ImRealVal(ImRealVal realVal);

        public void case_ImNull(ImNull imNull);

        public void case_ImFuncRef(ImFuncRef funcRef);

        public void case_ImStringVal(ImStringVal stringVal);

        public void case_ImIntVal(ImIntVal intVal);

    }

}
