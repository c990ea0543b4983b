/*
 * Finds the two containers and the two tab views in the source view and assigns them to the
 * fragment's fields. Each tab also gets a click listener that forwards to the fragment's onClick,
 * and the tab view is kept so the listener can be removed later. unbind clears the fields,
 * detaches both listeners and drops the target. Calling unbind a second time throws
 * IllegalStateException.
 */
package net.duohuo.magappx.sva;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennotix.app.R;

public class PoliticsInforFragment_ViewBinding<T extends PoliticsInforFragment> implements Unbinder {
  protected T target;

  private View firstTabClickView;
  private View secondTabClickView;

  @UiThread
  public PoliticsInforFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.containerV = Utils.findRequiredViewAsType(source, R.id.province_container, "field 'containerV'", LinearLayout.class);
    target.secondContainerV = Utils.findRequiredViewAsType(source, R.id.city_container, "field 'secondContainerV'", LinearLayout.class);
    View view;
    // A single lookup serves both the field and the click binding, so the error message names
    // both.
    view = Utils.findRequiredView(source, R.id.tab_one, "field 'firstTab' and method 'onClick'");
    target.firstTab = Utils.castView(view, R.id.tab_one, "field 'firstTab'", TextView.class);
    firstTabClickView = view;
    // Clicks accepted by DebouncingOnClickListener are passed on with the clicked view, which lets
    // onClick tell the two tabs apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_two, "field 'secondTab' and method 'onClick'");
    target.secondTab = Utils.castView(view, R.id.tab_two, "field 'secondTab'", TextView.class);
    secondTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerV = null;
    target.secondContainerV = null;
    target.firstTab = null;
    target.secondTab = null;

    // Removing the listeners stops the tab views from calling into a fragment whose fields are now
    // null.
    firstTabClickView.setOnClickListener(null);
    firstTabClickView = null;
    secondTabClickView.setOnClickListener(null);
    secondTabClickView = null;

    this.target = null;
  }
}
