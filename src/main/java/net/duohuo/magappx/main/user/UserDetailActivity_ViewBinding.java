/*
 * Connects a UserDetailActivity to its inflated layout. The constructor finds each required view
 * by id in source, stores it in the activity's field, and attaches debounced click listeners that
 * forward to the activity's handlers. It also reads one color and two strings from resources.
 * unbind reverses this: it nulls each bound field, removes the listeners it set and drops the
 * target, so the binding can't be used again. A missing or wrongly typed view makes ButterKnife's
 * Utils throw instead of leaving a field null.
 */
package net.duohuo.magappx.main.user;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fennotix.app.R;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magappx.common.view.TypefaceTextView;

public class UserDetailActivity_ViewBinding<T extends UserDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a cleared binding.
   */
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are already nulled.
   */
  private View viewbirthdate;

  private View viewsexline;

  private View viewavatarlayout;

  private View viewsignaturelayout;

  private View viewlabellayout;

  private View viewauthenticationlayout;

  @UiThread
  public UserDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the field and the handler; ButterKnife puts it in the exception when
    // the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.avatar_layout, "field 'avatarLayoutV' and method 'avatarLayoutClick'");
    target.avatarLayoutV = view;
    viewavatarlayout = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the previous debounced
    // click has finished, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarLayoutClick(p0);
      }
    });
    target.headV = Utils.findRequiredViewAsType(source, R.id.head, "field 'headV'", FrescoImageView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TypefaceTextView.class);
    target.signatureV = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signatureV'", TypefaceTextView.class);
    target.sexV = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sexV'", TypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.sex_line, "field 'sexLineV' and method 'sexLineClick'");
    target.sexLineV = view;
    viewsexline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexLineClick(p0);
      }
    });
    // birth_date is looked up once and used twice: as the TextView field (castView checks its
    // type) and as the click source.
    view = Utils.findRequiredView(source, R.id.birth_date, "field 'birthDateV' and method 'birthDateClick'");
    target.birthDateV = Utils.castView(view, R.id.birth_date, "field 'birthDateV'", TypefaceTextView.class);
    viewbirthdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // birthDateClick, labelLayoutClick and authenticationLayoutClick take no view, unlike the
        // other three handlers.
        target.birthDateClick();
      }
    });
    target.navigatorBar = Utils.findRequiredViewAsType(source, R.id.navigator_bar, "field 'navigatorBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.signature_layout, "field 'signatureLayoutV' and method 'signatureLayoutClick'");
    target.signatureLayoutV = view;
    viewsignaturelayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signatureLayoutClick(p0);
      }
    });
    target.labelV = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelV'", TypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.label_layout, "field 'labelLayoutV' and method 'labelLayoutClick'");
    target.labelLayoutV = view;
    viewlabellayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.labelLayoutClick();
      }
    });
    target.otherInfoV = Utils.findRequiredViewAsType(source, R.id.other_info, "field 'otherInfoV'", TypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.authentication_layout, "field 'authenticationLayoutV' and method 'authenticationLayoutClick'");
    target.authenticationLayoutV = view;
    viewauthenticationlayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authenticationLayoutClick();
      }
    });
    // Bound as plain Views, with no listener and no type check.
    target.paddingV = Utils.findRequiredView(source, R.id.padding, "field 'paddingV'");
    target.paddingViewV = Utils.findRequiredView(source, R.id.padding_view, "field 'paddingViewV'");

    Context context = source.getContext();
    Resources res = context.getResources();
    // The color is resolved against the context's theme. These resource values are read once, at
    // bind time.
    target.white = Utils.getColor(res, context.getTheme(), R.color.white);
    target.boy = res.getString(R.string.user_sex_boy);
    target.girl = res.getString(R.string.user_sex_girl);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the activity holds no views after unbind.
    target.avatarLayoutV = null;
    target.headV = null;
    target.nameV = null;
    target.signatureV = null;
    target.sexV = null;
    target.sexLineV = null;
    target.birthDateV = null;
    target.navigatorBar = null;
    target.signatureLayoutV = null;
    target.labelV = null;
    target.labelLayoutV = null;
    target.otherInfoV = null;
    target.authenticationLayoutV = null;
    target.paddingV = null;
    target.paddingViewV = null;

    // Removing the listeners drops the views' reference to the target through the anonymous
    // listeners.
    viewbirthdate.setOnClickListener(null);
    viewbirthdate = null;
    viewsexline.setOnClickListener(null);
    viewsexline = null;
    viewavatarlayout.setOnClickListener(null);
    viewavatarlayout = null;
    viewsignaturelayout.setOnClickListener(null);
    viewsignaturelayout = null;
    viewlabellayout.setOnClickListener(null);
    viewlabellayout = null;
    viewauthenticationlayout.setOnClickListener(null);
    viewauthenticationlayout = null;

    // Cleared last; this is what marks the binding as spent.
    this.target = null;
  }
}
