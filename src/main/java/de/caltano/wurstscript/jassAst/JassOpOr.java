/*
 * Declares a binary operator node type whose copy and copyWithRefs return this type, with print
 * and asString added for rendering it as text.
 */
package de.caltano.wurstscript.jassAst;

 public interface JassOpOr extends JassOpBinary, Element  {

    @Override
    public Element getParent();


@Override
    public JassOpOr copy();

    

    public JassOpOr copyWithRefs();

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
