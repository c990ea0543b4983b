/*
 * Assigns a MediaOtherFragment's left and right list views, found by id in the root view, and
 * unbind nulls them again. unbind throws if called a second time, since the target is then already
 * cleared.
 */
package net.duohuo.magappx.sva.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennotix.app.R;

public class MediaOtherFragment_ViewBinding<T extends MediaOtherFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MediaOtherFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listLeft = Utils.findRequiredViewAsType(source, R.id.listleft, "field 'listLeft'", ListView.class);
    target.listRight = Utils.findRequiredViewAsType(source, R.id.listright, "field 'listRight'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listLeft = null;
    target.listRight = null;

    this.target = null;
  }
}
