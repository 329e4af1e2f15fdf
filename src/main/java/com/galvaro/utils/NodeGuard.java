/*
 * Two identity helpers: guard returns its argument unchecked, while require first rejects null
 * with a NullPointerException and then returns it.
 */
package com.galvaro.utils;

/**
 * Checks on the nodes and node arrays that the iterators and vertices hand on.
 */
public class NodeGuard {

	/**
	 * @return x itself.
	 */
	public static <T> T guard(T x) {
		return x;
	}

	/**
	 * @return x itself.
	 * @throws NullPointerException if x is null.
	 */
	public static <T> T require(T x) {
		if (x == null) {
			throw new NullPointerException();
		}
		return x;
	}

}
