/*
 * Glide transformation that crops a bitmap to a circle of the requested size through
 * TransformationUtils.circleCrop, with cache identity taken from the class ID alone.
 */
package cn.com.mivetia.bdy.basic.view;

import androidx.annotation.NonNull;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide 圆形裁剪（头像）
 */
public class CircleTransform extends BitmapTransformation {
    private static final String ID = "cn.com.mivetia.bdy.basic.view.CircleTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // The transform has no settings, so every instance is equal and shares one hashCode,
        // letting Glide's memory cache treat them as a single transform.
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key is the class ID alone, matching equals; any setting added later must
        // also go into this key, equals and hashCode.
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
