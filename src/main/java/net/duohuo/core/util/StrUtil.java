/*
 * String helpers: camel case to snake case, and an MD5 hex digest.
 */
package net.duohuo.core.util;

public class StrUtil {
    /** "contentKey" -> "content_key" */
    public static String camel2Underline(String s) {
        if (s == null) return null;
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            // Each upper-case letter becomes an underscore plus its lower case, so "URL" gives
            // "_u_r_l".
            if (Character.isUpperCase(c)) b.append('_').append(Character.toLowerCase(c));
            else b.append(c);
        }
        return b.toString();
    }

    public static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            // Each byte becomes two lowercase hex digits, giving 32 characters.
            for (byte x : d) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }
}
