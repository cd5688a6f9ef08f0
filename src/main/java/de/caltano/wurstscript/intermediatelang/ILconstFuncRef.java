/*
 * Function-reference constant, compared by the identity of the referenced function.
 */
package de.caltano.wurstscript.intermediatelang;

import de.caltano.wurstscript.jassIm.ImFunction;

/** A reference to a function (type code). */
public record ILconstFuncRef(ImFunction func) implements ILconst {

	@Override
	public boolean isEqualTo(ILconst other) {
		// Uses ==, so two distinct functions with the same name stay unequal.
		return other instanceof ILconstFuncRef f && f.func == func;
	}

	@Override
	public String toString() {
		return "function " + func.getName();
	}
}
