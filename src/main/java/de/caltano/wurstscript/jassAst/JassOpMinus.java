/*
 * Declares an operator node type that is both a binary and a unary operator. It narrows copy and
 * copyWithRefs to return this type and adds print and asString for text output.
 */
package de.caltano.wurstscript.jassAst;

 public interface JassOpMinus extends JassOpBinary, Element, JassOpUnary {

    @Override
    public Element getParent();


@Override
    public JassOpMinus copy();

    

    public JassOpMinus copyWithRefs();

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
