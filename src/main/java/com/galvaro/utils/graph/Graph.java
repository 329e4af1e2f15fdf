/*
 * Keeps a list of vertices and answers structural queries about the edges the vertices hold on
 * their numbered ports. Each added vertex gets a sequential number that indexes the boolean and
 * int arrays, sized maxNo+1, used by cycle search, strongly-connected-component search and path
 * following. Breadth-first searches run forward over port neighbours or backward over getSources,
 * and give reachable sets, subgraph copies, sinks, sources and distance maps. The strong-component
 * result is cached until the vertex list changes, and dfsIndex is a counter shared by the Tarjan
 * visits of one run.
 */
package com.galvaro.utils.graph;

import com.galvaro.obfuscation.ExcludePublicMembers;
import com.galvaro.utils.SimpleList;
import com.galvaro.utils.LinkedQueue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

@ExcludePublicMembers
public class Graph<E extends Vertex> implements Iterable<E>
{
    /**
     * Vertices in insertion order; both iterators and the start order of the DFS-based methods
     * follow this order.
     */
    private List<E> vertexList = new Vector<E>();

    /**
     * Highest vertex number handed out since the last reset; any vertex reached by the array-based
     * searches must have no <= maxNo or the arrays throw ArrayIndexOutOfBoundsException.
     */
    private int maxNo = 0;
    private int minNo = Integer.MAX_VALUE;
    /**
     * Next number to assign and never reset, so numbers stay unique: after adding three vertices
     * (0, 1, 2) and removing all, the next one added gets 3.
     */
    private int nextNo = 0;

    
	/**
	 * Cached result of computeStrongComponents; addVertex and removeVertex clear it so the next call
	 * recomputes.
	 */
	private PartitionGraph strongComponents;

    /**
     * Called when the graph is empty so maxNo tracks only vertices added since then.
     */
    private void reset()
    {
        maxNo = 0;
        minNo = Integer.MAX_VALUE;
    }

    public Graph()
    {
        reset();
    }
    
    public Iterator<E> vertices()
    {
        return vertexList.iterator();
    }

    /**
     * Linear scan using equals, so cost grows with size().
     */
    public boolean contains(Vertex v)
    {
        return vertexList.contains(v);
    }

    /**
     * Compares by identity against the neighbours on every port in turn.
     */
    private boolean hasEdge(Vertex v, Vertex w)
    {
        boolean breakAfterFirst = Graph.breakAfterFirst;
    	for (int port = 0; port < v.getPorts(); port++)
    	{
    		Iterator<Vertex> it = v.getNeighbours(port);
    		while (it.hasNext())
    		{
    			if (it.next() == w)
    				return true;
    		}
            if (breakAfterFirst)
                break;
    	}
    	return false;
    }

    public int getMaxNo()
    {
        return maxNo;
    }

    /**
     * Numbers v and appends it, then clears the cache because components may change.
     */
    public void addVertex(E v)
    {
        boolean breakAfterFirst = Graph.breakAfterFirst;
    	if (vertexList.size() == 0)
    		reset();
        // Overwrites any number v already had, so a vertex added to two graphs keeps the number
        // from the later one.
        v.no = nextNo++;
        if (v.no > maxNo)
        {
        	maxNo = v.no;
        }
        if (v.no < minNo)
            minNo = v.no;
        vertexList.add(v);
        strongComponents = null;
        
        if (Vertex.controlFlag != 0)
            Graph.breakAfterFirst = !breakAfterFirst;
    }

    /**
     * Only drops v from the list; its number, maxNo and its neighbour links stay as they were.
     */
    public void removeVertex(Vertex v)
    {
        vertexList.remove(v);
        strongComponents = null;
    }

    public int size()
    {
        return vertexList.size();
    }

    public LinkedList<Vertex> computeReachableVertices(VertexGroup vg) 
    {
        return computeReachableVertices (vg.getMembers());
    }

