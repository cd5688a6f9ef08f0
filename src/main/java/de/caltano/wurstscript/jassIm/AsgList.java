package de.caltano.wurstscript.jassIm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Consumer;

/**
 * Base class of the node lists of this package. Adding an element makes the list its parent and
 * removing it clears the parent again, through the two hooks that every list implements. So an
 * element can sit in only one list (or node) at a time, and null elements are rejected.
 *
 * Lists are tree nodes, so equals and hashCode are those of object identity, like for every
 * other node. Use structuralEquals to compare contents.
 */
public abstract class AsgList<T> extends AbstractList<T> {

	private final ArrayList<T> list = new ArrayList<>();

	/**
	 * Called for each element that enters the list; throws if the element already has a parent.
	 */
	protected abstract void other_setParentToThis(T t);

	/**
	 * Called for each element that leaves the list.
	 */
	protected abstract void other_clearParent(T t);

	@Override
	public T get(int index) {
		return list.get(index);
	}

	@Override
	public int size() {
		return list.size();
	}

	/**
	 * The old element is detached before the new one is attached, so setting the element that
	 * is already at this index works. The returned element has no parent.
	 */
	@Override
	public T set(int index, T element) {
		if (element == null) {
			throw new IllegalArgumentException("Element must not be null.");
		}
		T old = list.get(index);
		other_clearParent(old);
		try {
			other_setParentToThis(element);
		} catch (RuntimeException | Error e) {
			other_setParentToThis(old);
			throw e;
		}
		list.set(index, element);
		return old;
	}

	/**
	 * The element is attached before it is inserted, so an element that belongs to another tree
	 * leaves the list unchanged.
	 */
	@Override
	public void add(int index, T element) {
		if (element == null) {
			throw new IllegalArgumentException("Element must not be null.");
		}
		if (index < 0 || index > list.size()) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + list.size());
		}
		other_setParentToThis(element);
		list.add(index, element);
		modCount++;
	}

	@Override
	public T remove(int index) {
		T old = list.remove(index);
		other_clearParent(old);
		modCount++;
		return old;
	}

	/**
	 * Reorders the elements in place. They stay in this list, so no parent changes.
	 */
	@Override
	public void sort(Comparator<? super T> c) {
		list.sort(c);
		modCount++;
	}

	/**
	 * Calls the action on each element in index order.
	 */
	public void forEachElement(Consumer<? super Element> action) {
		for (T t : list) {
			action.accept((Element) t);
		}
	}

	/**
	 * Trims the storage of this list and then of each element.
	 */
	public void trimToSize() {
		list.trimToSize();
		forEachElement(Element::trimToSize);
	}

	/**
	 * Equal when other is a list of the same kind with the same length and the elements at each
	 * index are structurally equal.
	 */
	public boolean structuralEquals(Element other) {
		if (!(other instanceof AsgList) || other.getClass() != this.getClass()) {
			return false;
		}
		AsgList<?> o = (AsgList<?>) other;
		if (o.size() != this.size()) {
			return false;
		}
		for (int i = 0; i < size(); i++) {
			if (!((Element) get(i)).structuralEquals((Element) o.get(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean equals(Object o) {
		return this == o;
	}

	@Override
	public final int hashCode() {
		return System.identityHashCode(this);
	}
}
