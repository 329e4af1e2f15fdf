package com.galvaro.obfuscation;

/**
 * Marks a class whose public members the obfuscator leaves unrenamed.
 */
public @interface ExcludePublicMembers {
}
