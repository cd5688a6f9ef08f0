/*
 * Type node naming a class definition together with its type arguments, with covariant copies and
 * type operations such as equality, default value and translated type name.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;

public interface ImClassType extends ImType, Element {

	ImClassType copy();
	ImClassType copyWithRefs();
	void setClassDef(ImClass classDef);
	ImClass getClassDef();
	void setTypeArguments(ImTypeArguments typeArguments);
	ImTypeArguments getTypeArguments();
	Element getParent();
	
	
	void clearAttributes();
	void clearAttributesLocal();
	
	  /**
	   * The value the interpreter can use for an unset variable of this type.
	   */
	  public abstract  ILconst defaultValue() ;
	
	void print(java.lang.Appendable sb, int i);
	
	String toString();
	
	  public abstract  ImFunction getNearestFunc() ;
	
	  public abstract  boolean equalsType(ImType other) ;
	
	public abstract String translateType();
	  public abstract  de.caltano.wurstscript.ast.Element attrTrace() ;
	
	  public abstract  ImProg attrProg() ;
}
