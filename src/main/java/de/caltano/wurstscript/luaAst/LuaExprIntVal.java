/*
 * Declares an integer literal expression node whose value is carried as a string, with copy
 * methods returning this type.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprIntVal extends LuaExprAtomic, Element {
	
	void setValI(String valI);
	
	String getValI();
	
	
	@Override
	Element getParent();
	
	@Override
	LuaExprIntVal copy();
	
	@Override
	LuaExprIntVal copyWithRefs();
	
	@Override void clearAttributes();

	@Override void clearAttributesLocal();

	@Override void print(StringBuilder sb, int indent);
	

}
