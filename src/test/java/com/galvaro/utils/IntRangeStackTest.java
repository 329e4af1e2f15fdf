/*
 * Pushes twenty pairs onto an IntRangeStack built with arguments 0 and 1, then checks its size and
 * pops the pairs newest first until it is empty.
 */
package com.galvaro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntRangeStackTest {

	@Test
	public void growsBeyondItsDepthAndPopsInReverse() {
		IntRangeStack stack = new IntRangeStack(0, 1);
		int pushes = 20;
		for (int i = 0; i < pushes; i++) {
			stack.push(i, i * 10);
		}
		assertEquals(pushes, stack.size());
		for (int i = pushes - 1; i >= 0; i--) {
			assertEquals(i, stack.topStart());
			// Each end is ten times its start, so a mismatched pair shows up; for example, pair 19
			// must read 19 and 190.
			assertEquals(i * 10, stack.topEnd());
			stack.pop();
		}
		assertTrue(stack.isEmpty());
	}

}
