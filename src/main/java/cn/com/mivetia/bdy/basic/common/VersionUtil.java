/*
 * Reads the installed app's version code from PackageManager.
 */
package cn.com.mivetia.bdy.basic.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用版本
 */
public class VersionUtil {

    /**
     * 当前安装的版本号，取不到时 0
     */
    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode only exists from API 28. Earlier systems only offer the int
            // versionCode field.
            return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package name is not expected to fail; 0 is only the
            // fallback.
            return 0;
        }
    }
}
