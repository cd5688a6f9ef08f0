/*
 * Contract for a type-class function node with a trace, a name, type variables, parameters and a
 * return type, plus the copy, attribute and lookup operations of every Element. Here copy and
 * copyWithRefs return this interface rather than plain Element.
 */
package de.caltano.wurstscript.jassIm;

/**
 * Type class function
 */
public interface ImTypeClassFunc extends Element {
    void setTrace(
            de.caltano.wurstscript.ast.Element trace);

    de.caltano.wurstscript.ast.Element getTrace();

    void setName(String name);

    String getName();

    void setTypeVariables(ImTypeVars typeVariables);

    ImTypeVars getTypeVariables();

    void setParameters(ImVars parameters);

    ImVars getParameters();

    void setReturnType(ImType returnType);

    ImType getReturnType();

    @Override
    Element getParent();

    /**
     * Callers get an ImTypeClassFunc back, so they need no cast after copying.
     */
    @Override
    ImTypeClassFunc copy();

    @Override
    ImTypeClassFunc copyWithRefs();

    @Override
    void clearAttributes();

    @Override
    void clearAttributesLocal();

    @Override
    String toString();

    @Override
    ImFunction getNearestFunc();

    @Override
    de.caltano.wurstscript.ast.Element attrTrace();

    @Override
    ImProg attrProg();
}
