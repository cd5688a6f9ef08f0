/*
 * Declares the Lua table constructor expression, a node holding one LuaTableFields child with its
 * entries, plus the copying, attribute clearing and printing shared by tree nodes.
 */
package de.caltano.wurstscript.luaAst;

/**
 * LuaAst element
 *
 */
public interface LuaTableConstructor extends LuaExpr, Element {

    public void setTableFields(LuaTableFields tableFields);

    public  LuaTableFields getTableFields();

    public Element getParent();

    public LuaTableConstructor copy();

    public LuaTableConstructor copyWithRefs();

    @Override
    public void clearAttributes();

    public void clearAttributesLocal();

    @Override
    public void print(StringBuilder sb, int indent);

}
