/*
 * Declares the while-loop statement, a node holding a condition expression and a LuaStatements
 * body, plus the copying, attribute clearing and printing shared by tree nodes.
 */
package de.caltano.wurstscript.luaAst;

/**
 * LuaAst element
 *
 */
public interface LuaWhile extends LuaStatement, Element {

    public void setCond(LuaExpr cond);

    public  LuaExpr getCond();

    public void setBody(LuaStatements body);

    public  LuaStatements getBody();

    public Element getParent();

    public LuaWhile copy();

    public LuaWhile copyWithRefs();

    @Override
    public void clearAttributes();

    public void clearAttributesLocal();

    @Override
    public void print(StringBuilder sb, int indent);

}
