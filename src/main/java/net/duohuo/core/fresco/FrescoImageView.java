/*
 * Shows an image by loading it through Glide, either from a backend URL passed through Net.host or
 * from a local file. The radius and size set beforehand are kept on the view and applied by load()
 * to every later request. A circle crop takes precedence over rounded corners, and the size
 * override applies only when both dimensions are positive. An empty URL shows the default resource
 * without any Glide request.
 */
package net.duohuo.core.fresco;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

import net.duohuo.core.net.Net;

/** The framework's network image view (named after Fresco, which it once used), loading with Glide. */
public class FrescoImageView extends AppCompatImageView {
    int radius;
    int width, height;
    String url;

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML-inflation constructor sets CENTER_CROP; views built in code keep the
        // default scale type.
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Rounded corners in px for what is loaded next. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /** Rounded corners from Fresco's RoundingParams (the top-left radius is used for all corners). */
    public void setRoundingParmas(com.facebook.drawee.generic.RoundingParams params) {
        float[] r = params == null ? null : params.getCornersRadii();
        // Only the first entry of the radii array is used; null params or null radii mean no
        // rounding.
        this.radius = r == null ? 0 : (int) r[0];
    }

    public String getUrl() {
        return url;
    }

    public void setWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
        // Layout params exist only once the view is inflated or added to a parent; before that,
        // the size is only kept for the Glide override.
        ViewGroup.LayoutParams p = getLayoutParams();
        if (p != null) {
            p.width = width;
            p.height = height;
            setLayoutParams(p);
        }
    }

    public void loadView(String url, int defRes) {
        loadView(url, defRes, false);
    }

    public void loadView(String url, int defRes, boolean circle) {
        // The url is recorded even when it is empty, so getUrl reflects the last call.
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            setImageResource(defRes);
            return;
        }
        load(Net.host(url), defRes, circle);
    }

    public void loadCircleView(String url, int defRes, boolean circle) {
        loadView(url, defRes, circle);
    }

    public void loadLocalImage(String path, int defRes) {
        this.url = path;
        load(new File(path), defRes, false);
    }

    void load(Object model, int defRes, boolean circle) {
        Context c = getContext();
        // Returns without loading when the host activity is finishing or destroyed, leaving the
        // current image in place.
        if (c instanceof Activity && (((Activity) c).isDestroyed() || ((Activity) c).isFinishing())) return;
        RequestBuilder<android.graphics.drawable.Drawable> b = Glide.with(this).load(model).placeholder(defRes).error(defRes);
        // circle wins over radius: circle=true with radius 8 gives a circle crop only.
        if (circle) b = b.transform(new CircleCrop());
        else if (radius > 0) b = b.transform(new RoundedCorners(radius));
        if (width > 0 && height > 0) b = b.override(width, height);
        b.into(this);
    }
}
