/*
 * Exercises LinkedQueue's first-in first-out order, including an enqueue made between dequeues,
 * and what an empty queue returns.
 */
package com.galvaro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LinkedQueueTest {

	@Test
	public void firstInFirstOut() {
		LinkedQueue<String> queue = new LinkedQueue<String>();
		String a = "a", b = "b", c = "c";
		queue.enqueue(a);
		queue.enqueue(b);
		assertEquals(a, queue.peek());
		assertTrue(queue.contains(b));
		// c has not been added yet at this point.
		assertFalse(queue.contains(c));
		assertEquals(a, queue.dequeue());
		queue.enqueue(c);
		assertEquals(b, queue.dequeue());
		assertEquals(c, queue.dequeue());
		assertTrue(queue.isEmpty());
		assertEquals(0, queue.size());
		// An empty queue gives null from both dequeue and peek instead of throwing.
		assertNull(queue.dequeue());
		assertNull(queue.peek());
	}

}
