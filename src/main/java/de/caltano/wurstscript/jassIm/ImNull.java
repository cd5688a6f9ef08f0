/*
 * Declares the null constant of the intermediate language, which carries the type its null value
 * has. Besides the common element operations, it requires the constant to take part in the later
 * stages: flattening, purity, translation to Jass and to Lua, value comparison with other
 * constants, type lookup, and running or evaluating in the interpreter.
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

public interface ImNull extends ImConst, Element {
    public void setType(de.caltano.wurstscript.jassIm.ImType type);

    public de.caltano.wurstscript.jassIm.ImType getType();

    @Override
    de.caltano.wurstscript.jassIm.Element getParent();
    @Override
    public de.caltano.wurstscript.jassIm.ImNull copy();
    @Override
    public de.caltano.wurstscript.jassIm.ImNull copyWithRefs();

    @Override
    public void clearAttributes();

    @Override
    public void clearAttributesLocal();

    @Override
    public void print(Appendable sb, int indent);

    @Override
    public String toString();

    @Override
    public Flatten.Result flatten(ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);

    @Override
    public PurityLevel attrPurity();

    /**
     * Statement form: the output is appended to stmts in the context of the Jass function f, while
     * the overload below returns a single Jass expression instead.
     */
    @Override
    public void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);

    @Override
    public JassExpr translate(ImToJassTranslator translator);

    /**
     * Compares constant values with another ImConst, which is separate from structuralEquals on
     * the tree.
     */
    @Override
    public boolean equalValue(ImConst other);

    @Override
    public de.caltano.wurstscript.jassIm.ImType attrTyp();

    @Override
    public de.caltano.wurstscript.jassIm.ImFunction getNearestFunc();

    /**
     * Statement form for Lua, appending to res; translateToLua below returns one Lua expression.
     */
    @Override
    public void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

    @Override
    public LuaExpr translateToLua(LuaTranslator tr);

    /**
     * Interpreter entry points: runStatement executes the node for its effect on the given states,
     * while evaluate yields its value as an ILconst.
     */
    @Override
    public void runStatement(ProgramState globalState, LocalState localState);

    @Override
    public ILconst evaluate(ProgramState globalState, LocalState localState);

    @Override
    public de.caltano.wurstscript.ast.Element attrTrace();

    @Override
    public de.caltano.wurstscript.jassIm.ImProg attrProg();

}
