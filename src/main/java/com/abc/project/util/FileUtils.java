/*
 * File helpers for camera images: picks the app's pictures directory and names new files by the
 * current time, plus deleting one file and measuring a directory tree.
 */
package com.abc.project.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /** 拍照图片的保存目录 */
    private static File imgDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        if (dir == null) dir = new File(context.getFilesDir(), "pictures");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static File getImgFile(Context context) {
        // Names use milliseconds, so two calls in the same millisecond give the same file.
        return new File(imgDir(context), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static String getImgeFilePath(Context context) {
        return getImgFile(context).getAbsolutePath();
    }

    public static boolean deletFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        // Only regular files are deleted; false also when the path is a directory, missing, or the
        // delete fails.
        return file.isFile() && file.delete();
    }

    /** 目录下所有文件的总大小（字节） */
    public static double getDirTotalSize(File dir) {
        // Recurses through subdirectories; null or missing gives 0, and a plain file gives its own
        // length.
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        double size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, so such a directory counts as 0.
        if (files != null) {
            for (File f : files) size += getDirTotalSize(f);
        }
        return size;
    }
}
