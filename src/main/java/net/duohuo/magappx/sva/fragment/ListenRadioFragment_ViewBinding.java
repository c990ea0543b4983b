/*
 * Connects the fragment's annotated fields to its inflated layout. The constructor looks up each
 * view by id, checks it has the declared type and stores it, then resolves the two colours through
 * the context's resources and theme. unbind sets the view fields back to null and drops the
 * fragment.
 */
package net.duohuo.magappx.sva.fragment;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennotix.app.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magappx.common.view.MagListView;

public class ListenRadioFragment_ViewBinding<T extends ListenRadioFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ListenRadioFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.fmBoxV = Utils.findRequiredViewAsType(source, R.id.fm_box, "field 'fmBoxV'", ViewGroup.class);
    target.picBackV = Utils.findRequiredViewAsType(source, R.id.pic_back, "field 'picBackV'", FrescoImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.tabs_box, "field 'scrollView'", HorizontalScrollView.class);
    target.tabsViewV = Utils.findRequiredViewAsType(source, R.id.tabs_view, "field 'tabsViewV'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MagListView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", PLVideoTextureView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Colours are resolved against the current theme when the fragment is bound.
    target.grey_dark = Utils.getColor(res, theme, R.color.grey_dark);
    target.link = Utils.getColor(res, theme, R.color.link);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view fields are cleared; the two colour ints are left as they are.
    target.fmBoxV = null;
    target.picBackV = null;
    target.scrollView = null;
    target.tabsViewV = null;
    target.listView = null;
    target.videoView = null;

    this.target = null;
  }
}
