/*
 * Debug log under a fixed tag; String.valueOf turns a null message into the text null.
 */
package com.abc.project.util;

import android.util.Log;

public class Sys {
    public static void out(String msg) {
        Log.d("circle", String.valueOf(msg));
    }
}
