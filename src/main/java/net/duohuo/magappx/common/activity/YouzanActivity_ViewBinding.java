/*
 * ButterKnife binding for YouzanActivity. The constructor looks up the close text and the
 * YouzanBrowser view in source and stores them in the target. unbind clears both, and throws if
 * called a second time.
 */
package net.duohuo.magappx.common.activity;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fennotix.app.R;
import com.youzan.sdk.web.plugin.YouzanBrowser;

public class YouzanActivity_ViewBinding<T extends YouzanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YouzanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.closeV = Utils.findRequiredView(source, R.id.navi_close_text, "field 'closeV'");
    // This id comes from the com.umeng R class rather than the app's, so the layout must use that
    // id for the browser view.
    target.mView = Utils.findRequiredViewAsType(source, com.umeng.R.id.webView, "field 'mView'", YouzanBrowser.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeV = null;
    target.mView = null;

    this.target = null;
  }
}
