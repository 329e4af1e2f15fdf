/*
 * Yields every neighbour of a vertex across its ports in port order, chaining the per-port
 * iterators from getNeighbours and moving to the next port only when hasNext finds the current one
 * exhausted.
 */
package com.galvaro.utils.graph;

import com.galvaro.obfuscation.ExcludeAll;

import java.util.Iterator;

@ExcludeAll
class NeighboursIterator implements Iterator<Vertex> 
{

	Iterator<Vertex> _it;
	Vertex _v;
	int _port = 0;

	public NeighboursIterator (Vertex v)
	{
		_port = 0;
		_v = v;
		_it = v.getNeighbours(_port);
	}
	
	public boolean hasNext() 
	{
		if (_it.hasNext())
			return true;
		// skip ports without neighbours
		while (_port < _v.getPorts() - 1)
		{
			_it = _v.getNeighbours(++_port);
			if (_it.hasNext())
				return true;
		}
		return false;
	}

	/**
	 * Relies on a prior hasNext call to have moved to a non-empty port.
	 */
	public Vertex next() 
	{
		return _it.next();
	}

	public void remove() 
	{
		throw new UnsupportedOperationException ();
	}
}
