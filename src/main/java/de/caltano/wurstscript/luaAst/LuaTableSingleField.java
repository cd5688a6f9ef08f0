/*
 * Declares a table entry with only a value expression and no key of its own, the third kind
 * alongside named and expression-keyed entries.
 */
package de.caltano.wurstscript.luaAst;

/**
 * LuaAst element
 *
 */
public interface LuaTableSingleField extends Element,LuaTableField {

    @Override
            public void setVal(LuaExpr val);

    @Override
            public  LuaExpr getVal();

    public Element getParent();

    public LuaTableSingleField copy();

    public LuaTableSingleField copyWithRefs();

    @Override
    public void clearAttributes();

    public void clearAttributesLocal();

    @Override
    public void print(StringBuilder sb, int indent);

}
