package com.galvaro.utils;

import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * This Iterator is for using in collections.
 * Contains the contents of a tree in a in-order
 * sequence. (smallest to largest)
 * The implementation is based on a tree that is
 * linked to the current node of the iterator by an accessible reference.
 *
 */
public class BucketIterator<T> implements Iterator<TreeNode<T>> {

    private static int MAX_DEPTH = 64;
    
    
    TreeNode<T> [] buckets = null;
    
    int depth = 0;

    TreeNode<T> current;

    Comparator<T> comparator;

    boolean ordered = false;

    TreeSet<T> tree;

    private volatile int modCount;



    /**
     * Constructer of a new BucketIterator.
     * @param tree that is an enumeration of.
     */
    @SuppressWarnings("unchecked")
    public BucketIterator(TreeSet<T> tree) {
        super();
        buckets = (TreeNode<T>[]) NodeGuard.guard(new TreeNode[MAX_DEPTH]);
        this.tree = tree;

        modCount = tree.getModCount();

        if (tree.root != null) {
            for (current = tree.root; current != null; current = current.left) {
                buckets[depth++] = current;
            }
        }

        comparator = tree.comparator;
        ordered = tree.ordered;

    }





    /**
     * Determines whether this enumeration has more elements.
     * @return boolean true if and only if this Iterator object
     *        contains at least one more element to provide;
     *        false otherwise.
     */
    public boolean hasNext() {
        if (modCount != tree.getModCount()) {
            throw new ConcurrentModificationException();
        }

        return (depth > 0);

    }




    /**
     * Returns the next element of this Iterator.
     * @return TreeNode<T> the next node in this Iterator.
     */
    public TreeNode<T> next() {

        if (modCount != tree.getModCount()) {
            throw new ConcurrentModificationException();
        }

        current = buckets[--depth];

        TreeNode<T> node = NodeGuard.guard(current);
        current = current.right;
        while (current != null) {
            buckets[depth++] = current;
            current = current.left;
        }

        return (node);
    }


    /**
     * Removal is not supported; always throws a NotImplementedException.
     */
    public void remove() {
        throw (new NotImplementedException());

    }



}
