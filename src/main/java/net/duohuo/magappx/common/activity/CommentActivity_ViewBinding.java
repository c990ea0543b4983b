/*
 * ButterKnife binding for CommentActivity. The constructor looks up the comment bar, the text
 * field, the face button, the picture upload layout and the face layout in source, stores them in
 * the target's fields, and sends face button clicks to target.onFace. unbind clears those fields
 * and the listener, and may run only once: a second call finds target null and throws.
 */
package net.duohuo.magappx.common.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fennotix.app.R;
import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;
import net.duohuo.magappx.common.view.FaceLayout;
import net.duohuo.magappx.common.view.LayoutChangeLayout;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  private View viewface;

  @UiThread
  public CommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is absent from source. The typed lookups also
    // throw if the view has another class, so the layout must contain every one of these ids.
    target.commentBar = Utils.findRequiredViewAsType(source, R.id.comment_bar, "field 'commentBar'", LayoutChangeLayout.class);
    target.contentV = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentV'", EditText.class);
    view = Utils.findRequiredView(source, R.id.face, "field 'faceV' and method 'onFace'");
    target.faceV = Utils.castView(view, R.id.face, "field 'faceV'", ImageView.class);
    // Kept so unbind can remove the listener from the same view after the target's faceV field has
    // been cleared.
    viewface = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has passed on, so a
    // quick double tap calls onFace once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFace(p0);
      }
    });
    target.picuploadlayout = Utils.findRequiredViewAsType(source, R.id.picuploadlayout, "field 'picuploadlayout'", PicUploadLayout.class);
    target.facelayout = Utils.findRequiredViewAsType(source, R.id.facelayout, "field 'facelayout'", FaceLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentBar = null;
    target.contentV = null;
    target.faceV = null;
    target.picuploadlayout = null;
    target.facelayout = null;

    // The anonymous listener holds the target, so removing it stops the view from keeping the
    // activity alive.
    viewface.setOnClickListener(null);
    viewface = null;

    this.target = null;
  }
}
