package com.galvaro.utils;

class QueueNode{

	/**
	 * Content of this Node.
	 */
	Object value;

	/**
	 * Next Node of this QueueNode.
	 */
	QueueNode next;

	/**
	 * Reference to the owning queue.
	 */
	final LinkedQueue owner;
	/**
	 * Constructor for a new Node for LinkeQueue.
	 * @param o
	 */
	public QueueNode(LinkedQueue q, Object o) {
		owner = q;
		value = o;
	}



}
