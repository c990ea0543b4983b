/*
 * Shows at most one toast from here at a time, cancelling the previous; the application context is
 * used so no activity is held.
 */
package com.abc.project.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null || msg == null) return;
        // Cancel reaches only the toast still referenced, so after onBackPressed the next toast
        // may overlap a showing one.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }

    /** 页面关闭时放开对提示的引用（已显示的提示照常显示完） */
    public static void onBackPressed() {
        toast = null;
    }
}
