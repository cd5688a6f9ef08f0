/*
 * Holds a fixed sequence of elements in a private array that no method writes after construction.
 * `of` copies the caller's array, and returns the one shared empty instance when there are no
 * elements. `get`, the iterator, `equals`, `hashCode` and `toString` all read that array.
 */
package de.caltano.immutablecollections;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A small immutable list. Instances never change after creation, so they can be shared between
 * attribute caches and callers.
 */
public final class ImmutableList<T> implements Iterable<T> {

	/**
	 * A single empty instance serves every element type; `emptyList` casts it, and it holds no
	 * element that the cast could mistype.
	 */
	private static final ImmutableList<?> EMPTY = new ImmutableList<>(new Object[0]);

	private final Object[] elements;

	private ImmutableList(Object[] elements) {
		this.elements = elements;
	}

	/** The empty list. */
	@SuppressWarnings("unchecked")
	public static <T> ImmutableList<T> emptyList() {
		return (ImmutableList<T>) EMPTY;
	}

	/** A list of the given elements, in order. */
	@SafeVarargs
	public static <T> ImmutableList<T> of(T... elements) {
		if (elements.length == 0) {
			return emptyList();
		}
		// Cloning keeps later writes to the caller's varargs array out of the list, which would
		// otherwise see them.
		return new ImmutableList<>(elements.clone());
	}

	public int size() {
		return elements.length;
	}

	@SuppressWarnings("unchecked")
	public T get(int i) {
		return (T) elements[i];
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int next = 0;

			@Override
			public boolean hasNext() {
				return next < elements.length;
			}

			@Override
			@SuppressWarnings("unchecked")
			public T next() {
				if (next >= elements.length) {
					throw new NoSuchElementException();
				}
				// The post-increment returns the current element and then advances, so after
				// `size()` calls the next call throws.
				return (T) elements[next++];
			}
		};
	}

	@Override
	public boolean equals(Object obj) {
		// Compares element by element with each element's `equals`, so two lists built by `of("a",
		// "b")` are equal, and `hashCode` agrees with this.
		return obj instanceof ImmutableList && Arrays.equals(elements, ((ImmutableList<?>) obj).elements);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(elements);
	}

	@Override
	public String toString() {
		return Arrays.toString(elements);
	}
}
