/*
 * Describes a method in the intermediate program: its name, the class type it belongs to, the
 * function holding its body, a list of further methods kept as sub-methods, an abstract flag, and
 * a trace back to the source AST element, along with copying and attribute-clearing operations.
 */
package de.caltano.wurstscript.jassIm;

import java.util.List;

public interface ImMethod extends JassImElementWithName, ElementWithTrace, Element {

    void setTrace(de.caltano.wurstscript.ast.Element _trace);

    de.caltano.wurstscript.ast.Element getTrace();

    void setMethodClass(ImClassType _methodClass);

    ImClassType getMethodClass();

    void setName(String _name);

    String getName();

    void setImplementation(ImFunction _implementation);

    ImFunction getImplementation();

    void setSubMethods(List<ImMethod> _subMethods);

    List<ImMethod> getSubMethods();

    void setIsAbstract(boolean _isAbstract);

    boolean getIsAbstract();

    Element getParent();

    ImMethod copy();


    ImMethod copyWithRefs();

    void clearAttributes();

    void clearAttributesLocal();

    @Override
    String toString();

    ImFunction getNearestFunc();

     de.caltano.wurstscript.ast.Element attrTrace();

     ImProg attrProg();

    ImClass attrClass();

}
