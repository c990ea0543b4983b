/*
 * Extends MainPageFragment with AndroidAnnotations wiring. In onCreate it reads the statusBar and
 * tabId arguments. In onCreateView it inflates the main page layout when the parent class returns
 * no view. Once the view exists it looks up the top bar, tab strip, pager, buttons, search field
 * and logo, hooks up their listeners and then calls init. A per-instance notifier links the two
 * phases: onCreate registers this fragment on it and onViewCreated fires it, which runs
 * onViewChanged; instances come from builder(), which sets the arguments before the fragment is
 * created.
 */
package com.fennotix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.fennotix.app.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainPageFragment_ extends MainPageFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public static final String STATUS_BAR_ARG = "statusBar";
    public static final String TAB_ID_ARG = "tabId";
    private View contentView_;
    /**
     * Gets this fragment as its listener in onCreate and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, holding one object per class key.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and registers on whichever notifier is current,
        // so this fragment's own notifier is swapped in first and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that statusBar and tabId already hold their argument
        // values when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then give null
        // view fields and skipped listeners.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class wins; the main page layout is inflated, unattached
        // to container, only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields after the view is destroyed stops the fragment from holding views of
        // a dead layout; the next onViewCreated binds them again.
        super.onDestroyView();
        contentView_ = null;
        mTopBar = null;
        mTabLayout = null;
        mViewPager = null;
        mNavPlus = null;
        cameraBtn = null;
        editText = null;
        out = null;
        logo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated and the inflation in onCreateView, because the lookups
        // in onViewChanged search contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainPageFragment_.FragmentBuilder_ builder() {
        return new MainPageFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put; a second putBean for the same class
        // replaces the first.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T type) {
        beans_.put(beanClass, type);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the id is absent from the inflated layout; only the listener
        // hookups below guard against that.
        mTopBar = hasViews.internalFindViewById(R.id.top_relative);
        mTabLayout = hasViews.internalFindViewById(R.id.tablayout);
        mViewPager = hasViews.internalFindViewById(R.id.tab_viewpager);
        mNavPlus = hasViews.internalFindViewById(R.id.nav_plus_btn);
        cameraBtn = hasViews.internalFindViewById(R.id.camera_btn);
        editText = hasViews.internalFindViewById(R.id.search_text);
        out = hasViews.internalFindViewById(R.id.out);
        logo = hasViews.internalFindViewById(R.id.logo);
        if (cameraBtn != null) {
            cameraBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainPageFragment_.this.onCameraClick();
                }
            });
        }
        if (mNavPlus != null) {
            mNavPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainPageFragment_.this.onPlusClick();
                }
            });
        }
        // Both a click and any focus change, whether focus is gained or lost, call SearchFucus.
        if (editText != null) {
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainPageFragment_.this.SearchFucus();
                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    MainPageFragment_.this.SearchFucus();
                }
            });
        }
        // init runs last so it sees every bound view and attached listener.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing arguments or keys leave the fields at their current values rather than resetting
        // them.
        if (args_ != null) {
            if (args_.containsKey(STATUS_BAR_ARG)) {
                statusBar = args_.getBoolean(STATUS_BAR_ARG);
            }
            if (args_.containsKey(TAB_ID_ARG)) {
                tabId = args_.getInt(TAB_ID_ARG);
            }
        }
    }

    /**
     * Collects arguments in the inherited args bundle, and build creates this subclass so the
     * wiring above applies, e.g. builder().statusBar(true).tabId(2).build().
     */
    public static class FragmentBuilder_ extends FragmentBuilder<MainPageFragment_.FragmentBuilder_, MainPageFragment> {

        @Override
        public MainPageFragment build() {
            MainPageFragment_ fragment_ = new MainPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MainPageFragment_.FragmentBuilder_ statusBar(boolean statusBar) {
            args.putBoolean(STATUS_BAR_ARG, statusBar);
            return this;
        }

        public MainPageFragment_.FragmentBuilder_ tabId(int tabId) {
            args.putInt(TAB_ID_ARG, tabId);
            return this;
        }
    }
}
