/*
 * Callback that receives each evicted key with its value; Segment invokes it while holding its
 * lock.
 */
package com.galvaro.utils;

/**
 * Hears of the entries that a cache evicts.
 */
public interface EvictionListener<K,V> {

	void onEviction(K key, V value);

}
