/*
 * Checks that each Sorts routine orders only the positions from 2 through 12 and leaves the rest
 * untouched. It compares every result with Arrays.sort over the same range, and also checks that
 * the paired arrays are permuted in step with the keys.
 */
package com.galvaro.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class SortsTest {

	private static final Comparator<Integer> ORDER = Comparator.naturalOrder();

	/** Unsorted values with duplicates; positions 2 to 12 are sorted, the rest must stay. */
	private static final Integer[] INPUT = {9, 8, 7, 3, 7, 1, 9, 0, 3, 5, 3, 2, 8, 1, 0};

	private static Integer[] expected() {
		Integer[] e = INPUT.clone();
		// The end index of Arrays.sort is exclusive, so 13 here covers the same positions as the
		// 12 passed to Sorts.
		Arrays.sort(e, 2, 13);
		return e;
	}

	@Test
	public void sortsOnlyTheSubRange() {
		Integer[] array = INPUT.clone();
		Sorts.sortArray(array, 2, 12, ORDER);
		assertArrayEquals(expected(), array);

		List<Integer> list = new ArrayList<Integer>(Arrays.asList(INPUT));
		Sorts.sortList(list, 2, 12, ORDER);
		assertEquals(Arrays.asList(expected()), list);

		List<Integer> linked = new LinkedList<Integer>(Arrays.asList(INPUT));
		// A LinkedList exercises the in-place list sort on a list without fast index access.
		Sorts.sortListInPlace(linked, 2, 12, ORDER);
		assertEquals(Arrays.asList(expected()), linked);

		DynVector<Integer> vector = new DynVector<Integer>();
		vector.addAll(Arrays.asList(INPUT));
		Sorts.sortVector(vector, 2, 12, ORDER);
		assertEquals(Arrays.asList(expected()), vector);
	}

	@Test
	public void pairedArrayMovesInStep() {
		Integer[] array = INPUT.clone();
		Object[] paired = new Object[INPUT.length];
		Integer[] typed = new Integer[INPUT.length];
		for (int i = 0; i < INPUT.length; i++) {
			// Each paired slot is derived from the key at the same index, so after sorting the
			// pairing can be checked by recomputing it.
			paired[i] = "v" + INPUT[i];
			typed[i] = -INPUT[i];
		}
		Sorts.sortPaired(array, 2, 12, paired, ORDER);
		assertArrayEquals(expected(), array);
		Integer[] again = INPUT.clone();
		Sorts.sortPairedTyped(again, 2, 12, typed, ORDER);
		assertArrayEquals(expected(), again);
		for (int i = 0; i < INPUT.length; i++) {
			// If the arrays moved in step, each slot still matches its key; for example, key 7
			// pairs with "v7" and with -7.
			assertEquals("v" + array[i], paired[i]);
			assertEquals(-again[i], typed[i].intValue());
		}
	}

}
