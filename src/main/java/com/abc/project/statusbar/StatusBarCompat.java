/*
 * Sets the status bar look through Window flags and system UI visibility; Window.setStatusBarColor
 * exists from API 21.
 */
package com.abc.project.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and system bar backgrounds enabled, or the window
        // ignores the status bar color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** 内容延伸到状态栏下面，状态栏透明 */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Layout fullscreen with layout stable lets content draw under the status bar while the
        // reported insets stay constant.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 0 is fully transparent; 0x33000000 is black at alpha 0x33, about 20 percent.
        window.setStatusBarColor(hideStatusBarBackground ? 0 : 0x33000000);
    }
}
