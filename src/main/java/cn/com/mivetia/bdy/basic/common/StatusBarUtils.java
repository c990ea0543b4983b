/*
 * Sets the status bar background color and icon tint for an activity's window. The color setters
 * work out a color, from a theme attribute or a resource, and pass it to setColor. setColor clears
 * translucency and lets the window draw the bar background. Icon tint is switched by setting or
 * clearing the light-status-bar flag on the decor view, and a null activity is ignored.
 */
package cn.com.mivetia.bdy.basic.common;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import cn.com.mivetia.bdy.basic.R;

/**
 * 状态栏颜色与图标颜色
 */
public class StatusBarUtils {

    /**
     * 状态栏用黑色图标（浅色状态栏）；系统不支持时返回 false
     */
    public static boolean setBlackStatusBarColorOnly(Activity activity) {
        // The light-status-bar flag only exists from API 23 (M), so older systems can't show dark
        // icons and the method reports false.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // OR-ing the flag in keeps any other system UI flags that are already set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /**
     * 状态栏设为主题属性颜色，index 为 R.styleable.themeAttr_* 之一
     */
    public static void setWindowStatusBarThemeColor(Activity activity, int index) {
        if (activity == null) {
            return;
        }
        TypedArray a = activity.obtainStyledAttributes(R.styleable.themeAttr);
        // Falls back to the themeColor resource when the current theme does not define the
        // attribute at index.
        int color = a.getColor(index, ContextCompat.getColor(activity, R.color.themeColor));
        // A TypedArray must be recycled once it has been read.
        a.recycle();
        setColor(activity.getWindow(), color);
    }

    /**
     * 状态栏设为主题色（白色图标）
     */
    public static void setWindowStatusBarColor(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Clears only the light flag, so the icons turn white and the other flags stay as they
        // are.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setWindowStatusBarThemeColor(activity, R.styleable.themeAttr_themeColor);
    }

    /**
     * 状态栏设为颜色资源 colorId
     */
    public static void setWindowStatusBarColor(Activity activity, int colorId) {
        if (activity == null) {
            return;
        }
        setColor(activity.getWindow(), ContextCompat.getColor(activity, colorId));
    }

    private static void setColor(Window window, int color) {
        // setStatusBarColor only takes effect once the translucent flag is cleared and the window
        // draws the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color == 0 ? Color.TRANSPARENT : color);
    }
}
