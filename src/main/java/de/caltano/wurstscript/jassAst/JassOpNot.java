/*
 * Declares a unary operator node type. It narrows copy and copyWithRefs to this type and adds
 * print, with spacing and parenthesis flags, plus asString for text output.
 */
package de.caltano.wurstscript.jassAst;

 public interface JassOpNot extends Element, JassOpUnary {

    @Override
    public Element getParent();


@Override
    public JassOpNot copy();

    

    public JassOpNot copyWithRefs();

    @Override
    public void clearAttributes();

    @Override
    public void clearAttributesLocal();

    @Override
    public int getLine();

    @Override
    public JassProg getProg();

    public void print(StringBuilder sb, boolean withSpace, boolean useParanthesesLeft, boolean useParanthesesRight);


    public String asString();

}
