/*
 * Holds one position while walking edges: the current endpoints, the targets still to visit and
 * the graph being walked.
 */
package com.galvaro.utils.graph;

import java.util.Iterator;

class EdgeCursor {

	Vertex from;

	Vertex to;

	Iterator<Vertex> targets;

	final Graph owner;

	public EdgeCursor(Graph g, Vertex from, Vertex to, Iterator<Vertex> targets) {
		owner = g;
		this.from = from;
		this.to = to;
		this.targets = targets;
	}

}