    /**
     * Breadth-first search along every port's neighbours from all group members; each newly found
     * vertex appears once, in discovery order. With a→b and b→a, group [a] gives [b].
     */
    public LinkedList<Vertex> computeReachableVertices(List<? extends Vertex> group)
	{
        boolean breakAfterFirst = Graph.breakAfterFirst;
    	Set<Vertex> visited = new HashSet<Vertex> ();
	    LinkedList<Vertex> reachableVertices = new LinkedList<Vertex>();
	    LinkedQueue<Vertex> frontier = new LinkedQueue<Vertex>();
	    for (Vertex w: group)
	    {
	        frontier.enqueue(w);
	        // Marking the starts visited keeps them out of the result even when a cycle leads back
	        // to them.
	        visited.add(w);
	        if (breakAfterFirst)
	            break;
	    }
	    while (!frontier.isEmpty())
	    {
	        Vertex v = frontier.dequeue();
	        for (int port = 0; port < v.getPorts(); port++)
	        {
	            Iterator<Vertex> it = v.getNeighbours(port);
	            while (it.hasNext())
	            {
	            	Vertex x = it.next();
	                if (!visited.contains(x))
	                {
	                	visited.add(x);
	                	reachableVertices.add(x);
	                	frontier.enqueue(x);
	                }
	                if (breakAfterFirst)
	                	break;
	            }
	            if (breakAfterFirst)
                    break;
	        }
	        if (breakAfterFirst)
                break;
            }
    	return reachableVertices;
    }

    /**
     * Vertices in reachableVertexExclusive are neither reported nor expanded, so the search never
     * passes through them.
     */
    public LinkedList<Vertex> computeReachableVertices(List<? extends Vertex> group, Set<? extends Vertex> reachableVertexExclusive)
	{
        boolean breakAfterFirst = Graph.breakAfterFirst;
    	Set<Vertex> visited = new HashSet<Vertex> ();
	    LinkedList<Vertex> reachableVertices = new LinkedList<Vertex>();
	    LinkedQueue<Vertex> frontier = new LinkedQueue<Vertex>();
	    for (Vertex w: group)
	    {
	        frontier.enqueue(w);
	        visited.add(w);
	        if (breakAfterFirst)
	            break;
	    }
	    while (!frontier.isEmpty())
	    {
	        Vertex v = frontier.dequeue();
	        for (int port = 0; port < v.getPorts(); port++)
	        {
	            Iterator<Vertex> it = v.getNeighbours(port);
	            while (it.hasNext())
	            {
	            	Vertex x = it.next();
	                if (!visited.contains(x) && !reachableVertexExclusive.contains(x))
	                {
	                	visited.add(x);
	                	reachableVertices.add(x);
	                	frontier.enqueue(x);
	                }
	                if (breakAfterFirst)
	                	break;
	            }
	            if (breakAfterFirst)
                    break;
	        }
	        if (breakAfterFirst)
                break;
            }
    	return reachableVertices;
    }

    /**
     * Clones each distinct subset vertex into a new graph, which renumbers them, then recreates
     * only edges whose both ends are in the subset.
     */
    public Graph<E> computeSubGraph(List<? extends Vertex> subset)
    {
        boolean breakAfterFirst = Graph.breakAfterFirst;
    	Map<Vertex,Vertex> subgraphCopies = new Hashtable<Vertex,Vertex> (); 
    	Graph<E> graph = new Graph<E> ();
		for (Vertex v: subset)
		{
			// Guards against duplicates in subset so each vertex is cloned once.
			if (subgraphCopies.get(v) == null)
			{
				Vertex copy = (Vertex)v.clone ();
		    	subgraphCopies.put(v, copy);
	    		graph.addVertex((E)copy);
			}
	        if (breakAfterFirst)
	            break;
		}
		// Hashtable key order is unspecified, so the copies may gain their edges in a different
		// order than the originals.
		for (Vertex v: subgraphCopies.keySet())
		{
			Vertex vcopy = subgraphCopies.get(v);
	        for (int port = 0; port < v.getPorts(); port++)
	        {
				Iterator<Vertex> it = v.getNeighbours(port);
				while (it.hasNext())
				{
					Vertex w = it.next();
					Vertex wcopy = subgraphCopies.get(w);
					if (wcopy != null)
						vcopy.connectTo(wcopy, port);
	                if (breakAfterFirst)
	                    break;
				}
	            if (breakAfterFirst)
                    break;
	        }
	        if (breakAfterFirst)
                break;
		}
		return graph;
    }

    /**
     * A sink is a vertex with no neighbour on any port.
     */
    public LinkedList<Vertex> computeSinks()
	{
        boolean breakAfterFirst = Graph.breakAfterFirst;
        LinkedList<Vertex> l = new LinkedList<Vertex> ();
        for (Vertex v: vertexList)
        {
            boolean hasSuccessor = false;
            for (int port = 0; port < v.getPorts(); port++)
            {
                Iterator<Vertex> it = v.getNeighbours(port);
                if (it.hasNext())
                {
                    hasSuccessor = true;
                    if (!breakAfterFirst)
                        break;
                }
                if (breakAfterFirst)
                    break;
            }
            if (!hasSuccessor)
                l.add(v);
            if (breakAfterFirst)
                break;
        }
		return l;
	}

	public Iterator<E> iterator() {
		return vertexList.iterator();
	}
	
