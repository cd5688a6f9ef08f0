/*
 * Declares the JassOpEquals node type as both a JassOpBinary and an Element, and narrows copy and
 * copyWithRefs to return JassOpEquals so callers need no cast.
 */
package de.caltano.wurstscript.jassAst;

public interface JassOpEquals extends JassOpBinary, Element {
    @Override
    Element getParent();

    @Override
    JassOpEquals copy();

    @Override
    JassOpEquals copyWithRefs();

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
