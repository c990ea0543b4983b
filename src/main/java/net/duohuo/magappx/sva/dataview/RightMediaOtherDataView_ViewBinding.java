/*
 * Connects RightMediaOtherDataView's fields to views found by id in its inflated layout and routes
 * its clicks. The constructor fills every field and attaches debounced click listeners: the item
 * body calls itemViewClick, and both add and exit call addClick. The three clicked views are kept
 * in private fields so unbind can detach their listeners after clearing the target's references. A
 * binding can be unbound only once.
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

public class RightMediaOtherDataView_ViewBinding<T extends RightMediaOtherDataView> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * These views are held only so unbind can remove the listeners attached in the constructor.
   */
  private View itemClickView;

  private View addClickView;

  private View exitClickView;

  @UiThread
  public RightMediaOtherDataView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TypefaceTextView.class);
    // findRequiredView throws IllegalStateException with this description when the id is absent,
    // so the layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.item_view, "field 'itemView' and method 'itemViewClick'");
    target.itemView = view;
    itemClickView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemViewClick();
      }
    });
    target.head = Utils.findRequiredViewAsType(source, R.id.icon, "field 'head'", FrescoImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TypefaceTextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TypefaceTextView.class);
    target.listLine = Utils.findRequiredView(source, R.id.list_line, "field 'listLine'");
    target.msgDot = Utils.findRequiredView(source, R.id.msg_dot, "field 'msgDot'");
    view = Utils.findRequiredView(source, R.id.add, "field 'addView' and method 'addClick'");
    // castView checks that the found view is an ImageView before storing it in the typed field.
    target.addView = Utils.castView(view, R.id.add, "field 'addView'", ImageView.class);
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick();
      }
    });
    // exit is wired to the same addClick as add; addClick decides the direction from the item's
    // isOrder flag, not from which button was pressed.
    view = Utils.findRequiredView(source, R.id.exit, "field 'exitView' and method 'addClick'");
    target.exitView = Utils.castView(view, R.id.exit, "field 'exitView'", ImageView.class);
    exitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick();
      }
    });
    target.defaultView = Utils.findRequiredView(source, R.id.default_view, "field 'defaultView'");
    target.defaultText = Utils.findRequiredViewAsType(source, R.id.default_text, "field 'defaultText'", TypefaceTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.itemView = null;
    target.head = null;
    target.name = null;
    target.des = null;
    target.listLine = null;
    target.msgDot = null;
    target.addView = null;
    target.exitView = null;
    target.defaultView = null;
    target.defaultText = null;

    // Listeners are removed after the fields are cleared, because the anonymous listeners still
    // reference the target view.
    itemClickView.setOnClickListener(null);
    itemClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
    exitClickView.setOnClickListener(null);
    exitClickView = null;
  }
}
