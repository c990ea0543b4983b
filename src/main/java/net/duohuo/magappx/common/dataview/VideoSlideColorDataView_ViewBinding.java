/*
 * Looks up the seven views a VideoSlideColorDataView needs in a source view, assigns them to its
 * fields, and sets them back to null on unbind. The lookups pass each field's name so that a
 * missing id, or a view of the wrong type, reports which field failed.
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

public class VideoSlideColorDataView_ViewBinding<T extends VideoSlideColorDataView> implements Unbinder {
  protected T target;

  @UiThread
  public VideoSlideColorDataView_ViewBinding(T target, View source) {
    this.target = target;

    // viewPager, dot1V, titleV and titleInnerV are checked against their classes, while the style
    // and container views stay plain View.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.dot1V = Utils.findRequiredViewAsType(source, R.id.dot1s, "field 'dot1V'", PageDotView.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleV'", TypefaceTextView.class);
    target.styleOutsideV = Utils.findRequiredView(source, R.id.style1, "field 'styleOutsideV'");
    target.styleInnerV = Utils.findRequiredView(source, R.id.style_inner, "field 'styleInnerV'");
    target.picSlideItemV = Utils.findRequiredView(source, R.id.pic_slide_item, "field 'picSlideItemV'");
    target.titleInnerV = Utils.findRequiredViewAsType(source, R.id.title_inner, "field 'titleInnerV'", TypefaceTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.dot1V = null;
    target.titleV = null;
    target.styleOutsideV = null;
    target.styleInnerV = null;
    target.picSlideItemV = null;
    target.titleInnerV = null;

    this.target = null;
  }
}
