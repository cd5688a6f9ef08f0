package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.ast.TypeParamDefs;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeTypeParam;

/**
 * Computes the types of type parameters.
 */
public final class TypeParamTypes {

	private TypeParamTypes() {
	}

	public static ImmutableList<WurstType> calculte(TypeParamDefs defs) {
		ImmutableList.Builder<WurstType> result = ImmutableList.builder();
		for (TypeParamDef tp : defs) {
			result.add(new WurstTypeTypeParam(tp));
		}
		return result.build();
	}
}
