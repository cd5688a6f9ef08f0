package de.caltano.wurstscript.utils;

import com.google.common.collect.ImmutableList;

/**
 * Small helpers shared by the tree classes and the compiler.
 */
public final class Utils {

	private Utils() {
	}

	/** An empty immutable list of any element type. */
	public static <T> ImmutableList<T> emptyList() {
		return ImmutableList.of();
	}
}
