/*
 * Sorts ranges of arrays, a DynVector and Lists in place with an iterative quicksort that orders
 * elements by a given Comparator. Each method takes inclusive bounds lower and upper and keeps
 * pending subranges on an IntRangeStack instead of recursing. It picks the pivot as the median of
 * the first, middle and last element. It then splits the range into a part of elements not greater
 * than the pivot and a part not less than it. The two paired variants apply every swap of the main
 * array to a second array at the same indices, so entries that started side by side stay together,
 * and equal elements may change their relative order.
 */
package com.galvaro.utils;

import java.util.Comparator;
import java.util.List;

public class Sorts {

    /**
     * Sorts array[lower..upper], both bounds inclusive, ascending by c, and mirrors each swap into
     * pairedArray, which must hold at least upper+1 entries. For example, keys {3, 1, 2} with
     * paired {a, b, c} end as {1, 2, 3} and {b, c, a}.
     */
    @SuppressWarnings("unchecked")
    public static <T> void sortPaired(T[] array, int lower, int upper, Object[] pairedArray, Comparator<T> c) {

        // A range with fewer than two elements needs no work and no stack.
        if (lower >= upper) {
            return;
        }
        
        
        int i;
        int j;

        // The stack is sized from the range length, 2*(floor(log2 n)+2) slots, which is 10 for n =
        // 10; push adds a slot whenever it runs full, so deeper splitting still fits.
        IntRangeStack partitionStack = new IntRangeStack(lower, upper);
        partitionStack.push(lower,upper);

        // Each pass pops one pending range [i, j]; the loop ends once every pushed range has been
        // processed.
        while (!partitionStack.isEmpty()) {
            i = partitionStack.topStart();
            j = partitionStack.topEnd();
            partitionStack.pop();

            // inline sort
            int medium = (i + j) / 2;

            // Median of three: these compares and swaps leave array[i] <= array[medium] <=
            // array[j]. For {5, 1, 3} the first swap gives {1, 5, 3}, the second gives {1, 3, 5},
            // and the third compare finds nothing to do. Ranges of two or three elements are fully
            // sorted by this step alone.
            if (c.compare(array[i], array[medium]) > 0) {
                T tmp = array[i];

                array[i] = array[medium];
                array[medium] = tmp;

                // Mirror every swap of array into pairedArray at the same indices so pairs stay
                // aligned.
                Object tmp2 = pairedArray[i];
                pairedArray[i] = pairedArray[medium];
                pairedArray[medium] = tmp2;

            }

            if (c.compare(array[medium], array[j]) > 0) {
                T tmp = array[medium];

                array[medium] = array[j];
                array[j] = tmp;

                Object tmp2 = pairedArray[medium];
                pairedArray[medium] = pairedArray[j];
                pairedArray[j] = tmp2;

                // The element moved down from j may be smaller than array[i], so the first two
                // positions are compared again.
                if (c.compare(array[i], array[medium]) > 0) {
                    T tmp3 = array[i];
                    
                    array[i] = array[medium];

                    array[medium] = tmp3;

                    Object tmp4 = pairedArray[i];
                    pairedArray[i] = pairedArray[medium];
                    pairedArray[medium] = tmp4;
                }
            }

            // Positions i and j already lie on the correct sides of the pivot (array[i] <= v <=
            // array[j]), so partitioning scans only i+1 to j-1.
            int l = i + 1;
            int r = j - 1;

            // With l >= r the range has at most three elements, which the median step has already
            // sorted, so nothing is pushed.
            if (l < r) {

                // The pivot value is copied before scanning because swaps may move that element
                // away from medium.
                T v = array[medium];

                while (true) {
                    // The scan needs no lower bound: an element not greater than v always sits at
                    // or above l, at first the pivot itself and after each swap the element placed
                    // at l, so r stops no lower than l.
                    while (c.compare(array[r], v) > 0) {
                        r--;
                    }

                    // Move l right past elements not greater than v, stopping at the first larger
                    // one or when it reaches r.
                    while (l < r) {
                        if (c.compare(array[l], v) > 0) {
                            break;
                        }
                        l++;
                    }
                    // When the scans meet, l equals r and array[l] <= v, so [i, l] holds only
                    // elements <= v and [l+1, j] only elements >= v.
                    if (l >= r) {
                        break;
                    }

                    T tmp = array[l];
                    array[l] = array[r];
                    array[r] = tmp;

                    Object tmp2 = pairedArray[l];
                    pairedArray[l] = pairedArray[r];
                    pairedArray[r] = tmp2;                    
                    
                    // array[r] now holds an element greater than v, so the right scan can skip it.
                    r--;
                }


                // Both halves are strictly shorter than [i, j] because i < l < j, which makes the
                // loop finish; the right half is pushed last and so is sorted first. Example: {4,
                // 7, 2, 9, 1, 5, 3} becomes {3, 1, 2, 4, 7, 5, 9} with v = 4 and l = 3, pushing
                // [0, 3] and [4, 6].
                partitionStack.push(i, l);
                partitionStack.push(l + 1, j);
            }
        }
        
    }

