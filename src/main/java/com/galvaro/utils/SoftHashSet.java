package com.galvaro.utils;

import com.galvaro.obfuscation.ExcludePublicMembers;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.ReferenceQueue;
import java.util.Iterator;

/**
 * A hash set that holds its elements through soft references.
 */
@ExcludePublicMembers public class SoftHashSet<E> implements ElementSet<E>, Serializable {
   private static final long serialVersionUID = 1L;
   private static String[] strings;

   protected transient ReferenceQueue<E> referenceQueue;

   /** The hash table data. */
   protected transient SoftEntry<E>[] table;

   /** The total number of elements in the hash table. */

   protected int size;

   /** The load factor for the hash table. */

   protected float loadFactor;

   /** The current capacity of the hash table. */

   protected int capacity;

   /** The initial capacity of the hash table. */
   protected int initialCapacity;

   /** The modification count for fast-fail. */
   protected transient int modCount = 0;

   public static int STANDARD_CAPACITY;
   public static float STANDARD_THRESHHOLD;
   
   /**
    * Create a new SoftHashSet with the default capacity (16) and the
    * default load factor (0.75).
    */
   public SoftHashSet() {
      this (STANDARD_CAPACITY, STANDARD_THRESHHOLD);
   }

   /**
    * Create a new SoftHashSet with a given capacity and load factor.
    *
    * @param  cap   the initial capacity of the hash table.
    * @param  load  the load factor for the hash table.
    */
   public SoftHashSet(final int cap, final float load) {
      initialize(cap, load);
   }

   @Override public Iterator<E> iterator() {
       return new SoftHashSetIterator<E>(this, table);
   }

   /**
    * Initialize this SoftHashSet.
    *
    * @param  cap   the initial capacity of the hash table.
    * @param  load  the load factor for the hash table.
    */
   private void initialize(final int cap, final float load) {
      initialCapacity = cap;
      capacity = roundUpToPowerOfTwo(cap);
      loadFactor = load;
      table = (SoftEntry<E>[]) new SoftEntry[capacity];
      referenceQueue = new ReferenceQueue<E>();
   }

   /**
    * Loop over all the entries and remove those who no longer have valid elements.
    */
   protected synchronized void expungeStaleEntries() {
      SoftEntry<E> entry;

      while ((entry = (SoftEntry<E>) referenceQueue.poll()) != null)
         removeEntry(entry, entry.index);  // this will adjust size and modCount
   }

   /**
    * Remove an Entry from the HashSet.
    *
    * @param  entry  the Entry to remove.
    * @param  index  the index in the Entry table at which to search.
    */
   private void removeEntry(final SoftEntry<E> entry, final int index) {
      modCount++;

      if (table[index] != null) {
         if (table[index] == entry) {
            table[index] = table[index].next;
            size--;

            return;
         }

         SoftEntry<E> current = table[index];

         while (current.next != null && current.next != entry)
            current = current.next;

         if (current.next == entry) {
            current.next = entry.next;
            size--;
         }
      }
   }

   /** 
    * Round up to the next highest power of 2.
    * @param cap the initial capacity of this Hashtable 
    * @return the next power of 2
    */
   private int roundUpToPowerOfTwo(final int cap) {
      int c = 1;
      while (c < cap)
         c *= 2;
      return c;
   }

   /**
    * Rehash the table to the given capacity.
    *
    * @param  c  the new capacity for the table.
    */
   protected synchronized void rehash(final int c) {
      int cap  = roundUpToPowerOfTwo(c);

      SoftEntry<E>[] newTable = (SoftEntry<E>[]) new SoftEntry[cap];
      int newTableSize = 0;

      for (int i = 0; i < table.length; i++) {
         SoftEntry<E> entry = table[i];
         while (entry != null) {
            SoftEntry<E> next = entry.next;
            E key = entry.get();
            if (key != null) {
               final int newIndex = indexFor(key, cap);
               SoftEntry<E> newTableEntry = newTable[newIndex];
 
               if (newTableEntry == null) 
                  newTableEntry = insertEntry(newTable, entry, newIndex);
               else {
                  // append the node at the tail of the chain
                  while (newTableEntry != null && newTableEntry.next != null)
                     newTableEntry = newTableEntry.next;
                  newTableEntry = linkAfter(newTable, entry, newTableEntry, newIndex);
               }
               
               newTableSize++;
            }
            entry.next = null;// allow gc
            entry = next;
         }
      }

      capacity = cap;
      table = newTable;
      size = newTableSize;
   }

   


   /**
    * Links an Entry after a given Entry of a chain and sets its index.
    *
    * @param  newTable  the table the chain belongs to.
    * @param  entry     the Entry to link.
    * @param  e2        the Entry after which to link.
    * @param  index     the index of the chain in the table.
    */
   private SoftEntry<E> linkAfter(SoftEntry<E> newTable[], final SoftEntry<E> entry, SoftEntry<E> e2, final int index) {
      e2.next = entry;
      entry.setIndex(index);
      return entry;
   }
   
   /**
    * Puts an Entry as head of a chain in the given table and sets its index.
    *
    * @param  newTable  the table to put the Entry in.
    * @param  entry     the Entry to put.
    * @param  index     the index in the table at which to put.
    */
   private SoftEntry<E> insertEntry(final SoftEntry<E>[] newTable, final SoftEntry<E> entry, final int index) {
      newTable[index] = entry;
      entry.setIndex(index);
      return entry; 
   }

