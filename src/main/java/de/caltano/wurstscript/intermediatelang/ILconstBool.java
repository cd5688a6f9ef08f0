/*
 * Boolean constant for the interpreter; of() returns one of two shared instances instead of
 * allocating a new one.
 */
package de.caltano.wurstscript.intermediatelang;

/** A boolean value. */
public record ILconstBool(boolean val) implements ILconst {

	public static final ILconstBool TRUE = new ILconstBool(true);
	public static final ILconstBool FALSE = new ILconstBool(false);

	public static ILconstBool of(boolean b) {
		return b ? TRUE : FALSE;
	}

	@Override
	public boolean isEqualTo(ILconst other) {
		// Equal only to a boolean with the same value, never to an integer or null.
		return other instanceof ILconstBool b && val == b.val;
	}

	@Override
	public String toString() {
		return String.valueOf(val);
	}
}
