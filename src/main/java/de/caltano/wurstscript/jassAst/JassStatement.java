/*
 * Declares what every JASS statement node offers: copying, cached line and program lookups,
 * printing into a StringBuilder, and two matcher interfaces that dispatch on the kind of
 * statement.
 */
package de.caltano.wurstscript.jassAst;

public interface JassStatement extends Element {
    Element getParent();
    <T> T match(JassStatement.Matcher<T> matcher);
    void match(JassStatement.MatcherVoid matcher);
    /**
     * Has one case for each of the eight statement kinds; JassStmtCallImpl, for instance, calls
     * case_JassStmtCall.
     */
    interface Matcher<T> {
        T case_JassStmtIf(JassStmtIf stmt);
        T case_JassStmtReturn(JassStmtReturn stmt);
        T case_JassStmtLoop(JassStmtLoop stmt);
        T case_JassStmtExitwhen(JassStmtExitwhen stmt);
        T case_JassStmtSetArray(JassStmtSetArray stmt);
        T case_JassStmtCall(JassStmtCall stmt);
        T case_JassStmtSet(JassStmtSet stmt);
        T case_JassStmtReturnVoid(JassStmtReturnVoid stmt);
    }
    interface MatcherVoid {
        void case_JassStmtIf(JassStmtIf stmt);
        void case_JassStmtReturn(JassStmtReturn stmt);
        void case_JassStmtLoop(JassStmtLoop stmt);
        void case_JassStmtExitwhen(JassStmtExitwhen stmt);
        void case_JassStmtSetArray(JassStmtSetArray stmt);
        void case_JassStmtCall(JassStmtCall stmt);
        void case_JassStmtSet(JassStmtSet stmt);
        void case_JassStmtReturnVoid(JassStmtReturnVoid stmt);
    }
    JassStatement copy();
    JassStatement copyWithRefs();
    int getLine();
    JassProg getProg();
    /**
     * Appends this statement's text to sb; JassStmtCallImpl passes indent and withSpace unchanged
     * to StatementPrinter.
     */
    void print(StringBuilder sb, int indent, boolean withSpace);
}
