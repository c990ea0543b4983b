package net.duohuo.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoUtil {
    /** Decodes a local image, sampled down to about maxW x maxH. */
    public static Bitmap getLocalImage(File file, int maxW, int maxH) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        int sample = 1;
        while (o.outWidth / (sample * 2) >= maxW && o.outHeight / (sample * 2) >= maxH) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), o);
    }

    /** Scales the image at path to fit w x h and rewrites it as JPEG of the given quality; returns the file. */
    public static File onPhotoZoom(String path, int w, int h, int quality) {
        File file = new File(path);
        Bitmap b = getLocalImage(file, w, h);
        if (b == null) return file;
        float s = Math.min(1f, Math.min((float) w / b.getWidth(), (float) h / b.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * s)), Math.max(1, (int) (b.getHeight() * s)), true);
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            LogUtil.e("PhotoUtil", e.toString());
        }
        return file;
    }
}
