package com.galvaro.utils;

import java.util.Comparator;
import java.util.Iterator;

public class EqualsIterator<T> implements Iterator<T> {


    /**
     * Searching criteria for a next element.
     */
    Comparator<T> comparator;

    /**
     * The enumeration used for iterating.
     */
    TreeNodeEnumeration<T> enumeration = null;

    /**
     * The pending element used for iterating.
     */
    TreeNode<T> pending = null;

    /**
     * The the searched objects.
     */
    T target;


    /**
     * constructer of a new Iterator.
     * @param tree for finding the equal objects.
     * @param o Object for finding the equal objects.
     * @param comp for finding the equal objects.
     */
    public EqualsIterator(TreeSet<T> tree, T o, Comparator<T> comp){

        enumeration = new TreeNodeEnumeration<T>(tree,comp,o);
        target = o;
        comparator = comp;

    }

    
    /**
     * returns true if there is a next element.
     * @return true or false
     */
    public boolean hasNext(){
        
        if(pending != null){
            return true;
        } else if (!enumeration.hasMoreElements()) {
            return false;
        } else {
            TreeNode<T> next = enumeration.nextElement();
            if (comparator.compare(next.value, target) == 0){
                pending = next;
                return true;
            } else {
                return false;
            }
        }
    }




    /**
     * Get the next element.
     * @return the next element, or null if the next element does not match.
     */
    public T next(){
        if(pending != null){
            T ret = pending.value;
            if(pending instanceof ChainNode){
                pending = ((ChainNode<T>)pending).next;
            } else {
                pending = null;
                return ret;
            }

            return ret;
        } else {
            TreeNode<T> n = enumeration.nextElement();
            if(comparator.compare(n.value, target) == 0){
                pending = n;      
                return next();
            } else {
                return null;
            }
        }
    }

    /**
     * Removes the last retrieved objects, not implemented!
     */
    public void remove() {

    }

}
