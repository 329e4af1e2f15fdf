/*
 * Exercises Vertex through JUnit 4: linking targets to numbered ports, listing neighbours in port
 * order, routing send to the receive method for the target's port, removing links, and loading
 * icons from the class path. Each test builds a fresh source vertex with a set port count and then
 * checks both the source's neighbour view and each target's source view, since a link is expected
 * to show on both ends.
 */
package com.galvaro.utils.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class VertexTest {

	/** Records what its receive0 and receive1 are given. */
	static class Recorder extends Vertex {
		/**
		 * Entries read "0:" or "1:" plus the payload, so order and port of every delivery can be
		 * compared as one list.
		 */
		final List<String> received = new ArrayList<String>();

		public void receive0(Object optParam) {
			received.add("0:" + optParam);
		}

		public void receive1(Object optParam) {
			received.add("1:" + optParam);
		}
	}

	/**
	 * Drains the iterator so neighbour order can be compared with a list; the iterator is spent
	 * afterwards.
	 */
	private static List<Vertex> list(Iterator<Vertex> it) {
		List<Vertex> result = new ArrayList<Vertex>();
		while (it.hasNext())
			result.add(it.next());
		return result;
	}

	@Test
	public void neighboursSkipEmptyPorts() {
		Vertex v = new Vertex(4);
		Vertex w1 = new Vertex(), w2 = new Vertex(), w3 = new Vertex();
		v.connectTo(w1, 1);
		v.connectTo(w2, 3);
		v.connectTo(w3, 9); // beyond the last port: goes to the last one
		assertEquals(Arrays.asList(w1, w2, w3), list(v.getNeighbours()));
		// Starting at port 3 yields only port-3 links, here w2 and the clamped w3.
		assertEquals(Arrays.asList(w2, w3), list(v.getNeighbours(3)));
		assertEquals(3, v.sizeNeighbours());
		assertEquals(v, w3.getFirstSource());
	}

	@Test
	public void sendReachesReceiveOnTheSlot() throws Exception {
		Vertex v = new Vertex(2);
		Recorder r0 = new Recorder(), r1 = new Recorder();
		v.connectTo(r0, 0);
		v.connectTo(r1, 1);
		v.send("p", 1);
		assertEquals(Arrays.asList(), r0.received);
		assertEquals(Arrays.asList("1:p"), r1.received);
		// Without a slot, every linked target is expected to receive, each through the method of
		// its own port.
		v.send("q");
		assertEquals(Arrays.asList("0:q"), r0.received);
		assertEquals(Arrays.asList("1:p", "1:q"), r1.received);
	}

	@Test
	public void disconnect() throws Exception {
		Vertex v = new Vertex(2);
		Vertex w0 = new Vertex(), w1 = new Vertex(), w2 = new Vertex(), w3 = new Vertex();
		v.connectTo(w0, 0);
		v.connectTo(w1, 1);
		v.connectTo(w2, 1);
		v.disconnectFrom(w2, 1);
		assertFalse(v.isConnected(w2, 1));
		assertFalse(w2.hasSources());
		v.connectTo(w3, 1);
		assertEquals(Arrays.asList(w0, w1, w3), list(v.getNeighbours()));
		// Without a port, w1 is expected to be removed from whichever port holds it.
		v.disconnectFrom(w1);
		assertEquals(Arrays.asList(w0, w3), list(v.getNeighbours()));
		assertEquals(2, v.sizeNeighbours());

		v.disconnectAll();
		assertEquals(0, v.getLinks());
		assertEquals(0, v.sizeNeighbours());
		assertFalse(w0.hasSources());
		assertFalse(w3.hasSources());
	}

	@Test
	public void iconsComeFromTheClassPath() {
		Vertex v = new Vertex();
		v.setIcon("icons/vertex.png");
		assertNotNull(v.getIcon());
		assertEquals(2, v.getIcon().getIconWidth());
		v.setMarkedIcon("icons/missing.png");
		// A resource that cannot be found is expected to give null, not an exception.
		assertNull(v.getMarkedIcon());
	}

}
