/*
 * SoftHashSet calls hash() rather than hashCode() to place elements that implement this.
 */
package com.galvaro.utils;

/**
 * An element that gives its own hash to the sets that place it, in place of hashCode().
 */
public interface Hashable {

	int hash();

}
