package com.galvaro.obfuscation;

/**
 * Marks a class that the obfuscator leaves wholly unrenamed.
 */
public @interface ExcludeAll {
}
