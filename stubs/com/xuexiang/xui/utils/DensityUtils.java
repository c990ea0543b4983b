// Stand-in for XUI (com.xuexiang.xui.utils): screen metrics and dp to px.
package com.xuexiang.xui.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {
    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }
}
