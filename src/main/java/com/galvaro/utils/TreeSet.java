/*
 * add descends from root by the comparator and relinks nodes on the way back up. insert returns
 * the new root of each subtree, which its caller stores, and balance recomputes heights and
 * rotates wherever the two child heights differ by more than one. An equal element stops the
 * descent: the node becomes, or already is, a ChainNode, and the element is appended to the end of
 * its chain. The node keeps its children and height, so no rebalancing is needed. Every add
 * increments modCount.
 */
package com.galvaro.utils;

import java.util.Comparator;

/**
 * An ordered set kept in a height-balanced (AVL) tree. Elements that compare
 * equal share one node, a ChainNode that chains them in the order they were added.
 */
public class TreeSet<T> {

	TreeNode<T> root;

	Comparator<T> comparator;

	boolean ordered = false;

	boolean reverse = false;

	/**
	 * Counts adds; iterators compare it with their own copy to detect changes.
	 */
	private int modCount = 0;

	/**
	 * Constructs an empty TreeSet.
	 * @param comparator that orders the elements
	 */
	public TreeSet(Comparator<T> comparator) {
		this.comparator = comparator;
	}

	/**
	 * @return the number of modifications, which the iterators check.
	 */
	public int getModCount() {
		return modCount;
	}

	/**
	 * Adds the element at its place by the comparator, to the chain
	 * of an equal one if there is one.
	 * @param value the element to add
	 */
	public void add(T value) {
		root = insert(root, value);
		modCount++;
	}

	private TreeNode<T> insert(TreeNode<T> node, T value) {
		if (node == null) {
			return new TreeNode<T>(value);
		}
		int c = comparator.compare(value, node.value);
		if (c == 0) {
			ChainNode<T> chain;
			if (node instanceof ChainNode) {
				chain = (ChainNode<T>) node;
			} else {
				// the node becomes a chain in its place
				chain = new ChainNode<T>(node.value);
				chain.left = node.left;
				chain.right = node.right;
				chain.height = node.height;
			}
			ChainNode<T> last = chain;
			while (last.next != null) {
				last = last.next;
			}
			// Appending at the end keeps equal elements in insertion order. For example, adding e
			// three times gives a chain node holding the first e, followed by two more.
			last.next = new ChainNode<T>(value);
			return chain;
		}
		if (c < 0) {
			node.left = insert(node.left, value);
		} else {
			node.right = insert(node.right, value);
		}
		return balance(node);
	}

	private int height(TreeNode<T> node) {
		// Treating an empty subtree as -1 gives a leaf height 0 under updateHeight.
		return node == null ? -1 : node.height;
	}

	private void updateHeight(TreeNode<T> node) {
		node.height = Math.max(height(node.left), height(node.right)) + 1;
	}

	private TreeNode<T> balance(TreeNode<T> node) {
		updateHeight(node);
		// Balance factor. For example, inserting 1, 2, 3 in order leaves node 1 with heights -1 on
		// the left and 1 on the right, so b is -2 and one left rotation makes 2 the root.
		int b = height(node.left) - height(node.right);
		if (b > 1) {
			// Left-right case: the left child leans right, so it is first rotated left, which
			// turns the case into one a single right rotation fixes.
			if (height(node.left.left) < height(node.left.right)) {
				node.left = rotateLeft(node.left);
			}
			return rotateRight(node);
		}
		if (b < -1) {
			if (height(node.right.right) < height(node.right.left)) {
				node.right = rotateRight(node.right);
			}
			return rotateLeft(node);
		}
		return node;
	}

	private TreeNode<T> rotateRight(TreeNode<T> node) {
		TreeNode<T> top = node.left;
		node.left = top.right;
		top.right = node;
		// The lowered node's height must be recomputed before top's, because top's height depends
		// on it.
		updateHeight(node);
		updateHeight(top);
		return top;
	}

	private TreeNode<T> rotateLeft(TreeNode<T> node) {
		TreeNode<T> top = node.right;
		node.right = top.left;
		top.left = node;
		updateHeight(node);
		updateHeight(top);
		return top;
	}

}
