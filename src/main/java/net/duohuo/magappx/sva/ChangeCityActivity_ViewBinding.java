/*
 * Binds the two required views of ChangeCityActivity, the city list and the side index bar, by
 * looking them up by id in the given root view and storing them in the activity's fields. unbind
 * clears those fields and its own target reference. Calling unbind a second time throws instead of
 * failing silently.
 */
package net.duohuo.magappx.sva;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.magappx.common.view.SideBar;

public class ChangeCityActivity_ViewBinding<T extends ChangeCityActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeCityActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, so a
    // layout mismatch shows up at bind time.
    target.listV = Utils.findRequiredViewAsType(source, R.id.listv, "field 'listV'", ListView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'indexBar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listV = null;
    target.indexBar = null;

    this.target = null;
  }
}
