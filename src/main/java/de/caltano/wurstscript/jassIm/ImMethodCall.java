/*
 * Declares the intermediate-language method call: a referenced method, type arguments, a receiver
 * expression, argument expressions and a tuplesEliminated flag, plus a trace to the source AST
 * node. It joins the member-or-method-access family and repeats the inherited operations with the
 * narrower ImMethodCall return type for copy and copyWithRefs. In the implementation the type
 * arguments, receiver and arguments are owned child nodes, while the method is only a reference
 * shared between copies and compared by identity. Translation, typing, purity and interpretation
 * are all declared here so callers can use them directly on a call.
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

public interface ImMethodCall extends ElementWithTrace, ImMemberOrMethodAccess, Element {

    void setTrace(de.caltano.wurstscript.ast.Element _trace);

    de.caltano.wurstscript.ast.Element getTrace();

    /**
     * The method is a reference rather than a child: in the implementation it is not reparented,
     * not reachable through get or forEachElement, and not copied.
     */
    void setMethod(ImMethod _method);

    ImMethod getMethod();

    void setTypeArguments(ImTypeArguments _typeArguments);

    ImTypeArguments getTypeArguments();

    void setReceiver(ImExpr _receiver);

    ImExpr getReceiver();

    void setArguments(ImExprs _arguments);

    ImExprs getArguments();

    /**
     * Plain flag with no validation; it is carried over by copy and compared by structuralEquals.
     */
    void setTuplesEliminated(boolean _tuplesEliminated);

    boolean getTuplesEliminated();

    Element getParent();

    ImMethodCall copy();

    /**
     * In the implementation this returns the same result as copy.
     */
    ImMethodCall copyWithRefs();

    void clearAttributes();

    void clearAttributesLocal();

    void print(Appendable sb, int indent);

    @Override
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
