/*
 * Gives the display width in pixels from the context's current display metrics.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
