/*
 * Binds three views from source into FragmentDisplayActivity fields by id, and findRequiredView
 * fails at construction if an id is missing, naming the field in its error. unbind nulls those
 * fields and the held target, so a second unbind throws IllegalStateException.
 */
package net.duohuo.magappx.main;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennotix.app.R;

public class FragmentDisplayActivity_ViewBinding<T extends FragmentDisplayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentDisplayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.navigatorBarV = Utils.findRequiredView(source, R.id.navigator_bar, "field 'navigatorBarV'");
    target.blankForStatueV = Utils.findRequiredView(source, R.id.blank_for_statue, "field 'blankForStatueV'");
    target.naviBarV = Utils.findRequiredView(source, R.id.navi_bar, "field 'naviBarV'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navigatorBarV = null;
    target.blankForStatueV = null;
    target.naviBarV = null;

    this.target = null;
  }
}
