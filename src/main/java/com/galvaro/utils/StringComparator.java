package com.galvaro.utils;

import java.util.Comparator;

/**
 * This comparator compares two strings.
 */
public class StringComparator implements Comparator<String> {

	public int compare(String o1, String o2) {
			return o1.compareTo(o2);
	}

}
