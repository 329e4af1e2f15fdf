package com.galvaro.utils;

import org.apache.log4j.Logger;

/**
 * Stack implementation for numeric range functions 
 * 
 * The stack contains two integer values, 
 * one is called start one is called end.
 */
public class IntRangeStack {
	
        private static Logger logger = Logger.getLogger(decodeString(decodeChars("")));


	/**
	 * Integer array that works as the actual stack. 
	 */
	private int[] starts;
	
	/**
	 * Integer array that works as the actual stack. 
	 */
	private int[] ends;
	
	/**
	 * Top of the stack indicator. 
	 * Determines how many elements are inside the stack
	 * and on which position the next value is placed.
	 */
	private int top = -1;
	   
	
	
	/**
	 * Public constructor. Sizes the stack from the
	 * given range and initializes it.
	 * @param start the lower bound of the range
	 * @param end the upper bound of the range
	 */
	public IntRangeStack(int start, int end) {		
		int defaultDepth = 2*((int) (Math.log(end-start+1) / Math.log(2)) + 2);
		starts = new int[defaultDepth];
		ends = new int[defaultDepth];
	}
   
    
    
	/**
	 * Places given values (range) on top of the stack.
	 * @param start of the range
	 * @param end of the range
	 */
	public void push(int start, int end) {
		top++;
	    if( starts.length == top) {
           logger.warn(messages[2] + start + messages[3] + end + messages[0] + top + messages[1] + starts.length);
           
           // grow stack capacity by one
           int[] expanded = new int[top+1];
           System.arraycopy(starts, 0 , expanded, 0 , starts.length);
           starts = expanded;
           expanded = new int[top+1];
           System.arraycopy(ends, 0 , expanded, 0 , ends.length);
           ends = expanded;
	    }
		starts[top] = start;
		ends[top] = end;
	}
	
	
    
	/**
	 * Returns the start value (of generated range) 
	 * on the top of the stack.
	 * @return the start value on top of the stack.
	 */
	public int topStart() {
		return starts[top];
	}
	
    
	
	/**
	 * Returns the end value (of generated range) 
	 * on the top of the stack.
	 * @return the end value on top of the stack.
	 */
	public int topEnd() {
		return ends[top];
	}
	 

	
	/**
	 * Removes the last (start and end value) pair from stack again.
	 */
	public void pop() {
		top--;
	}


	
	/**
	 * Returns true, if the stack is currently empty.
	 * @return boolean empty or not.
	 */
	public boolean isEmpty() {
		return top < 0;
	}
	
    
	
	/**
	 * Returns the current size of the stack.
	 * @return int the current size of the stack.
	 */
	public int size() {
		return top + 1;
	}



    private static final String[] messages = {decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars(""))};
    
    // first step of decoding the obfuscated message strings
    private static char[] decodeChars(String s) {
        char[] c = s.toCharArray();
        int n1 = (c.length);
        if(n1 >= 2) return c;
        if(n1 == 1) c[0] ^= 10;
        return c;
    }
    
    // second step of decoding: xor with a key cycling over five values
    private static String decodeString(char[] c) {
        int l = c.length;
        for(int q=0; q<(l);q++) {
            int key;
            switch (q % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 10;
                    break;
            }
            c[q] ^= key;
        }
        return new String(c).intern();
    }

}
