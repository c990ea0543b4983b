/*
 * Shows a top tab bar whose tabs and pages come from a page list loaded over the network, and
 * draws the selected tab larger and in bold. onActivityCreated either starts initLoader, whose
 * success callback builds the child fragments and titles, or reuses lists kept from an earlier
 * instance; initView then binds those lists to the pager and the tab strip. selectTabPosition is
 * shared by the page listener, resfTabs and the saved state. The view fields must already be bound
 * when onActivityCreated runs.
 */
package com.fennotix.app.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.mivetia.bdy.basic.activity.SearchActivity;
import cn.com.mivetia.bdy.basic.adapter.QuickFragmentPageAdapter;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.FragementUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.page.Page;
import cn.com.mivetia.bdy.basic.fragment.BaseFragment;
import cn.com.mivetia.bdy.basic.fragment.VideoFragment;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.page.PageService;

import com.fennotix.app.view.NetErrView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TopTabLeftFragment extends BaseFragment {

    /**
     * When true, onActivityCreated shrinks the top bar; onCreate fills it from the "statusBar"
     * argument.
     */
    boolean statusBar;

    /**
     * The view fields are not assigned here; TopTabLeftFragment_ sets them in onViewChanged and
     * clears them in onDestroyView.
     */
    RelativeLayout mTopBar;

    SmartTabLayout mTabLayout;

    ViewPager mViewPager;

    /**
     * Container that receives the network error view and loses it again on retry.
     */
    LinearLayout out;

    void init() {
    }

    /**
     * Stores the flag under "statusBar", the key onCreate reads back.
     */
    public static TopTabLeftFragment newInstance(final boolean statusBar) {
        final TopTabLeftFragment fm = new TopTabLeftFragment();
        final Bundle args = new Bundle();
        args.putBoolean("statusBar", statusBar);
        fm.setArguments(args);
        return fm;
    }

    /**
     * Child pages and their titles, kept in matching order; both stay null until a load succeeds,
     * and the retained instance keeps them across configuration changes.
     */
    private List<Fragment> mFragmentList;

    private String mFragmentTitles[];

    //关联页面类型
    private int tabId = 2;

    /**
     * Index of the highlighted tab, restored from "select_tab" and updated on each page selection.
     */
    private int selectTabPosition;

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the tab from saved state, otherwise starts on the first tab.
        if (savedInstanceState != null) {
            selectTabPosition = savedInstanceState.getInt("select_tab");
        } else {
            selectTabPosition = 0;
        }
        // With statusBar set, the top bar loses its padding and 20dp of height; for example, a
        // 60dp bar becomes 40dp.
        if (statusBar) {
            mTopBar.setPadding(0, 0, 0, 0);
            final ViewGroup.LayoutParams lp = mTopBar.getLayoutParams();
            lp.height = lp.height - DensityUtil.dip2px(getActivity(), 20);
            mTopBar.setLayoutParams(lp);
        }
        // With no lists yet a fetch starts; otherwise the lists kept by the retained instance are
        // bound directly, without a new request.
        if (mFragmentTitles == null || mFragmentList == null) {
            initLoader();
        } else {
            initView();
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            statusBar = getArguments().getBoolean("statusBar");
        }
        // Keeps this instance, and so its loaded lists, across activity re-creation.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("select_tab", selectTabPosition);
    }

    private void initView() {
        mViewPager.setAdapter(new QuickFragmentPageAdapter<>(getChildFragmentManager(), mFragmentList, mFragmentTitles));
        mViewPager.setOffscreenPageLimit(0);
        mTabLayout.setViewPager(mViewPager);
        // Applies the first styling from the current selectTabPosition before any page change
        // happens.
        resfTabs();
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Records the new index first, because resfTabs reads it to choose which tab to
                // enlarge.
                selectTabPosition = position;
                resfTabs();
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
    }

    /**
     * Restyles every tab: the one at selectTabPosition gets size 18 in bold and the rest size 15
     * in the default face. With three titles and position 1, tab 1 is large and bold while tabs 0
     * and 2 are normal. Each tab view is cast to TextView.
     */
    private void resfTabs() {
        for (int i = 0; i < mFragmentTitles.length; i++) {
            final View itemView = mTabLayout.getTabAt(i);
            if (i == selectTabPosition) {
                ((TextView) itemView).setTextSize(18);
                ((TextView) itemView).setTypeface(Typeface.DEFAULT_BOLD);
                continue;
            }
            ((TextView) itemView).setTextSize(15);
            ((TextView) itemView).setTypeface(Typeface.DEFAULT);

        }
    }

    void search() { //搜索
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    private void initLoader() {
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false, false).create(PageService.class).getPages(tabId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RetrofitObserver<Result<List<Page>>>(getActivity()) {
            @Override
            public void onSuccess(final Result<List<Page>> data) {
                // Any code but 200 leaves both lists null, so the next onActivityCreated tries the
                // load again.
                if (data.getCode() != 200) {
                    return;
                }
                final List<Page> pages = data.getData();
                mFragmentList = new ArrayList<>();
                final List<String> titles = new ArrayList<>();
                for (int j = 0; j < pages.size(); j++) { //分配页面标题
                    final Page p = pages.get(j);
                    // A page for which no fragment is created is dropped together with its title,
                    // which keeps the two lists aligned by index.
                    final Fragment f = FragementUtil.create(p, tabId); //创建fragment
                    if (f != null) {
                        mFragmentList.add(f);
                        titles.add(p.getTitle());
                    }
                }
                mFragmentTitles = titles.toArray(new String[0]);
                // Without a view, the lists are kept, and the next onActivityCreated binds them
                // through initView.
                if (getView() == null) {
                    return;
                }
                initView();
            }

            @Override
            public void onNetError() {
                // Without a view there is no container to hold the error view.
                if (getView() == null) {
                    return;
                }
                final NetErrView err = new NetErrView(getActivity());
                final View view = err.getView();
                err.setClickListener(new NetErrView.RetryClickListener() {
                    @Override
                    public void onClick() {
                        // A retry starts a fresh request and removes this error view; a further
                        // failure adds a new one.
                        initLoader();
                        out.removeView(view);
                    }
                });
                out.addView(view);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onPause() {
        // Forwards the pause to each child that is a VideoFragment.
        if (mFragmentList != null) {
            for (Fragment f : mFragmentList) {
                if (f instanceof VideoFragment) {
                    f.onPause();
                }
            }
        }
        super.onPause();
    }
}
