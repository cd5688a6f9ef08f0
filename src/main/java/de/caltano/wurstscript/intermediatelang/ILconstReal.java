package de.caltano.wurstscript.intermediatelang;

import java.math.BigDecimal;

/** A real value, held as a Java float like the game's reals. */
public record ILconstReal(float val) implements ILconst {

	@Override
	public boolean isEqualTo(ILconst other) {
		if (other instanceof ILconstReal r) {
			return val == r.val;
		}
		if (other instanceof ILconstInt i) {
			return val == i.val();
		}
		return false;
	}

	/** The value as a real literal without exponent, e.g. "0.5", "3.0", "-1.25". */
	public String toLiteral() {
		String s = new BigDecimal(Float.toString(val)).toPlainString();
		return s.contains(".") ? s : s + ".0";
	}

	@Override
	public String toString() {
		return toLiteral();
	}
}
