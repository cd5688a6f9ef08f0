package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableList;
import de.caltano.wurstscript.ast.TypeParamDefs;
import de.caltano.wurstscript.types.WurstType;

/**
 * Computes the types of type parameters.
 */
public final class TypeParamTypes {

	public static ImmutableList<WurstType> calculte(TypeParamDefs defs) {
		throw new UnsupportedOperationException("open");
	}
}
