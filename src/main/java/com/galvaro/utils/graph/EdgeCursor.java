package com.galvaro.utils.graph;

import java.util.Iterator;

class EdgeCursor {

	Vertex from;

	Vertex to;

	Iterator<Vertex> targets;

	final Graph owner;

	public EdgeCursor(Graph g, Vertex f, Vertex t, Iterator each) {
		owner = g;
		from = f;
		to = t;
		targets = each;
	}

}
