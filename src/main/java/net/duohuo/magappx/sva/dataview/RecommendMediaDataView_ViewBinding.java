/*
 * Fills RecommendMediaDataView's recycler view field by id, and its grey_light color from the
 * source view's resources and theme. On unbind it nulls the view field.
 */
package net.duohuo.magappx.sva.dataview;

import android.content.Context;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennotix.app.R;

public class RecommendMediaDataView_ViewBinding<T extends RecommendMediaDataView> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendMediaDataView_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    Context context = source.getContext();
    // The color is read once here; unbind leaves this int in place and clears only the view
    // reference.
    target.grey_light = Utils.getColor(context.getResources(), context.getTheme(), R.color.grey_light);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;

    this.target = null;
  }
}
