/*
 * Butter Knife binding for VideoRecommendScrollDataView. The constructor looks up four views by id
 * in the source view and assigns them to the target's package-private fields, and unbind clears
 * those fields and drops the target.
 */
package net.duohuo.magappx.video.dataview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennotix.app.R;

import net.duohuo.magappx.common.view.TypefaceTextView;

public class VideoRecommendScrollDataView_ViewBinding<T extends VideoRecommendScrollDataView> implements Unbinder {
  protected T target;

  @UiThread
  public VideoRecommendScrollDataView_ViewBinding(T target, View source) {
    this.target = target;

    // The findRequired lookups throw if an id is absent or has the wrong type, quoting the field
    // name in the message.
    target.recommendBoxV = Utils.findRequiredView(source, R.id.recommend_box, "field 'recommendBoxV'");
    target.recommendName = Utils.findRequiredViewAsType(source, R.id.recommend_name, "field 'recommendName'", TypefaceTextView.class);
    target.changeV = Utils.findRequiredViewAsType(source, R.id.change, "field 'changeV'", TypefaceTextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recommendBoxV = null;
    target.recommendName = null;
    target.changeV = null;
    target.mRecyclerview = null;

    this.target = null;
  }
}
