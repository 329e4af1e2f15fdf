/*
 * A thread-safe map that spreads its entries over a fixed, power-of-two array of Segment objects,
 * each holding its own table and lock. Every keyed method hashes the key once, uses the low bits
 * to pick a segment and passes the remaining high bits to that segment. The bulk views lock every
 * segment, copy their contents into new standard collections and unlock, so they return snapshots
 * detached from the map. size and containsValue visit the segments one at a time.
 */
package com.galvaro.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import net.jcip.annotations.ThreadSafe;

/** A <tt>ConcurrentMap</tt> split into independently locked <tt>Segment</tt>s.
 *  
 *  Each key is assigned to a segment by its hash code.
 * 
 *  @see Segment
 */
@ThreadSafe
public class SegmentedConcurrentHashMap<K,V> implements ConcurrentMap<K,V>, ConcurrentCache<K,V> {

	/** The default number of segments. */
	public static final int DEFAULT_CONCURRENCY_LEVEL = 4;

	/**
	 * Created once in the constructor; its length is the concurrency level, a power of two, so
	 * masking a hash with length - 1 yields a valid index.
	 */
	private final Segment<K,V>[] segments;
	/**
	 * Log2 of the segment count; shifting the spread hash right by this drops the bits already
	 * used to choose the segment.
	 */
	private final int segmentShift;

	public SegmentedConcurrentHashMap(int initialCapacity) {
		this(initialCapacity, DEFAULT_CONCURRENCY_LEVEL);
	}

	public SegmentedConcurrentHashMap(int initialCapacity, int concurrencyLevel) {
		this(initialCapacity, concurrencyLevel, null);
	}
		
	/**
	 * @param evictionListener - may be <tt>null</tt>
	 */
	public SegmentedConcurrentHashMap(int initialCapacity, int concurrencyLevel, EvictionListener<K, V> evictionListener) {
		if (concurrencyLevel < 1)
			throw new IllegalArgumentException(SegmentedConcurrentHashMap.strings[2]);
		// highestOneBit returns its argument unchanged only for powers of two: 4 passes, while 6
		// becomes 4 and is rejected.
		if (concurrencyLevel != Integer.highestOneBit(concurrencyLevel))
			throw new IllegalArgumentException(SegmentedConcurrentHashMap.strings[0]);
		if (initialCapacity <= concurrencyLevel)
			throw new IllegalArgumentException(SegmentedConcurrentHashMap.strings[1]);
		/*
		 * Size each segment's table as a power of two large enough for its
		 * share of the requested capacity at a load factor of 3/4.
		 */
		int sizeInElements = initialCapacity * 4 / 3;
		// Ceiling division. With initialCapacity 100 and level 4, 133 elements give 33, which
		// rounds up to 34, and the loop below doubles to 64.
		int maxSegmentSize = sizeInElements / concurrencyLevel;
		if (maxSegmentSize * concurrencyLevel < sizeInElements) {
			++maxSegmentSize;
		}
		int segmentCapacity = 1;
		while (segmentCapacity < maxSegmentSize) {
			segmentCapacity <<= 1;
		}
		this.segmentShift = Integer.numberOfTrailingZeros(concurrencyLevel);
		this.segments = (Segment<K, V>[]) new Segment[concurrencyLevel];

		// The shares (initialCapacity + i) / concurrencyLevel add up to initialCapacity, e.g. 10
		// over 4 segments gives 2, 2, 3, 3.
		for (int i = 0; i < this.segments.length; ++i)
			segments[i] = new Segment<K, V>(i, segmentCapacity,
					(initialCapacity + i) / concurrencyLevel, evictionListener);
	}

	/** Spreads the bits of the key's hash code. */
	private static int hash(Object key) {
		// A null key throws NullPointerException here, so every keyed method refuses null keys.
		int h = key.hashCode();
		// Shift-and-mix steps let high bits of the hash code influence the low bits that select
		// the segment.
		h += ~(h << 9);
		h ^= (h >>> 14);
		h += (h << 4);
		return h ^ (h >>> 10);
	}

	private Segment<K,V> segmentFor(int hash) {
		// With 4 segments a spread hash of binary 1011 selects segment 3, and callers pass 1011 >>
		// 2 = 10 on to it.
		return segments[hash & (segments.length - 1)];
	}

	public V putIfAbsent(K key, V value) {
		// Per the ConcurrentMap interface, does not allow null
		// values
		if (value == null)
			throw new NullPointerException();

		int hash = hash(key);
		// The final true, versus false in put, is the only difference from put's call.
		return segmentFor(hash).put(key, hash >> segmentShift, value, true);
	}

