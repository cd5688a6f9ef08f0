package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableCollection;
import de.caltano.wurstscript.ast.StmtCall;
import de.caltano.wurstscript.types.FunctionSignature;

/**
 * Computes the function signatures that a call may use.
 */
public final class AttrPossibleFunctionSignatures {

	public static ImmutableCollection<FunctionSignature> calculate(StmtCall c) {
		throw new UnsupportedOperationException("open");
	}
}
