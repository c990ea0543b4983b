/*
 * Butter Knife binding for IndexMediaFragment. The constructor finds the header, tab bar, pager
 * and sticky-layout views in the inflated layout, stores them in the fragment's fields, and routes
 * clicks on the subscribe view to subcribeClick. unbind clears those fields and removes the click
 * listener, and it throws if called a second time.
 */
package net.duohuo.magappx.sva.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magappx.common.view.RefreshScollStickyNavLayout;
import net.duohuo.magappx.common.view.SecTabView;
import net.duohuo.magappx.common.view.TypefaceTextView;

public class IndexMediaFragment_ViewBinding<T extends IndexMediaFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View subcribeClickView;

  @UiThread
  public IndexMediaFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tabBox = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'tabBox'", SecTabView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'", ViewPager.class);
    target.stickyNavLayout = Utils.findRequiredViewAsType(source, R.id.sticky, "field 'stickyNavLayout'", RefreshScollStickyNavLayout.class);
    target.observerV = Utils.findRequiredView(source, R.id.observer, "field 'observerV'");
    target.bgV = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bgV'", FrescoImageView.class);
    target.picV = Utils.findRequiredViewAsType(source, R.id.pic, "field 'picV'", FrescoImageView.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleV'", TypefaceTextView.class);
    target.desV = Utils.findRequiredViewAsType(source, R.id.des, "field 'desV'", TypefaceTextView.class);
    // A single lookup serves both the subcribeV field and the click handler; castView then checks
    // that the view is a TypefaceTextView.
    view = Utils.findRequiredView(source, R.id.subcribe, "field 'subcribeV' and method 'subcribeClick'");
    target.subcribeV = Utils.castView(view, R.id.subcribe, "field 'subcribeV'", TypefaceTextView.class);
    subcribeClickView = view;
    // The debouncing listener drops repeated rapid taps, so a quick double tap reaches
    // subcribeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subcribeClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabBox = null;
    target.viewPager = null;
    target.stickyNavLayout = null;
    target.observerV = null;
    target.bgV = null;
    target.picV = null;
    target.titleV = null;
    target.desV = null;
    target.subcribeV = null;

    // Removing the listener stops a click on a view that is still alive from calling into a
    // fragment whose bindings have been cleared.
    subcribeClickView.setOnClickListener(null);
    subcribeClickView = null;

    this.target = null;
  }
}
