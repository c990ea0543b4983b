/*
 * Fetches the pages for tab id 3 and shows each as a child fragment in a ViewPager with a
 * SmartTabLayout strip, with the selected tab's title in bold. setRetainInstance keeps the
 * fragment list and titles across activity recreation. onActivityCreated therefore reloads only
 * when they are missing and otherwise rebuilds the pager from them. The selected position is saved
 * in the instance state and drives the bolding. A network failure shows a retry view in the out
 * container. onPause forwards to any VideoFragment child.
 */
package com.fennotix.app.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import java.util.Arrays;
import java.util.List;

public class TopTabCenterFragment extends BaseFragment {

    /**
     * Sent to getPages and to FragementUtil.create for each page.
     */
    private int tabId = 3;


    RelativeLayout mTopBar;

    SmartTabLayout mTabLayout;

    ViewPager mViewPager;

    /**
     * Parallel to mFragmentTitles: title i labels fragment i, both built together in onSuccess.
     */
    private List<Fragment> mFragmentList;
    private String[] mFragmentTitles;

    boolean statusBar;

    LinearLayout out;

    /**
     * Updated on page selection, saved under "select_tab" and read by resfTabs to choose the bold
     * tab.
     */
    private int selectTabPosition;

    public static TopTabCenterFragment newInstance(boolean statusBar) {
        TopTabCenterFragment fragment = new TopTabCenterFragment();
        Bundle arg = new Bundle();
        arg.putBoolean(TopTabCenterFragment_.STATUS_BAR_ARG, statusBar);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            statusBar = getArguments().getBoolean(TopTabCenterFragment_.STATUS_BAR_ARG);
        }
        // Retention keeps mFragmentList and mFragmentTitles after the view is destroyed, which
        // lets onActivityCreated skip the network.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("select_tab",selectTabPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the saved tab index; a fresh start selects tab 0.
        if(savedInstanceState!=null){
            selectTabPosition = savedInstanceState.getInt("select_tab");
        }else {
            selectTabPosition = 0;
        }

        if(statusBar){
            mTopBar.setPadding(0,0,0,0);
            ViewGroup.LayoutParams params = mTopBar.getLayoutParams();
            params.height = params.height - DensityUtil.dip2px(getActivity(),20);
            mTopBar.setLayoutParams(params);
        }
        // Either list missing means no successful load yet, so it requests; otherwise the retained
        // data is reused.
        if(mFragmentTitles==null || mFragmentList == null){
            initLoader();
        } else {
            initView();
        }

    }


    /**
     * Called by TopTabCenterFragment_ right after the view fields are bound.
     */
    void init() {

    }

    private void initView() {
        // The child fragment manager nests the page fragments under this fragment.
        QuickFragmentPageAdapter<Fragment> mAdapter = new QuickFragmentPageAdapter<Fragment>(getChildFragmentManager(), mFragmentList, mFragmentTitles);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(0);
        // The tab views are created when the pager is attached, so resfTabs must run after this
        // call.
        mTabLayout.setViewPager(mViewPager);
        resfTabs();
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The position is stored before restyling because resfTabs reads the field.
                selectTabPosition = i;
                resfTabs();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Assumes one tab per title and that each tab view is a TextView. With three titles and
     * selectTabPosition 1, tab 1 is bold and tabs 0 and 2 use the default typeface.
     */
    private void resfTabs() {
        for (int i = 0; i < mFragmentTitles.length; i++) {
            View view = mTabLayout.getTabAt(i);
            if (i == selectTabPosition) {
                ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                ((TextView) view).setTypeface(Typeface.DEFAULT);
            }
        }
    }


    private void initLoader() {
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false, false).create(PageService.class)
                .getPages(tabId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Page>>>(getActivity()) {

                               @Override
                               public void onSuccess(Result<List<Page>> result) {

                                   // A non-200 code leaves both lists null, so the next
                                   // onActivityCreated requests again.
                                   if (result.getCode() != 200) return;

                                   List<Page> pageList = result.getData();

                                   mFragmentList = new ArrayList<>();
                                   // Sized for every page because pages whose fragment is null are
                                   // skipped.
                                   mFragmentTitles = new String[pageList.size()];

                                   for (int j = 0; j < pageList.size(); j++) {
                                       Page page = pageList.get(j);

                                       Fragment fragment = FragementUtil.create(page,tabId);
                                       if (fragment == null) continue;

                                       mFragmentList.add(fragment);
                                       // Indexing by the list size keeps titles aligned when pages
                                       // are skipped: if page 1 of 3 yields null, page 2's title
                                       // goes to slot 1.
                                       mFragmentTitles[mFragmentList.size() - 1] = page.getTitle();
                                   }
                                   // Trims the unused tail; in that example the length-3 array
                                   // becomes length 2, matching the two fragments.
                                   mFragmentTitles = Arrays.copyOf(mFragmentTitles, mFragmentList.size());
                                   // When the view is already gone, the lists are kept and
                                   // onActivityCreated builds the pager later.
                                   if (getView() == null) {
                                       return;
                                   }
                                   initView();
                               }

                               @Override
                               public void onNetError() {
                                   // Without a view, out may be null, so no error view is shown.
                                   if (getView() == null) {
                                       return;
                                   }
                                   NetErrView errView = new NetErrView(getActivity());
                                   final View view = errView.getView();
                                    errView.setClickListener(new NetErrView.RetryClickListener() {
                                        @Override
                                        public void onClick() {
                                            // Reloads, then removes the error view so a further
                                            // failure adds only one new view.
                                            initLoader();
                                            out.removeView(view);
                                        }
                                    });
                                   out.addView(view);
                               }

                               @Override
                               public void onFinish() {

                               }
                           }


                );
    }

    @Override
    public void onPause() {
        // Null until the first successful load, so nothing is forwarded before then.
        if (mFragmentList != null) {
            for (Fragment fragment : mFragmentList) {
                if(fragment instanceof VideoFragment){
                    fragment.onPause();
                }
            }
        }
        super.onPause();
    }
}
