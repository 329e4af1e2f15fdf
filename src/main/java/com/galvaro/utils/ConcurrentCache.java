package com.galvaro.utils;

/**
 * A cache that is safe for concurrent use.
 */
public interface ConcurrentCache<K,V> {
}
