/*
 * Common type of the three kinds of table constructor entries, named, expression-keyed and single,
 * which all carry a value expression. Code that must treat the kinds differently passes a Matcher
 * or MatcherVoid to match, which calls the case for the entry's kind.
 */
package de.caltano.wurstscript.luaAst;

/**
 * LuaAst element
 *
 */
public interface LuaTableField extends Element {

    public void setVal(LuaExpr val);

    public  LuaExpr getVal();

    public Element getParent();

    public  <T> T match(LuaTableField.Matcher<T> matcher);

    public void match(LuaTableField.MatcherVoid matcher);

    public LuaTableField copy();

    public LuaTableField copyWithRefs();

    @Override
    public void print(StringBuilder sb, int indent);

    public interface Matcher<T>  {
        public T case_LuaTableNamedField(LuaTableNamedField expr);
        public T case_LuaTableExprField(LuaTableExprField expr);
        public T case_LuaTableSingleField(LuaTableSingleField expr);
    }
    public interface MatcherVoid  {
        public void case_LuaTableNamedField(LuaTableNamedField expr);
        public void case_LuaTableExprField(LuaTableExprField expr);
        public void case_LuaTableSingleField(LuaTableSingleField expr);
    }
}
