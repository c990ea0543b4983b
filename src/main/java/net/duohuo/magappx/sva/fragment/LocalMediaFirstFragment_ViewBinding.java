/*
 * Binds the fragment's webView field to the WebView with id webView in the given view;
 * ButterKnife's Utils throws if it is missing or of another type. unbind clears the field and the
 * target, and a second unbind throws.
 */
package net.duohuo.magappx.sva.fragment;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fennotix.app.R;
import com.tencent.smtt.sdk.WebView;

public class LocalMediaFirstFragment_ViewBinding<T extends LocalMediaFirstFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LocalMediaFirstFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
