/*
 * Adds list operations on top of LinkedQueue. add appends through enqueue, remove unlinks a node
 * by identity, and the iterator walks the node chain from head. remove writes LinkedQueue's head,
 * tail and size fields directly, so these must stay in step with what enqueue and dequeue expect.
 */
package com.galvaro.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A singly linked list: the LinkedQueue's nodes, walked from the head.
 */
public class SimpleList<T> extends LinkedQueue<T> implements Iterable<T> {

	/**
	 * Appends the object at the tail of this list.
	 */
	public void add(T o) {
		enqueue(o);
	}

	/**
	 * Removes the first occurrence of the object, compared by identity as contains does.
	 * @return boolean true if o was found and removed.
	 */
	public boolean remove(Object o) {
		ListNode previous = null;
		ListNode n = head;
		// Compares by identity, so a distinct object that is equal is not found.
		while (n != null && n.value != o) {
			previous = n;
			n = n.next;
		}
		if (n == null) {
			return false;
		}
		// Removing the first node moves head to its successor.
		if (previous == null) {
			head = n.next;
		} else {
			previous.next = n.next;
		}
		// If the removed node was last, its predecessor becomes tail; in a one-element list, head
		// and tail both end up null.
		if (tail == n) {
			tail = previous;
		}
		size--;
		return true;
	}

	/**
	 * @return the first object of this list, or null if it is empty.
	 */
	public T getFirst() {
		return peek();
	}

	/**
	 * @return the head node of this list, or null if it is empty.
	 */
	public ListNode getFirstListNode() {
		return head;
	}

	public Iterator<T> iterator() {
		return new Iterator<T>() {
			// The iterator captures head when it is created, has no modification check, and
			// follows next links as they stand when it reaches them.
			ListNode n = head;

			public boolean hasNext() {
				return n != null;
			}

			@SuppressWarnings("unchecked")
			public T next() {
				if (n == null) {
					throw new NoSuchElementException();
				}
				T value = (T) n.value;
				n = n.next;
				return value;
			}
		};
	}

}
