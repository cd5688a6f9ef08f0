package de.caltano.wurstscript.luaAst;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Base of the list nodes. The elements of the list are its children: adding an element makes this
 * list its parent, and removing or replacing one clears its parent. All changes, including those
 * made through iterators and the bulk methods inherited from AbstractList, go through set, add and
 * remove below, which keep the parent links.
 *
 * The subclass declares the element type by implementing the two hooks, which call setParent on the
 * element. So an element that already belongs to another tree is refused with an Error, and must
 * be copied or detached first. Null elements are rejected.
 */
public abstract class AsgList<T> extends AbstractList<T> {

	private final ArrayList<T> list = new ArrayList<>();

	/**
	 * Called when t enters the list.
	 */
	protected abstract void other_setParentToThis(T t);

	/**
	 * Called when t leaves the list.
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
	 * The old element is detached before the new one is attached, so putting an element back at
	 * its own index works. Returns the old element, now without parent.
	 */
	@Override
	public T set(int i, T elem) {
		if (elem == null) {
			throw new IllegalArgumentException("Element must not be null.");
		}
		T oldElem = list.get(i);
		other_clearParent(oldElem);
		try {
			other_setParentToThis(elem);
		} catch (RuntimeException | Error ex) {
			other_setParentToThis(oldElem);
			throw ex;
		}
		list.set(i, elem);
		return oldElem;
	}

	@Override
	public void add(int i, T elem) {
		if (elem == null) {
			throw new IllegalArgumentException("Element must not be null.");
		}
		if (i < 0 || i > list.size()) {
			throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + list.size());
		}
		// The parent is set first: if the element is already used elsewhere, the list stays
		// unchanged.
		other_setParentToThis(elem);
		list.add(i, elem);
		modCount++;
	}

	@Override
	public T remove(int i) {
		T oldElem = list.remove(i);
		other_clearParent(oldElem);
		modCount++;
		return oldElem;
	}

	/**
	 * Visits the elements in index order.
	 */
	public void forEachElement(Consumer<? super Element> action) {
		for (T elem : list) {
			action.accept((Element) elem);
		}
	}

	/**
	 * Equal if e is a list of the same class with the same number of elements, and the elements
	 * are structurally equal pairwise in index order.
	 */
	public boolean structuralEquals(Element e) {
		if (e == null || e.getClass() != this.getClass()) {
			return false;
		}
		AsgList<?> o = (AsgList<?>) e;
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

	/**
	 * A list is a tree node, so it is equal only to itself. Content-based equality from
	 * AbstractList would make two distinct empty lists equal and would change the hash code
	 * whenever the list changes, which breaks maps keyed by nodes. Use structuralEquals to compare
	 * contents.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}
}
