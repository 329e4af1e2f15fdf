/*
 * A binary tree node with left and right children and a stored height, which TreeSet's AVL
 * balancing reads.
 */
package com.galvaro.utils;

/**
 * A node of a TreeSet.
 */
public class TreeNode<T> {

	TreeNode<T> left;

	TreeNode<T> right;

	public T value;

	/**
	 * Height of the subtree below this node, 0 for a leaf; keeps the tree balanced.
	 */
	int height;

	public TreeNode(T value) {
		this.value = value;
	}

}
