/*
 * Connects a video banner item's holder to its layout: the constructor finds the top_view and
 * voice views, sends their clicks to topViewClick and voiceClick on the holder, and keeps both
 * views so that unbind can detach the listeners. unbind may run only once, after construction.
 */
package net.duohuo.magappx.common.dataview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennotix.app.R;

public class VideoBannerDataView$VideoBannerAdapter$ViewHolder_ViewBinding<T extends VideoBannerDataView.VideoBannerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View topViewView;

  private View voiceView;

  @UiThread
  public VideoBannerDataView$VideoBannerAdapter$ViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_view, "method 'topViewClick'");
    topViewView = view;
    // DebouncingOnClickListener drops clicks that follow each other too quickly, so a double tap
    // reaches the holder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.voice, "method 'voiceClick'");
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    topViewView.setOnClickListener(null);
    topViewView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;

    this.target = null;
  }
}
