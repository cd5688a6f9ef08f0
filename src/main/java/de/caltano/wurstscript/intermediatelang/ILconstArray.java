package de.caltano.wurstscript.intermediatelang;

import de.caltano.wurstscript.jassIm.ImType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contents of an array variable (or array field, or the trailing arguments of a vararg call). Cells
 * never written hold the default value of the entry type. A multi-dimensional array has one size per
 * dimension and is indexed with one index per dimension.
 */
public final class ILconstArray implements ILconst {

	private final ImType entryType;
	private final List<Integer> sizes;
	private final Map<Integer, ILconst> cells = new HashMap<>();
	private int length;

	/** sizes is empty for a one-dimensional array without fixed size. */
	public ILconstArray(ImType entryType, List<Integer> sizes) {
		this.entryType = entryType;
		this.sizes = sizes;
	}

	/** One more than the highest index written (for vararg arrays: the number of arguments). */
	public int length() {
		return length;
	}

	public ILconst get(int[] indexes) {
		ILconst v = cells.get(flatIndex(indexes));
		return v != null ? v : entryType.defaultValue();
	}

	public void set(int[] indexes, ILconst value) {
		int i = flatIndex(indexes);
		cells.put(i, value);
		length = Math.max(length, i + 1);
	}

	private int flatIndex(int[] indexes) {
		if (sizes.isEmpty()) {
			if (indexes.length != 1) {
				throw new IndexOutOfBoundsException("expected 1 index, got " + indexes.length);
			}
			if (indexes[0] < 0) {
				throw new IndexOutOfBoundsException("array index " + indexes[0] + " is negative");
			}
			return indexes[0];
		}
		if (indexes.length != sizes.size()) {
			throw new IndexOutOfBoundsException("expected " + sizes.size() + " indexes, got " + indexes.length);
		}
		int flat = 0;
		for (int d = 0; d < indexes.length; d++) {
			if (indexes[d] < 0 || indexes[d] >= sizes.get(d)) {
				throw new IndexOutOfBoundsException("array index " + indexes[d] + " is outside 0.." + (sizes.get(d) - 1));
			}
			flat = flat * sizes.get(d) + indexes[d];
		}
		return flat;
	}

	@Override
	public boolean isEqualTo(ILconst other) {
		return other == this;
	}

	@Override
	public String toString() {
		return "array" + cells;
	}
}
