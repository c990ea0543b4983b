/*
 * Adds view binding, click wiring, a per-activity bean map and an intent builder on top of
 * UserMainPageActivity. In onCreate it puts its own OnViewChangedNotifier in place just long
 * enough to register itself as listener, then sets the layout. Each setContentView overload then
 * fires notifyViewChanged, which calls onViewChanged. onViewChanged looks up every widget into the
 * parent's fields, attaches the back, fans and follow click handlers, and ends with updateView.
 * Callers launch the screen through intent(...), whose IntentBuilder_ picks the right starter for
 * a context, a platform fragment or an androidx fragment.
 */
package com.fennotix.app.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.fennotix.app.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserMainPageActivity_
    extends UserMainPageActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * OnViewChangedNotifier.replaceNotifier and registerOnViewChangedListener are static, so this
     * instance notifier is swapped in around registration to make sure this activity lands in its
     * own notifier and not in whatever one was current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the swap must come before init_ registers the listener, and the
        // previous notifier is put back right after super.onCreate so other objects keep
        // registering where they did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Layout is set only after super.onCreate, so the bound fields are still null while the
        // parent's onCreate runs.
        setContentView(R.layout.acitvity_user_main_page);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged for every lookup; an id absent from the layout yields null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three setContentView overloads notifies after the parent call, so views are
        // rebound whenever content is replaced, not only on first inflate.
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

    /**
     * Entry points for building a launch intent; the overload chosen decides which object later
     * starts the activity in startForResult.
     */
    public static UserMainPageActivity_.IntentBuilder_ intent(Context context) {
        return new UserMainPageActivity_.IntentBuilder_(context);
    }

    public static UserMainPageActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserMainPageActivity_.IntentBuilder_(fragment);
    }

    public static UserMainPageActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new UserMainPageActivity_.IntentBuilder_(fragmentSupport);
    }

    /**
     * Holder for BeanHolder lookups, keyed by class; one bean per type, and a second putBean for
     * the same type replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> type) {
        // Returns null for a type never put; the cast is unchecked, so a wrong stored type fails
        // only where the result is used.
        return ((T) beans_.get(type));
    }

    @Override
    public <T> void putBean(Class<T> type, T bean) {
        beans_.put(type, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are cast to their widget types here, so an id bound to a different view class in
        // the layout throws ClassCastException at bind time.
        mHeadpic = ((CircleImageView) hasViews.internalFindViewById(R.id.headpic));
        mNickName = ((TextView) hasViews.internalFindViewById(R.id.nickname));
        mSignature = ((TextView) hasViews.internalFindViewById(R.id.signature));
        mPubCount = ((TextView) hasViews.internalFindViewById(R.id.pub_count));
        mFollowCount = ((TextView) hasViews.internalFindViewById(R.id.follow_count));
        mFansCount = ((TextView) hasViews.internalFindViewById(R.id.fans_count));
        mApproveCount = ((TextView) hasViews.internalFindViewById(R.id.approve_count));
        mCertBtn = ((TextView) hasViews.internalFindViewById(R.id.cert_btn));
        mEditBtn = ((TextView) hasViews.internalFindViewById(R.id.edit_btn));
        mFollowBtn = ((LinearLayout) hasViews.internalFindViewById(R.id.follow_btn));
        mFollow = ((TextView) hasViews.internalFindViewById(R.id.follow));
        mTab = ((SmartTabLayout) hasViews.internalFindViewById(R.id.tab));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.tab_viewpager));
        View view_back_btn = hasViews.internalFindViewById(R.id.back_btn);
        View view_fans_btn = hasViews.internalFindViewById(R.id.fans_btn);
        // Click handlers are only attached when the view exists in the layout; the fans and back
        // views are kept local because only their listeners are needed.
        if (view_back_btn!= null) {
            view_back_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserMainPageActivity_.this.back();
                }
            });
        }
        if (view_fans_btn!= null) {
            view_fans_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserMainPageActivity_.this.toFans();
                }
            });
        }
        if (mFollowBtn!= null) {
            mFollowBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserMainPageActivity_.this.toFollows();
                }
            });
        }
        // Runs last so updateView can rely on every field above already being assigned.
        updateView();
    }

    /**
     * Remembers at most one fragment, and it decides the starter; with only a Context the base
     * builder's context is used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserMainPageActivity_.IntentBuilder_> {

        /**
         * Set only by the platform Fragment constructor, and checked after fragmentSupport_.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserMainPageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserMainPageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UserMainPageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is androidx fragment, then platform fragment, then an Activity context; the
            // androidx branch starts without the lastOptions bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the activity is
                        // started plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
