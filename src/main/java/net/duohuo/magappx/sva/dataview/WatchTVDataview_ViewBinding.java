/*
 * Butter Knife binding for WatchTVDataview: the constructor finds the four views in the inflated
 * item layout and stores them in the holder's fields, and unbind sets those fields back to null.
 */
package net.duohuo.magappx.sva.dataview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magappx.common.view.TypefaceTextView;

public class WatchTVDataview_ViewBinding<T extends WatchTVDataview> implements Unbinder {
  protected T target;

  @UiThread
  public WatchTVDataview_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is not in the inflated layout, so a layout that lacks
    // one fails while the holder is being built.
    target.rightLineV = Utils.findRequiredView(source, R.id.right_line, "field 'rightLineV'");
    target.itemV = Utils.findRequiredView(source, R.id.item, "field 'itemV'");
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TypefaceTextView.class);
    target.picV = Utils.findRequiredViewAsType(source, R.id.pic, "field 'picV'", FrescoImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rightLineV = null;
    target.itemV = null;
    target.nameV = null;
    target.picV = null;

    this.target = null;
  }
}
