/*
 * Finds the list view and the empty-box ViewStub in the source view by id and assigns them to the
 * activity's fields. unbind clears both fields and the stored target. A second unbind throws
 * IllegalStateException because the target is already null.
 */
package net.duohuo.magappx.sva;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.magappx.common.view.MagListView;

public class MySubscribeActivity_ViewBinding<T extends MySubscribeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MySubscribeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails immediately, naming the field, if the id is absent or the view has a different type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MagListView.class);
    target.stub = Utils.findRequiredViewAsType(source, R.id.empty_box, "field 'stub'", ViewStub.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.stub = null;

    this.target = null;
  }
}