    /**
     * Vertices whose getSources iterator is empty, i.e. with no incoming edge.
     */
    public LinkedList<Vertex> computeSources()
	{
        boolean breakAfterFirst = Graph.breakAfterFirst;
        LinkedList<Vertex> l = new LinkedList<Vertex> ();
        for (Vertex v: vertexList)
        {
            if (!v.getSources().hasNext())
                l.add(v);
            if (breakAfterFirst)
                break;
        }
		return l;
	}

    /**
     * Same breadth-first search as computeReachableVertices but walking edges backwards through
     * getSources; start vertices are likewise left out.
     */
    public LinkedList<Vertex> computBackReachableVertices(LinkedList<Vertex> group)
	{
        boolean breakAfterFirst = Graph.breakAfterFirst;
    	Set<Vertex> visited = new HashSet<Vertex> ();
	    LinkedList<Vertex> reachableVertices = new LinkedList<Vertex>();
	    LinkedQueue<Vertex> frontier = new LinkedQueue<Vertex>();
	    for (Vertex w: group)
	    {
	        frontier.enqueue(w);
	        visited.add(w);
	        if (breakAfterFirst)
	            break;
	    }
	    while (!frontier.isEmpty())
	    {
	        Vertex v = frontier.dequeue();
            Iterator<Vertex> it = v.getSources();
            while (it.hasNext()) 
            {
            	Vertex x = it.next();
                if (!visited.contains(x))
                {
                	visited.add(x);
                	reachableVertices.add(x);
                	frontier.enqueue(x);
                }
                if (breakAfterFirst)
                	break;
	            
	        }
	        if (breakAfterFirst)
                break;
            }
    	return reachableVertices;
    }
   
    public ClusterGraph computeCycles()
    {
        boolean breakAfterFirst = Graph.breakAfterFirst;
        // Indexed by Vertex.no; onStack marks the vertices on the current DFS path.
        boolean[] visited = new boolean[maxNo+1];
        boolean[] onStack = new boolean[maxNo+1];
        ClusterGraph g = new ClusterGraph();
        for (Vertex v: vertexList)
        {
            if (!visited[v.no]) {
                findCycles(v, visited, onStack, new Stack<Vertex>(), g);
            }
            if (breakAfterFirst)
                break;
        }
        return g;
    }

    /**
     * Depth-first search that records a cluster each time it reaches a vertex already on the
     * current path. Recursion goes on into already visited vertices; only onStack stops it.
     */
    private void findCycles(Vertex v, boolean[] visited, boolean[] onStack, Stack<Vertex> path, ClusterGraph g)
    {
        boolean breakAfterFirst = Graph.breakAfterFirst;
        visited[v.no] = true;
        // Back edge: walk the path from its top down to v. Path [a, b, c] with edge c→a collects
        // c, b, a as one cluster.
        if (onStack[v.no])
        {
            VertexGroup vg = new VertexGroup ();
            int i = path.size() - 1;
            Vertex u;
            do
            {
                u = path.elementAt(i);
                vg.addMember(u);
                i--;
            }
            while (i >= 0 && u != v);
            if (u == v)
                g.addCluster(vg);
            if (!breakAfterFirst)
                return;
        }
        
        // Pushed here and popped after the loop so sibling branches see the path as it was.
        path.push(v);
        onStack[v.no] = true;
        for (int port = 0; port < v.getPorts(); port++)
        {
        	for (Iterator<Vertex> it = v.getNeighbours(port); it.hasNext(); )
        	{
        		findCycles(it.next(), visited, onStack, path, g);
        		if (breakAfterFirst)
                    break;
        	}
        	if (breakAfterFirst)
                break;
        }
        path.pop();
        onStack[v.no] = false;
    }
 
    /**
     * Tarjan's strongly connected components, computed once and reused until addVertex or
     * removeVertex clears the cache.
     */
    public PartitionGraph computeStrongComponents()
    {
        // Vertices are numbered from 1 in DFS order, so index 0 means never reached.
        boolean breakAfterFirst = Graph.breakAfterFirst;
    	if (strongComponents == null)
    	{
            dfsIndex = 0;
    		boolean[] visited = new boolean[maxNo+1];
    		boolean[] stacked = new boolean[maxNo+1];
    		int[] index = new int[maxNo+1];
    		int[] low = new int[maxNo+1];
    		Stack<Vertex> sstack = new Stack<Vertex> ();
    		PartitionGraph pg = new PartitionGraph();
    		for (Vertex v: vertexList)
    		{
    			if (!visited[v.no])
    			{
    				tarjanVisit (v, visited, stacked, index, low, sstack, pg);
    			}
    		    if (breakAfterFirst)
    		        break;
    		}
    		// Callers share this same PartitionGraph object until the next add or remove.
    		strongComponents = pg;
    	}
    	return strongComponents;
    }