	public boolean remove(Object key,Object value) {
		int hash = hash(key);
		return segmentFor(hash).remove((K) key, hash >> segmentShift, (V) value, false) != null;
	}


	public V replace(K key, V value) {
		int hash = hash(key);
		Segment<K,V> segment = segmentFor(hash);
		synchronized (segment) {
			return segment.replace(key, hash >> segmentShift, value);
		}
	}

	public boolean replace(K key, V oldValue, V newValue) {
		int hash = hash(key);
		Segment<K,V> segment = segmentFor(hash);
		synchronized (segment) {
			return segment.replaceIf(key, hash >> segmentShift, oldValue, newValue);
		}
	}

	//-------------- Map interface methods -------------

	public void clear() {
		for (int i = 0; i < segments.length; ++i)
			segments[i].clear();
	}

	public boolean containsKey(Object key) {
		int hash = hash(key);
		return segmentFor(hash).containsKey(key, hash >> segmentShift);
	}

	public boolean containsValue(Object value) {
		for (int i = 0; i < segments.length; ++i) {
			if (segments[i].containsValue(value))
				return true;
		}
		return false;
	}

	public Set<java.util.Map.Entry<K,V>> entrySet() {
		// Segments are locked in ascending index order and released in finally, so the copy sees
		// no change partway through. Later updates to the map don't appear in the returned
		// collection.
		lockAll();
		try {
			// Capacity of size * 4 / 3 fits the entries under HashMap's default load factor of
			// 0.75.
			HashMap<K, V> tmp = new HashMap<K, V>(size() * 4 / 3);
			for (int i = 0; i < segments.length; ++i)
				segments[i].copyTo(tmp);
			return tmp.entrySet();
		} finally {
			unlockAll();
		}
	}

	private void lockAll() {
		for (int i = 0; i < segments.length; ++i)
			segments[i].lock();
	}

	private void unlockAll() {
		for (int i = 0; i < segments.length; ++i)
			segments[i].unlock();
	}

	public V get(Object key) {
		int hash = hash(key);
		return segmentFor(hash).get(key, hash >> segmentShift);
	}

	public boolean isEmpty() {
		return size() == 0;
	}

	public Set<K> keySet() {
		lockAll();
		try {
			HashSet<K> tmp = new HashSet<K>(size() * 4 / 3);
			for (int i = 0; i < segments.length; ++i)
				segments[i].copyTo(tmp);
			return tmp;
		} finally {
			unlockAll();
		}
	}

	public V put(K key, V value) {
		int hash = hash(key);
		return segmentFor(hash).put(key, hash >> segmentShift, value, false);
	}

	public void putAll(Map<? extends K, ? extends V> t) {
		for (java.util.Map.Entry<? extends K, ? extends V> e : t.entrySet())
			put(e.getKey(), e.getValue());
	}

	public V remove(Object key) {
		int hash = hash(key);
		Segment<K,V> segment = segmentFor(hash);
		synchronized (segment) {
			return segment.remove((K) key, hash >> segmentShift, null, false);
		}
	}

	/**
	 * Sums each segment's count field one segment at a time.
	 */
	public int size() {
		int size = 0;
		for (int i = 0; i < segments.length; ++i)
			size += segments[i].count;
		return size;
	}

	public Collection<V> values() {
		lockAll();
		try {
			ArrayList<V> tmp = new ArrayList<V>(size());
			for (int i = 0; i < segments.length; ++i)
				segments[i].copyTo(tmp);
			return tmp;
		} finally {
			unlockAll();
		}
	}

	private static final String[]	strings;
   static
   {
      // Holds the three messages that the constructor uses for its argument checks.
      final String[]	result = new String[3];
      result[0] = decode("");
      result[1] = decode("");
      result[2] = decode("");
      strings = result;
   }

   /** Reverses the XOR masking of a string constant. */
   private static String decode(String masked)
   {
      final char[]	chars = masked.toCharArray();
      
      for (int i = 0; i < chars.length; i++)
      {
         final int	key;
         // Each character is XORed with one of five keys, chosen by its position mod 5, and the
         // result is interned.
         switch (i%5)
         {
            case 0:	key = 0x29; break;
            case 1:	key = 0x6d; break;
            case 2:	key = 0x56; break;
            case 3:	key = 0x4c; break;
            default:	key = 0x31; break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
