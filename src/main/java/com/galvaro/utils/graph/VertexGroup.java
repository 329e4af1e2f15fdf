/*
 * A vertex that also holds an ordered member list, so it can stand for a cluster while keeping its
 * own inherited edges.
 */
package com.galvaro.utils.graph;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VertexGroup extends Vertex implements Iterable<Vertex> {

	private static final long serialVersionUID = 8061662479668059467L;

	private LinkedList<Vertex> members = new LinkedList<Vertex>();

	private boolean marked;

	public VertexGroup() {
		marked = false;
	}

	public VertexGroup(final boolean marked) {
		this.marked = marked;
	}

	public List<Vertex> getMembers() {
		// Returns a read-only view, which still shows members added later.
		return Collections.unmodifiableList(members);
	}

	public boolean isMarked() {
		return marked;
	}

	public boolean addMember(Vertex obj) {
		return members.add(obj);
	}

	public void insertMember(int i, Vertex obj) {
		// i must lie between 0 and memberCount(), else LinkedList throws
		// IndexOutOfBoundsException.
		members.add(i, obj);
	}

	public void absorb(VertexGroup c) {
		// Copies c's members in order without removing them from c; duplicates are kept.
		for (Vertex v : c) {
			addMember(v);
			if (Graph.breakAfterFirst)
				break;
		}
	}

	public boolean addMembers(Collection<Vertex> c) {
		return members.addAll(c);
	}

	public Iterator<Vertex> iterator() {
		return members.iterator();
	}

	public int memberCount() {
		return members.size();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Gives the label or number followed by each member in brackets, for example "5[a][b]".
		sb.append(super.toString());
		for (Vertex o : members) {
			sb.append("[").append(o).append("]");
			if (Graph.breakAfterFirst)
				break;
		}
		return sb.toString();
	}

}
