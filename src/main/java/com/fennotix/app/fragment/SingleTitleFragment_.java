/*
 * Extends SingleTitleFragment to supply its layout, view fields and arguments. During onCreate it
 * swaps in a per-fragment OnViewChangedNotifier, registers itself as a listener, and copies the
 * statusBar argument into the field before the base onCreate runs. onCreateView inflates
 * fragment_single_title unless the base returns a view. onViewCreated then fires the notifier, so
 * onViewChanged fills mTopBar, mContainer and mLoading before the base onActivityCreated uses
 * them. onDestroyView clears those references again.
 */
package com.fennotix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennotix.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingleTitleFragment_ extends SingleTitleFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered while it is installed in onCreate are called
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Key shared by newInstance, the builder and argument injection.
     */
    public final static String STATUS_BAR_ARG = "statusBar";
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, which is restored afterwards so only
        // this fragment's registration lands in its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so statusBar is already set from the arguments when the base
        // class reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView; lookups then return null instead of
        // throwing.
        View view = contentView_;
        if (view == null) {
            return(null);
        }
        return((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes precedence; the layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_single_title, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and its children lets the destroyed hierarchy be released while the
        // fragment instance lives on.
        contentView_ = null;
        mTopBar = null;
        mContainer = null;
        mLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, binding the view fields before onActivityCreated runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SingleTitleFragment_ .FragmentBuilder_ builder() {
        return new SingleTitleFragment_ .FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T>T getBean(final Class<T> clazz) {
        // Returns null for a class that was never put.
        return(((T) beans_.get(clazz)));
    }

    @Override
    public <T>void putBean(final Class<T> clazz, final T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTopBar = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_container));
        mContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.content));
        mLoading = ((RelativeLayout) hasViews.internalFindViewById(R.id.loading));
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The key check leaves the field unchanged when the argument was never supplied.
            if (args_.containsKey(STATUS_BAR_ARG)) {
                statusBar = args_.getBoolean(STATUS_BAR_ARG);
            }
        }
    }

    /**
     * Collects arguments in the inherited args Bundle; build returns this subclass, so view
     * binding and argument injection apply.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_ , SingleTitleFragment>
    {


        @Override
        public SingleTitleFragment build() {
            SingleTitleFragment_ fragment_ = new SingleTitleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ statusBar(boolean statusBar) {
            args.putBoolean(STATUS_BAR_ARG, statusBar);
            return this;
        }

    }

}
