/*
 * Connects the four view fields of PicSlideColorDataView to the views of its layout, and clears
 * them again. The constructor looks up each field by id in source. unbind() sets them to null and
 * then drops the target, so a second unbind() throws IllegalStateException.
 */
package net.duohuo.magappx.common.dataview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.magappx.common.view.PageDotView;
import net.duohuo.magappx.common.view.TypefaceTextView;

public class PicSlideColorDataView_ViewBinding<T extends PicSlideColorDataView> implements Unbinder {
  protected T target;

  @UiThread
  public PicSlideColorDataView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.dotV = Utils.findRequiredViewAsType(source, R.id.dot1s, "field 'dotV'", PageDotView.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleV'", TypefaceTextView.class);
    target.titleInnerV = Utils.findRequiredViewAsType(source, R.id.title_inner, "field 'titleInnerV'", TypefaceTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.dotV = null;
    target.titleV = null;
    target.titleInnerV = null;

    this.target = null;
  }
}
