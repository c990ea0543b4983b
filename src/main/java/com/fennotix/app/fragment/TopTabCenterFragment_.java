/*
 * Extends TopTabCenterFragment to supply its layout, view fields and arguments. In onCreate it
 * installs its own OnViewChangedNotifier, registers itself and injects statusBar, then restores
 * the previous notifier. onCreateView inflates fragment_top_tab_center unless the base returns a
 * view. onViewCreated fires the notifier: onViewChanged binds mTopBar, mTabLayout, mViewPager and
 * out, then calls init, all before the base onActivityCreated reads those fields. onDestroyView
 * nulls them so the retained instance does not hold the old hierarchy.
 */
package com.fennotix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class TopTabCenterFragment_ extends TopTabCenterFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key shared by newInstance, the builder and argument injection.
     */
    public final static String STATUS_BAR_ARG = "statusBar";
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and put back after the base onCreate, so the registration
        // in init_ goes only to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so statusBar is set from the arguments when the base class
        // reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Null before onCreateView or after onDestroyView, so lookups then yield null.
        return ((view == null) ? null : (T) view.findViewById(id));
    }

    public static TopTabCenterFragment_.FragmentBuilder_ builder() {
        return new TopTabCenterFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T>T getBean(final Class<T> clazz) {
        // Unknown classes yield null.
        return(((T) beans_.get(clazz)));
    }

    @Override
    public <T>void putBean(final Class<T> clazz, final T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout only when the base class returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_top_tab_center, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The retained instance outlives its views, so clearing these lets the old hierarchy be
        // released; they are bound again on the next onViewCreated.
        contentView_ = null;
        mTopBar = null;
        mTabLayout = null;
        mViewPager = null;
        out = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the view fields via onViewChanged before onActivityCreated uses them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTopBar = ((RelativeLayout) hasViews.internalFindViewById(R.id.top_relative));
        mTabLayout = ((SmartTabLayout) hasViews.internalFindViewById(R.id.tablayout));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.tab_viewpager));
        out = ((LinearLayout) hasViews.internalFindViewById(R.id.out));
        // init runs only after all four fields are bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // An absent key leaves the field as it was.
            if (args_.containsKey(STATUS_BAR_ARG)) {
                statusBar = args_.getBoolean(STATUS_BAR_ARG);
            }
        }
    }

    /**
     * build returns this subclass with the collected args, so view binding and argument injection
     * apply.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<TopTabCenterFragment_.FragmentBuilder_, TopTabCenterFragment> {

        @Override
        public TopTabCenterFragment build() {
            TopTabCenterFragment_ fragment_ = new TopTabCenterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ statusBar(boolean statusBar) {
            args.putBoolean(TopTabCenterFragment_.STATUS_BAR_ARG, statusBar);
            return this;
        }
    }


}
