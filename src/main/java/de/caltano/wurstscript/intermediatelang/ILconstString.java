/*
 * String constant; the compact constructor rejects a null Java string, so a null string is always
 * an ILconstNull.
 */
package de.caltano.wurstscript.intermediatelang;

/** A string value; the null string is ILconstNull. */
public record ILconstString(String val) implements ILconst {

	public ILconstString {
		if (val == null) {
			throw new IllegalArgumentException("the null string is ILconstNull");
		}
	}

	@Override
	public boolean isEqualTo(ILconst other) {
		// Compares by content; a string is never equal to ILconstNull here.
		return other instanceof ILconstString s && val.equals(s.val);
	}

	@Override
	public String toString() {
		return '"' + val + '"';
	}
}
