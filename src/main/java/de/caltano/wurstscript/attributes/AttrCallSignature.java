package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.StmtCall;
import de.caltano.wurstscript.types.CallSignature;

/**
 * Computes the call signature of a call.
 */
public final class AttrCallSignature {

	public static CallSignature calculate(StmtCall c) {
		throw new UnsupportedOperationException("open");
	}
}
