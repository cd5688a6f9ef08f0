/*
 * Declares a table entry whose key is an arbitrary expression rather than a name, so the node
 * holds two expressions, the key and the value.
 */
package de.caltano.wurstscript.luaAst;

/**
 * LuaAst element
 *
 */
public interface LuaTableExprField extends Element,LuaTableField {

    public void setFieldKey(LuaExpr fieldKey);

    public  LuaExpr getFieldKey();

    @Override
            public void setVal(LuaExpr val);

    @Override
            public  LuaExpr getVal();

    public Element getParent();

    public LuaTableExprField copy();

    public LuaTableExprField copyWithRefs();

    @Override
    public void clearAttributes();

    public void clearAttributesLocal();

    @Override
    public void print(StringBuilder sb, int indent);

}
