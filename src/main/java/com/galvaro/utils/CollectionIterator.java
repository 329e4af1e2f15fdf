package com.galvaro.utils;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * An Iterator to find all elements in a collection. 
 * The implementation is tree based. 
 * The Iterator takes thread modifications into account and 
 * throws a ConcurrentModificationException in case of inconsistency. 
 *
 */
public class CollectionIterator<T> implements Iterator<T> {

    private ChainNode<T> pending = null;
    private TreeNodeEnumeration<T> enumeration = null;
    private TreeSet<T> collection;
    private volatile int modCount;

    /**
     * Constructs a Iterator to a collection.
     * @param set represents the collection
     */
    public CollectionIterator(TreeSet<T> set) {
        collection = set;
        enumeration = new TreeNodeEnumeration<T>(set);
        modCount = set.getModCount();
    }

    /**
     * Constructs a Iterator to a collection.
     * @param set represents the collection
     */
    public CollectionIterator(TreeSet<T> set, T value) {
        collection = set;
        enumeration = new TreeNodeEnumeration<T>(set, value);
        modCount = set.getModCount();
    }

    /**
     * The getter of the collection.
     * @return collection of this Iterator
     */
    public TreeSet<T> getCollection() {
        return collection;
    }

    /**
     * Finds out, whether there is a next element or not.
     * @return whether there is a next element or not
     */
    public boolean hasNext() {

        if (modCount != collection.getModCount()) {
            throw new ConcurrentModificationException();
        }

        if (pending != null || enumeration.hasMoreElements()) {
            return (true);
        }

        return (false);
    }

    /**
     * Finds the next object for this Iterator.
     * @return T the next object
     */
    public T next() {

        if (modCount != collection.getModCount()) {
            throw new ConcurrentModificationException();
        }

        if (pending != null) {
            // we stand inside a chain, return its next element


            T ret = pending.value;
            pending = pending.next;
            return (ret);

        } else {
            TreeNode<T> node = enumeration.nextElement();
            if (node instanceof ChainNode) {
                // we have reached a chain, store it for later usage
                pending = (ChainNode<T>) node;
                T ret = pending.value;
                pending = pending.next;
                return (ret);
            } else {
                // we have found an ordinary element, return its value
                return (node.value);
            }

        }

    }

    /**
     * Removal is not supported; always throws a NotImplementedException.
     */
    public void remove() {
        throw (new NotImplementedException());
    }
}
