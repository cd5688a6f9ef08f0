package de.caltano.wurstscript.attributes.names;

import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.ast.WScope;

/**
 * Link to a type definition.
 */
public class TypeLink extends DefLink {

	public static TypeLink create(TypeDef def, WScope definedIn) {
		throw new UnsupportedOperationException("open");
	}
}
