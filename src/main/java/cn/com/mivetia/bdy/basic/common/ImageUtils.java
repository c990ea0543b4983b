/*
 * Writes a bitmap to disk as a JPEG and returns its absolute path, or null when any step fails.
 */
package cn.com.mivetia.bdy.basic.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件
 */
public class ImageUtils {

    /**
     * 把 bitmap 存为 dir/name.jpg，返回文件路径，失败返回 null
     */
    public static String savePhoto(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        // Missing directories are created with their parents, and a failure to create them returns
        // null.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // An existing file with the same name is overwritten.
        File file = new File(folder, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality is 90. A false result from compress returns null, and try-with-resources
            // closes the stream on every path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
