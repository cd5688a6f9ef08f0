/*
 * Declares the void type of the intermediate tree, an ImType that must supply a default value, a
 * type-equality check against other types and a translated type name, alongside the usual copy,
 * printing and attribute operations.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;

public interface ImVoid extends ImType,Element {

	@Override
	public Element getParent();

	@Override
	public ImVoid copy();

	@Override
	public ImVoid copyWithRefs();

	@Override
	public void clearAttributes();

	@Override
	public void clearAttributesLocal();


	// attribute functions:

	@Override
	public ILconst defaultValue();

	@Override
	public void print(Appendable sb, int indent);

	@Override
	public String toString();

	@Override
	public ImFunction getNearestFunc();

	@Override
	public boolean equalsType(ImType other);

	@Override
	public String translateType();

	@Override
	public de.caltano.wurstscript.ast.Element attrTrace();

	@Override
	public ImProg attrProg();

}
