/*
 * Couples a SoftReference with a chain link and a table slot. Once the garbage collector clears
 * the element, it enqueues the entry on the given queue. index records the entry's slot, and
 * setIndex changes it.
 */
package com.galvaro.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * An entry of a SoftHashSet: holds its element softly and chains the entries of one table slot.
 */
class SoftEntry<E> extends SoftReference<E> {

	/** The next entry of the same slot. */
	SoftEntry<E> next;

	/** The slot of the table that holds this entry. */
	int index;

	SoftEntry(E element, ReferenceQueue<E> queue, int index) {
		super(element, queue);
		this.index = index;
	}

	void setIndex(int index) {
		this.index = index;
	}

}
