/*
 * Butter Knife binding that puts the layout's MagListView into the fragment's listview field and
 * clears it on unbind; calling unbind twice throws IllegalStateException.
 */
package net.duohuo.magappx.sva.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.magappx.common.view.MagListView;

public class CityFixedChannelFragment_ViewBinding<T extends CityFixedChannelFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CityFixedChannelFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MagListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;

    this.target = null;
  }
}
