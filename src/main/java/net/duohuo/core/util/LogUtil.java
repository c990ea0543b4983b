/*
 * Forwards to android.util.Log only while debug is true; String.valueOf turns a null message into
 * "null".
 */
package net.duohuo.core.util;

import android.util.Log;

public class LogUtil {
    public static boolean debug = true;

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }
}
