/*
 * Shows a top bar and a tab strip of channel pages for one tab id. The channel list comes from the
 * server; initData merges it into the local page database, and viewPageData turns the chosen
 * channels into child fragments and titles for the ViewPager. The instance is retained across
 * configuration changes, so when the lists already exist the view is rebuilt without a new
 * request. The channel editor can return a new channel list or a selected channel, which rebuilds
 * or moves the pager. selectTabPosition is saved in state and drives the bold tab styling.
 */
package com.fennotix.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.com.mivetia.bdy.basic.activity.ChannelEditActivity;
import cn.com.mivetia.bdy.basic.activity.SearchActivity;
import cn.com.mivetia.bdy.basic.adapter.QuickFragmentPageAdapter;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.FragementUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.page.Page;
import cn.com.mivetia.bdy.basic.fragment.BaseFragment;
import cn.com.mivetia.bdy.basic.fragment.VideoFragment;
import cn.com.mivetia.bdy.basic.greendao.ope.PageDaoOpe;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.page.PageService;

import com.fennotix.app.view.CameraMenuWindow;
import com.fennotix.app.view.NetErrView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainPageFragment extends BaseFragment {

    ImageView mNavPlus;
    SmartTabLayout mTabLayout;
    ViewPager mViewPager;
    RelativeLayout mTopBar;
    ImageView cameraBtn;
    EditText editText;
    ImageView logo;
    LinearLayout out;

    /**
     * Built together with mFragmentTitles in viewPageData; index i in one matches index i in the
     * other.
     */
    private List<Fragment> mFragmentList;

    private String[] mFragmentTitles;
    private QuickFragmentPageAdapter<Fragment> mAdapter;

    /**
     * Channels to show, commended 2 first and then commended 1, either from the database or from
     * the channel editor's result.
     */
    private List<Page> myChannelList;

    /**
     * Read from the arguments in onCreate; statusBar shrinks the top bar, and tabId selects the
     * server page set and is passed to each created fragment.
     */
    boolean statusBar;
    int tabId;

    private boolean showSearch=false;

    /**
     * Arguments go into a Bundle so the values survive when the system recreates the fragment.
     */
    public static MainPageFragment newInstance(boolean statusBar, int tabId) {

        Bundle args = new Bundle();

        MainPageFragment fragment = new MainPageFragment();
        args.putBoolean("statusBar", statusBar);
        args.putInt("tabId", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    private int selectTabPosition;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the highlighted tab after recreation; a fresh start highlights the first tab.
        if (savedInstanceState != null) {
            selectTabPosition = savedInstanceState.getInt("select_tab");
        } else {
            selectTabPosition=0;
        }
        if (statusBar) {
            mTopBar.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams lp = mTopBar.getLayoutParams();
            // The top bar loses its padding and 20dp of height, converted to pixels for the screen
            // density, e.g. 40px at a density of 2.
            lp.height = lp.height - DensityUtil.dip2px(getActivity(), 20);
            mTopBar.setLayoutParams(lp);
        }
        // A retained instance still holds its lists, so it only rebinds views; otherwise the
        // channels are fetched first.
        if (mFragmentTitles == null || mFragmentList == null) {
            initLoader();
        } else {
            initView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            statusBar = getArguments().getBoolean("statusBar");
            tabId = getArguments().getInt("tabId");
        }
        // Retaining keeps mFragmentList and mFragmentTitles alive across rotation, which is what
        // lets onActivityCreated skip the network call.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("select_tab", selectTabPosition);
    }

    void init() {
        // With search off, the search field is hidden and the logo is re-laid out to wrap its
        // content and sit centered.
        if (!showSearch) {
            editText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logo.setLayoutParams(layout);
        }
    }

    void onCameraClick() {
        CameraMenuWindow pop = new CameraMenuWindow(getActivity(), DensityUtil.dip2px(getActivity(), 100), DensityUtil.dip2px(getActivity(), 85));
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        // The popup is 100dp wide and 85dp tall, and the -76dp x offset shifts it left of the
        // camera button.
        pop.showAsDropDown(cameraBtn, DensityUtil.dip2px(getActivity(), -76), 0);
    }

    void onPlusClick() {
        Intent it = new Intent(getActivity(), ChannelEditActivity.class);
        // Request code 0x101 is matched in onActivityResult to read the editor's result.
        startActivityForResult(it, 0x101);
    }

    void SearchFucus() {
        Intent it = new Intent(getActivity(), SearchActivity.class);
        startActivity(it);
    }

    private void initView() {
        mAdapter = new QuickFragmentPageAdapter<>(getChildFragmentManager(), mFragmentList, mFragmentTitles);
        mViewPager.setAdapter(mAdapter);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        mTabLayout.setViewPager(mViewPager);
        resfTabs();
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTabPosition = position;
                // The new position is stored before restyling so resfTabs bolds the page just
                // selected.
                resfTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void resfTabs() {
        // Every tab view is treated as a TextView; the selected one is 18sp bold and the rest 16sp
        // regular.
        for (int i = 0; i < mFragmentTitles.length; i++) {
            View it = mTabLayout.getTabAt(i);
            if (i == selectTabPosition) {
                ((TextView) it).setTextSize(18);
                ((TextView) it).setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                ((TextView) it).setTextSize(16);
                ((TextView) it).setTypeface(Typeface.DEFAULT);
            }
        }
    }


    /**
     * With an empty database the server list is stored as is; otherwise each local page is matched
     * to a server page by id.
     */
    private void initData(List<Page> list) {
        FragmentActivity context = getActivity();
        List<Page> localData = PageDaoOpe.queryAll(getActivity());
        if (localData == null || localData.size() == 0) {
            PageDaoOpe.insertData(getActivity(), list);
        } else {
            Iterator<Page> ite = localData.iterator();
            while (ite.hasNext()) {
                Page local = ite.next();
                boolean exit = false;
                for (Page cloud : list) {
                    if (local.getId().equals(cloud.getId())) {
                        exit = true;
                        // A user's local commended value wins over the server's unless the server
                        // says 2. For example, local 0 with server 1 saves 0, but local 0 with
                        // server 2 saves 2.
                        if (!local.getCommended().equals(cloud.getCommended())) {
                            if (cloud.getCommended() != 2)
                                cloud.setCommended(local.getCommended());
                        }
                        PageDaoOpe.updateData(context, cloud);
                        break;
                    }
                }
                // Local pages the server no longer lists are deleted.
                if (!exit) {
                    PageDaoOpe.deleteData(getActivity(), local);
                }
            }
            // Second pass: server pages absent from the database are inserted; the first pass has
            // already updated every matching page.
            for (Page cloud : list) {
                boolean exit = false;
                Iterator<Page> it = localData.iterator();
                while (it.hasNext()) {
                    Page local = it.next();
                    if (cloud.getId().equals(local.getId())) {
                        exit = true;
                        break;
                    }
                }
                if (!exit) {
                    PageDaoOpe.insertData(context, cloud);
                }
            }
        }
        // Rebuilt from the database after the merge, so the order depends only on commended value
        // and query order.
        myChannelList = new ArrayList<>();
        myChannelList.addAll(PageDaoOpe.queryCommended(context, 2));
        myChannelList.addAll(PageDaoOpe.queryCommended(context, 1));
    }

    private void initLoader() {
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false, false)
                .create(PageService.class)
                .getPages(tabId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Page>>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<List<Page>> res) {
                        // Any result code other than 200 leaves the fragment unchanged with no
                        // error view.
                        if (res.getCode() != 200) return;
                        List<Page> list = res.getData();
                        initData(list);
                        viewPageData();
                        // The data is kept even when the view is gone, so a later
                        // onActivityCreated finds the lists and calls initView.
                        if (getView() == null) {
                            return;
                        }
                        initView();
                    }

                    @Override
                    public void onOtherError() {

                    }

                    @Override
                    public void onNetError() {
                        if (getView() == null) {
                            return;
                        }
                        // The error view is added to the out container; its retry removes it and
                        // starts a new request.
                        final NetErrView netErrView = new NetErrView(getActivity());
                        final View errorView = netErrView.getView();
                        netErrView.setClickListener(new NetErrView.RetryClickListener() {
                            @Override
                            public void onClick() {
                                initLoader();
                                out.removeView(errorView);
                            }
                        });
                        out.addView(errorView);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void viewPageData() {
        mFragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < myChannelList.size(); i++) {
            Page channel = myChannelList.get(i);
            Fragment f;
            // Channels for which FragementUtil.create returns null get neither a page nor a title.
            f = FragementUtil.create(channel, tabId);
            if (f != null) {
                mFragmentList.add(f);
                titles.add(channel.getTitle());
            }
        }
        mFragmentTitles = titles.toArray(new String[0]);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x101 && data != null) {
            // A result code of 200 carries a new channel list under "mychannels"; pages and titles
            // are rebuilt and a new adapter replaces the old one.
            if (resultCode == 200) {
                myChannelList = data.getParcelableArrayListExtra("mychannels");
                viewPageData();
                mViewPager.setAdapter(new QuickFragmentPageAdapter<>(getChildFragmentManager(), mFragmentList, mFragmentTitles));
                mTabLayout.setViewPager(mViewPager);
            }
            // "selected" is a channel id, and -1 or 0 means none; a match moves the pager to that
            // channel's index in myChannelList.
            long selected = data.getLongExtra("selected", -1);
            if (selected > 0) {
                for (int i = 0; i < myChannelList.size(); i++) {
                    if (myChannelList.get(i).getId() == selected) {
                        mViewPager.setCurrentItem(i);
                        selectTabPosition = i;
                        break;
                    }
                }
            }
            // Restyling runs for any result from the editor, so the highlight follows
            // selectTabPosition even when nothing changed.
            resfTabs();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // The lists are null until the first load, so pausing before then does nothing; video
        // pages are paused along with this fragment.
        if (mFragmentList != null) {
            for (Fragment f : mFragmentList) {
                if (f instanceof VideoFragment) {
                    ((VideoFragment) f).onPause();
                }
            }
        }
        super.onPause();
    }
}