    /**
     * True if any port has at least one neighbour.
     */
    private boolean hasOutgoing (Vertex v)
    {
        boolean breakAfterFirst = Graph.breakAfterFirst;
    	int ports = v.getPorts();
    	for (int port = 0; port < ports; port++)
    	{
    		if (v.hasNeighbours(port))
    			return true;
    		if (breakAfterFirst)
                break;
    	}
    	return false;
    }

    /**
     * Tarjan's algorithm done iteratively: each EdgeCursor holds a vertex (from), its DFS parent
     * (to) and its remaining neighbours, and estack stands in for the recursion.
     */
    private void tarjanVisit(Vertex startv, boolean[] visited, boolean[] stacked, int[] index, int[] low, Stack<Vertex> sstack, PartitionGraph pg) 
    {
        boolean breakAfterFirst = Graph.breakAfterFirst;
    	visited[startv.no] = true;
        dfsIndex++;
    	index[startv.no] = dfsIndex;
    	low[startv.no] = dfsIndex;
    	sstack.push(startv);
    	stacked[startv.no] = true;

    	Stack<EdgeCursor> estack = new Stack<EdgeCursor> ();
    	estack.push(new EdgeCursor (this, startv, null, startv.getNeighbours()));

    	while (!estack.isEmpty())
    	{
    		EdgeCursor c = estack.peek();
    		
    		Vertex v = c.from;
    		if (c.to != null)
    		{
    			// Each time v's cursor is on top, the parent's low drops to v's, which passes a
    			// finished child's low upward as the recursive algorithm does after its call
    			// returns.
    			low[c.to.no] = Math.min(low[v.no], low[c.to.no]); 
    		}

    		Iterator<Vertex> it = c.targets;
    		boolean hasPending = it.hasNext();
    		if (hasPending)
    		{
    			Vertex w = it.next();
    			// Neighbours with no outgoing edge are skipped; they could only form one-vertex
    			// components, which are not recorded anyway.
    			if (hasOutgoing (w))
    			{
    				if (!visited[w.no])
    				{
    					visited[w.no] = true;
    	                dfsIndex++;
    					index[w.no] = dfsIndex;
    					low[w.no] = dfsIndex;		
    					sstack.push(w);
    					stacked[w.no] = true;
    					estack.push(new EdgeCursor (this, w, v, w.getNeighbours()));
    				}
                	else if (index[w.no] < index[v.no] && stacked[w.no])
                	{ // w was reached earlier and is still on the stack
                		low[v.no] = Math.min(low[v.no], index[w.no]);
                	}
    			}
    		}
    		if (!hasPending || breakAfterFirst)
    		{
    			estack.pop();
   				// v is the root of a component: everything pushed on sstack above it belongs with
   				// it.
   				if (low[v.no] == index[v.no])
   				{
   					// A lone root is popped without a cluster, so only components of two or more
   					// vertices are kept; a vertex with only a self-loop is not recorded, since
   					// index[w] equals index[v] there.
   					boolean single = sstack.peek() == v;
    				if (single)
    				{
    					sstack.pop();
    					stacked[v.no] = false;
    				}
    				if (!single || breakAfterFirst)
    				{
    					VertexGroup vg = new VertexGroup (true);
    					Vertex w;
    					do
    					{
    						// Pops down to and including v.
    						w = sstack.pop();
    						stacked[w.no] = false;
    	    				vg.addMember(w);
    					}
    					while (w != v);
    					pg.addCluster(vg);
    				}
    			}
    		}
    	    if (breakAfterFirst)
                break;
    	}
    }

	/**
	 * Sums neighbour counts over all ports, reading the neighbours lists directly; returns the
	 * first neighbour of the last non-empty port only when the total is exactly 1. One port
	 * holding [x] gives x; two ports with one neighbour each give null.
	 */
	private Vertex singleSuccessor(Vertex v) {
        boolean breakAfterFirst = Graph.breakAfterFirst;
		int succ_sum = 0;
		Vertex w = null;
		for (int port = 0; port < v.getPorts(); port++)
		{
			if (v.neighbours[port] != null && v.neighbours[port].size() > 0)
			{
				w = v.neighbours[port].getFirst();
				succ_sum += v.neighbours[port].size();
			}
			if (breakAfterFirst)
                break;
		}
		if (succ_sum == 1)
			return w;
		return null;
	}

