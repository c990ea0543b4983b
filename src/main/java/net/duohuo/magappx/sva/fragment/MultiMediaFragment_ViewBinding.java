/*
 * Finds a MultiMediaFragment's indicator, pager and navigation bar by id in the root view and
 * assigns them; the pager must be a CustomViewPager. unbind nulls the fields and drops the target,
 * so a second unbind throws.
 */
package net.duohuo.magappx.sva.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.magappx.common.view.CustomViewPager;
import net.duohuo.magappx.common.view.NavibarView;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class MultiMediaFragment_ViewBinding<T extends MultiMediaFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MultiMediaFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the class differs, naming the quoted
    // field.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.pageView = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'pageView'", CustomViewPager.class);
    target.navibarView = Utils.findRequiredViewAsType(source, R.id.navibar, "field 'navibarView'", NavibarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.magicIndicator = null;
    target.pageView = null;
    target.navibarView = null;

    this.target = null;
  }
}
