/*
 * Returns the lowercase 32-character hex MD5 of the UTF-8 bytes; any exception, including a null
 * input, yields null.
 */
package com.abc.project.util;

import java.security.MessageDigest;

public class MD5Util {
    public static String MD5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
