/*
 * Hides or shows the soft keyboard through InputMethodManager.
 */
package com.abc.project.util;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputMethodUtil {
    public static void hideSoftInput(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null token is skipped; hiding needs the window token of a view in the window.
        if (imm != null && token != null) imm.hideSoftInputFromWindow(token, 0);
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus comes first so the keyboard has a target; an implicit show may do nothing if the
        // view is not yet attached.
        view.requestFocus();
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
