/*
 * Declares a table entry keyed by a plain name, held as a String, instead of by an expression,
 * with an expression as its value.
 */
package de.caltano.wurstscript.luaAst;

/**
 * LuaAst element
 *
 */
public interface LuaTableNamedField extends Element,LuaTableField {

    public void setFieldName(String fieldName);

    public  String getFieldName();

    @Override
            public void setVal(LuaExpr val);

    @Override
            public  LuaExpr getVal();

    public Element getParent();

    public LuaTableNamedField copy();

    public LuaTableNamedField copyWithRefs();

    @Override
    public void clearAttributes();

    public void clearAttributesLocal();

    @Override
    public void print(StringBuilder sb, int indent);

}
