/*
 * Reads the current brightness on a 0–255 scale from the window's override, falling back to the
 * system setting when the window has none.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.view.gesturedialog;

import android.app.Activity;
import android.provider.Settings;

/**
 * 亮度：窗口亮度（0-255），窗口未设置时取系统亮度
 */
public class BrightnessDialog {

    public static int getActivityBrightness(Activity activity) {
        float b = activity.getWindow().getAttributes().screenBrightness;
        // A negative `screenBrightness` means the window sets no override. A value in 0..1 is
        // scaled up, so 0.5 gives 127.
        if (b >= 0) {
            return (int) (b * 255);
        }
        // Falls back to 128 when the system setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }
}
