/*
 * Declares a call statement node: a function name, an argument list held as its only child, two
 * cached lookups that each return a JassFunction, and printing as a statement.
 */
package de.caltano.wurstscript.jassAst;

public interface JassStmtCall extends JassFuncRef, Element, JassStatement {
    void setFuncName(String funcName);
    String getFuncName();
    void setArguments(JassExprlist arguments);
    JassExprlist getArguments();
    Element getParent();
    JassStmtCall copy();
    JassStmtCall copyWithRefs();
    void clearAttributes();
    void clearAttributesLocal();
    int getLine();
    JassProg getProg();
    de.caltano.wurstscript.jassAst.JassFunction attrFunctionCall();
    de.caltano.wurstscript.jassAst.JassFunction attrFuncDef();
    void print(StringBuilder sb, int indent, boolean withSpace);
}
