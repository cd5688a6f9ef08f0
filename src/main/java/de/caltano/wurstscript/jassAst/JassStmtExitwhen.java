/*
 * Declares an exitwhen statement node built around one condition expression, with copying, cached
 * line and program lookups, attribute resets and printing.
 */
package de.caltano.wurstscript.jassAst;

public interface JassStmtExitwhen extends Element, JassStatement {
    void setCond(JassExpr cond);
    JassExpr getCond();
    Element getParent();
    JassStmtExitwhen copy();
    JassStmtExitwhen copyWithRefs();
    void clearAttributes();
    void clearAttributesLocal();
    int getLine();
    JassProg getProg();
    void print(StringBuilder sb, int indent, boolean withSpace);
}
