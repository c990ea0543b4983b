/*
 * Screen-size helpers that read display metrics, plus keyboard hiding and a pressed-alpha touch
 * effect. Some helpers take a Context; the others use the application context from Ioc.
 */
package net.duohuo.core.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.duohuo.core.ioc.Ioc;

public class IUtil {
    /** Width in dp of the design drawings the sizes are given for. */
    public static final int designWidth375 = 375;

    static DisplayMetrics metrics() {
        return Ioc.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Rounds to nearest by adding 0.5 before truncation: 10 dp at density 2.75 is 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return metrics().heightPixels;
    }

    /** The screen width in dp. */
    public static int getAndroiodScreenProperty(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // Truncates the result: 1080 px at density 2.75 gives 392.7, returned as 392.
        return (int) (m.widthPixels / m.density);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** @ClickAlpha: the view turns half transparent while pressed. */
    public static void touchAlpha(View view) {
        if (view == null) return;
        // Replaces any touch listener set on the view before.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                int a = e.getActionMasked();
                if (a == MotionEvent.ACTION_DOWN) v.setAlpha(0.5f);
                else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) v.setAlpha(1f);
                // Returning false leaves the event to the view's own handling, so click listeners
                // still fire.
                return false;
            }
        });
    }
}
