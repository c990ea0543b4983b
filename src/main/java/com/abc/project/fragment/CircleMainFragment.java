/*
 * Hosts the circle main screen: it inflates a layout, hands the root view to a view binding that
 * builds the screen's view object, and relays lifecycle events to that view and to a presenter.
 * The presenter is not created here; it must be supplied through setPresenter before the view is
 * created, because onViewCreated asks it for the main content and onDestroy shuts it down.
 */
package com.abc.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.abc.project.R;
import com.abc.project.base.BaseFragment;
import com.abc.project.binding.CircleMainFragmentViewBinding;
import com.abc.project.presenter.CircleMainFragmentPresenter;
import com.abc.project.view.ICircleMainView;

public class CircleMainFragment extends BaseFragment {
    private ICircleMainView circleMainView = null;

    private CircleMainFragmentPresenter presenter = null;

    public CircleMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.asdk_fragment_circle_main_layout, null);

        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    //    ----------------------------------------ui-----------------------------------------------
    private void initView(View rootView) {
        // The fragment must be created with arguments, since getArguments() is read directly; a
        // missing "statusBar" key reads as false.
        boolean statusBar = getArguments().getBoolean("statusBar");
        CircleMainFragmentViewBinding viewBinding = new CircleMainFragmentViewBinding(this);
        // The view object built here is what showBottom, onResume and onDestroy all call into.
        circleMainView = viewBinding.build(rootView).init(statusBar);
    }

    public void showBottom() {
        circleMainView.showBottomListSheetView();
    }

    @Override
    public void onDestroy() {
        // Presenter teardown runs before the view is released and nulled.
        presenter.onDestroy();
        circleMainView.onDestroy();
        circleMainView = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the theme list is rechecked whenever the
        // screen returns to the foreground.
        circleMainView.checkUpdateAllThemeList();
    }

    //    ----------------------------------------logic--------------------------------------------
    private void initData() {
        presenter.requestCircleMainContentData();
    }

    public void setPresenter(CircleMainFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    public CircleMainFragmentPresenter getPresenter() {
        return presenter;
    }

    public void showBottomDialog() {
        // Opens the same sheet as showBottom.
        circleMainView.showBottomListSheetView();
    }
}
