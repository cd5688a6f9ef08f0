/*
 * Declares a Lua call node that names its target by a plain string rather than a node reference,
 * alongside an argument list, plus copy, attribute-clearing and printing operations.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprFunctionCallByName extends LuaCallExpr, Element {
    void setFuncName(String funcName);

    String getFuncName();

    @Override
    void setArguments(LuaExprlist arguments);

    @Override
    LuaExprlist getArguments();

    @Override
    Element getParent();

    @Override
    LuaExprFunctionCallByName copy();

    @Override
    LuaExprFunctionCallByName copyWithRefs();

    @Override
    void clearAttributes();

    @Override
    void clearAttributesLocal();

    @Override
    void print(StringBuilder sb, int indent);
}
