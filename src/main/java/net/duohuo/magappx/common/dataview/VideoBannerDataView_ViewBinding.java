/*
 * Assigns the VideoBannerDataView's mVideoList and videoLinearLayout fields from the inflated
 * layout and clears them again on unbind. Each lookup fails with an error naming the field if its
 * id is missing from the layout.
 */
package net.duohuo.magappx.common.dataview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.magappx.video.widget.VideoLinearLayout;

public class VideoBannerDataView_ViewBinding<T extends VideoBannerDataView> implements Unbinder {
  protected T target;

  @UiThread
  public VideoBannerDataView_ViewBinding(T target, View source) {
    this.target = target;

    target.mVideoList = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mVideoList'", RecyclerView.class);
    target.videoLinearLayout = Utils.findRequiredViewAsType(source, R.id.video_banner, "field 'videoLinearLayout'", VideoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoList = null;
    target.videoLinearLayout = null;

    this.target = null;
  }
}
