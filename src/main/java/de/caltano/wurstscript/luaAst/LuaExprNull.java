/*
 * Declares the null literal expression node, which carries no value, with copy methods returning
 * its own type.
 */
package de.caltano.wurstscript.luaAst;

public interface LuaExprNull extends LuaExprAtomic, Element {
	
	@Override
	Element getParent();
	
	@Override
	LuaExprNull copy();
	
	@Override
	LuaExprNull copyWithRefs();
	
	@Override void clearAttributes();

	@Override void clearAttributesLocal();

	@Override void print(StringBuilder sb, int indent);
	

}
