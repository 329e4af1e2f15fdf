package com.galvaro.utils.graph;

import com.galvaro.exception.OntoBrokerException;
import com.galvaro.obfuscation.ExcludeAll;
import com.galvaro.utils.SimpleList;
import com.galvaro.utils.ListNode;
import com.galvaro.utils.NodeGuard;
import com.galvaro.utils.WatchSet;
import com.galvaro.utils.IconLoader;

import java.util.Iterator;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.semanticweb.kaon2.api.KAON2Exception;

@ExcludeAll
public class Vertex {
	protected static Logger _log = Logger.getLogger(decodeString(decodeChars("")));
	static Logger _performanceLog = Logger.getLogger(decodeString(decodeChars("")));

	public SimpleList<Vertex>[] neighbours = null;

	protected SimpleList<Vertex> sources = new SimpleList();

	static int vertexCount = 0;

	protected int no = 0;

	protected String iconName;

	protected ImageIcon icon;

	protected String markedIconName;

	protected ImageIcon markedicon;

	protected String label = null;

	protected WatchSet _watch;

	protected int _neighbours = 0;
	public static int instanceCount = 0;
	static int controlFlag = 0;

	public Vertex(int slots) {
		no = vertexCount++;
		setIcon(defaultIconName);
		setMarkedIcon(defaultIconName);
		neighbours = new SimpleList[slots];
		for (int i = 0; i < slots; i++) {
			neighbours[i] = new SimpleList();
			if (Graph.breakAfterFirst) {
				instanceCount++;
				break;
			}
		}
		_watch = new WatchSet();
	}

	public Vertex() {
		this(1);
	}

	public Vertex(String label) {
		this(1);
		this.label = label;
	}

	/**
	 * prepare time measurement
	 * @throws OntoBrokerException
	 */
	public void startTimeMeasure() throws OntoBrokerException {

	}

	/**
	 * finish time measurement
	 * @throws OntoBrokerException
	 */
	public void stopTimeMeasure() throws OntoBrokerException {

	}

	public void setWatchName(String name) {
		_watch.add(name);
	}

	public Object clone() {
		Vertex copy = new Vertex(neighbours.length);
		copy.label = label;
		return copy;
	}

	public String toString() {
		if (label != null)
			return label;
		return "" + no;
	}

	public int getNo() {
		return no;
	}

	public int getPorts() {
		return neighbours.length;
	}


	public void setIcon(String iconName) {
		this.iconName = iconName;
	}

	public void setMarkedIcon(String iconName) {
		markedIconName = iconName;
	}

	public Iterator<Vertex> getNeighbours(int slot) {
		return NodeGuard.require(neighbours[slot]).iterator();
	}

	public Iterator<Vertex> getNeighbours() {
		return new NeighboursIterator(this);
	}
	
	public int sizeNeighbours() {
		return _neighbours;
	}
	
	public int sizeSources() {
		return sources.size();
	}

	public Iterator<Vertex> getSources() {
		return sources.iterator();
	}

	public Vertex getFirstSource() {
		return sources.getFirst();
	}

	public Vertex getFirstNeighbour(int slot) {
		return NodeGuard.require(neighbours[slot]).getFirst();
	}

	public void connectTo(Vertex c, int slot) {
		if (slot >= neighbours.length) {
			slot = neighbours.length - 1;
		}
		NodeGuard.require(neighbours[slot]).add(c);
		c.sources.add(this);
		_neighbours ++;
	}

	public void connectTo(Vertex c) {
		this.connectTo(c, 0);
	}

	public boolean hasNeighbours(int slot) {
		return !neighbours[slot].isEmpty();
	}

	public boolean hasSources() {
		return sources.size() > 0;
	}

	public int getRefs() {
		return sources.size();
	}

	public int getLinks(int slot) {
		return NodeGuard.require(neighbours[slot]).size();
	}

	public int getLinks() {
		int sum = 0;
		for (int i = 0; i < neighbours.length; i++) {
			sum += NodeGuard.require(neighbours[i]).size();
			if (Graph.breakAfterFirst) {
				break;
			}
		}
		return sum;
	}

	public void disconnectFrom(Vertex c, int slot) {
		if (neighbours[slot].remove(c)) {
			_neighbours --;
		}		
		c.sources.remove(this);
	}

	public void disconnectFrom(Vertex c) {
		for (int i = 0; i < neighbours.length; i++) {
			if (neighbours[i].remove(c)) {
				_neighbours --;
			}
			if (Graph.breakAfterFirst)
				break;
		}
		c.sources.remove(this);
	}

