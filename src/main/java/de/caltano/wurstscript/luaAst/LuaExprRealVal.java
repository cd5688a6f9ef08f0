/*
 * Declares a real-number literal expression node whose value is kept as a string, with copy
 * methods returning this type.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprRealVal extends LuaExprAtomic, Element {
	
	void setValR(String valR);
	
	String getValR();
	
	
	@Override
	Element getParent();
	
	@Override
	LuaExprRealVal copy();
	
	@Override
	LuaExprRealVal copyWithRefs();
	
	@Override void clearAttributes();

	@Override void clearAttributesLocal();

	@Override void print(StringBuilder sb, int indent);
	

}
