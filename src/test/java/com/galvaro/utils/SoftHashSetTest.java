/*
 * Tests SoftHashSet: interning by addElement, lookup and removal beyond the default capacity,
 * placement of Hashable elements, fail-fast iteration, serialization, clear, and the dropping of
 * elements once the garbage collector clears them.
 */
package com.galvaro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class SoftHashSetTest {

	/** Places itself only through hash(): its hashCode() must not be called. */
	static class Key implements Hashable {
		final int id;

		Key(int id) {
			this.id = id;
		}

		public int hash() {
			return id;
		}

		/**
		 * Throwing here makes any call to hashCode fail the test.
		 */
		public int hashCode() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Equality by id, so a fresh Key(5) finds the Key(5) already stored.
		 */
		public boolean equals(Object o) {
			return o instanceof Key && ((Key) o).id == id;
		}
	}

	/**
	 * Gathers the elements into a sorted set, and fails if the iterator yields any element twice.
	 */
	private static Set<String> elements(SoftHashSet<String> set) {
		Set<String> result = new TreeSet<String>();
		for (String s : set)
			assertTrue("yielded twice: " + s, result.add(s));
		return result;
	}

	private static List<String> words(int n) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < n; i++)
			result.add("w" + i);
		return result;
	}

	@Test
	public void addSearchAndRemoveBeyondTheDefaultCapacity() {
		SoftHashSet<String> set = new SoftHashSet<String>();
		List<String> words = words(100);
		for (String w : words)
			assertSame(w, set.addElement(w));
		assertEquals(100, set.size());
		// A new String equal to "w7" gets back the first stored instance, not the argument.
		assertSame(words.get(7), set.addElement(new String("w7")));
		assertSame(words.get(42), set.searchElement(new String("w42")));
		for (int i = 0; i < 100; i += 2)
			set.removeElement("w" + i);
		assertEquals(50, set.size());
		assertFalse(set.contains("w42"));
		assertTrue(set.contains("w43"));
		// w100 was never added.
		assertNull(set.searchElement("w100"));
	}

	@Test
	public void hashableElementsArePlacedByHash() {
		SoftHashSet<Key> set = new SoftHashSet<Key>();
		Key key = new Key(5);
		set.addElement(key);
		assertSame(key, set.searchElement(new Key(5)));
		assertFalse(set.contains(new Key(6)));
	}

	@Test
	public void iterationYieldsEachLiveElementOnce() {
		SoftHashSet<String> set = new SoftHashSet<String>();
		List<String> words = words(40);
		for (String w : words)
			set.addElement(w);
		assertEquals(new TreeSet<String>(words), elements(set));

		Iterator<String> it = set.iterator();
		it.next();
		// Adding after the iterator was created changes modCount, so the next hasNext throws.
		set.addElement("new");
		try {
			it.hasNext();
			fail();
		} catch (ConcurrentModificationException expected) {
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void serialisesItsElements() throws Exception {
		SoftHashSet<String> set = new SoftHashSet<String>();
		List<String> words = words(30);
		for (String w : words)
			set.addElement(w);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(set);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// The copy read back must contain all 30 words and yield each of them exactly once.
		SoftHashSet<String> copy = (SoftHashSet<String>) in.readObject();
		assertEquals(30, copy.size());
		assertEquals(new TreeSet<String>(words), elements(copy));
	}

	@Test
	public void clearEmptiesTheSet() {
		SoftHashSet<String> set = new SoftHashSet<String>();
		set.addElement("a");
		set.addElement("b");
		set.clear();
		assertEquals(0, set.size());
		assertFalse(set.contains("a"));
		assertFalse(set.iterator().hasNext());
	}

	@Test
	public void collectedElementsLeaveTheSet() throws Exception {
		SoftHashSet<byte[]> set = new SoftHashSet<byte[]>();
		// The array's only strong reference is the argument, so after this call the set holds it
		// only softly.
		set.addElement(new byte[1024]);
		assertEquals(1, set.size());
		// soft references are cleared at the latest before the heap runs out
		List<byte[]> hog = new ArrayList<byte[]>();
		try {
			// Allocates 8 MiB blocks (8 << 20 bytes) until the iterator finds no live element, at
			// most 1000 times; an OutOfMemoryError also ends the loop.
			for (int i = 0; i < 1000 && set.iterator().hasNext(); i++)
				hog.add(new byte[8 << 20]);
		} catch (OutOfMemoryError expected) {
		}
		// Releasing the blocks frees the heap for the steps that follow.
		hog.clear();
		for (int i = 0; i < 200 && set.size() > 0; i++) {
			// Calls the set every 10 ms, up to 200 times, giving it about two seconds to drop the
			// cleared entry before size is checked.
			set.contains(new byte[0]);
			Thread.sleep(10);
		}
		assertEquals(0, set.size());
	}

}
