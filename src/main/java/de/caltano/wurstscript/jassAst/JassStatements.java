/*
 * Base for an ordered AsgList of JASS statements; its copy rebuilds the list as a
 * JassStatementsImpl.
 */
package de.caltano.wurstscript.jassAst;

public abstract class JassStatements extends AsgList<JassStatement> implements Element {

    @Override
    public JassStatements copy() {
        // Fills a new list, whose parent is unset, with the copy() result of each statement in
        // order.
        JassStatements result = new JassStatementsImpl();
        for (JassStatement elem : this) {
            result.add(elem.copy());
        }
        return result;
    }

    @Override
    public JassStatements copyWithRefs() {
        JassStatements res = copy();
        return res;
    }

    @Override
    public abstract int getLine();


    @Override
    public abstract JassProg getProg();

}
