/*
 * Pairs a type definition with the scope that defines it. Links are built only through create, and
 * getTyp reads the type from the definition's attrTyp on each call.
 */
package de.caltano.wurstscript.attributes.names;

import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.ast.WScope;
import de.caltano.wurstscript.types.WurstType;

/**
 * Link to a type definition.
 */
public class TypeLink extends DefLink {

	private final TypeDef def;

	private TypeLink(TypeDef def, WScope definedIn) {
		super(definedIn);
		this.def = def;
	}

	public static TypeLink create(TypeDef def, WScope definedIn) {
		return new TypeLink(def, definedIn);
	}

	@Override
	public TypeDef getDef() {
		return def;
	}

	@Override
	public WurstType getTyp() {
		return def.attrTyp();
	}
}
