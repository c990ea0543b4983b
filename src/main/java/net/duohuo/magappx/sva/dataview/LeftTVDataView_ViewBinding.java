/*
 * Binds the four row views for the position-based row and releases them on unbind. Every lookup is
 * required, so a layout missing any of these ids fails at construction.
 */
package net.duohuo.magappx.sva.dataview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.magappx.common.view.TypefaceTextView;

public class LeftTVDataView_ViewBinding<T extends LeftTVDataView> implements Unbinder {
  protected T target;

  @UiThread
  public LeftTVDataView_ViewBinding(T target, View source) {
    this.target = target;

    target.leftItemLayoutV = Utils.findRequiredView(source, R.id.leftItem, "field 'leftItemLayoutV'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TypefaceTextView.class);
    target.listLine = Utils.findRequiredView(source, R.id.list_line, "field 'listLine'");
    target.bottomLineV = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLineV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftItemLayoutV = null;
    target.title = null;
    target.listLine = null;
    target.bottomLineV = null;

    this.target = null;
  }
}
