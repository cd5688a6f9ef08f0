/*
 * Declares the JassOpLessEq node type as both a JassOpBinary and an Element, and narrows copy and
 * copyWithRefs to return JassOpLessEq so callers need no cast.
 */
package de.caltano.wurstscript.jassAst;

public interface JassOpLessEq extends JassOpBinary, Element {
    @Override
    Element getParent();

    @Override
    JassOpLessEq copy();

    @Override
    JassOpLessEq copyWithRefs();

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
