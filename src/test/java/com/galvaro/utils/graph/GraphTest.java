/*
 * Builds small graphs of labelled Vertex objects in one shared Graph and checks them. The tests
 * cover reachability forwards and backwards, sinks and sources, subgraph copies, cycle clusters
 * and the links between them, strong components with caching and recomputation after a vertex is
 * added or removed, unbranched paths, and distance maps from one start or several.
 */
package com.galvaro.utils.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class GraphTest {

	private final Graph<Vertex> graph = new Graph<Vertex>();

	/**
	 * Every test vertex is added to the shared graph; ports is passed straight to the Vertex
	 * constructor.
	 */
	private Vertex vertex(String label, int ports) {
		Vertex v = new Vertex(ports);
		v.label = label;
		graph.addVertex(v);
		return v;
	}

	private static Set<Vertex> set(Vertex... vs) {
		return new HashSet<Vertex>(Arrays.asList(vs));
	}

	private static Set<Set<Vertex>> groups(Iterable<VertexGroup> g) {
		Set<Set<Vertex>> result = new HashSet<Set<Vertex>>();
		for (VertexGroup vg : g)
			result.add(new HashSet<Vertex>(vg.getMembers()));
		return result;
	}

	@Test
	public void reachability() {
		Vertex a = vertex("a", 2), b = vertex("b", 1), c = vertex("c", 1), d = vertex("d", 1), e = vertex("e", 1);
		// d is attached first, with 0, and b with 1; the reachable list gives d, b and then c
		// once, although two paths reach c.
		a.connectTo(d, 0);
		a.connectTo(b, 1);
		b.connectTo(c);
		d.connectTo(c);

		assertEquals(Arrays.asList(d, b, c), graph.computeReachableVertices(Arrays.asList(a)));
		VertexGroup group = new VertexGroup();
		group.addMember(d);
		// Starting from a group holding d gives only what d reaches, not d itself.
		assertEquals(Arrays.asList(c), graph.computeReachableVertices(group));
		// Excluding b leaves out b, while c is still reached through d.
		assertEquals(Arrays.asList(d, c), graph.computeReachableVertices(Arrays.asList(a), set(b)));
		// Back-reachability from c gives its ancestors a, b and d, compared as a set.
		assertEquals(set(a, b, d), new HashSet<Vertex>(graph.computBackReachableVertices(new LinkedList<Vertex>(Arrays.asList(c)))));
		// Sinks are c and the isolated vertex e; sources are a and e.
		assertEquals(Arrays.asList(c, e), graph.computeSinks());
		assertEquals(Arrays.asList(a, e), graph.computeSources());

		// The duplicate b yields a single copy; the copy of a keeps only its link to b, which
		// points into the subgraph.
		Graph<Vertex> sub = graph.computeSubGraph(Arrays.asList(a, b, b));
		assertEquals(2, sub.size());
		for (Vertex copy : sub) {
			if (copy.toString().equals("a")) {
				assertEquals(1, copy.getLinks());
				assertEquals("b", copy.getFirstNeighbour(1).toString());
				assertTrue(sub.contains(copy.getFirstNeighbour(1)));
			} else {
				// b's copy has no links, because c is outside the subgraph.
				assertEquals(0, copy.getLinks());
			}
		}
	}

	@Test
	public void cyclesAndTheirLinks() {
		Vertex a = vertex("a", 1), b = vertex("b", 1), c = vertex("c", 1);
		a.connectTo(b);
		b.connectTo(a);
		b.connectTo(c);
		c.connectTo(b);

		// a with b, and b with c, each form a two-vertex cycle, and b belongs to both clusters.
		ClusterGraph cycles = graph.computeCycles();
		assertEquals(2, cycles.size());
		VertexGroup ab = cycles.getCluster(0), bc = cycles.getCluster(1);
		assertEquals(set(a, b), new HashSet<Vertex>(ab.getMembers()));
		assertEquals(set(b, c), new HashSet<Vertex>(bc.getMembers()));

		// Running connectClusters a second time must give the same links, not duplicates.
		for (int call = 0; call < 2; call++) {
			cycles.connectClusters();
			// a reaches b, indexed under bc, and b reaches a: one link each way
			assertTrue(ab.isConnected(bc, 0));
			assertTrue(bc.isConnected(ab, 0));
			assertEquals(2, ab.getLinks() + bc.getLinks());
			int vertices = 0;
			// vertices() yields the two clusters.
			for (Iterator<VertexGroup> it = cycles.vertices(); it.hasNext(); it.next())
				vertices++;
			assertEquals(2, vertices);
		}
	}

	@Test
	public void strongComponentsAreRecomputedAfterAddOrRemoveVertex() {
		Vertex a = vertex("a", 1), b = vertex("b", 1), c = vertex("c", 1), d = vertex("d", 1), e = vertex("e", 1);
		a.connectTo(b);
		b.connectTo(a);
		b.connectTo(c);
		c.connectTo(d);
		d.connectTo(c);
		e.connectTo(a);

		PartitionGraph components = graph.computeStrongComponents();
		Set<Set<Vertex>> expected = new HashSet<Set<Vertex>>(Arrays.asList(set(a, b), set(c, d)));
		assertEquals(expected, groups(components));
		// A second call with no change in between returns the same cached object.
		assertSame(components, graph.computeStrongComponents());
		// b -> c links {a, b} to {c, d}; e, in no component, links nothing
		components.connectClusters();
		VertexGroup ab = components.getClusterOf(a), cd = components.getClusterOf(c);
		assertTrue(ab.isConnected(cd, 0));
		assertEquals(1, ab.getLinks());
		assertEquals(0, cd.getLinks());

		Vertex f = new Vertex("f");
		// f is linked before it is added to the graph; the path a, b, c, d, f, e leads back to a,
		// closing one large cycle.
		d.connectTo(f);
		f.connectTo(e);
		graph.addVertex(f);
		PartitionGraph again = graph.computeStrongComponents();
		// Adding a vertex invalidates the cached components.
		assertNotSame(components, again);
		assertEquals(Collections.singleton(set(a, b, c, d, e, f)), groups(again));

		d.disconnectFrom(f);
		f.disconnectFrom(e);
		// Once f is unlinked and removed, the two original components come back.
		graph.removeVertex(f);
		assertEquals(expected, groups(graph.computeStrongComponents()));
	}

	@Test
	public void pathsAndDistances() {
		Vertex a = vertex("a", 1), b = vertex("b", 1), c = vertex("c", 1), d = vertex("d", 1), e = vertex("e", 1);
		a.connectTo(b);
		b.connectTo(c);
		c.connectTo(d);
		c.connectTo(e);
		// The result holds a and b but not c, which has two successors.
		assertEquals(Arrays.asList(a, b), graph.followUnbranchedPath(a));

		Vertex x = vertex("x", 1), y = vertex("y", 1);
		x.connectTo(y);
		y.connectTo(x);
		// In the x and y cycle the path ends when it returns to x, so x appears twice.
		assertEquals(Arrays.asList(x, y, x), graph.followUnbranchedPath(x));

		Map<Vertex, Integer> expected = new HashMap<Vertex, Integer>();
		expected.put(c, 1);
		expected.put(b, 2);
		expected.put(a, 3);
		// Distances run backwards along links from d: c is 1, b is 2 and a is 3; d itself and e do
		// not appear.
		assertEquals(expected, graph.computeDistances(d));

		// c is reached again from e, so it is pushed above every real distance: size() + 2
		expected.clear();
		expected.put(d, 1);
		expected.put(e, 1);
		expected.put(c, graph.size() + 2);
		expected.put(b, 3);
		expected.put(a, 4);
		LinkedList<Vertex> starts = new LinkedList<Vertex>(Arrays.asList(d, e));
		assertEquals(expected, graph.computeDistances(starts));
		// The call leaves the list of starts unchanged.
		assertEquals(Arrays.asList(d, e), starts);
	}

}
