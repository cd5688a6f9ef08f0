/*
 * Declares a binary operator node type. It narrows copy and copyWithRefs to return itself and adds
 * print, which takes spacing and parenthesis flags, and asString for its text.
 */
package de.caltano.wurstscript.jassAst;

 public interface JassOpMult extends JassOpBinary, Element  {

    @Override
    public Element getParent();


@Override
    public JassOpMult copy();

    

    public JassOpMult copyWithRefs();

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
