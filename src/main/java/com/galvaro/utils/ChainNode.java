/*
 * Extends TreeNode with one forward link, so a single tree position can carry a singly linked run
 * of values.
 */
package com.galvaro.utils;

/**
 * A node of a TreeSet that chains further elements comparing equal to its own;
 * the last one's next is null.
 */
public class ChainNode<T> extends TreeNode<T> {

	public ChainNode<T> next;

	public ChainNode(T value) {
		super(value);
	}

}
