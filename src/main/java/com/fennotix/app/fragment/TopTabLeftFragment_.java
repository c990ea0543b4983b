/*
 * Extends TopTabLeftFragment to inflate its layout, read the "statusBar" argument and bind the
 * view fields and the search button; it also offers a builder that creates it with arguments.
 * onCreate registers this object as a listener on its own notifier. Once the view exists,
 * onViewCreated notifies it, and onViewChanged looks up views through internalFindViewById, which
 * searches the stored content view. onDestroyView clears the bound fields again.
 */
package com.fennotix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fennotix.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopTabLeftFragment_ extends TopTabLeftFragment implements BeanHolder, HasViews, OnViewChangedListener {
    public static final String STATUS_BAR_ARG = "statusBar";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        // Makes this instance's notifier current so that init_ registers this object on it; the
        // previous notifier is restored after super.onCreate.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // Returns null while no content view is stored, that is, before onCreateView or after
        // onDestroyView.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        // Uses the parent's view if it returns one, otherwise inflates fragment_top_tab_left
        // without attaching it to the container.
        contentView_ = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (contentView_ == null) {
            contentView_ = layoutInflater.inflate(R.layout.fragment_top_tab_left, viewGroup, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the retained instance does not hold the old view tree;
        // onViewChanged assigns them again for the next view.
        contentView_ = null;
        this.mTopBar = null;
        this.mTabLayout = null;
        this.mViewPager = null;
        this.out = null;
    }

    private void init_(@Nullable final Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the fields here, which comes before onActivityCreated reads them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(final Class<T> beanClass) {
        // Returns null for a class that was never stored.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(final Class<T> beanClass, final T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        this.mTopBar = hasViews.internalFindViewById(R.id.top_relative);
        this.mTabLayout = hasViews.internalFindViewById(R.id.tablayout);
        this.mViewPager = hasViews.internalFindViewById(R.id.tab_viewpager);
        this.out = hasViews.internalFindViewById(R.id.out);
        // The search button is optional; if it is absent, no click handler is set.
        final View v = hasViews.internalFindViewById(R.id.nav_search_btn);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    TopTabLeftFragment_.this.search();
                }
            });
        }
        // Called only after all the fields above are assigned.
        init();
    }

    private void injectFragmentArguments_() {
        final Bundle args = this.getArguments();
        if (args != null) {
            // Overwrites statusBar only when the key is present, so the field otherwise keeps its
            // current value.
            if (args.containsKey(STATUS_BAR_ARG)) {
                this.statusBar = args.getBoolean(STATUS_BAR_ARG);
            }
        }
    }

    /**
     * Collects arguments in a bundle; build() gives that bundle to a new TopTabLeftFragment_.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TopTabLeftFragment> {
        @Override
        public TopTabLeftFragment build() {
            final TopTabLeftFragment_ fragment_ = new TopTabLeftFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ statusBar(final boolean statusBar) {
            args.putBoolean(STATUS_BAR_ARG, statusBar);
            return this;
        }
    }
}
