/*
 * Walks a TreeSet's nodes in ascending comparator order using an explicit stack of the path still
 * to visit, so the node on top of nodeStack is the next one returned. Each pop pushes the popped
 * node's right child and that child's chain of left children. Every enumeration method first
 * compares the tree's modification count with the one captured at construction and throws
 * ConcurrentModificationException if they differ. The start-bounded constructors and seekTo
 * reposition the stack past nodes that sort before a given value.
 */
package com.galvaro.utils;

import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Enumeration;

/**
 * Enumeration for TreeSet
 */
public class TreeNodeEnumeration<T> implements Enumeration<TreeNode<T>> {
   /**
    * Has a fixed 64 slots, each holding one node of a root-to-leaf path, so every path pushed
    * while walking must fit in it.
    */
   TreeNode<T>[] nodeStack = (TreeNode<T>[]) NodeGuard.guard(new TreeNode[64]); 
   int stackSize = 0;
   TreeNode<T> current;
   Comparator<T> comparator;
   boolean reverse = false;

   private volatile int expectedModCount;
   TreeSet<T> tree;
   
   public TreeNodeEnumeration(final TreeSet<T> tree) {
      if (tree.root != null) {
         current = tree.root;

         // Pushes the root and every left descendant, leaving the smallest node on top; for
         // example, root 5 with left child 3 and its left child 1 gives a stack of 5, 3, 1 with 1
         // on top.
         while (true) {
            if (current == null) {
               break;
            }
            nodeStack[stackSize++] = current;
            current = current.left;
         }
      }
      comparator = tree.comparator;
      reverse = tree.reverse;
      expectedModCount = tree.getModCount();
      this.tree = tree;
   }
   public TreeNodeEnumeration(final TreeSet<T> tree, final Comparator<T> comparator) {
      this (tree);
      // The comparator is replaced only after this(tree) has built the stack, which does not
      // consult it, so only later seekTo calls use the new one.
      this.comparator = comparator;
   }
   public TreeNodeEnumeration(final TreeSet<T> tree, final T start) {
      this (tree, tree.comparator, start);
   }
   public TreeNodeEnumeration(final TreeSet<T> tree, final Comparator<T> comparator, final T start) {
      this.tree = tree;
      this.expectedModCount = tree.getModCount();
      this.comparator = comparator;
      this.reverse = tree.reverse;

      if (tree.root != null) {
         current = tree.root;
         nodeStack[stackSize++] = current;
         current = current.left;

         // Descends left while nodes do not sort below start, then also pushes the first node
         // found below start if there is one.
         while (true) {
            if (current == null || comparator.compare(current.value, start) < 0) {
               break;
            }
            nodeStack[stackSize++] = current;
            current = current.left;
         }
         
         if (current != null)
            nodeStack[stackSize++] = current;
      }
      
      // Nothing more is needed if the top already sorts at or after start; otherwise seekTo moves
      // forward past the smaller nodes.
      if (stackSize == 0 || comparator.compare(peek().value, start) >= 0)
         return;
      seekTo(start);
   }

   @Override public boolean hasMoreElements() {
      if (expectedModCount != tree.getModCount()) {
         throw new ConcurrentModificationException();
      }

      return stackSize > 0;
   }
   
   @Override public TreeNode<T> nextElement() {
      if (expectedModCount != tree.getModCount()) {
         throw new ConcurrentModificationException();
      }

      // The popped node is next in order; its right subtree holds the nodes between it and the
      // ancestors still on the stack, so that subtree's left chain goes on top.
      current = NodeGuard.guard(nodeStack[--stackSize]);
      final TreeNode<T> previous = current;

      current = current.right;

      while (current != null) {
         nodeStack[stackSize++] = current;
         current = current.left;
      }
      return previous;
   }
   
   public TreeNode<T> peek() { 
      if (expectedModCount != tree.getModCount()) {
         throw new ConcurrentModificationException();
      }

      if (stackSize > 0)
         return NodeGuard.guard(nodeStack[stackSize - 1]);
      else
         return null;
   }
   
   // seek forward even in reversed set (ignore reverse param)
   public TreeNode<T> seekTo(final T t) {
      if (expectedModCount != tree.getModCount()) {
         throw new ConcurrentModificationException();
      }

      int c = 0;
      do {
         current = nodeStack[--stackSize];

         // While the ancestor beneath the popped node also sorts before t, keep popping; continue
         // jumps to the loop test with c below zero.
         if (stackSize > 0 && 
             (c = comparator.compare(nodeStack[stackSize - 1].value, t)) < 0) 
            continue; // seek outer first

         // Otherwise enter the right subtree; if its root is not before t, push its left chain
         // until one node below t has been pushed, which a later pass pops.
         current = current.right;
         if (current != null) {
            nodeStack[stackSize++] = current;
            c = comparator.compare(current.value, t);
            if (c >= 0) {
               current = current.left; 
               
               boolean found = false;
               while (true) {
                  if (current == null || found) {
                     break;
                  }
                  found = (c = comparator.compare(current.value, t)) < 0;
                  nodeStack[stackSize++] = current;
                  current = current.left;
               }
            }
         }
      } while (stackSize > 0 && c < 0);
      
      return stackSize > 0 ? nodeStack[stackSize - 1] : null;
   }
   /**
    * Pops the top node without returning it, pushes its right child's left chain as nextElement
    * does, and returns the new top, or null once the stack is empty.
    */
   public TreeNode<T> skipToPrevious() {
      if (expectedModCount != tree.getModCount()) {
         throw new ConcurrentModificationException();
      }

      current = nodeStack[--stackSize];

      current = current.right;
      while (current != null) {
         nodeStack[stackSize++] = current;
         current = current.left;
      }
      return stackSize == 0 ? null : nodeStack[stackSize - 1];
   }
}
