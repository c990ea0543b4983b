/*
 * Reads device identity strings: the ANDROID_ID setting and the Build model and brand.
 */
package cn.com.mivetia.bdy.basic.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * 设备标识（ANDROID_ID）
     */
    @SuppressLint("HardwareIds")
    public static String getID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting is returned as an empty string, so this method never returns null.
        return id == null ? "" : id;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
