/*
 * Tests the custom TreeSet through its iterators. CollectionIterator walks all elements or starts
 * at a value, BucketIterator yields one node per distinct value, EqualsIterator walks one chain of
 * equal values, and TreeNodeEnumeration supports a start value and seekTo. The tests also cover
 * the modification check and a long run of ascending adds.
 */
package com.galvaro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class TreeSetTest {

	private static TreeSet<String> letters() {
		TreeSet<String> set = new TreeSet<String>(new StringComparator());
		// e is added three times, so one node chains three equal values.
		for (String s : new String[] {"m", "e", "x", "e", "a", "e", "q"})
			set.add(s);
		return set;
	}

	private static TreeSet<Integer> numbers(Integer... values) {
		TreeSet<Integer> set = new TreeSet<Integer>(Integer::compare);
		for (Integer v : values)
			set.add(v);
		return set;
	}

	private static <T> List<T> list(Iterator<T> it) {
		List<T> result = new ArrayList<T>();
		while (it.hasNext())
			result.add(it.next());
		return result;
	}

	private static List<Integer> values(TreeNodeEnumeration<Integer> e) {
		List<Integer> result = new ArrayList<Integer>();
		while (e.hasMoreElements())
			result.add(e.nextElement().value);
		return result;
	}

	@Test
	public void iteratorsWalkInOrder() {
		TreeSet<String> set = letters();
		assertEquals(Arrays.asList("a", "e", "e", "e", "m", "q", "x"), list(new CollectionIterator<String>(set)));
		// f is absent, so iteration starts at the next larger element, m.
		assertEquals(Arrays.asList("m", "q", "x"), list(new CollectionIterator<String>(set, "f")));
		// Starting at e includes all three chained e's.
		assertEquals(Arrays.asList("e", "e", "e", "m", "q", "x"), list(new CollectionIterator<String>(set, "e")));
		// On an empty set the iterator has nothing to yield, whatever the start value.
		assertFalse(new CollectionIterator<String>(new TreeSet<String>(new StringComparator()), "a").hasNext());

		List<String> nodes = new ArrayList<String>();
		for (BucketIterator<String> it = new BucketIterator<String>(set); it.hasNext();)
			nodes.add(it.next().value);
		// BucketIterator yields one node per distinct value, so e appears only once.
		assertEquals(Arrays.asList("a", "e", "m", "q", "x"), nodes);
	}

	@Test
	public void equalsIteratorYieldsOnlyEqualElements() {
		TreeSet<String> set = letters();
		assertEquals(Arrays.asList("e", "e", "e"), list(new EqualsIterator<String>(set, "e", new StringComparator())));
		assertEquals(Arrays.asList("a"), list(new EqualsIterator<String>(set, "a", new StringComparator())));
		// An absent value yields nothing.
		assertFalse(new EqualsIterator<String>(set, "f", new StringComparator()).hasNext());
		assertFalse(new EqualsIterator<String>(new TreeSet<String>(new StringComparator()), "a", new StringComparator()).hasNext());
	}

	@Test
	public void enumerationStartsAtTheFirstElementNotBelowStart() {
		TreeSet<Integer> set = numbers(29, 4, 37, 14, 21, 19);
		// Start 2 lies below every element, so all six come back; start 20 begins at 21; start 40
		// lies above everything and gives an empty list.
		assertEquals(Arrays.asList(4, 14, 19, 21, 29, 37), values(new TreeNodeEnumeration<Integer>(set, 2)));
		assertEquals(Arrays.asList(21, 29, 37), values(new TreeNodeEnumeration<Integer>(set, 20)));
		assertEquals(Arrays.asList(), values(new TreeNodeEnumeration<Integer>(set, 40)));

		TreeNodeEnumeration<Integer> e = new TreeNodeEnumeration<Integer>(set);
		assertEquals(4, e.nextElement().value.intValue());
		// After 4 has been read, seekTo(22) lands on 29, the first element not below 22, and the
		// enumeration then yields 29 again before 37.
		assertEquals(29, e.seekTo(22).value.intValue());
		assertEquals(Arrays.asList(29, 37), values(e));
	}

	@Test(expected = ConcurrentModificationException.class)
	public void addingDuringIterationFails() {
		TreeSet<String> set = letters();
		CollectionIterator<String> it = new CollectionIterator<String>(set);
		it.next();
		// Adding b after iteration has started changes modCount, so the next hasNext throws.
		set.add("b");
		it.hasNext();
	}

	@Test
	public void manySortedAddsStayIterable() {
		TreeSet<Integer> set = numbers();
		// Ascending inserts are the worst case for an unbalanced tree; 5000 of them check that the
		// rotations keep every element reachable in order.
		for (int i = 0; i < 5000; i++)
			set.add(i);
		int expected = 0;
		for (CollectionIterator<Integer> it = new CollectionIterator<Integer>(set); it.hasNext();)
			assertEquals(expected++, it.next().intValue());
		assertEquals(5000, expected);
	}

}
