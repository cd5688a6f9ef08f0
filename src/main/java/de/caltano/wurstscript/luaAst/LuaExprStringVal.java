/*
 * Declares a string literal expression node whose value is carried as a Java String, with copy
 * methods returning this type.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprStringVal extends LuaExprAtomic, Element {
	
	void setValS(String valS);
	
	String getValS();
	
	
	@Override
	Element getParent();
	
	@Override
	LuaExprStringVal copy();
	
	@Override
	LuaExprStringVal copyWithRefs();
	
	@Override void clearAttributes();

	@Override void clearAttributesLocal();

	@Override void print(StringBuilder sb, int indent);
	

}
