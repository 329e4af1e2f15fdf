/*
 * Declares lookup, insertion and removal of single elements by equality, plus iteration; because
 * addElement returns the instance already stored, callers can share one canonical copy of equal
 * values.
 */
package com.galvaro.utils;

/**
 * A set whose elements are searched, added and removed one at a time.
 */
public interface ElementSet<E> extends Iterable<E> {

	/**
	 * @return the element of this set equal to the given one, or null.
	 */
	E searchElement(E element);

	void removeElement(Object element);

	boolean contains(E element);

	/**
	 * @return the element now in this set: the given one, or an equal one that was there.
	 */
	E addElement(E element);

}
