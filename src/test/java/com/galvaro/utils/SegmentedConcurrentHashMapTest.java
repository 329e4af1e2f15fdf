/*
 * Tests SegmentedConcurrentHashMap as a plain Map, through its conditional operations, through
 * least-recently-used eviction with a listener, and through its refusal of certain constructor
 * arguments. The first test mirrors every change in a HashMap and compares the views.
 */
package com.galvaro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SegmentedConcurrentHashMapTest {

	@Test
	public void mapOperations() {
		SegmentedConcurrentHashMap<String, Integer> map = new SegmentedConcurrentHashMap<String, Integer>(100);
		Map<String, Integer> expected = new HashMap<String, Integer>();
		for (int i = 0; i < 20; i++) {
			assertNull(map.put("k" + i, i));
			expected.put("k" + i, i);
		}
		// A put on an existing key returns the old value 3 and evicts nothing.
		assertEquals(Integer.valueOf(3), map.put("k3", 33));
		expected.put("k3", 33);
		assertEquals(Integer.valueOf(33), map.get("k3"));
		assertTrue(map.containsKey("k19"));
		assertTrue(map.containsValue(33));
		// The overwritten value 3 is no longer anywhere in the map.
		assertFalse(map.containsValue(3));
		assertEquals(Integer.valueOf(5), map.remove("k5"));
		expected.remove("k5");
		// A second removal finds nothing and returns null.
		assertNull(map.remove("k5"));
		assertFalse(map.containsKey("k5"));
		assertEquals(19, map.size());
		// The views are compared with a HashMap kept in step, so keySet and entrySet must follow
		// Set equality.
		assertEquals(expected.keySet(), map.keySet());
		assertEquals(new HashSet<Integer>(expected.values()), new HashSet<Integer>(map.values()));
		assertEquals(expected.entrySet(), map.entrySet());
		map.clear();
		assertTrue(map.isEmpty());
		assertNull(map.get("k3"));
	}

	@Test
	public void conditionalOperationsActOnlyOnAMatch() {
		SegmentedConcurrentHashMap<String, String> map = new SegmentedConcurrentHashMap<String, String>(16);
		assertNull(map.putIfAbsent("a", "1"));
		assertEquals("1", map.putIfAbsent("a", "2"));
		assertEquals("1", map.get("a"));
		try {
			// A null value is refused with a NullPointerException.
			map.putIfAbsent("b", null);
			fail();
		} catch (NullPointerException expected) {
		}

		// The three-argument replace needs the current value to equal the expected one: "2" fails,
		// while "1" succeeds and stores "3".
		assertFalse(map.replace("a", "2", "3"));
		assertTrue(map.replace("a", "1", "3"));
		// Replacing an absent key returns null and does not insert it.
		assertNull(map.replace("b", "4"));
		assertFalse(map.containsKey("b"));
		assertEquals("3", map.replace("a", "4"));

		// a holds "4" at this point, so a removal conditioned on "3" fails.
		assertFalse(map.remove("a", "3"));
		assertTrue(map.remove("a", "4"));
		assertFalse(map.containsKey("a"));
	}

	@Test
	public void evictsTheLeastRecentlyUsedBeyondItsCapacity() {
		final List<Integer> evicted = new ArrayList<Integer>();
		// With arguments 8 and 2, size() must never go above 8 in this test.
		SegmentedConcurrentHashMap<Integer, String> map = new SegmentedConcurrentHashMap<Integer, String>(8, 2,
				new EvictionListener<Integer, String>() {
					public void onEviction(Integer key, String value) {
						// Checks that each evicted key still carries its own value.
						assertEquals("v" + key, value);
						evicted.add(key);
					}
				});
		map.put(0, "v0");
		for (int i = 1; i <= 20; i++) {
			map.put(i, "v" + i);
			// Each put of a new key may evict the least recently used key in its segment.
			map.get(0); // 0 stays the most recently used of its segment
			assertTrue(map.size() <= 8);
		}
		assertEquals(8, map.size());
		// 21 keys were put and 8 remain, so 13 evictions were reported.
		assertEquals(21 - 8, evicted.size());
		assertFalse(evicted.contains(0));
		for (Integer key : evicted)
			assertFalse(map.containsKey(key));
		// The newest key survives.
		assertTrue(map.containsKey(20));
	}

	@Test
	public void refusesBadSizes() {
		// Each pair of constructor arguments must be rejected with an IllegalArgumentException;
		// fail names any pair that was accepted.
		for (int[] sizes : Arrays.asList(new int[] {16, 0}, new int[] {16, 3}, new int[] {4, 4})) {
			try {
				new SegmentedConcurrentHashMap<String, String>(sizes[0], sizes[1]);
				fail(Arrays.toString(sizes));
			} catch (IllegalArgumentException expected) {
			}
		}
	}

}
