/*
 * Declares a Lua call node whose callee is an arbitrary expression rather than a named or
 * referenced function, plus argument access, copying, attribute clearing and printing.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprFunctionCallE extends LuaCallExpr, Element {
    void setFuncExpr(LuaExpr funcExpr);

    LuaExpr getFuncExpr();

    @Override
    void setArguments(LuaExprlist arguments);

    @Override
    LuaExprlist getArguments();

    @Override
    Element getParent();

    @Override
    LuaExprFunctionCallE copy();

    @Override
    LuaExprFunctionCallE copyWithRefs();

    @Override
    void clearAttributes();

    @Override
    void clearAttributesLocal();

    @Override
    void print(StringBuilder sb, int indent);
}
