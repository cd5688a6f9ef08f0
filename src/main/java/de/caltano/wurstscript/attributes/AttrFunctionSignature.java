package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.StmtCall;
import de.caltano.wurstscript.types.FunctionSignature;

/**
 * Computes the function signature that a call uses after overloading.
 */
public final class AttrFunctionSignature {

	public static FunctionSignature calculate(StmtCall c) {
		throw new UnsupportedOperationException("open");
	}
}
