/*
 * One cell of a LinkedQueue's singly linked chain; it holds an untyped value and remembers the
 * queue that created it.
 */
package com.galvaro.utils;

public class ListNode{

	/**
	 * Content of this Node.
	 */
	public Object value;

	/**
	 * Next Node of this ListNode.
	 */
	public ListNode next;

	/**
	 * Reference to the owning queue.
	 */
	final LinkedQueue owner;
	/**
	 * Constructor for a new Node for LinkeQueue.
	 * @param o
	 */
	public ListNode(LinkedQueue q, Object o) {
		owner = q;
		value = o;
	}



}
