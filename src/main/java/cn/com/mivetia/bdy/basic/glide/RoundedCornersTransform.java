/*
 * Glide bitmap transformation that center-crops to the requested size, paints the cropped bitmap
 * into a rounded rectangle through a shader, then repaints square blocks at the corners that
 * should stay sharp. setNeedCorner picks those corners, and corners() packs the four flags into a
 * bit mask that equals, hashCode and updateDiskCacheKey combine with radius. Glide's caches
 * therefore keep results with different radii or corner choices apart. Because setNeedCorner
 * changes that key, call it before handing the transform to Glide.
 */
package cn.com.mivetia.bdy.basic.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 居中裁剪后只给选定的角加圆角（半径 radius 像素）
 */
public class RoundedCornersTransform extends BitmapTransformation {
    /**
     * Class-specific ID that both hashCode and updateDiskCacheKey start from, so keys never
     * collide with other transformations.
     */
    private static final String ID = "cn.com.mivetia.bdy.basic.glide.RoundedCornersTransform";
    private final float radius;
    /**
     * All four corners are rounded until setNeedCorner says otherwise.
     */
    private boolean topLeft = true, topRight = true, bottomLeft = true, bottomRight = true;

    public RoundedCornersTransform(Context context, float radius) {
        this.radius = radius;
    }

    public void setNeedCorner(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // After centerCrop the source has the requested outWidth by outHeight, so w and h below
        // are the target size.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int w = source.getWidth(), h = source.getHeight();
        // ARGB_8888 with hasAlpha set keeps the pixels outside the rounded corners transparent
        // instead of black.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A CLAMP shader samples the source at each pixel's own position, so any shape drawn with
        // this paint shows the matching part of the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // 不要圆角的角画回直角
        if (!topLeft) canvas.drawRect(0, 0, radius, radius, paint);
        // Example: for a 200x100 bitmap with radius 20 and topRight false, this fills x 180 to
        // 200, y 0 to 20 with the image pixels there, squaring that corner again.
        if (!topRight) canvas.drawRect(w - radius, 0, w, radius, paint);
        if (!bottomLeft) canvas.drawRect(0, h - radius, radius, h, paint);
        if (!bottomRight) canvas.drawRect(w - radius, h - radius, w, h, paint);
        return result;
    }

    private int corners() {
        // Bit mask with topLeft 8, topRight 4, bottomLeft 2 and bottomRight 1; rounding only the
        // two top corners gives 8 | 4 = 12.
        return (topLeft ? 8 : 0) | (topRight ? 4 : 0) | (bottomLeft ? 2 : 0) | (bottomRight ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both radius and corner mask match, consistent with hashCode, so Glide
        // treats two transforms as the same only when they produce the same shape.
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius
                && ((RoundedCornersTransform) o).corners() == corners();
    }

    @Override
    public int hashCode() {
        // Mixes the ID hash, the raw float bits of radius and the mask; two transforms differing
        // only in their corners differ in the last term.
        return ID.hashCode() * 31 + Float.floatToIntBits(radius) * 17 + corners();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes, four for the float radius and four for the int mask, so the disk cache key
        // changes whenever either one does.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(corners()).array());
    }
}
