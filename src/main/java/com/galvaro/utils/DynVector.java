/*
 * Subclasses Vector without adding any behaviour, giving the sort routine its own distinct type.
 */
package com.galvaro.utils;

import java.util.Vector;

/**
 * The Vector that Sorts.sortVector sorts in place.
 */
public class DynVector<T> extends Vector<T> {

	private static final long serialVersionUID = 1L;

}
