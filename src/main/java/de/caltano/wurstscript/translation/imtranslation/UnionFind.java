package de.caltano.wurstscript.translation.imtranslation;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Disjoint sets of nodes, told apart by identity: each set has one representative. A node never joined
 * with another is a set of its own.
 */
public final class UnionFind<T> {
	private final Map<T, T> parent = new IdentityHashMap<>();

	/** The representative of x's set. */
	public T find(T x) {
		T p = parent.get(x);
		if (p == null) {
			return x;
		}
		T r = find(p);
		parent.put(x, r);
		return r;
	}

	/** Joins the sets of a and b; the representative of a's set stays the representative. */
	public void union(T a, T b) {
		T ra = find(a);
		T rb = find(b);
		if (ra != rb) {
			parent.put(rb, ra);
		}
	}
}
