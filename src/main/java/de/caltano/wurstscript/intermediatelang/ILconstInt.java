/*
 * Integer constant whose equality follows the language's mixed-type == rules.
 */
package de.caltano.wurstscript.intermediatelang;

/** An integer value (32-bit, wrapping). */
public record ILconstInt(int val) implements ILconst {

	@Override
	public boolean isEqualTo(ILconst other) {
		if (other instanceof ILconstInt i) {
			return val == i.val;
		}
		if (other instanceof ILconstReal r) {
			// val is widened to float here, so 3 equals 3.0, and above 2^24 the widening rounds,
			// e.g. 16777217 equals 16777216.0.
			return val == r.val();
		}
		if (other instanceof ILconstObject o) {
			return val == o.getId();
		}
		if (other instanceof ILconstNull) {
			return val == 0;
		}
		return false;
	}

	@Override
	public String toString() {
		return String.valueOf(val);
	}
}
