package net.duohuo.magappx.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionChecker {
    public static final int CODE_CAMERA = 100;
    final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /** true when the camera may be used; else asks for it (answer with request code 100) and gives false. */
    public boolean hasCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) return true;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CODE_CAMERA);
        return false;
    }
}
