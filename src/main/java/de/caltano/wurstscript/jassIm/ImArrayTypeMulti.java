/*
 * Declares the contract for an array type node that has an entry type and a list of integer sizes,
 * narrowing copy and copyWithRefs to return this interface so callers keep the multi-size type
 * without casting.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;

import java.util.List;

public interface ImArrayTypeMulti extends ImArrayLikeType, Element {



 @Override
 void setEntryType(ImType entryType);
    @Override
 ImType getEntryType();

	/**
	 * The list is one integer per size entry; implementations must reject null.
	 */
	public void setArraySize(List<Integer> arraySize);
	public List<Integer> getArraySize();

 @Override
 ImArrayTypeMulti copy();
 
 



	@Override
	Element getParent();
 
 
 
 
 	ImArrayTypeMulti copyWithRefs();

	public void clearAttributes();

	@Override
	public void clearAttributesLocal();

	ILconst defaultValue();

	@Override
	void print(Appendable sb, int indent);

	@Override
	String toString();

	ImFunction getNearestFunc();

	@Override
	public boolean equalsType(ImType other);

	public String translateType();

	de.caltano.wurstscript.ast.Element attrTrace();

	@Override
	ImProg attrProg();





}
