/*
 * Extends MyPageFragment with AndroidAnnotations wiring. onCreate reads the statusBar argument and
 * registers this fragment on its own notifier. onCreateView inflates the my-page layout unless the
 * parent supplies a view, and onViewCreated fires the notifier so that onViewChanged binds every
 * view field, attaches click handlers and calls init. Under the fragment lifecycle this binding
 * comes before the parent's onActivityCreated, which styles the header and starts the loaders
 * using those fields; builder() creates this subclass with its arguments set, and onDestroyView
 * clears the view references.
 */
package com.fennotix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.fennotix.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPageFragment_ extends MyPageFragment implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Written by the builder and read in injectFragmentArguments_; MyPageFragment.onCreate reads
     * the same key again, so both reach the same value.
     */
    public static final String STATUS_BAR_ARG = "statusBar";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Static registration goes to the current notifier, so this fragment's notifier is swapped
        // in around init_ and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers before super.onCreate, so the listener is in place when onViewCreated later
        // fires the notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no content view is held, that is before onCreateView or after
        // onDestroyView.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_my_page is inflated, unattached, only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing every bound field, mDiy included, drops references to the destroyed view tree;
        // the fields are bound again on the next onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        mTopBar = null;
        mHeadpic = null;
        mContainer = null;
        mNickName = null;
        mSig = null;
        mLoginContainer = null;
        mMainPage = null;
        mSubscribe = null;
        mPoint = null;
        mCollection = null;
        mSetting = null;
        mHistory = null;
        mDiy = null;
        mMissionTitle = null;
        mMissionImg1 = null;
        mMissionImg2 = null;
        mMissionImgs = null;
        scrollView = null;
        mDiveiderLine=null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists so that the lookups in onViewChanged find it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyPageFragment_.FragmentBuilder_ builder() {
        return new MyPageFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never registered; putBean for the same class
        // overwrites the earlier value.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T type) {
        beans_.put(beanClass, type);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTopBar = hasViews.internalFindViewById(R.id.title_container);
        mHeadpic = hasViews.internalFindViewById(R.id.headpic);
        // The view with id diy backs both mContainer and mDiy, and the element loader appends its
        // menu blocks there.
        mContainer = hasViews.internalFindViewById(R.id.diy);
        mNickName = hasViews.internalFindViewById(R.id.nickname);
        mSig = hasViews.internalFindViewById(R.id.signature);
        mLoginContainer = hasViews.internalFindViewById(R.id.login_container);
        mMainPage = hasViews.internalFindViewById(R.id.main_page);
        mSubscribe = hasViews.internalFindViewById(R.id.my_subscribe);
        mPoint = hasViews.internalFindViewById(R.id.my_point);
        mCollection = hasViews.internalFindViewById(R.id.my_collection);
        mSetting = hasViews.internalFindViewById(R.id.my_setting);
        mHistory = hasViews.internalFindViewById(R.id.my_history);
        mMissionTitle = hasViews.internalFindViewById(R.id.mission_title);
        mMissionImg1 = hasViews.internalFindViewById(R.id.mission_img1);
        mMissionImg2 = hasViews.internalFindViewById(R.id.mission_img2);
        mMissionImgs = hasViews.internalFindViewById(R.id.mission_imgs);
        scrollView = hasViews.internalFindViewById(R.id.scroll);
        mDiveiderLine = hasViews.internalFindViewById(R.id.divider_line);
        // Each handler only forwards to the parent's navigation method; a view that was not found
        // is skipped without error.
        if (mMainPage != null) {
            mMainPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPageFragment_.this.mainPage();
                }
            });
        }
        if (mSubscribe != null) {
            mSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPageFragment_.this.mySubscribe();
                }
            });
        }
        if (mCollection != null) {
            mCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPageFragment_.this.myCollection();
                }
            });
        }
        if (mHistory != null) {
            mHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPageFragment_.this.myHistory();
                }
            });
        }
        if (mSetting != null) {
            mSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPageFragment_.this.mySetting();
                }
            });
        }
        // Points mDiy at the same container instead of looking it up again.
        mDiy = mContainer;
        // init runs after all fields are bound because it reads scrollView.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no key, statusBar keeps its current value.
        if (args_ != null) {
            if (args_.containsKey(STATUS_BAR_ARG)) {
                statusBar = args_.getBoolean(STATUS_BAR_ARG);
            }
        }
    }

    /**
     * build returns this subclass so the view wiring applies; for example,
     * builder().statusBar(true).build() gives a page with an unpadded, shortened top bar.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<MyPageFragment_.FragmentBuilder_, MyPageFragment> {

        @Override
        public MyPageFragment build() {
            MyPageFragment_ fragment_ = new MyPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MyPageFragment_.FragmentBuilder_ statusBar(boolean statusBar) {
            args.putBoolean(STATUS_BAR_ARG, statusBar);
            return this;
        }
    }
}