    /**
     * Same steps as sortPaired, but pairedArray has its own element type S, so mirrored swaps use
     * S-typed temporaries instead of Object.
     */
    @SuppressWarnings("unchecked")
    public static <T,S> void sortPairedTyped(T[] array, int lower, int upper, S[] pairedArray, Comparator<T> c) {

        if (lower >= upper) {
            return;
        }
        
        
        int i;
        int j;

        IntRangeStack partitionStack = new IntRangeStack(lower, upper);
        partitionStack.push(lower,upper);

        while (!partitionStack.isEmpty()) {
            i = partitionStack.topStart();
            j = partitionStack.topEnd();
            partitionStack.pop();

            // inline sort
            int medium = (i + j) / 2;

            if (c.compare(array[i], array[medium]) > 0) {
                T tmp = array[i];

                array[i] = array[medium];
                array[medium] = tmp;

                // pairedArray[k] keeps following array[k] through every exchange, including the
                // median-of-three swaps.
                S tmp2 = pairedArray[i];
                pairedArray[i] = pairedArray[medium];
                pairedArray[medium] = tmp2;

            }

            if (c.compare(array[medium], array[j]) > 0) {
                T tmp = array[medium];

                array[medium] = array[j];
                array[j] = tmp;

                S tmp2 = pairedArray[medium];
                pairedArray[medium] = pairedArray[j];
                pairedArray[j] = tmp2;

                if (c.compare(array[i], array[medium]) > 0) {
                    T tmp3 = array[i];
                    
                    array[i] = array[medium];

                    array[medium] = tmp3;

                    S tmp4 = pairedArray[i];
                    pairedArray[i] = pairedArray[medium];
                    pairedArray[medium] = tmp4;
                }
            }

            int l = i + 1;
            int r = j - 1;

            if (l < r) {

                // Copied once so the scans compare against a fixed pivot even after swaps move its
                // element.
                T v = array[medium];

                while (true) {
                    while (c.compare(array[r], v) > 0) {
                        r--;
                    }

                    while (l < r) {
                        if (c.compare(array[l], v) > 0) {
                            break;
                        }
                        l++;
                    }
                    if (l >= r) {
                        break;
                    }

                    T tmp = array[l];
                    array[l] = array[r];
                    array[r] = tmp;

                    S tmp2 = pairedArray[l];
                    pairedArray[l] = pairedArray[r];
                    pairedArray[r] = tmp2;                    
                    
                    r--;
                }


                // Push both halves; as in sortPaired, [i, l] holds elements <= v and [l+1, j]
                // elements >= v.
                partitionStack.push(i, l);
                partitionStack.push(l + 1, j);
            }
        }
        
    }
    
    
    /**
     * This method sorts the given array in place.
     * The array is sorted ascending or descending according to the given comparator.
     * @param array the given Array
     * @param lower the lower bound
     * @param upper the upper bound
     * @param c that compares the order of objects   
     */
    @SuppressWarnings("unchecked")
    public static <T> void sortArray(T[] array, int lower, int upper, Comparator<T> c) {
        
        // Empty and single-element ranges, including upper < lower, return at once without
        // touching the array.
        if (lower >= upper) {
            return;
        }
        int i;
        int j;
        // Pending ranges live on this stack instead of the call stack, so deep splitting cannot
        // cause recursion overflow.
        IntRangeStack partitionStack = new IntRangeStack(lower, upper);
        partitionStack.push(lower,upper); 
        while (!partitionStack.isEmpty()) {
            i = partitionStack.topStart();
            j = partitionStack.topEnd();
            partitionStack.pop();
            // inline sort
            int medium = (i + j) / 2;
            // Median of three as in sortPaired, here without a companion array; afterwards
            // array[i] <= array[medium] <= array[j].
            if (c.compare(array[i], array[medium]) > 0) {
                T tmp = array[i];
                array[i] = array[medium];
                array[medium] = tmp;
            }
            if (c.compare(array[medium], array[j]) > 0) {
                T tmp = array[medium];
                array[medium] = array[j];
                array[j] = tmp;
                if (c.compare(array[i], array[medium]) > 0) {
                    T tmp2 = array[i];
                    array[i] = array[medium];
                    array[medium] = tmp2;
                }
            }
            int l = i + 1;
            int r = j - 1;
            // Only ranges longer than three elements need partitioning; shorter ones are finished
            // by the median step.
            if (l < r) {
                T v = array[medium];
                while (true) {
                    while (c.compare(array[r], v) > 0) {
                        r--;
                    }
                    while (l < r) {
                        if (c.compare(array[l], v) > 0) {
                            break;
                        }
                        l++;
                    }
                    if (l >= r) {
                        break;
                    }
                    T tmp = array[l];
                    array[l] = array[r];
                    array[r] = tmp;                  
                    r--;
                }
                // Both halves are strictly shorter than [i, j]; [l+1, j] is popped first.
                partitionStack.push(i, l);
                partitionStack.push(l + 1, j);
            }
        }
    }
    
   
    /**
     * This method sorts the given Vector in place.
     * The Vector is sorted ascending or descending according to the given comparator.
     * @param array the given Array
     * @param lower the lower bound
     * @param upper the upper bound
     * @param c that compares the order of objects   
     */
    public static <T> void sortVector(DynVector<T> array, int lower, int upper, Comparator<T> c) {
        // Follows the same steps as sortArray but reads and writes through elementAt and
        // setElementAt, so each swap costs one read and two writes on the vector.
        if (lower >= upper) {
            return;
        }
        int i;
        int j;
        IntRangeStack partitionStack = new IntRangeStack(lower, upper);
        partitionStack.push(lower,upper); 
        while (!partitionStack.isEmpty()) {
            i = partitionStack.topStart();
            j = partitionStack.topEnd();
            partitionStack.pop();
            // inline sort
            int medium = (i + j) / 2;
            // Median of three on the vector, leaving positions i, medium and j in order.
            if (c.compare(array.elementAt(i), array.elementAt(medium)) > 0) {
                T tmp = array.elementAt(i);           
                array.setElementAt(array.elementAt(medium),i);
                array.setElementAt(tmp,medium);
            }
            if (c.compare(array.elementAt(medium), array.elementAt(j)) > 0) {
                T tmp = array.elementAt(medium);
                array.setElementAt(array.elementAt(j),medium);
                array.setElementAt(tmp,j);               
                if (c.compare(array.elementAt(i), array.elementAt(medium)) > 0) {
                    T tmp2 = array.elementAt(i);
                    array.setElementAt(array.elementAt(medium),i);
                    array.setElementAt(tmp2,medium);
                }
            }
            int l = i + 1;
            int r = j - 1;
            if (l < r) {
                // The pivot value is read before scanning because later swaps may move its
                // element.
                T v = array.elementAt(medium);
                while (true) {
                    while (c.compare(array.elementAt(r), v) > 0) {
                        r--;
                    }
                    while (l < r) {
                        if (c.compare(array.elementAt(l), v) > 0) {
                            break;
                        }
                        l++;
                    }
                    if (l >= r) {
                        break;
                    }
                    T tmp = array.elementAt(l);
                    array.setElementAt(array.elementAt(r),l);
                    array.setElementAt(tmp,r);                   
                    r--;
                }
                // [i, l] holds elements <= v and [l+1, j] elements >= v, and both are shorter than
                // [i, j].
                partitionStack.push(i, l);
                partitionStack.push(l + 1, j);
            }
        }
    }
    
    
    /**
     * This method sorts the given list. 
     * The list is sorted ascending or descending according to the given comparator.
     * @param list the given list
     * @param lower the lower bound
     * @param upper the upper bound
     * @param c that compares the order of objects   
     */
    public static <T> void sortList(List<T> list, int lower, int upper, Comparator<T> c) {
        // Works only through get and set, so the list is reordered in place; for a LinkedList each
        // get walks the nodes from an end, which makes every access linear in the list length.
        if (lower < upper) {
            int i;
            int j;
            IntRangeStack partitionStack = new IntRangeStack(lower, upper);
            partitionStack.push(lower,upper); 
            while (!partitionStack.isEmpty()) {
                i = partitionStack.topStart();
                j = partitionStack.topEnd();
                partitionStack.pop();
                // inline sort
                int medium = (i + j) / 2;
                // Median of three through get and set, leaving list[i] <= list[medium] <= list[j].
                if (c.compare(list.get(i), list.get(medium)) > 0) {
                    T tmp = list.get(i);
                    list.set(i,list.get(medium));
                    list.set(medium,tmp);
                }
                if (c.compare(list.get(medium), list.get(j)) > 0) {
                    T tmp = list.get(medium);
                    list.set(medium, list.get(j));
                    list.set(j, tmp);
                    if (c.compare(list.get(i), list.get(medium)) > 0) {
                        T tmp2 = list.get(i);
                        list.set(i, list.get(medium));
                        list.set(medium, tmp2);
                    }
                }
                int l = i + 1;
                int r = j - 1;
                // Ranges of three elements or fewer are already sorted by the median step.
                if (l < r) {
                    T v = list.get(medium);
                    while (true) {
                        while (c.compare(list.get(r), v) > 0) {
                            r--;
                        }
                        while (l < r) {
                            if (c.compare(list.get(l), v) > 0) {
                                break;
                            }
                            l++;
                        }
                        if (l >= r) {
                            break;
                        }
                        T tmp = list.get(l);
                        list.set(l, list.get(r));
                        list.set(r, tmp);
                        r--;
                    }
                    // Push both shorter halves; the right half is taken from the stack first.
                    partitionStack.push(i, l);
                    partitionStack.push(l + 1, j);
                }
            }
        }
    }
       
    
    /**
     * This method sorts the given list in place. 
     * The list is sorted ascending or descending according to the given comparator.
     * @param list the given list
     * @param lower the lower bound
     * @param upper the upper bound
     * @param c that compares the order of objects   
     */
    public static <T> void sortListInPlace(List<T> list, int lower, int upper, Comparator<T> c) {
        // Same steps as sortList, swapping through get and set; an empty or single-element range
        // leaves the list untouched.
        if (lower < upper) {
            int i;
            int j;
            // Range stack sized from the range length and grown by push when full.
            IntRangeStack partitionStack = new IntRangeStack(lower, upper);
            partitionStack.push(lower,upper); 
            while (!partitionStack.isEmpty()) {
                i = partitionStack.topStart();
                j = partitionStack.topEnd();
                partitionStack.pop();
                // inline sort
                int medium = (i + j) / 2;
                if (c.compare(list.get(i), list.get(medium)) > 0) {
                    T tmp = list.get(i);
                    list.set(i,list.get(medium));
                    list.set(medium,tmp);
                }
                if (c.compare(list.get(medium), list.get(j)) > 0) {
                    T tmp = list.get(medium);
                    list.set(medium, list.get(j));
                    list.set(j, tmp);
                    if (c.compare(list.get(i), list.get(medium)) > 0) {
                        T tmp2 = list.get(i);
                        list.set(i, list.get(medium));
                        list.set(medium, tmp2);
                    }
                }
                int l = i + 1;
                int r = j - 1;
                if (l < r) {
                    // Pivot value copied before any swap can move its element.
                    T v = list.get(medium);
                    while (true) {
                        while (c.compare(list.get(r), v) > 0) {
                            r--;
                        }
                        while (l < r) {
                            if (c.compare(list.get(l), v) > 0) {
                                break;
                            }
                            l++;
                        }
                        if (l >= r) {
                            break;
                        }
                        T tmp = list.get(l);
                        list.set(l, list.get(r));
                        list.set(r, tmp);
                        r--;
                    }
                    // [i, l] holds elements <= v and [l+1, j] elements >= v, both strictly shorter
                    // than [i, j].
                    partitionStack.push(i, l);
                    partitionStack.push(l + 1, j);
                }
            }
        }
    }    
    
    
    
}
