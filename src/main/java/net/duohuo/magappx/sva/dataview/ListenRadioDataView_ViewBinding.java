/*
 * Wires the station row. Each view field is looked up as required and cast to its declared type,
 * and the item area gets a click listener that calls playClick. The grey colour is resolved
 * against the current theme. unbind clears the fields, detaches the listener, and may run only
 * once.
 */
package net.duohuo.magappx.sva.dataview;

import android.content.Context;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magappx.common.view.TypefaceTextView;

public class ListenRadioDataView_ViewBinding<T extends ListenRadioDataView> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View itemView;

  @UiThread
  public ListenRadioDataView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.playV = Utils.findRequiredView(source, R.id.play, "field 'playV'");
    target.playIconV = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'playIconV'", ImageView.class);
    target.picV = Utils.findRequiredViewAsType(source, R.id.pic, "field 'picV'", FrescoImageView.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleV'", TypefaceTextView.class);
    target.desV = Utils.findRequiredViewAsType(source, R.id.des, "field 'desV'", TypefaceTextView.class);
    target.startTimeV = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTimeV'", TypefaceTextView.class);
    target.desBoxV = Utils.findRequiredViewAsType(source, R.id.des_box, "field 'desBoxV'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.item, "method 'playClick'");
    itemView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself on
    // a later main-thread pass, so a fast double tap calls playClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClick();
      }
    });

    Context context = source.getContext();
    // Resolved through the context's theme. The row uses this colour for the status text of
    // stations that are not current.
    target.grey_light = Utils.getColor(context.getResources(), context.getTheme(), R.color.grey_light);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.playV = null;
    target.playIconV = null;
    target.picV = null;
    target.titleV = null;
    target.desV = null;
    target.startTimeV = null;
    target.desBoxV = null;

    itemView.setOnClickListener(null);
    itemView = null;

    this.target = null;
  }
}
