/*
 * Each segment wraps an access-ordered LinkedHashMap behind its own lock; the segment itself is
 * the ReentrantLock. Every method locks, works on entries, and unlocks in a finally block, so an
 * exception never leaves the lock held. When the segment is full, put evicts the eldest entry
 * before inserting a new key, and it does so through remove with evicted set to true. count copies
 * entries.size() after each put, remove and clear, so a reader can sum the segments without taking
 * their locks.
 */
package com.galvaro.utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/** One independently locked part of a SegmentedConcurrentHashMap.
 *
 *  It holds at most its share of the map's capacity; a new key beyond that evicts
 *  the least recently used entry.
 */
class Segment<K,V> extends ReentrantLock {

	private static final long serialVersionUID = 1L;

	/** The number of entries, summed by the map. */
	volatile int count;

	/**
	 * The cap on entries: eviction starts only when a new key arrives and the size has already
	 * reached this cap.
	 */
	private final int maxEntries;
	private final EvictionListener<K,V> evictionListener;
	/** In access order, so the first entry is the least recently used. */
	private final LinkedHashMap<K,V> entries;

	/**
	 * @param evictionListener - may be <tt>null</tt>
	 */
	Segment(int index, int capacity, int maxEntries, EvictionListener<K,V> evictionListener) {
		this.maxEntries = maxEntries;
		this.evictionListener = evictionListener;
		// The third argument, true, selects access order: get and put move a key to the end, so
		// the first key is always the least recently used. containsKey does not count as an
		// access.
		this.entries = new LinkedHashMap<K,V>(capacity, 0.75f, true);
	}

	V put(K key, int hash, V value, boolean onlyIfAbsent) {
		lock();
		try {
			// An existing key never causes an eviction, because overwriting it leaves the size
			// unchanged.
			if (entries.containsKey(key)) {
				// Returns the current value and leaves it in place; the get also marks the key as
				// recently used.
				if (onlyIfAbsent)
					return entries.get(key);
			} else if (entries.size() >= maxEntries) {
				// Takes the first key in iteration order, which is the least recently used. For
				// example, with maxEntries 2, put 1, put 2 and then get 1, a put of 3 evicts 2.
				// remove takes this same lock again, which a ReentrantLock allows.
				remove(entries.keySet().iterator().next(), hash, null, true);
			}
			V old = entries.put(key, value);
			// count is refreshed while the lock is held, so an unlocked sum over segments reads a
			// recent size.
			count = entries.size();
			return old;
		} finally {
			unlock();
		}
	}

	V get(Object key, int hash) {
		lock();
		try {
			// In an access-ordered map, get reorders the entries, which is a structural change, so
			// even reads must hold the lock.
			return entries.get(key);
		} finally {
			unlock();
		}
	}

	boolean containsKey(Object key, int hash) {
		lock();
		try {
			return entries.containsKey(key);
		} finally {
			unlock();
		}
	}

	boolean containsValue(Object value) {
		lock();
		try {
			return entries.containsValue(value);
		} finally {
			unlock();
		}
	}

	/**
	 * Removes the key when value is <tt>null</tt> or equal to its value.
	 * @param evicted whether to report the removal to the eviction listener
	 * @return the removed value, or <tt>null</tt>
	 */
	V remove(K key, int hash, V value, boolean evicted) {
		lock();
		try {
			V old = entries.get(key);
			// A missing key, or a stored null, returns null. A non-null value must match by
			// equals, which makes this a conditional remove.
			if (old == null || (value != null && !value.equals(old)))
				return null;
			entries.remove(key);
			count = entries.size();
			// The listener runs while the lock is still held, before the removed value is
			// returned.
			if (evicted && evictionListener != null)
				evictionListener.onEviction(key, old);
			return old;
		} finally {
			unlock();
		}
	}

	V replace(K key, int hash, V value) {
		lock();
		try {
			// Only an existing key is replaced; the size does not change, so count needs no
			// update.
			if (!entries.containsKey(key))
				return null;
			return entries.put(key, value);
		} finally {
			unlock();
		}
	}

	boolean replaceIf(K key, int hash, V oldValue, V newValue) {
		lock();
		try {
			V v = entries.get(key);
			// A present value is compared with oldValue by equals, so a null oldValue never
			// matches.
			if (v == null || !v.equals(oldValue))
				return false;
			entries.put(key, newValue);
			return true;
		} finally {
			unlock();
		}
	}

	void clear() {
		lock();
		try {
			entries.clear();
			count = 0;
		} finally {
			unlock();
		}
	}

	/**
	 * Each copyTo overload takes a snapshot of one segment under its lock: the caller's collection
	 * is consistent per segment, but not across segments.
	 */
	void copyTo(Map<K,V> map) {
		lock();
		try {
			map.putAll(entries);
		} finally {
			unlock();
		}
	}

	void copyTo(Set<K> set) {
		lock();
		try {
			set.addAll(entries.keySet());
		} finally {
			unlock();
		}
	}

	void copyTo(List<V> list) {
		lock();
		try {
			list.addAll(entries.values());
		} finally {
			unlock();
		}
	}

}
