package de.caltano.wurstscript.ast;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.RandomAccess;
import java.util.function.Consumer;

/**
 * Base class of all list nodes. It is a real java.util.List of child nodes that keeps the parent
 * links in step: an element gets the list as its parent when it is added and loses it when it is
 * removed or replaced. Since a node can have only one parent, adding an element that already sits
 * in a tree throws, exactly as setParent does.
 *
 * T is left unbounded on purpose: with a bound of Element, set(int, T) would have the same
 * erasure as Element.set(int, Element), which the subclasses implement separately.
 *
 * A list node is a tree node, so equals and hashCode are identity based, as for every other node;
 * structuralEquals compares the contents.
 */
public abstract class AsgList<T> extends AbstractList<T> implements RandomAccess {

	private final ArrayList<T> list = new ArrayList<>();

	/**
	 * Makes this list the parent of t; throws if t already has a parent.
	 */
	protected abstract void other_setParentToThis(T t);

	/**
	 * Clears the parent of t.
	 */
	protected abstract void other_clearParent(T t);

	@Override
	public T get(int i) {
		return list.get(i);
	}

	@Override
	public int size() {
		return list.size();
	}

	/**
	 * Replaces the element at index i and returns the old one, which is then detached. If the new
	 * element cannot be attached (it already has a parent), the old one stays in place.
	 */
	@Override
	public T set(int i, T elem) {
		checkNotNull(elem);
		T old = list.get(i);
		if (old == elem) {
			return old;
		}
		other_clearParent(old);
		try {
			other_setParentToThis(elem);
		} catch (RuntimeException | Error e) {
			other_setParentToThis(old);
			throw e;
		}
		list.set(i, elem);
		return old;
	}

	/**
	 * Inserts elem at index i. The parent is set first, so a rejected element leaves the list
	 * unchanged.
	 */
	@Override
	public void add(int i, T elem) {
		checkNotNull(elem);
		if (i < 0 || i > list.size()) {
			throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + list.size());
		}
		other_setParentToThis(elem);
		list.add(i, elem);
		modCount++;
	}

	@Override
	public T remove(int i) {
		T old = list.remove(i);
		other_clearParent(old);
		modCount++;
		return old;
	}

	@Override
	protected void removeRange(int fromIndex, int toIndex) {
		for (int i = fromIndex; i < toIndex; i++) {
			other_clearParent(list.get(i));
		}
		list.subList(fromIndex, toIndex).clear();
		modCount++;
	}

	@Override
	public void clear() {
		removeRange(0, list.size());
	}

	/**
	 * Sorts in place without touching the parent links: the elements stay the same, only their
	 * order changes. (The default implementation would set each element again while it is still
	 * attached to this list, which setParent rejects.)
	 */
	@Override
	public void sort(Comparator<? super T> c) {
		list.sort(c);
		modCount++;
	}

	/**
	 * Calls action on each element in index order.
	 */
	public void forEachElement(Consumer<? super Element> action) {
		for (T t : list) {
			action.accept((Element) t);
		}
	}

	/**
	 * True if other is a list node of the same kind with structurally equal elements in the same
	 * order.
	 */
	public boolean structuralEquals(Element other) {
		if (other == null || other.getClass() != this.getClass()) {
			return false;
		}
		AsgList<?> o = (AsgList<?>) other;
		if (o.size() != size()) {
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
	public boolean equals(Object o) {
		return this == o;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}

	private static void checkNotNull(Object elem) {
		if (elem == null) {
			throw new IllegalArgumentException("Element must not be null.");
		}
	}

}
