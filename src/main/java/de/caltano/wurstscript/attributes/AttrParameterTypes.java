package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableList;
import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.types.WurstType;

/**
 * Computes the parameter and receiver types of functions.
 */
public final class AttrParameterTypes {

	public static ImmutableList<WurstType> parameterTypes(FunctionDefinition f) {
		throw new UnsupportedOperationException("open");
	}

	public static ImmutableList<WurstType> parameterTypesIncludingReceiver(FunctionDefinition f) {
		throw new UnsupportedOperationException("open");
	}

	public static WurstType receiverType(FunctionDefinition f) {
		throw new UnsupportedOperationException("open");
	}
}
