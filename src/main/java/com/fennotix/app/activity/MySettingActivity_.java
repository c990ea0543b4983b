/*
 * Concrete settings activity that wires MySettingActivity's fields and click handlers to the
 * activity_my_setting layout. Setting the content sends a view-changed notice to onViewChanged.
 * That method looks views up by id, attaches listeners and then calls init, so init runs only once
 * the views exist. A static intent builder starts the screen from a context, a platform fragment
 * or an androidx fragment, and a small map holds beans keyed by class.
 */
package com.fennotix.app.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.fennotix.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MySettingActivity_
    extends MySettingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; this activity registers into it during onCreate, and each
     * setContentView triggers it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while the superclass onCreate runs, so
        // registrations land here, and then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content is set after the notifier has been restored; the override below notifies
        // onViewChangedNotifier_ directly, so the views still get wired.
        setContentView(R.layout.activity_my_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the current notifier, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change runs onViewChanged again, which repeats the lookups and calls init
        // again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MySettingActivity_.IntentBuilder_ intent(Context context) {
        return new MySettingActivity_.IntentBuilder_(context);
    }

    public static MySettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MySettingActivity_.IntentBuilder_(fragment);
    }

    public static MySettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new MySettingActivity_.IntentBuilder_(fragmentSupport);
    }

    /**
     * Beans are keyed by class: getBean gives null for a class that was never put, and a second
     * put for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> type) {
        return ((T) beans_.get(type));
    }

    @Override
    public <T> void putBean(Class<T> type, T bean) {
        beans_.put(type, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are filled before init, which is called at the end of this method and relies
        // on them.
        mVersionName = ((TextView) hasViews.internalFindViewById(R.id.version_name));
        mLogout = ((TextView) hasViews.internalFindViewById(R.id.logout_btn));
        View view_back_btn = hasViews.internalFindViewById(R.id.back_btn);
        View view_font_setting = hasViews.internalFindViewById(R.id.font_setting);
        View view_account_save = hasViews.internalFindViewById(R.id.account_save);
        View view_version_check = hasViews.internalFindViewById(R.id.version_check);
        View view_logout_btn = hasViews.internalFindViewById(R.id.logout_btn);
        // Each listener is attached only if its view exists, so a layout without a given id leaves
        // that action unwired and does not crash.
        if (view_back_btn!= null) {
            view_back_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MySettingActivity_.this.back();
                }
            });
        }
        if (view_font_setting!= null) {
            view_font_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MySettingActivity_.this.fontSetting();
                }
            });
        }
        if (view_account_save!= null) {
            view_account_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MySettingActivity_.this.accountSave();
                }
            });
        }
        if (view_version_check!= null) {
            view_version_check.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MySettingActivity_.this.checkVersion();
                }
            });
        }
        if (view_logout_btn!= null) {
            view_logout_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MySettingActivity_.this.logout();
                }
            });
        }
        // init runs last, after every field and listener is in place.
        init();
    }

    /**
     * Builds the launch intent for MySettingActivity_ and remembers which kind of caller created
     * it, so startForResult can deliver the result to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MySettingActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MySettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for the intent.
            super(fragment.getActivity(), MySettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MySettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in this order: androidx fragment, platform fragment, activity
            // context, then any other context. A plain non-activity context just starts the
            // activity and ignores requestCode.
            if (fragmentSupport_!= null) {
                // This path passes no options, so lastOptions is not used here.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
