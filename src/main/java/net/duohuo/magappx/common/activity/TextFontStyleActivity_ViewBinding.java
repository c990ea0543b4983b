/*
 * Binds TextFontStyleActivity's views and click handlers. The constructor looks up each required
 * view in source and assigns it to the matching target field. It attaches click listeners to the
 * two option rows, which call the activity's handlers. unbind reverses this, clearing the fields
 * and listeners, and may run only once, since the target is set to null at the end.
 */
package net.duohuo.magappx.common.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.magappx.common.view.TypefaceTextView;

public class TextFontStyleActivity_ViewBinding<T extends TextFontStyleActivity> implements Unbinder {
  /**
   * Stays set until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View view2131231240;

  private View view2131232624;

  @UiThread
  public TextFontStyleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.defaultTextStyleIconV = Utils.findRequiredViewAsType(source, R.id.default_text_style_icon, "field 'defaultTextStyleIconV'", ImageView.class);
    target.systemTextStyleIcon = Utils.findRequiredViewAsType(source, R.id.system_text_style_icon, "field 'systemTextStyleIcon'", ImageView.class);
    target.defaultTextV = Utils.findRequiredViewAsType(source, R.id.default_text, "field 'defaultTextV'", TextView.class);
    target.systemTextV = Utils.findRequiredViewAsType(source, R.id.system_text, "field 'systemTextV'", TextView.class);
    target.navBbackTextV = Utils.findRequiredViewAsType(source, R.id.navi_back_text, "field 'navBbackTextV'", TypefaceTextView.class);
    target.naviTitleV = Utils.findRequiredViewAsType(source, R.id.navi_title, "field 'naviTitleV'", TypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.default_text_style, "method 'defaulTextStyleClicck'");
    view2131231240 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open two
    // confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.defaulTextStyleClicck();
      }
    });
    view = Utils.findRequiredView(source, R.id.system_text_style, "method 'systemTextStyleClick'");
    view2131232624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.systemTextStyleClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.defaultTextStyleIconV = null;
    target.systemTextStyleIcon = null;
    target.defaultTextV = null;
    target.systemTextV = null;
    target.navBbackTextV = null;
    target.naviTitleV = null;

    // Removing the listeners drops their references to the target through the anonymous classes.
    view2131231240.setOnClickListener(null);
    view2131231240 = null;
    view2131232624.setOnClickListener(null);
    view2131232624 = null;

    // Cleared last, so the null check above also catches an unbind on the same object.
    this.target = null;
  }
}
