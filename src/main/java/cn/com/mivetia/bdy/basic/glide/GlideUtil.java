/*
 * Static helpers that start a Glide load into an ImageView with a placeholder. Three of them also
 * apply a shape transformation. Each helper does nothing if the context, model or view is null;
 * otherwise it builds a RequestOptions and passes it to Glide.with(context).
 */
package cn.com.mivetia.bdy.basic.glide;

import android.content.Context;
import android.widget.ImageView;

import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.view.CircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * GlideUtil是图片加载封装类
 */

public class GlideUtil {
    /**
     * 通用加载image
     */
    public static void imageLoader(Context context, Object url, ImageView imageView, int defaultRes, int errorRes) {
        if (context == null || url == null || imageView == null) {
            return;
        }

        // DiskCacheStrategy.NONE means nothing is read from or written to the disk cache, so each
        // load fetches from the source again.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultRes)
                .error(errorRes)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 用于加载圆形图片
     */
    public static void cycleLoader(Context context, Object url, ImageView imageView, int errorRes) {
        if (context == null || url == null || imageView == null) {
            return;
        }
        // errorRes is used only as the placeholder; no error image is set on this request.
        RequestOptions options = new RequestOptions()
                .placeholder(errorRes)
                .transform(new CircleTransform());
        // asBitmap makes the loaded resource a Bitmap for the transformation.
        Glide.with(context).asBitmap().load(url).apply(options).into(imageView);
    }

    /**
     * 用于加载圆角图
     */
    public static void RoundedCornerLoader(Context context, Object url, ImageView imageView, int placeholderRes, int rounded) {
        if (context == null || url == null || imageView == null) {
            return;
        }

        // rounded goes through DensityUtil.dip2px before RoundedCorners, because RoundedCorners
        // takes its radius in pixels.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .transform(new RoundedCorners(DensityUtil.dip2px(context, rounded)));
        Glide.with(context).load(url).apply(options).into(imageView);

    }

    /**
     * 加载部分圆角图片
     */
    public static void partCornerLoader(Context context, Object url, ImageView imageView, int placeholderRes, int rounded,
                                        boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        if (context == null || url == null || imageView == null) {
            return;
        }
        RoundedCornersTransform transform = new RoundedCornersTransform(context,
                DensityUtil.dip2px(context, rounded));
        // The four corner flags are passed on in the order the caller gave them.
        transform.setNeedCorner(topLeft, topRight, bottomLeft, bottomRight);


        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .transform(transform);

        // Loaded as a Bitmap so the transformation receives a Bitmap.
        Glide.with(context).asBitmap().load(url).apply(options).into(imageView);
    }
}
