/*
 * Declares the operations of a Lua anonymous-function node: read and replace its parameter list
 * and statement body, copy it, clear cached attributes and print it into a StringBuilder.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprFunctionAbstraction extends LuaExpr, Element {
    void setParams(LuaParams params);

    LuaParams getParams();

    void setBody(LuaStatements body);

    LuaStatements getBody();

    @Override
    Element getParent();

    @Override
    LuaExprFunctionAbstraction copy();

    @Override
    LuaExprFunctionAbstraction copyWithRefs();

    @Override
    void clearAttributes();

    @Override
    void clearAttributesLocal();

    @Override
    void print(StringBuilder sb, int indent);
}
