/*
 * Declares a variable definition node with a name, inherited from LuaDefinition, and an optional
 * initial value of type LuaExprOpt; variable access expressions refer to it through getVar.
 */
package de.caltano.wurstscript.luaAst;

/**
 * LuaAst element
 *
 */
public interface LuaVariable extends LuaDefinition,Element {

    @Override
            public void setName(String name);

    @Override
            public  String getName();

    public void setInitialValue(LuaExprOpt initialValue);

    public  LuaExprOpt getInitialValue();

    public Element getParent();

    public LuaVariable copy();

    public LuaVariable copyWithRefs();

    @Override
    public void clearAttributes();

    public void clearAttributesLocal();

    @Override
    public void print(StringBuilder sb, int indent);

}
