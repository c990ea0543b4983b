/*
 * Checks runtime permissions against the application context, so a checker keeps no reference to
 * the screen that built it. judgePermissions is true when at least one named permission is denied,
 * and false when none are named.
 */
package net.duohuo.magappx.chat.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionsChecker {
    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /** true when any of the permissions is missing. */
    public boolean judgePermissions(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_DENIED) return true;
        }
        return false;
    }
}
