/*
 * Marks the absence of an optional flat expression in the intermediate tree. The interface narrows
 * the return type of copy and copyWithRefs to ImNoExpr and restates the common element operations
 * it must supply.
 */
package de.caltano.wurstscript.jassIm;

public interface ImNoExpr extends ImFlatExprOpt, Element {
    @Override
    de.caltano.wurstscript.jassIm.Element getParent();
    @Override
    public de.caltano.wurstscript.jassIm.ImNoExpr copy();
    @Override
    public de.caltano.wurstscript.jassIm.ImNoExpr copyWithRefs();

    @Override
    public void clearAttributes();

    @Override
    public void clearAttributesLocal();

    @Override
    public void print(Appendable sb, int indent);

    @Override
    public String toString();

    @Override
    public de.caltano.wurstscript.jassIm.ImFunction getNearestFunc();

    @Override
    public de.caltano.wurstscript.ast.Element attrTrace();

    @Override
    public de.caltano.wurstscript.jassIm.ImProg attrProg();

}
