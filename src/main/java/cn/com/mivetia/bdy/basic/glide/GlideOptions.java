package cn.com.mivetia.bdy.basic.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type, as Glide's annotation processor names it (see GlideRequests#setRequestOptions).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }
}
