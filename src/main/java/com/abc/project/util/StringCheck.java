/*
 * Empty means null, blank after trimming, or the literal text null.
 */
package com.abc.project.util;

public class StringCheck {
    public static boolean isEmptyString(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }
}
