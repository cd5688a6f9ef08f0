package de.caltano.wurstscript.jassAst;

/**
 * An array variable node with a type and a name, matched as a JassVar or an Element. Like
 * JassSimpleVar it has no children.
 */
public interface JassArrayVar extends JassVar, Element {
    void setType(String type);
    String getType();
    void setName(String name);
    String getName();
    Element getParent();
    JassArrayVar copy();
    JassArrayVar copyWithRefs();
    void clearAttributes();
    void clearAttributesLocal();
    int getLine();
    JassProg getProg();
}
