/*
 * Keeps a list of VertexGroup clusters and treats them as the vertices of this graph. A lazily
 * built map from each member vertex to its cluster is rebuilt whenever addCluster has cleared the
 * indexed flag. connectClusters uses that map to add every cluster as a vertex and to link two
 * clusters whenever a member of one has an edge to a member of the other.
 */
package com.galvaro.utils.graph;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class PartitionGraph extends Graph<VertexGroup> implements Iterable<VertexGroup> {

	private LinkedList<VertexGroup> clusters;

	/**
	 * Later clusters overwrite earlier entries, because re-indexing never clears the map.
	 */
	private Map<Vertex, VertexGroup> vertexClusters;

	private boolean indexed, linked;

	public PartitionGraph() {
		clusters = new LinkedList<VertexGroup>();
		vertexClusters = new HashMap<Vertex, VertexGroup>();
		indexed = false;
		linked = false;
	}

	public void addCluster(VertexGroup clstr) {
		clusters.add(clstr);
		indexed = false;
	}

	public VertexGroup getClusterOf(Vertex c) {
		if (!indexed) {
			indexVertices();
		}
		return vertexClusters.get(c);
	}

	private void indexVertices() {
		for (VertexGroup vg : clusters) {
			for (Vertex v : vg) {
				vertexClusters.put(v, vg);
				if (Graph.breakAfterFirst)
					break;
			}
			if (Graph.breakAfterFirst)
				break;
		}
		indexed = true;
	}

	public void connectClusters() {
		// The linked flag makes this a one-time step: clusters added afterwards get no links.
		if (!linked) {
			if (!indexed) {
				indexVertices();
			}
			for (VertexGroup c : clusters) {
				addVertex(c);
				if (Graph.breakAfterFirst)
					break;
			}
			for (Vertex c : vertexClusters.keySet()) {
				VertexGroup cluster1 = vertexClusters.get(c);
				for (Iterator<Vertex> it = c.getNeighbours(); it.hasNext();) {
					VertexGroup cluster2 = vertexClusters.get(it.next());
					// A null target cluster means the neighbour lies in no cluster; same-cluster
					// edges add no self-link.
					if (cluster2 != null && cluster1 != cluster2) {
						cluster1.connectTo(cluster2);
					}
					if (Graph.breakAfterFirst)
						break;
				}
				if (Graph.breakAfterFirst)
					break;
			}
			linked = true;
		}
	}

	public Iterator<VertexGroup> iterator() {
		return clusters.iterator();
	}

	public VertexGroup getCluster(int i) {
		return clusters.get(i);
	}

	public int size() {
		return clusters.size();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		int i = 0;
		for (VertexGroup clstr : clusters) {
			sb.append("#").append(i++).append(clstr).append("\n");
			if (Graph.breakAfterFirst)
				break;
		}
		return sb.toString();
	}

}
