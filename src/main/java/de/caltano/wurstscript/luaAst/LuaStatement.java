/*
 * Defines the statement node type of the Lua syntax tree and its two dispatch interfaces. Besides
 * loops, branches, returns and assignments, the Matcher cases also cover expressions, functions,
 * methods, variables and table constructors, so any of these can appear where a statement is
 * expected. A caller implements Matcher to compute a value, or MatcherVoid to act for side
 * effects, and passes it to match, which invokes the one case for the node's concrete type.
 */
package de.caltano.wurstscript.luaAst;

/**
 * LuaAst element
 *
 */
public interface LuaStatement extends Element {

    public Element getParent();


    /**
     * Calls the case for the node's concrete type and returns that case's result, in the way
     * LuaTableExprFieldImpl calls case_LuaTableExprField in its own match methods.
     */
    public  <T> T match(LuaStatement.Matcher<T> matcher);

    public void match(LuaStatement.MatcherVoid matcher);

    /**
     * copy duplicates the subtree, while copyWithRefs also redirects references that point into
     * the copied subtree onto the matching nodes of the new one, as LuaTableExprFieldImpl shows.
     */
    public LuaStatement copy();

    public LuaStatement copyWithRefs();

    @Override
    public void print(StringBuilder sb, int indent);

    /**
     * Has one case for each of the 26 node types that can stand as a statement; adding such a node
     * type means adding a case here and in MatcherVoid, which every implementer must then provide.
     */
    public interface Matcher<T>  {
        public T case_LuaExprRealVal(LuaExprRealVal expr);
        public T case_LuaWhile(LuaWhile expr);
        public T case_LuaReturn(LuaReturn expr);
        public T case_LuaExprFieldAccess(LuaExprFieldAccess expr);
        public T case_LuaAssignment(LuaAssignment expr);
        public T case_LuaExprVarAccess(LuaExprVarAccess expr);
        public T case_LuaExprFunctionAbstraction(LuaExprFunctionAbstraction expr);
        public T case_LuaExprBinary(LuaExprBinary expr);
        public T case_LuaFunction(LuaFunction expr);
        public T case_LuaExprFunctionCallByName(LuaExprFunctionCallByName expr);
        public T case_LuaMethod(LuaMethod expr);
        public T case_LuaExprMethodCall(LuaExprMethodCall expr);
        public T case_LuaVariable(LuaVariable expr);
        public T case_LuaExprIntVal(LuaExprIntVal expr);
        public T case_LuaExprArrayAccess(LuaExprArrayAccess expr);
        public T case_LuaLiteral(LuaLiteral expr);
        public T case_LuaBreak(LuaBreak expr);
        public T case_LuaExprFunctionCallE(LuaExprFunctionCallE expr);
        public T case_LuaTableConstructor(LuaTableConstructor expr);
        public T case_LuaExprFunctionCall(LuaExprFunctionCall expr);
        public T case_LuaExprFuncRef(LuaExprFuncRef expr);
        public T case_LuaExprStringVal(LuaExprStringVal expr);
        public T case_LuaExprNull(LuaExprNull expr);
        public T case_LuaExprBoolVal(LuaExprBoolVal expr);
        public T case_LuaIf(LuaIf expr);
        public T case_LuaExprUnary(LuaExprUnary expr);
    }
    public interface MatcherVoid  {
        public void case_LuaExprRealVal(LuaExprRealVal expr);
        public void case_LuaWhile(LuaWhile expr);
        public void case_LuaReturn(LuaReturn expr);
        public void case_LuaExprFieldAccess(LuaExprFieldAccess expr);
        public void case_LuaAssignment(LuaAssignment expr);
        public void case_LuaExprVarAccess(LuaExprVarAccess expr);
        public void case_LuaExprFunctionAbstraction(LuaExprFunctionAbstraction expr);
        public void case_LuaExprBinary(LuaExprBinary expr);
        public void case_LuaFunction(LuaFunction expr);
        public void case_LuaExprFunctionCallByName(LuaExprFunctionCallByName expr);
        public void case_LuaMethod(LuaMethod expr);
        public void case_LuaExprMethodCall(LuaExprMethodCall expr);
        public void case_LuaVariable(LuaVariable expr);
        public void case_LuaExprIntVal(LuaExprIntVal expr);
        public void case_LuaExprArrayAccess(LuaExprArrayAccess expr);
        public void case_LuaLiteral(LuaLiteral expr);
        public void case_LuaBreak(LuaBreak expr);
        public void case_LuaExprFunctionCallE(LuaExprFunctionCallE expr);
        public void case_LuaTableConstructor(LuaTableConstructor expr);
        public void case_LuaExprFunctionCall(LuaExprFunctionCall expr);
        public void case_LuaExprFuncRef(LuaExprFuncRef expr);
        public void case_LuaExprStringVal(LuaExprStringVal expr);
        public void case_LuaExprNull(LuaExprNull expr);
        public void case_LuaExprBoolVal(LuaExprBoolVal expr);
        public void case_LuaIf(LuaIf expr);
        public void case_LuaExprUnary(LuaExprUnary expr);
    }
}