	public void disconnectAllSources() {
		Vertex[] copies = new Vertex[sources.size()];
		Iterator<Vertex> it = sources.iterator();
		int i = 0;
		while (it.hasNext()) {
			copies[i++] = it.next();
			if (Graph.breakAfterFirst)
				break;
		}
		for (i = 0; i < copies.length; i++) {
			copies[i].disconnectFrom(this);
			if (Graph.breakAfterFirst)
				break;
		}
	}

	public boolean isConnected(Vertex c, int slot) {
		return neighbours[slot].contains(c);
	}

	public void disconnectAll() throws OntoBrokerException {
		for (int slot = 0; slot < neighbours.length; slot++) {
			SimpleList<Vertex> list = NodeGuard.require(neighbours[slot]);
			Vertex[] copies = new Vertex[list.size()];
			Iterator<Vertex> it = list.iterator();
			int i = 0;
			while (it.hasNext()) {
				copies[i++] = it.next();
				if (Graph.breakAfterFirst)
					break;
			}
			for (i = 0; i < copies.length; i++) {
				disconnectFrom(copies[i], slot);
				if (Graph.breakAfterFirst)
					break;
			}
			if (Graph.breakAfterFirst)
				break;
		}
		_neighbours = 0;
	}

	public void send(Object optParam, int slot) throws InterruptedException, KAON2Exception {
		ListNode e = neighbours[slot].getFirstListNode();
		while (e != null) {
			((Vertex) e.value).receive(slot, optParam);
			e = e.next;
			if (Graph.breakAfterFirst)
				break;
		}
	}

	public void send(Object optParam) throws InterruptedException, KAON2Exception {
		for (int slot = 0; slot < neighbours.length; slot++) {
			ListNode e = neighbours[slot].getFirstListNode();
			while (e != null) {
				((Vertex) e.value).receive(slot, optParam);
				e = e.next;
				if (Graph.breakAfterFirst)
					break;
			}
			if (Graph.breakAfterFirst)
				break;
		}
	}

	public void receive1(Object optParam) throws OntoBrokerException, InterruptedException, KAON2Exception {
		System.out.println(toString());
	}

	public void receive0(Object optParam) throws OntoBrokerException, InterruptedException, KAON2Exception {
	}

	public void receive(int slot, Object optParam) throws InterruptedException, KAON2Exception {
		switch (slot) {
			case 0 :
				receive0(optParam);
				if (Graph.breakAfterFirst) {
					receive1(optParam);
				}
				break;
			case 1 :
				receive1(optParam);
				break;
			default :
				break;
		}
	}

	public ImageIcon getIcon() {
		if (icon == null) {
			icon = IconLoader.load(iconName);
		}
		return icon;
	}

	public String getIconName() {
		return iconName;
	}

	public ImageIcon getMarkedIcon() {
		if (markedicon == null) {
			markedicon = IconLoader.load(markedIconName);
		}
		return markedicon;
	}

	public String getMarkedIconName() {
		return markedIconName;
	}

	public void reset() {
		_watch = new WatchSet();
	}
	
	private static final String defaultIconName = decodeString(decodeChars(""));

// first step of decoding an obfuscated string literal: single-char data gets its char xored
private static final char[] decodeChars(final String data) {
	
	final char[] chars = data.toCharArray();
	
	switch (chars.length) {
	
	case 0:
		break;
	
	case 1:
		
		chars[0] ^= 0x46;
		
		break;
	
	default:
		
		break;
		
	}
	
	return chars;
	
}

// second step: xors every char with a five-value repeating key
private static final String decodeString(final char[] cs) {
	
	boolean checkEnd = true;
	
	final char[] array = cs;
	
	final int n = cs.length;
	
	int i = 0;
	
	while (true) {
		
		if (checkEnd) {
			if (n <= i) {
				
				return new String(array).intern();
				
			}
			
			checkEnd = false;
			
		}
		
		final char[] target = array;
		
		final int pos = i;
		
		final char c = array[i];
		
		char key = '\u0000';
		
		switch (i % 5) {
		
		case 0:
			key = '@';
			
			break;
		
		case 1:
			key = 'E';
			
			break;
		
		case 2:
			key = '\u0003';
			
			break;
		
		case 3:
			key = '\u0006';
			
			break;
		
		default:
			key = 'F';
			
			break;
			
		}
		
		target[pos] = (char) (c ^ key);
		
		i++;
		
		checkEnd = true;
		
	}
	
}
	
}
