/*
 * Connects RightTVDataView to its layout: four views, a click on the text box and two colors. The
 * colors are resolved once from the layout's context, taking its theme into account, and stored in
 * plain int fields. unbind clears the view fields and the click listener but leaves the color
 * values as they are. It throws if called twice.
 */
package net.duohuo.magappx.sva.dataview;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.magappx.common.view.TypefaceTextView;

public class RightTVDataView_ViewBinding<T extends RightTVDataView> implements Unbinder {
  protected T target;

  /**
   * text_box has no field on the target; this reference exists only so unbind can remove its
   * listener.
   */
  private View textBoxView;

  @UiThread
  public RightTVDataView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listviewV = Utils.findRequiredView(source, R.id.listview, "field 'listviewV'");
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TypefaceTextView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TypefaceTextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.text_box, "method 'textClick'");
    textBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textClick();
      }
    });

    // The colors are read through the source view's context and theme, so themed color resources
    // resolve for that context.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.grey_dark = Utils.getColor(res, theme, R.color.grey_dark);
    target.red = Utils.getColor(res, theme, R.color.red);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; grey_dark and red are ints and keep their values.
    target.listviewV = null;
    target.nameV = null;
    target.text1 = null;
    target.text2 = null;

    textBoxView.setOnClickListener(null);
    textBoxView = null;
  }
}
