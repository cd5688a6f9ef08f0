/*
 * Declares a JASS variable node that holds a type string and a name, with copying, cached line and
 * program lookups, and resets for those cached attributes.
 */
package de.caltano.wurstscript.jassAst;

public interface JassSimpleVar extends JassVar, Element {
    void setType(String type);
    String getType();
    void setName(String name);
    String getName();
    Element getParent();
    JassSimpleVar copy();
    JassSimpleVar copyWithRefs();
    void clearAttributes();
    void clearAttributesLocal();
    int getLine();
    JassProg getProg();
}
