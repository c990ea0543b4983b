/*
 * Wires the subscription row: it looks up each required view, attaches click listeners to the exit
 * button and the whole row, and undoes both on unbind. The exit view is stored as an ImageView
 * field and its click calls addClick. The row view is stored as itemV and its click calls
 * itemViewClick.
 */
package net.duohuo.magappx.sva.dataview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magappx.common.view.TypefaceTextView;

public class MySubscribeDataView_ViewBinding<T extends MySubscribeDataView> implements Unbinder {
  protected T target;

  /**
   * Both clicked views are held here only so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View exitView;

  private View itemView;

  @UiThread
  public MySubscribeDataView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iconV = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconV'", FrescoImageView.class);
    target.msgDotV = Utils.findRequiredView(source, R.id.msg_dot, "field 'msgDotV'");
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TypefaceTextView.class);
    target.desV = Utils.findRequiredViewAsType(source, R.id.des, "field 'desV'", TypefaceTextView.class);
    target.addV = Utils.findRequiredViewAsType(source, R.id.add, "field 'addV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.exit, "field 'exitV' and method 'addClick'");
    // castView checks the already-found view's class and fails with a message naming the field if
    // it is not an ImageView.
    target.exitV = Utils.castView(view, R.id.exit, "field 'exitV'", ImageView.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view, "field 'itemV' and method 'itemViewClick'");
    target.itemV = view;
    itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconV = null;
    target.msgDotV = null;
    target.nameV = null;
    target.desV = null;
    target.addV = null;
    target.exitV = null;
    target.itemV = null;

    exitView.setOnClickListener(null);
    exitView = null;
    itemView.setOnClickListener(null);
    itemView = null;

    this.target = null;
  }
}
