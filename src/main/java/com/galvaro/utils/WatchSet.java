/*
 * A HashSet of strings with no added behaviour, given its own type.
 */
package com.galvaro.utils;

import java.util.HashSet;

/**
 * The names under which a vertex is watched.
 */
public class WatchSet extends HashSet<String> {

	private static final long serialVersionUID = 1L;

}
