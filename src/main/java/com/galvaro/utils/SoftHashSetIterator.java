/*
 * Walks the table given at construction slot by slot, and each slot's chain in turn. It turns soft
 * entries into strong references to their elements and skips entries whose element has been
 * cleared. hasNext does the search and caches the element it finds; next hands that element out
 * and clears the cache. Any change to the set's modCount after construction makes hasNext throw.
 */
package com.galvaro.utils;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the elements of a SoftHashSet that are still alive.
 */
class SoftHashSetIterator<E> implements Iterator<E> {

	private final SoftHashSet<E> set;

	private final SoftEntry<E>[] table;

	private final int expectedModCount;

	/** The next slot of the table to look at. */
	private int slot = 0;

	/** The next entry of the current chain. */
	private SoftEntry<E> entry = null;

	/** The next element, held strongly until next() returns it. */
	private E nextElement = null;

	SoftHashSetIterator(SoftHashSet<E> set, SoftEntry<E>[] table) {
		this.set = set;
		this.table = table;
		expectedModCount = set.modCount;
	}

	public boolean hasNext() {
		if (expectedModCount != set.modCount) {
			throw new ConcurrentModificationException();
		}
		while (nextElement == null) {
			while (entry == null) {
				if (slot >= table.length) {
					return false;
				}
				// Incrementing slot after the read visits each slot exactly once, and an empty
				// slot simply moves on.
				entry = table[slot++];
			}
			// Keeping the element in nextElement stops it from being collected between hasNext and
			// next; a null from get means the element was cleared, so the loop goes on.
			nextElement = entry.get();
			entry = entry.next;
		}
		return true;
	}

	public E next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		E element = nextElement;
		nextElement = null;
		return element;
	}

}
