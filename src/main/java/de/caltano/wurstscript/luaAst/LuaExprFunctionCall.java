/*
 * Declares a Lua call node whose target is a LuaFunction node held as a reference, alongside an
 * argument list, plus the copy, attribute-clearing and printing operations.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprFunctionCall extends LuaCallExpr, Element {
    void setFunc(LuaFunction func);

    LuaFunction getFunc();

    @Override
    void setArguments(LuaExprlist arguments);

    @Override
    LuaExprlist getArguments();

    @Override
    Element getParent();

    @Override
    LuaExprFunctionCall copy();

    @Override
    LuaExprFunctionCall copyWithRefs();

    @Override
    void clearAttributes();

    @Override
    void clearAttributesLocal();

    @Override
    void print(StringBuilder sb, int indent);
}
