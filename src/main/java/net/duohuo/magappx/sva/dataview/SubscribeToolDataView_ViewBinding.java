/*
 * Binds SubscribeToolDataView's RecyclerView field and sends clicks on the more button to
 * moreClick through a debounced listener. The more view is kept only so unbind can detach its
 * listener. unbind also clears the field and throws if called a second time.
 */
package net.duohuo.magappx.sva.dataview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennotix.app.R;

public class SubscribeToolDataView_ViewBinding<T extends SubscribeToolDataView> implements Unbinder {
  protected T target;

  private View moreClickView;

  @UiThread
  public SubscribeToolDataView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    // The more button has no field on the target; this lookup exists only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.more, "method 'moreClick'");
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The listener is detached so the button no longer references the cleared target.
    moreClickView.setOnClickListener(null);
    moreClickView = null;
  }
}
