/*
 * Immutable tuple constant over a private array copied from the given list; with() returns changed
 * copies instead of mutating this one.
 */
package de.caltano.wurstscript.intermediatelang;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** A tuple value. Tuples are immutable, so they are copied by value for free. */
public final class ILconstTuple implements ILconst {

	private final ILconst[] values;

	public ILconstTuple(List<ILconst> values) {
		this.values = values.toArray(new ILconst[0]);
	}

	public int size() {
		return values.length;
	}

	public ILconst get(int i) {
		return values[i];
	}

	/** This tuple with component i replaced by v. */
	public ILconstTuple with(int i, ILconst v) {
		// The shallow clone leaves this tuple unchanged.
		ILconst[] copy = values.clone();
		copy[i] = v;
		return new ILconstTuple(Arrays.asList(copy));
	}

	@Override
	public boolean isEqualTo(ILconst other) {
		// Tuples of different lengths are unequal; otherwise components compare pairwise with
		// language semantics, e.g. (1, null) equals (1.0, 0).
		if (!(other instanceof ILconstTuple t) || t.values.length != values.length) {
			return false;
		}
		for (int i = 0; i < values.length; i++) {
			if (!values[i].isEqualTo(t.values[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		// Java equality instead uses each component's equals, so (1, null) and (1.0, 0) differ
		// here.
		return obj instanceof ILconstTuple t && Arrays.equals(values, t.values);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(values);
	}

	@Override
	public String toString() {
		return Arrays.stream(values).map(String::valueOf).collect(Collectors.joining(", ", "(", ")"));
	}
}
