package de.caltano.wurstscript.intermediatelang;

/** The null value of any type that has one (objects, strings, handles, code). */
public final class ILconstNull implements ILconst {

	public static final ILconstNull INSTANCE = new ILconstNull();

	private ILconstNull() {
	}

	@Override
	public boolean isEqualTo(ILconst other) {
		return other == this || other instanceof ILconstInt i && i.val() == 0;
	}

	@Override
	public String toString() {
		return "null";
	}
}
