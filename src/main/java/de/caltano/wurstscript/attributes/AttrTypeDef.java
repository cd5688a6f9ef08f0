package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.ast.TypeRef;

/**
 * Resolves the type definition that a type reference names.
 */
public final class AttrTypeDef {

	public static TypeDef calculate(TypeRef r) {
		throw new UnsupportedOperationException("open");
	}
}