   /**
    * Find the index in the table for a given key.
    *
    * @param  key   the key for which to get the index.
    * @param  len   the length of the table.
    * @return the associated index into the table.
    */
   private int indexFor(final Object key, final int len) {
      // Apply a supplemental hash function to a given hashCode, which
      // defends against poor quality hash functions.  This is critical
      // because we use power of two length hash tables.

      int h = (key instanceof Hashable) ? ((Hashable) key).hash() : key.hashCode();
      h += ~(h << 9);
      h ^= (h >>> 14);
      h += (h << 4);
      h ^= (h >>> 10);
      h &= (len - 1);

      return h;
   }

   /**
    * Return the number of elements currently in the set.
    *
    * @return the number of elements in this SoftHashSet.
    */
   public int size() {
      return size;
   }

   // ElementSet implementation
   public synchronized E searchElement(final E element) {
      expungeStaleEntries();

      final int index  = indexFor(element, capacity);
      SoftEntry<E> entry  = table[index];

      while (entry != null) {
         final E e = entry.get();
         
         if (e == null) {
            removeEntry(entry, index);
         }
         else if (element.equals(e)) {
            return e;
         }

         entry = entry.next;
      }

      return null;
   }
   public synchronized void removeElement(final Object element) {
      expungeStaleEntries();

      final int index  = indexFor(element, capacity);
      SoftEntry<E> entry  = table[index];

      while (entry != null) {
         final E e = entry.get();
         
         if (e == null) {
            removeEntry(entry, index);
         }
         else if (element.equals(e)) {
            removeEntry(entry, index);
            return;
         }

         entry = entry.next;
      }
   }
   public boolean contains(final E element) {
      return searchElement(element) != null;
   }
   public synchronized E addElement(final E element) {
      expungeStaleEntries();

      if (size >= capacity * loadFactor) {
         rehash(capacity * 2);
      }

      final int index = indexFor(element, capacity);
      SoftEntry<E> entry = table[index];

      while (entry != null) {
         final E e = entry.get();
         
         if (e == null) {
            removeEntry(entry, index);
         }
         else if (element.equals(e)) {
            return e;
         }

         entry = entry.next;
      }
      return insertNewEntry(element, index);
   }
   private E insertNewEntry(final E element, final int index) {
      modCount++;

      final SoftEntry<E> entry  = table[index];
      table[index] = new SoftEntry<E>(element, referenceQueue, index);
      table[index].next = entry;
      size++;

      return element;
   }
   /**
    * Serialize the content of the HashSet.
    *
    * @param  stream  the ObjectOutputStream to write to.
    */
   private void writeObject(final ObjectOutputStream stream) throws IOException {
      // Remove any stale Entries and adjust size before performing serialization
      expungeStaleEntries();

      // Perform the defaultWriteObject behaviour (size is updated)
      stream.defaultWriteObject();

      // Write out the size of the SoftHashSet
      int i = 0;
      for (Iterator<E> iter = iterator(); iter.hasNext(); iter.next())
         i++;
      
      stream.writeInt(i);

      // Serialize the elements
      for (Iterator<E> iter = iterator(); iter.hasNext();) {
         E e = iter.next();
         stream.writeObject(e);
      }
   }

   /**
    * Deserialize the content of the HashSet.
    *
    * @param  stream  the ObjectInputStream to read from.
    */
   private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException {
      // Perform the defaultReadObject behaviour
      stream.defaultReadObject();

      // Create the new table
      table = (SoftEntry<E>[]) new SoftEntry[capacity];
      referenceQueue = new ReferenceQueue<E>();

      // Read in the size
      final int size = stream.readInt();
      this.size = 0;

      // Deserialize/reconstruct the elements
      for (int i = 0; i < size; i++) {
         final E e = (E) stream.readObject();
         addElement(e);
      }

      if (this.size != size) {
         throw new IllegalStateException(strings[0] + this.size + strings[1] + size);
      }
   }

   public void clear() {
      initialize(initialCapacity, loadFactor);
      size = 0;
   }
   
   static {
       String[] strings = new String[2];
       char[] ca;

       ca = "".toCharArray();

       for (int i = 0; i < ca.length; i++) {
           switch (i % 5) {
           case 0:
               ca[i] ^= 'D';
               break;
           case 1:
               ca[i] ^= '\033';
               break;
           case 2:
               ca[i] ^= 'r';
               break;
           case 3:
               ca[i] ^= 'M';
               break;
           default:
               ca[i] ^= '6';
               break;
           }
       }

       strings[0] = new String(ca).intern();

       ca = "".toCharArray();

       for (int i = 0; i < ca.length; i++) {
           switch (i % 5) {
           case 0:
               ca[i] ^= 'D';
               break;
           case 1:
               ca[i] ^= '\033';
               break;
           case 2:
               ca[i] ^= 'r';
               break;
           case 3:
               ca[i] ^= 'M';
               break;
           default:
               ca[i] ^= '6';
               break;
           }
       }

       strings[1] = new String(ca).intern();
       
       SoftHashSet.strings = strings;

       STANDARD_CAPACITY = 16;
       STANDARD_THRESHHOLD = 0.75F;
   }

}
