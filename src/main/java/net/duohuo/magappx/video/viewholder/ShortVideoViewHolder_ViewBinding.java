/*
 * Binds the twelve views of a short-video row to the holder's fields by resource id and sets them
 * back to null on unbind. The constructor needs every one of those views to be present, and unbind
 * may run only once per binding.
 */
package net.duohuo.magappx.video.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fennotix.app.R;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magappx.common.view.TypefaceTextView;

/**
 * The holder is kept so that unbind can clear the same fields it filled.
 */
public class ShortVideoViewHolder_ViewBinding<T extends ShortVideoViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShortVideoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing from source or the
    // view has the wrong type. The quoted field text goes into that message.
    target.applaudV = Utils.findRequiredViewAsType(source, R.id.applaud_layout, "field 'applaudV'", LinearLayout.class);
    target.clickV = Utils.findRequiredViewAsType(source, R.id.click, "field 'clickV'", TypefaceTextView.class);
    target.applaudIconV = Utils.findRequiredViewAsType(source, R.id.applaud_icon, "field 'applaudIconV'", ImageView.class);
    target.picV = Utils.findRequiredViewAsType(source, R.id.pic, "field 'picV'", FrescoImageView.class);
    // findRequiredView skips the type cast, so playV, contentLayoutV and layoutV are held as plain
    // View.
    target.playV = Utils.findRequiredView(source, R.id.icon_play, "field 'playV'");
    target.numV = Utils.findRequiredViewAsType(source, R.id.num, "field 'numV'", TypefaceTextView.class);
    target.contentV = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentV'", TypefaceTextView.class);
    target.headV = Utils.findRequiredViewAsType(source, R.id.head, "field 'headV'", FrescoImageView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TypefaceTextView.class);
    target.contentLayoutV = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayoutV'");
    target.layoutV = Utils.findRequiredView(source, R.id.layout, "field 'layoutV'");
    target.headTagV = Utils.findRequiredViewAsType(source, R.id.head_tag, "field 'headTagV'", FrescoImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.applaudV = null;
    target.clickV = null;
    target.applaudIconV = null;
    target.picV = null;
    target.playV = null;
    target.numV = null;
    target.contentV = null;
    target.headV = null;
    target.nameV = null;
    target.contentLayoutV = null;
    target.layoutV = null;
    target.headTagV = null;

    // Dropping the reference marks this binding as used up.
    this.target = null;
  }
}
