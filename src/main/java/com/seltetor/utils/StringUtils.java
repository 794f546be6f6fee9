/*
 * Null-tolerant string checks: a whitespace-only string counts as empty, and a null on either side
 * makes containment false.
 */
package com.seltetor.utils;

public class StringUtils {
    public static boolean isEmpty(String s) { return s == null || s.trim().isEmpty(); }

    public static boolean containsIgnoreCase(String s, String part) {
        return s != null && part != null && s.toLowerCase().contains(part.toLowerCase());
    }
}
