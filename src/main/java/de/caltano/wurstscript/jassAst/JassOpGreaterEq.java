/*
 * Declares the JassOpGreaterEq node type as both a JassOpBinary and an Element, and narrows copy
 * and copyWithRefs to return JassOpGreaterEq so callers need no cast.
 */
package de.caltano.wurstscript.jassAst;

public interface JassOpGreaterEq extends JassOpBinary, Element {
    @Override
    Element getParent();

    @Override
    JassOpGreaterEq copy();

    @Override
    JassOpGreaterEq copyWithRefs();

    @Override
    void clearAttributes();

    @Override
    void clearAttributesLocal();

    @Override
    int getLine();

    @Override
    JassProg getProg();

    @Override
    void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight);

    @Override
    String asString();

}