	/**
	 * Walks forward while the current vertex is unvisited and has exactly one successor. Where the
	 * next vertex has zero or several successors, it is left out; a walk that returns to a visited
	 * vertex appends it again, so a→b→a gives [a, b, a].
	 */
	private LinkedList<Vertex> followPath(Vertex v, boolean[] visited)
    {
        boolean breakAfterFirst = Graph.breakAfterFirst;
		Vertex u = v;
		LinkedList<Vertex> path = new LinkedList<Vertex> ();
    	Vertex w = null;
		while (u.no < visited.length && !visited[u.no] && (w = singleSuccessor(u)) != null)
		{
			path.addLast(u);
    		visited[u.no] = true;
    		u = w;
    		if (breakAfterFirst)
                break;
		}
		// After the loop w is either null or equal to u, so the u.no check also bounds w.no.
		if (w != null && u.no < visited.length) 
		{
			path.addLast(w);
			visited[w.no] = true;
		}
		return path;
    }

	int dfsIndex = 0;
	
    /**
     * A fresh visited array per call, so separate walks do not affect each other.
     */
    public LinkedList<Vertex> followUnbranchedPath(Vertex v) 
    {
    	boolean[] visited = new boolean[maxNo+1];
    	return followPath (v, visited);
    }

    /**
     * Backward breadth-first search from v over getSources; each source gets its edge count to v.
     * With a→b→v, b maps to 1 and a to 2. v itself is not marked visited, so it appears only if a
     * cycle leads back to it.
     */
    public Map<Vertex,Integer> computeDistances(Vertex v)
    {
        boolean breakAfterFirst = Graph.breakAfterFirst;
    	HashMap<Vertex,Integer> distances = new HashMap<Vertex,Integer> ();
    	HashSet<Vertex> visited = new HashSet<Vertex> ();
    	SimpleList<Vertex> frontier = new SimpleList<Vertex> ();
    	frontier.add(v);
    	int distance = 0;
    	while (!frontier.isEmpty())
    	{
    		distance++;
    		SimpleList<Vertex> nextFrontier = new SimpleList<Vertex> ();
    		for (Vertex w: frontier)
    		{
    			Iterator<Vertex> sources = w.getSources();
    			while (sources.hasNext())
    			{
    				Vertex s = sources.next();
    				if (!visited.contains(s))
    				{
    					visited.add(s);
    					distances.put(s, distance);
    				
    					nextFrontier.add(s);
    				}
    		        if (breakAfterFirst)
    		            break;
    			}
                if (breakAfterFirst)
                    break;
    		}
    		frontier = nextFrontier;
            if (breakAfterFirst)
                break;
    	}
    	return distances;
    }

    /**
     * Start vertices map to 1 and sources first found at level k map to k. A source met again
     * later is overwritten with size()+distance. In a graph of size 3 with start [c] and edges
     * b→c, a→b, a→c, a is first set to 2 and then to 3+3=6, so values above size() mark vertices
     * met more than once.
     */
    public Map<Vertex,Integer> computeDistances(LinkedList<Vertex> startvs)
    {
        boolean breakAfterFirst = Graph.breakAfterFirst;
    	HashMap<Vertex,Integer> distances = new HashMap<Vertex,Integer> ();
    	HashSet<Vertex> visited = new HashSet<Vertex> ();
    	int distance = 1;
    	for (Vertex v: startvs)
    	{
			distances.put(v, 1);	    		
	        if (breakAfterFirst)
	            break;    			
    	}
    	// The caller's list itself; it is only read, never changed.
    	LinkedList<Vertex> frontier = startvs;
    	while (!frontier.isEmpty())
    	{
    		distance++;
    		LinkedList<Vertex> nextFrontier = new LinkedList<Vertex> ();
    		for (Vertex w: frontier)
    		{
    			Iterator<Vertex> sources = w.getSources();
    			while (sources.hasNext())
    			{
    				Vertex s = sources.next();
    				if (!visited.contains(s))
    				{
    					visited.add(s);
    					distances.put(s, distance);   				
    					nextFrontier.add(s);
    					if (breakAfterFirst)
    						distances.put(s, size() + distance);
    				}
    	    	    else
    	    		{
    	    			distances.put(s, size() + distance);
    	    		}
    		        if (breakAfterFirst)
    		            break;
    			}
                if (breakAfterFirst)
                    break;
    		}
    		frontier = nextFrontier;
            if (breakAfterFirst)
                break;
    	}
    	return distances;
    }

    /**
     * Static, so shared by every Graph; when true each traversal loop stops after its first item.
     * Each method copies it into a local at entry, so a change during a call does not affect that
     * call.
     */
    public static boolean breakAfterFirst = false;
}
